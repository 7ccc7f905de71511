package com.zenlemex.zhizhu.search;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.ShopTestBase;
import com.zenlemex.zhizhu.activity.JGQListSearchActivity;
import com.zenlemex.zhizhu.bean.GoodBean;
import com.zenlemex.zhizhu.fragment.CommonListSearchFragment;
import com.zenlemex.zhizhu.fragment.CommonListSearchJDFragment;
import com.zenlemex.zhizhu.fragment.CommonListSearchPDDFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J15: the three store tabs of the results, their sorting, paging and pull-refresh, and the filter drawer. */
public class SearchResultsTest extends ShopTestBase {

    private JGQListSearchActivity a;

    @Test
    public void storeTabsSortPageRefreshAndFilter() {
        a = Robolectric.buildActivity(JGQListSearchActivity.class,
                new Intent().putExtra("content", "新款").putExtra("POSITION", 0)).setup().get();
        View tb = page(CommonListSearchFragment.class), jd = page(CommonListSearchJDFragment.class),
                pdd = page(CommonListSearchPDDFragment.class);
        // 淘宝: 9 goods match, in pages of 4; the screen shows the first page only
        idleUntil("淘宝 page 1", () -> titles(tb).size() == 4);
        for (String t : titles(tb)) assertTrue(t, t.contains("新款"));
        // 京东 and 拼多多 have their own lists and sort keys: price rising, sales falling
        idleUntil("京东, 拼多多", () -> titles(jd).size() == 2 && titles(pdd).size() == 2);
        jd.findViewById(R.id.lay_coupon).performClick();
        idleUntil("京东 by price", () -> titles(jd).get(0).equals("进口零食大礼包 新款"));
        pdd.findViewById(R.id.lay_sale).performClick();
        idleUntil("拼多多 by sales", () -> titles(pdd).get(0).equals("冰丝防晒衣女 新款"));

        // 淘宝 by sales, highest first; a second tap (a second later) turns it round
        tb.findViewById(R.id.lay_sale).performClick();
        idleUntil("by sales", () -> titles(tb).get(0).contains("保温杯"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tb.findViewById(R.id.lay_sale).performClick();
        idleUntil("by sales, rising", () -> titles(tb).get(0).contains("懒人沙发"));

        // scrolling to the end loads page 2; a pull brings back page 1
        RecyclerView list = tb.findViewById(R.id.recycler_view);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idleUntil("淘宝 page 2", () -> titles(tb).size() == 8);
        list.scrollToPosition(0);
        idleUntil("at the top", () -> !list.canScrollVertically(-1));
        pull(tb.findViewById(R.id.rotate_header_list_view_frame));
        idleUntil("refreshed", () -> titles(tb).size() == 4);

        // on the 京东 tab the drawer has no Tmall toggle, yet its filters (price 90..30, swapped to
        // 30..90, and Tmall set before) apply to every tab
        tb.findViewById(R.id.lay_select).performClick();
        a.findViewById(R.id.tm).performClick();
        ((ViewGroup) ((ViewGroup) a.findViewById(R.id.sliding_tablayout)).getChildAt(0)).getChildAt(2).performClick();
        assertEquals(2, ((ViewPager) a.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(View.GONE, a.findViewById(R.id.tm).getVisibility());
        ((EditText) a.findViewById(R.id.min_money)).setText("90");
        ((EditText) a.findViewById(R.id.max_money)).setText("30");
        a.findViewById(R.id.ok).performClick();
        assertEquals("30", ((EditText) a.findViewById(R.id.min_money)).getText().toString());
        idleUntil("filtered", () -> titles(jd).size() == 1 && titles(tb).size() == 1 && titles(pdd).size() == 1);
        assertEquals("天猫超市 新款316不锈钢保温杯", titles(tb).get(0));
        assertEquals("进口零食大礼包 新款", titles(jd).get(0));
        assertEquals("冰丝防晒衣女 新款", titles(pdd).get(0));

        // a JD row opens its JD detail
        RecyclerView jdList = jd.findViewById(R.id.recycler_view);
        idleUntil("JD row", () -> jdList.getChildCount() > 0);
        jdList.getChildAt(0).findViewById(R.id.lay).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals("100012345674", detail.getStringExtra("ID"));
        assertTrue(detail.getBooleanExtra("IS_JD", false));
    }

    private View page(Class<? extends Fragment> c) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (c.isInstance(f)) return f.getView();
        throw new AssertionError(c.getSimpleName());
    }

    @SuppressWarnings("unchecked")
    private static List<String> titles(View page) {
        List<String> r = new ArrayList<>();
        RecyclerView l = page.findViewById(R.id.recycler_view);
        for (GoodBean g : ((BaseQuickAdapter<GoodBean, ?>) l.getAdapter()).getData()) r.add(g.getItemtitle());
        return r;
    }

    /** A finger pulls the frame down well past its header and lets go. */
    private static void pull(View frame) {
        long t = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 70; y <= 650; y += 20) frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 650, 0));
    }
}
