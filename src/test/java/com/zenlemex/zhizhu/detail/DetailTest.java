package com.zenlemex.zhizhu.detail;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.ShopTestBase;
import com.zenlemex.zhizhu.activity.DetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** J17: the goods detail of each store, its pictures, video, description images, anchors and the help overlay. */
public class DetailTest extends ShopTestBase {

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The description images: row 1 of the detail list, once the description has arrived. */
    private static int descriptionImages(DetailActivity a) {
        RecyclerView list = a.findViewById(R.id.recycler_view);
        list.scrollToPosition(1);
        idleUntil("row 1", () -> list.findViewHolderForAdapterPosition(1) != null);
        RecyclerView images = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.recycler_view);
        idleUntil("the description images", () -> images.getAdapter().getItemCount() > 0);
        return images.getAdapter().getItemCount();
    }

    @Test
    public void taobaoItemShowsPricesPicturesVideoAndDescription() {
        DetailActivity a = Shopper.detail("610000000001", null);
        assertEquals("89.00", text(a, R.id.itemendprice));
        assertEquals("原价¥129.00", text(a, R.id.itemprice));
        assertEquals("已售15230", text(a, R.id.itemsale));
        assertTrue(text(a, R.id.couponmoney).startsWith("40元优惠券\n使用时间："));
        assertTrue(text(a, R.id.itemtitle).endsWith("新款夏季碎花连衣裙女中长款"));
        // the video is page 0, the pictures page 1
        assertEquals(View.VISIBLE, a.findViewById(R.id.has_video).getVisibility());
        ViewPager pager = a.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        idleUntil("the pictures page", () -> a.findViewById(R.id.num) != null);
        assertEquals("1/3", text(a, R.id.num));
        // the help overlay shows on the first detail ever opened
        Dialog help = ShadowDialog.getLatestDialog();
        assertNotNull(help.findViewById(R.id.help));
        help.findViewById(R.id.lay).performClick();
        // the description images come from the Taobao description call
        assertEquals(3, descriptionImages(a));
        // the anchors scroll the list to the description
        a.findViewById(R.id.rl2).performClick();
        idleUntil("the second anchor", () -> a.findViewById(R.id.v2).getVisibility() == View.VISIBLE);
    }

    @Test
    public void pddAndJdItemsShowTheirCouponAndPictures() {
        DetailActivity pdd = Shopper.detail("3000000001", "IS_PDD");
        assertEquals("24.90", text(pdd, R.id.itemendprice));
        assertTrue(text(pdd, R.id.couponmoney).startsWith("5元优惠券\n有效期至："));
        assertEquals(View.GONE, pdd.findViewById(R.id.has_video).getVisibility());
        assertEquals(3, descriptionImages(pdd));
        Dialog help = ShadowDialog.getLatestDialog();
        assertNotNull(help.findViewById(R.id.help));

        DetailActivity jd = Shopper.detail("100012345677", "IS_JD");
        assertEquals("89.00", text(jd, R.id.itemendprice));
        // no coupon: the amount alone, no expiry
        assertEquals("0元优惠券", text(jd, R.id.couponmoney));
        assertEquals(3, descriptionImages(jd));
        // the help overlay showed once only
        assertEquals(help, ShadowDialog.getLatestDialog());
    }
}
