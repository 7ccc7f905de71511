/*
 * Checks the member lists: fans, earnings by month and notices of one type. The no-fans state
 * comes first under member 10003, then member 10001's fans and earnings. A notice list is then
 * opened by an explicit intent. filled waits until a list holds an exact number of rows and has
 * laid one out, which makes reading its first child after it safe. next turns the last started
 * intent into a class, for comparison with the expected screen.
 */
package com.zenlemex.zhizhu.account;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.activity.EarningActivity;
import com.zenlemex.zhizhu.activity.FansActiivty;
import com.zenlemex.zhizhu.activity.InvitePagperActivity;
import com.zenlemex.zhizhu.activity.NoticeActiivty;
import com.zenlemex.zhizhu.activity.WithDrawActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J23 lists: fans (and the no-fans state), the earnings grouped by month, and the notices of a type. */
public class MemberListsTest extends AccountTestBase {

    /**
     * Reads a TextView inside a list row.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Looks up the id through the decor view of the activity's window, then reads it like a row
     * view.
     */
    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Waits for both the adapter count and at least one laid-out child, so getChildAt(0) on the
     * result is not null.
     */
    private static RecyclerView filled(Activity a, int rows) {
        RecyclerView list = a.findViewById(R.id.recycler_view);
        idleUntil(rows + " rows", () -> list.getAdapter().getItemCount() == rows && list.getChildCount() > 0);
        return list;
    }

    /**
     * Resolves the started component's class name, so the result can be compared to a class
     * literal.
     */
    private static Class<?> next(Activity a) throws ClassNotFoundException {
        return Class.forName(shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fansEarningsAndNotices() throws Exception {
        logIn("10003"); // nobody joined with this member's code
        FansActiivty none = Robolectric.buildActivity(FansActiivty.class).setup().get();
        TextView button = none.findViewById(R.id.load_button);
        // The load button only turns visible once the empty answer has arrived.
        idleUntil("no fans", () -> button.getVisibility() == View.VISIBLE);
        assertEquals("还没有粉丝哦，快去邀请好友吧", text(none, R.id.load_text));
        button.performClick();
        // From the empty state, the button invites friends.
        assertEquals(InvitePagperActivity.class, next(none));

        // The new login overwrites the stored member, and activities built after this read 10001.
        logIn("10001"); // 10002 and 10003 joined with its code
        RecyclerView fans = filled(Robolectric.buildActivity(FansActiivty.class).setup().get(), 2);
        assertEquals("新来的", text(fans.getChildAt(0), R.id.nickname));
        assertEquals("普通会员", text(fans.getChildAt(0), R.id.level));

        EarningActivity earning = Robolectric.buildActivity(EarningActivity.class).setup().get();
        RecyclerView months = filled(earning, 2); // June, and May's two orders; the invalid April order earns nothing
        // willaccount is filled by a separate member request, so it is awaited on its own.
        idleUntil("member figures", () -> "36.20".equals(text(earning, R.id.willaccount)));
        View june = months.getChildAt(0);
        assertEquals("2025-06", text(june, R.id.time));
        // June holds one order, and its total is shown with two decimals.
        assertEquals("合计：9.61", text(june, R.id.money));
        RecyclerView orders = june.findViewById(R.id.recycler_view);
        // Each month row holds its own nested list of that month's orders.
        assertEquals(1, orders.getAdapter().getItemCount());
        earning.findViewById(R.id.withdraw).performClick();
        assertEquals(WithDrawActivity.class, next(earning));

        // "title" sets the header and "type" chooses which notices are listed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeActiivty.class).putExtra("title", "官方公告").putExtra("type", "1");
        NoticeActiivty notice = Robolectric.buildActivity(NoticeActiivty.class, intent).setup().get();
        RecyclerView news = filled(notice, 4); // the type "2" notice is left out
        assertEquals("官方公告", text(notice, R.id.center_title));
        assertEquals("618活动开启", text(news.getChildAt(0), R.id.title));
    }
}
