/*
 * Drives the 超值购 tab and the Menu3Activity zone screens under Robolectric. It switches
 * MainActivity to its second tab and waits for the fragment tagged "czg" and its two grid pages.
 * It taps a zone tile and follows the started JGQListActivity through a price sort and a row tap.
 * It then opens Menu3Activity with CID "2" and with CID "3" to compare one grid without a tab
 * strip against one page per group. The private helpers pick the Menu3ListFragment pages out of a
 * fragment manager, read the tab labels, and tap a tile while checking the intent it starts.
 */
package com.zenlemex.zhizhu.lists;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.activity.JGQListActivity;
import com.zenlemex.zhizhu.activity.MainActivity;
import com.zenlemex.zhizhu.activity.Menu3Activity;
import com.zenlemex.zhizhu.fragment.Menu3ListFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J10, the 超值购 tab (Menu3Fragment, Menu3ListFragment, JGQListActivity) and Menu3Activity for the_zone. */
public class ChaoZhiGouTest extends ListTestBase {

    @Test
    public void zoneTilesOpenTheirGoods() {
        MainActivity main = open(MainActivity.class);
        // the tab strip's tap (Robolectric's TabHost keeps no indicator views to tap)
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        // The fragment appears only after the tab switch is processed, so the lookup on the next
        // line would throw a NullPointerException without this wait.
        idleUntil("the 超值购 tab", () -> main.getSupportFragmentManager().findFragmentByTag("czg") != null);
        FragmentManager tab = main.getSupportFragmentManager().findFragmentByTag("czg").getChildFragmentManager();
        // Two pages here go with the two tab titles asserted next; pages() skips any fragment that
        // is not a grid page.
        idleUntil("the zone tabs", () -> pages(tab).size() == 2);
        assertEquals(Arrays.asList("居家好物", "吃货必备"), tabTitles(main));
        Intent zone = tapTile(main, pages(tab).get(0), 0, "穿搭");
        assertEquals("330101", zone.getStringExtra("zqtype"));

        JGQListActivity goods = open(JGQListActivity.class, zone);
        View root = goods.getWindow().getDecorView();
        // rows() returns -1 until the adapter exists, so waiting for 3 also covers a list that
        // gets its adapter with the reply.
        idleUntil("the zone's goods", () -> rows(root) == 3);
        assertTitle("穿搭", goods);
        goods.findViewById(R.id.lay_coupon).performClick(); // 价格: cheapest first
        // This checks only the first title, so the wait ends as soon as the re-sorted reply is
        // shown.
        idleUntil("cheapest first", () -> titles(root).indexOf("新款纯棉短袖T恤女宽松") == 0);
        // Row 2 is counted in the price-sorted order, not in the order the goods first arrived.
        assertEquals("620000000002", tap(goods, root, 2).getStringExtra("ID"));

        // the_zone with variable "2": the groups themselves make one grid; with "3": one tab per group
        Menu3Activity twoLevels = open(Menu3Activity.class, "ID", "34", "CID", "2");
        idleUntil("the groups", () -> pages(twoLevels.getSupportFragmentManager()).size() == 1);
        // With CID "2" only one grid page exists, and the tab strip is hidden.
        assertEquals(View.GONE, twoLevels.findViewById(R.id.sliding_tablayout).getVisibility());
        Intent group = tapTile(twoLevels, pages(twoLevels.getSupportFragmentManager()).get(0), 1, "囤货专区");
        View groupRoot = open(JGQListActivity.class, group).getWindow().getDecorView();
        idleUntil("the group's goods", () -> titles(groupRoot).equals(Arrays.asList("每日坚果礼盒30包", "婴儿纸尿裤L码超薄透气")));

        Menu3Activity threeLevels = open(Menu3Activity.class, "ID", "34", "CID", "3");
        idleUntil("the group tabs", () -> pages(threeLevels.getSupportFragmentManager()).size() == 2);
        assertEquals(Arrays.asList("品质生活", "囤货专区"), tabTitles(threeLevels));
        // Tile 1 on the first group page starts a list whose zone code is checked directly.
        assertEquals("340102", tapTile(threeLevels, pages(threeLevels.getSupportFragmentManager()).get(0), 1, "水杯").getStringExtra("zqtype"));
    }

    /** The grid pages, in page order (Glide keeps a fragment of its own beside them). */
    private static List<Fragment> pages(FragmentManager fm) {
        List<Fragment> r = new ArrayList<>();
        // Keeping only Menu3ListFragment instances keeps the indexes in page order, so get(0) is
        // the first tab's grid.
        for (Fragment f : fm.getFragments()) if (f instanceof Menu3ListFragment) r.add(f);
        return r;
    }

    private static List<String> tabTitles(Activity screen) {
        // The tab strip's first child holds one TextView per tab, in tab order.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.sliding_tablayout)).getChildAt(0);
        List<String> r = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) r.add(((TextView) tabs.getChildAt(i)).getText().toString());
        return r;
    }

    /** Taps tile i of a grid page, checks its name, and returns the list it starts. */
    private static Intent tapTile(Activity host, Fragment page, int i, String name) {
        // Earlier starts are drained first, so the getNextStartedActivity call after the click
        // returns this tile's intent and not a leftover one.
        idleUntil("the started screens", () -> shadowOf(host).getNextStartedActivity() == null);
        View tile = row((RecyclerView) page.getView().findViewById(R.id.recycler_view), i);
        // The tile shows the name padded with one space on each side.
        assertEquals(" " + name + " ", ((TextView) tile.findViewById(R.id.name)).getText().toString());
        tile.performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(JGQListActivity.class.getName(), next.getComponent().getClassName());
        // The tile's name is also passed on as the list's "title" extra.
        assertEquals(name, next.getStringExtra("title"));
        return next;
    }
}
