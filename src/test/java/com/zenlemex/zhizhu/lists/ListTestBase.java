package com.zenlemex.zhizhu.lists;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.ShopTestBase;
import com.zenlemex.zhizhu.adapter.ViewPagerAdapter;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the list tests share: opening a screen from its intent, and reading, paging, pulling and tapping its list. */
abstract class ListTestBase extends ShopTestBase {

    static <T extends Activity> T open(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return open(screen, intent);
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The 精选 page of the home tab, once it is built. */
    static View homePage(Activity main) {
        ViewPager pager = main.findViewById(R.id.view_pager);
        idleUntil("the 精选 page", () -> pager.getAdapter() != null && ((ViewPagerAdapter) pager.getAdapter()).getItem(0).getView() != null);
        return ((ViewPagerAdapter) pager.getAdapter()).getItem(0).getView();
    }

    static BaseQuickAdapter<?, ?> list(View root) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) root.findViewById(R.id.recycler_view)).getAdapter();
    }

    /** How many rows the list holds, or -1 while it has no adapter yet (screens that build it with the reply, or in a fragment). */
    static int rows(View root) {
        RecyclerView rv = root.findViewById(R.id.recycler_view);
        return rv == null || rv.getAdapter() == null ? -1 : list(root).getData().size();
    }

    /** The titles of the rows the list holds, in order. */
    static List<String> titles(View root) {
        List<String> r = new ArrayList<>();
        for (Object bean : list(root).getData()) r.add(((JSONObject) JSON.toJSON(bean)).getString("itemtitle"));
        return r;
    }

    /** The bound view of row i, scrolled into view first. */
    static View row(RecyclerView rv, int i) {
        rv.scrollToPosition(i);
        idleUntil("row " + i, () -> rv.findViewHolderForAdapterPosition(i) != null);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Scrolls to the list's end, where the load-more footer asks for the next page, and waits for the rows. */
    static void nextPage(View root, int rows) {
        RecyclerView rv = root.findViewById(R.id.recycler_view);
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        idleUntil(rows + " rows", () -> rows(root) == rows);
    }

    /** A finger pulling the list's frame down by 300 px from the list's top, and letting go. */
    static void pull(View frame) {
        ((RecyclerView) frame.findViewById(R.id.recycler_view)).scrollToPosition(0);
        idleUntil("the top", () -> !frame.findViewById(R.id.recycler_view).canScrollVertically(-1));
        long t = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 40; y <= 320; y += 20) frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 320, 0));
        assertTrue("the pull starts a refresh", ((PtrFrameLayout) frame).isRefreshing());
    }

    /** Taps row i's R.id.lay and returns the activity it starts. */
    static Intent tap(Activity host, View root, int i) {
        row(root.findViewById(R.id.recycler_view), i).findViewById(R.id.lay).performClick();
        return shadowOf(host).getNextStartedActivity();
    }

    /** Lets a second passes, so that a button's double-tap guard takes a tap again. */
    static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static void assertTitle(String title, Activity screen) {
        assertEquals(title, ((TextView) screen.findViewById(R.id.center_title)).getText().toString());
    }
}
