/*
 * Opens list screens outside MainActivity's own tabs and checks their loading, scrolling, paging
 * and taps. HotActivity and MaterialIdActivity are opened with the extras the menu router would
 * pass. GoodsCategoryActivity is reached through MainActivity's fenlei button, once the index
 * response is stored. CommendListFragment is added straight into MainActivity's content view with
 * TYPE "1" and then refreshed by a pull. Each part waits for the list's rows before it reads
 * titles or taps.
 */
package com.zenlemex.zhizhu.lists;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.activity.GoodsCategoryActivity;
import com.zenlemex.zhizhu.activity.HotActivity;
import com.zenlemex.zhizhu.activity.MainActivity;
import com.zenlemex.zhizhu.activity.MaterialIdActivity;
import com.zenlemex.zhizhu.fragment.CommendListFragment;
import com.zenlemex.zhizhu.util.SharePreUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J9, the lists in HotListFragment (HotActivity, MaterialIdActivity), GoodsCategoryActivity and CommendListFragment. */
public class HotListsTest extends ListTestBase {

    @Test
    public void materialListsScrollAndPageOutsideTheMainScreen() {
        // as the menu router opens material_list 今日爆款
        HotActivity hot = open(HotActivity.class, "type", "MATERIAL", "ID", "3756", "title", "今日爆款");
        View root = hot.getWindow().getDecorView();
        idleUntil("the hot list", () -> rows(root) == 4);
        assertTitle("今日爆款", hot);
        // a finger scroll: the float-button call is for MainActivity only, so this host takes it
        RecyclerView rv = hot.findViewById(R.id.recycler_view);
        // A smooth scroll sends real scroll callbacks to the list's listener, which is checked
        // here in a host other than MainActivity.
        rv.smoothScrollBy(0, 400);
        // Both conditions are needed: idle alone would also hold before the scroll began, and a
        // positive offset shows that the list really moved.
        idleUntil("the list to stop", () -> rv.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && rv.computeVerticalScrollOffset() > 0);
        nextPage(root, 4);
        // The data count stays at 4 and the item count drops to 4, so page 2 came back empty and
        // the load-more footer went.
        idleUntil("the end of the list", () -> list(root).getItemCount() == 4);

        // as the menu router opens material_id 品牌精选: two pages
        MaterialIdActivity brand = open(MaterialIdActivity.class, "ID", "13366", "title", "品牌精选");
        View brandRoot = brand.getWindow().getDecorView();
        idleUntil("page 1", () -> rows(brandRoot) == 4);
        // The second page adds two rows, for 6 in all, and row 5 is the last of them.
        nextPage(brandRoot, 6);
        assertEquals("口红礼盒 新款哑光丝绒", titles(brandRoot).get(5));
        assertEquals("620000000007", tap(brand, brandRoot, 5).getStringExtra("ID"));
    }

    @Test
    public void categoriesFromTheHomeTabAndThePromoteList() {
        MainActivity main = open(MainActivity.class);
        // The category button is tapped only after the index response is stored in preferences.
        idleUntil("the index", () -> !SharePreUtil.getInstance(main).getIndexResponse().isEmpty());
        // This drains the intents started during startup, so the next read returns the one the
        // fenlei tap starts.
        idleUntil("the started screens", () -> shadowOf(main).getNextStartedActivity() == null);
        main.findViewById(R.id.fenlei).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsCategoryActivity.class.getName(), next.getComponent().getClassName());
        GoodsCategoryActivity cats = open(GoodsCategoryActivity.class, next);
        RecyclerView catList = cats.findViewById(R.id.cat_recycler);
        View root = cats.getWindow().getDecorView();
        // The first category's goods load without a tap, and they are best sellers first.
        idleUntil("女装 goods", () -> rows(root) == 3);
        // name() scrolls each category row into view before reading it, because a row that is off
        // screen has no view holder.
        assertEquals(Arrays.asList("女装", "美食", "数码", "居家", "美妆"), Arrays.asList(name(catList, 0), name(catList, 1), name(catList, 2), name(catList, 3), name(catList, 4)));
        assertEquals("新款夏季碎花连衣裙女中长款", titles(root).get(0)); // best sellers first
        row(catList, 1).performClick();
        idleUntil("美食 goods", () -> titles(root).indexOf("网红辣条大礼包零食组合装") == 0);
        // White text marks the checked category.
        assertEquals(0xFFFFFFFF, ((TextView) row(catList, 1).findViewById(R.id.name)).getCurrentTextColor()); // checked
        assertEquals("620000000003", tap(cats, root, 1).getStringExtra("ID"));

        // the promote list, in the host its scroll handling needs (nothing in the app adds it yet)
        CommendListFragment promote = new CommendListFragment();
        Bundle args = new Bundle();
        args.putString("TYPE", "1");
        promote.setArguments(args);
        // commitNow() builds the fragment's view at once, so the next line's getView() is not
        // null.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, promote).commitNow();
        idleUntil("promoted goods", () -> rows(promote.getView()) == 3);
        RecyclerView promoted = promote.getView().findViewById(R.id.recycler_view);
        assertEquals("夏天就要穿碎花！领券立减40，到手89元", ((TextView) row(promoted, 0).findViewById(R.id.content)).getText().toString());
        PtrFrameLayout frame = promote.getView().findViewById(R.id.rotate_header_list_view_frame);
        pull(frame);
        // Waiting for both the end of the refresh and the row count keeps the tap from using rows
        // that are about to be replaced.
        idleUntil("the refreshed list", () -> !frame.isRefreshing() && rows(promote.getView()) == 3);
        // The fragment starts its screens through its host, so the started intent is read from
        // main.
        assertEquals("610000000004", tap(main, promote.getView(), 2).getStringExtra("ID"));
    }

    private static String name(RecyclerView list, int i) {
        return ((TextView) row(list, i).findViewById(R.id.name)).getText().toString();
    }
}
