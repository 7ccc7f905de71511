/*
 * Walks the first home page from top to bottom once its first goods page has loaded: banner, menu
 * grid, picture grid, category row, new-user block, recommendation list and the paging goods grid.
 * Each tap is checked through the next started activity's class and key extra, so taps are read
 * off one at a time. The guide started on first visit is cleared before any tap. The counts
 * asserted (15 menus, 8 pictures, 5 categories, 4 new-user goods, 6 recommendations) describe the
 * index reply the test server gives.
 */
package com.zenlemex.zhizhu.home;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.ShopTestBase;
import com.zenlemex.zhizhu.activity.DetailActivity;
import com.zenlemex.zhizhu.activity.JDActivity;
import com.zenlemex.zhizhu.activity.MainActivity;
import com.zenlemex.zhizhu.activity.WebActivity;
import com.zenlemex.zhizhu.activity.ZeroYuanBuyActivity;
import com.zenlemex.zhizhu.adapter.NewAdapter;
import com.zenlemex.zhizhu.adapter.ViewPagerAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J7: 精选 (HomeFragment2) shows the index's banner, menus, categories, new-user goods and 今日推荐, then pages its goods. */
public class HomeFragment2Test extends ShopTestBase {

    @Test
    public void indexBlocksAndGoods() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("PAGE", "1")).setup().get();
        ViewPager pager = main.findViewById(R.id.view_pager);
        // The wait covers the fragment's view as well as the adapter, because getView is null
        // until the fragment's view exists.
        idleUntil("the 精选 page", () -> pager.getAdapter() != null && ((ViewPagerAdapter) pager.getAdapter()).getItem(0).getView() != null);
        View page = ((ViewPagerAdapter) pager.getAdapter()).getItem(0).getView();
        RecyclerView goods = page.findViewById(R.id.recycler_view);
        NewAdapter adapter = (NewAdapter) goods.getAdapter();
        idleUntil("the first goods page", () -> adapter.getData().size() > 0);
        ShadowActivity shadow = shadowOf(main);
        shadow.clearNextStartedActivities(); // the first-visit guide

        // banner: the first page is the index's first menu_list0 entry, a web page
        ViewPager banner = (ViewPager) ((ViewGroup) page.findViewById(R.id.top_cb)).getChildAt(0);
        // The banner widget's first child is its inner ViewPager, and clicking that pager's child
        // 0 hits the page that is shown.
        banner.getChildAt(0).performClick();
        Intent web = shadow.getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.shop.example/app/#/pages/activity/618", web.getStringExtra("URL"));

        // menu icons (menu_list1) and pictures (menu_list2) go through the router
        RecyclerView menus = page.findViewById(R.id.menu_recycler);
        assertEquals(15, menus.getAdapter().getItemCount());
        assertEquals(8, ((RecyclerView) page.findViewById(R.id.cb_recycler)).getAdapter().getItemCount());
        // findViewHolderForAdapterPosition returns null for an item that is not laid out, so
        // position 7 must be on screen.
        menus.findViewHolderForAdapterPosition(7).itemView.performClick();
        Intent jd = shadow.getNextStartedActivity();
        assertEquals(JDActivity.class.getName(), jd.getComponent().getClassName());
        assertEquals("京东", jd.getStringExtra("TITLE"));

        // categories (tpye_list); GoodsListsTest opens one
        LinearLayout center = page.findViewById(R.id.center_lay);
        assertEquals(5, center.getChildCount());
        assertEquals("美食", ((TextView) center.getChildAt(1).findViewById(R.id.name)).getText().toString());

        // new-user goods: the title opens 0元购, a goods its detail
        LinearLayout newUser = page.findViewById(R.id.new_user_lay);
        assertEquals(4, newUser.getChildCount());
        // On these cards the name field holds the price after the coupon, not a title.
        assertEquals("券后¥19.90", ((TextView) newUser.getChildAt(0).findViewById(R.id.name)).getText().toString());
        page.findViewById(R.id.new_user_title).performClick();
        assertEquals(ZeroYuanBuyActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        newUser.getChildAt(0).performClick();
        // A new-user goods opens its detail, identified only by the ID extra.
        assertEquals("610000000002", shadow.getNextStartedActivity().getStringExtra("ID"));

        assertEquals(6, ((RecyclerView) page.findViewById(R.id.tj_recycler)).getAdapter().getItemCount());

        // the goods grid pages on as it scrolls; a card opens its detail
        int first = adapter.getData().size();
        // Scrolling to the last item makes the grid ask for the next page.
        goods.scrollToPosition(adapter.getItemCount() - 1);
        idleUntil("the next goods page", () -> adapter.getData().size() > first);
        goods.findViewHolderForAdapterPosition(first).itemView.findViewById(R.id.lay).performClick();
        Intent detail = shadow.getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail's ID must be that card's itemid.
        assertEquals(adapter.getData().get(first).getItemid(), detail.getStringExtra("ID"));
    }
}
