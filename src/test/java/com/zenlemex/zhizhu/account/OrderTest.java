/*
 * Opens Order2Activity on tab 2 for member 10001 and pages through it. It then switches to the
 * fans' tab and to the member's own tab. One adapter is shared by all tabs, so each wait checks
 * its data size, and where needed its row content, to be sure the new tab's request replaced the
 * old rows. The final tap on a row opens the goods detail.
 */
package com.zenlemex.zhizhu.account;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.activity.DetailActivity;
import com.zenlemex.zhizhu.activity.Order2Activity;
import com.zenlemex.zhizhu.adapter.Order2Adapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J23 orders: Order2Activity opened on the `position` tab, paged, then the other tabs, each on its own request. */
public class OrderTest extends AccountTestBase {

    /**
     * Reads from the first laid-out row; each caller waits for getChildCount() > 0 first.
     */
    private static String rowText(RecyclerView list, int id) {
        return ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
    }

    @Test
    public void positionTabPagesThenTabsSwitch() {
        logIn("10001"); // 4 own orders; fans 10002 and 10003 have one each
        // The int extra "position" chooses the opening tab, here tab2, which is drawn in
        // colorPrimary.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Order2Activity.class).putExtra("position", 2);
        Order2Activity a = Robolectric.buildActivity(Order2Activity.class, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.recycler_view);
        Order2Adapter adapter = (Order2Adapter) list.getAdapter();
        TextView all = a.findViewById(R.id.tab2);
        assertEquals(a.getResources().getColor(R.color.colorPrimary), all.getCurrentTextColor());
        idleUntil("first page", () -> adapter.getData().size() == 4); // pages of 4
        list.scrollToPosition(adapter.getItemCount() - 1); // down to the load-more footer
        // Scrolling to the last item reaches the load-more footer and fetches page two: 4 own
        // orders plus 2 fans' orders make 6.
        idleUntil("second page", () -> adapter.getData().size() == 6);

        a.findViewById(R.id.tab1).performClick(); // the fans' orders
        // Tab1 lists the two fans' orders, one each from 10002 and 10003.
        idleUntil("fans' orders", () -> adapter.getData().size() == 2 && list.getChildCount() > 0);
        assertEquals("新来的", rowText(list, R.id.jlnickname));
        assertTrue(rowText(list, R.id.profile).startsWith("获得收益：¥"));

        a.findViewById(R.id.tab0).performClick(); // my own orders
        // A size of 4 alone could be met by stale rows, so the wait also requires an empty
        // nickname, which own orders show.
        idleUntil("own orders", () -> adapter.getData().size() == 4 && list.getChildCount() > 0
                && rowText(list, R.id.jlnickname).isEmpty());
        assertEquals("新款夏季碎花连衣裙女中长款", rowText(list, R.id.title));
        assertEquals("订单编号  2025060112345", rowText(list, R.id.id));
        // The loading view is hidden once the list is filled.
        assertEquals(View.GONE, a.findViewById(R.id.loading_view).getVisibility());

        list.getChildAt(0).findViewById(R.id.lay).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail is opened with the goods id as "ID", not the order number.
        assertEquals("610000000001", detail.getStringExtra("ID"));
    }
}
