package com.zenlemex.zhizhu.money;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.ShopTestBase;
import com.zenlemex.zhizhu.activity.VouchersActivity;
import com.zenlemex.zhizhu.activity.VouchersDetailActivity;
import com.zenlemex.zhizhu.adapter.VouchersAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J26: the voucher list loads page by page; a voucher's detail shows its card and every rule line. */
public class VouchersTest extends ShopTestBase {

    @Test
    public void listPagesThenDetailShowsAllRuleLines() throws Exception {
        login("13800000001", "123456"); // five vouchers: one page of four, then one more
        VouchersActivity list = Robolectric.buildActivity(VouchersActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        idleUntil("page 1", () -> title(rows, "新人专享券") != null);
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1); // to the end: the load-more footer asks for page 2
        idleUntil("page 2", () -> title(rows, "会员券") != null);
        assertEquals(5, ((VouchersAdapter) rows.getAdapter()).getData().size());

        rows.scrollToPosition(3);
        idleUntil("the expired voucher's row", () -> title(rows, "春节券") != null);
        title(rows, "春节券").performClick(); // expired, so no other test changes it
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals("4", next.getStringExtra("ID"));
        VouchersDetailActivity detail = Robolectric.buildActivity(VouchersDetailActivity.class, next).setup().get();
        TextView msg = detail.findViewById(R.id.msg);
        idleUntil("the voucher", () -> msg.length() > 0);
        assertEquals("春节券  满50元可用", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertEquals("已过期", ((TextView) detail.findViewById(R.id.can_use)).getText().toString());
        assertEquals("\n每笔订单限用一张抵用券\n抵用券金额在确认收货后随返利发放\n过期未使用的抵用券自动失效", msg.getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.equity).getVisibility());
    }

    /** The row whose title starts with the given voucher title, or null. */
    private static View title(RecyclerView rows, String title) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView t = rows.getChildAt(i).findViewById(R.id.title);
            if (t != null && t.getText().toString().startsWith(title + "\n")) return rows.getChildAt(i);
        }
        return null;
    }
}
