package com.zenlemex.zhizhu.lists;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.activity.LoginActivity;
import com.zenlemex.zhizhu.activity.MainActivity;
import com.zenlemex.zhizhu.activity.ZeroYuanBuyActivity;
import com.zenlemex.zhizhu.activity.ZeroYuanBuyDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J13, zero-yuan buy: the new-user list, an item's page, and the new-user popup on the 精选 page. */
public class ZeroYuanBuyTest extends ListTestBase {

    @Test
    public void newUserItemsLeadToTheirClaim() {
        // as the home page's new-user area opens it: no extras
        ZeroYuanBuyActivity a = open(ZeroYuanBuyActivity.class);
        View root = a.getWindow().getDecorView();
        idleUntil("the new-user goods", () -> rows(root) == 4); // the list gets its adapter with the reply
        assertTitle("新人0元首单", a);
        assertEquals("网红辣条大礼包零食组合装", titles(root).get(0));
        View first = row(a.findViewById(R.id.recycler_view), 0);
        assertEquals("付款 ¥0", ((TextView) first.findViewById(R.id.itemendprice)).getText().toString());
        assertEquals("免费送", ((TextView) first.findViewById(R.id.couponmoney)).getText().toString());

        Intent claim = tap(a, root, 0);
        ZeroYuanBuyDetailActivity detail = open(ZeroYuanBuyDetailActivity.class, claim);
        assertEquals("新人价 ¥0", text(detail, R.id.money));
        assertEquals("平台补贴 ¥19.90", text(detail, R.id.subsidies));
        assertEquals("原价¥29.90", text(detail, R.id.itemprice));
        detail.findViewById(R.id.ok).performClick(); // a guest is sent to log in first
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // The new-user popup: the 精选 page shows it by itself, once an install, and it leads to this list
        MainActivity main = open(MainActivity.class, "PAGE", "1");
        idleUntil("the new-user popup", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.coin_iv1) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("新人价 ¥0", ((TextView) dialog.findViewById(R.id.tv1)).getText().toString());
        shadowOf(main).clearNextStartedActivities(); // the first-visit guide
        dialog.findViewById(R.id.ok).performClick();
        assertEquals(ZeroYuanBuyActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        View home = homePage(open(MainActivity.class, "PAGE", "1"));
        idleUntil("the 精选 goods", () -> rows(home) > 0);
        later();
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
