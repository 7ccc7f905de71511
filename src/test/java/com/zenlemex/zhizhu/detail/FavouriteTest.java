/*
 * Drives favourites end to end through Robolectric for a shopper who is logged in. Two item
 * details are starred, and the favourites list in LookActivity is then checked. The list shrinks
 * once through a row's button and once by un-starring a detail opened from that list. Finally
 * LookActivity is built again with isLook set, and its newest footprint is checked. The helpers
 * toggle and list both poll with idleUntil, so each step waits for the asynchronous answer before
 * it asserts, and the steps depend on their order because each builds on what the previous one
 * stored.
 */
package com.zenlemex.zhizhu.detail;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.ShopTestBase;
import com.zenlemex.zhizhu.activity.DetailActivity;
import com.zenlemex.zhizhu.activity.LookActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J18: the favourite toggle on the detail, the favourites and footprint lists, and removing a favourite. */
public class FavouriteTest extends ShopTestBase {

    /** Taps the star and waits for it to show the new state. */
    private static void toggle(DetailActivity a, int icon) {
        // The tap goes to the surrounding collect_lay layout. idleUntil then polls until the star
        // image's background was created from the given drawable, so callers pass the filled icon
        // to favourite and the outline icon to un-favourite.
        a.findViewById(R.id.collect_lay).performClick();
        idleUntil("the star", () -> shadowOf(a.findViewById(R.id.collect).getBackground()).getCreatedFromResId() == icon);
    }

    /**
     * Waits until both the adapter count and the laid-out child count equal size, so the caller
     * may use getChildAt indexes up to size - 1. With size 0 it waits for an empty list.
     */
    private static RecyclerView list(LookActivity a, int size) {
        RecyclerView list = a.findViewById(R.id.recycler_view);
        idleUntil(size + " rows", () -> list.getAdapter().getItemCount() == size && list.getChildCount() == size);
        return list;
    }

    @Test
    public void favouriteThenRemoveFromListAndFromDetail() {
        login("13800000005", "fav123");
        // Two items are starred, one with no store flag and one flagged IS_PDD, and both end on
        // the filled star icon.
        toggle(Shopper.detail("610000000005", null), R.drawable.yhqxq_icon_sc_p);
        toggle(Shopper.detail("3000000005", "IS_PDD"), R.drawable.yhqxq_icon_sc_p);

        // Built with no extras, LookActivity shows the favourites. The footprint view further down
        // needs the isLook extra.
        LookActivity favourites = Robolectric.buildActivity(LookActivity.class).setup().get();
        RecyclerView list = list(favourites, 2);
        // Only row 0's title is checked. Row 1 is the one removed next, which leaves a single row.
        assertEquals("冰丝防晒衣女 新款", ((TextView) list.getChildAt(0).findViewById(R.id.itemtitle)).getText().toString());
        // removed with the row's button
        list.getChildAt(1).findViewById(R.id.ok).performClick();
        list(favourites, 1);
        // un-favourited on the detail opened from the list, then gone from the list
        list.getChildAt(0).findViewById(R.id.lay).performClick();
        // The row opens the detail for a result, so the list can refresh when that detail returns.
        // The test hands the result back by hand further down.
        ShadowActivity.IntentForResult opened = shadowOf(favourites).getNextStartedActivityForResult();
        // The captured intent is reused to build the detail, so it carries whatever ID and store
        // flag the row put into it.
        DetailActivity pdd = Robolectric.buildActivity(DetailActivity.class, opened.intent).setup().get();
        idleUntil("the detail", () -> pdd.findViewById(R.id.itemendprice) != null);
        toggle(pdd, R.drawable.yhqxq_icon_sc);
        pdd.onBackPressed();
        assertTrue(pdd.isFinishing());
        // Robolectric does not pass results between activities that were built separately. The
        // result code and result intent are therefore given back to the list with receiveResult,
        // and the list only drops to zero rows after this call.
        shadowOf(favourites).receiveResult(opened.intent, shadowOf(pdd).getResultCode(), shadowOf(pdd).getResultIntent());
        list(favourites, 0);

        // the footprints, newest first, lead back to the detail
        LookActivity steps = Robolectric.buildActivity(LookActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LookActivity.class).putExtra("isLook", true)).setup().get();
        RecyclerView days = steps.findViewById(R.id.recycler_view);
        // Footprints are grouped by day: each outer row holds a nested recycler_view. The wait
        // needs at least two entries in the first group, matching the two details viewed earlier.
        idleUntil("today's footprints", () -> days.getChildCount() > 0
                && ((RecyclerView) days.getChildAt(0).findViewById(R.id.recycler_view)).getChildCount() >= 2);
        // Child 0 of the first group is the newest footprint, the IS_PDD detail that was opened
        // last.
        View latest = ((RecyclerView) days.getChildAt(0).findViewById(R.id.recycler_view)).getChildAt(0);
        assertEquals("券后¥39.00", ((TextView) latest.findViewById(R.id.itemendprice)).getText().toString());
        latest.findViewById(R.id.lay).performClick();
        Intent next = shadowOf(steps).getNextStartedActivity();
        assertEquals("3000000005", next.getStringExtra("ID"));
        // The row forwards the store flag together with the ID.
        assertTrue(next.getBooleanExtra("IS_PDD", false));
    }
}
