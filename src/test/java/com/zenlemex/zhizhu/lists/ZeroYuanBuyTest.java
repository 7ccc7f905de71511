package com.zenlemex.zhizhu.lists;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.activity.LoginActivity;
import com.zenlemex.zhizhu.activity.NetActivity;
import com.zenlemex.zhizhu.activity.ZeroYuanBuyActivity;
import com.zenlemex.zhizhu.activity.ZeroYuanBuyDetailActivity;
import com.zenlemex.zhizhu.bean.CoinBean;
import com.zenlemex.zhizhu.widget.CoinDialogManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J13, zero-yuan buy: the new-user list, an item's page, and the new-user dialog. */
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

        // CoinDialogManager: nothing in the app shows it yet; built from the same yyg_list reply it leads to the list
        Map<String, String> ask = new LinkedHashMap<>();
        ask.put("do", "user_api");
        ask.put("ajax", "yyg_list");
        CoinBean coins = JSON.parseObject(NetActivity.post("https://api.shop.example/app/index.php", ask, null).content, CoinBean.class);
        new CoinDialogManager(detail, coins).showNoticeDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("新人价 ¥0", ((TextView) dialog.findViewById(R.id.tv1)).getText().toString());
        dialog.findViewById(R.id.ok).performClick();
        assertEquals(ZeroYuanBuyActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
