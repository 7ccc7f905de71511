/*
 * Opens MainActivity on its home page, switches the tab strip to the second page and drives that
 * page's goods list. Scrolling triggers paging, the floating button fades while the list moves,
 * back-to-top appears and scrolls home, and synthetic touches make the pull-to-refresh frame
 * reload. Every step waits with idleUntil because pages arrive asynchronously. The sizes 4 and 7
 * follow the served pages: four goods, then three more, then an empty page that switches load-more
 * off.
 */
package com.zenlemex.zhizhu.home;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.ShopTestBase;
import com.zenlemex.zhizhu.activity.MainActivity;
import com.zenlemex.zhizhu.adapter.NewAdapter;
import com.zenlemex.zhizhu.adapter.ViewPagerAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import in.srain.cube.views.ptr.PtrFrameLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * J8: a category page (猜你喜欢) pages on as it scrolls, ends on an empty page, hides the floating button while
 * scrolling, offers back-to-top far down, and a pull at the top reloads page 1. A landscape phone, so that
 * the seven goods reach past the back-to-top mark.
 */
@Config(qualifiers = "land-xxhdpi")
public class CategoryFragmentTest extends ShopTestBase {

    @Test
    public void pagesTopAndPull() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("PAGE", "1")).setup().get();
        // The sliding tab layout's first child is the strip, which holds one view per tab title.
        ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.sliding_tablayout)).getChildAt(0);
        idleUntil("the tab strip and the floating button", () -> strip.getChildCount() > 1
                && main.findViewById(R.id.floatbutton1).getVisibility() == View.VISIBLE);
        strip.getChildAt(1).performClick();
        ViewPager pager = main.findViewById(R.id.view_pager);
        // The page view comes from the fragment the adapter holds at index 1, matching the tab
        // tapped above.
        View page = ((ViewPagerAdapter) pager.getAdapter()).getItem(1).getView();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        NewAdapter adapter = (NewAdapter) list.getAdapter();
        idleUntil("page 1", () -> pager.getCurrentItem() == 1 && adapter.getData().size() == 4);

        // scrollBy applies at once, so the alpha check needs no wait. The value 0.5 is compared
        // exactly, with a delta of zero.
        list.scrollBy(0, 300); // the floating button slides aside while the list moves
        assertEquals(0.5f, main.findViewById(R.id.floatbutton1).getAlpha(), 0);
        // Jumping to the last item triggers load-more. Each jump asks for one page, so there are
        // two jumps: the first fetches items 5 to 7 and the second fetches the empty page.
        list.scrollToPosition(adapter.getItemCount() - 1);
        idleUntil("page 2", () -> adapter.getData().size() == 7);
        list.scrollToPosition(adapter.getItemCount() - 1);
        idleUntil("the empty page 3 ends paging", () -> !adapter.isLoadMoreEnable());
        // The count stays 7 after the empty page, equal to the data size.
        assertEquals(7, adapter.getItemCount());

        View top = page.findViewById(R.id.top);
        idleUntil("back-to-top", () -> top.getVisibility() == View.VISIBLE);
        top.performClick();
        idleUntil("the top of the list", () -> ((GridLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() == 0);
        // Back-to-top hides again once the first item is visible.
        assertEquals(View.GONE, top.getVisibility());

        PtrFrameLayout ptr = page.findViewById(R.id.rotate_header_list_view_frame);
        // Every event shares one timestamp. The pull drags 880 px down, from y 20 to 900, after an
        // early 2 px sideways move.
        long t = SystemClock.uptimeMillis();
        float[] ys = {50, 100, 300, 600, 900};
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 102, 21, 0)); // the thumb first drifts sideways
        for (float y : ys) ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 900, 0));
        // The reload is done when the frame has stopped refreshing and the data is back to page
        // 1's four items, so the paged-in items were replaced rather than kept.
        idleUntil("the pull to reload page 1", () -> adapter.getData().size() == 4 && !ptr.isRefreshing());
        assertFalse(adapter.getData().isEmpty());
    }
}
