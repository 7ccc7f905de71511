package com.zenlemex.zhizhu.detail;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.ShopTestBase;
import com.zenlemex.zhizhu.activity.DetailActivity;
import com.zenlemex.zhizhu.activity.TaobaoAuthActivity;
import com.zenlemex.zhizhu.activity.WebActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J19: buying from the detail: Taobao (sign-in, authorisation, vouchers, coupon page or app), PDD and JD. */
public class BuyTest extends ShopTestBase {
    private Intent next;

    /** Taps buy (a second apart, as the button takes one tap a second) and waits for the screen it opens. */
    private Intent buy(DetailActivity a) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        a.findViewById(R.id.buy).performClick();
        idleUntil("the next screen", () -> (next = shadowOf(a).getNextStartedActivity()) != null);
        return next;
    }

    /** Taps buy and, in the vouchers offered, taps the first one (or "不使用"). */
    private void buyWithVoucher(DetailActivity a, boolean use) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        a.findViewById(R.id.buy).performClick();
        idleUntil("the vouchers", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.close) != null);
        RecyclerView vouchers = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        idleUntil("a voucher", () -> vouchers.getChildCount() == 1);
        (use ? vouchers.getChildAt(0) : ShadowDialog.getLatestDialog().findViewById(R.id.cancel)).performClick();
    }

    private static void install(String app) {
        PackageInfo info = new PackageInfo();
        info.packageName = app;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void taobaoSignsInAuthorisesThenOpensTheVoucherCoupon() throws Exception {
        login("13800000004", "buy123");
        DetailActivity a = Shopper.detail("610000000003", null);
        assertEquals("5元抵用券可用", ((TextView) a.findViewById(R.id.vouchers_money)).getText().toString());
        // not bound to Taobao yet: the sign-in, then the authorisation page for this member
        Intent auth = buy(a);
        assertEquals(TaobaoAuthActivity.class.getName(), auth.getComponent().getClassName());
        assertTrue(auth.getStringExtra("URL").endsWith("&state=10004&view=wap"));
        TaobaoAuthActivity page = TaobaoAuthTest.open(auth);
        TaobaoAuthTest.follow(page, TaobaoAuthTest.redirects(auth.getStringExtra("URL")));
        assertTrue(page.isFinishing());

        buyWithVoucher(a, true);
        idleUntil("the coupon page", () -> (next = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("优惠券", next.getStringExtra("TITLE"));
        assertEquals("https://uland.taobao.com/coupon/edetail?itemId=610000000003&pid=mm_100_200_300&vouchers_id=7", next.getStringExtra("URL"));
        // the voucher is used now: choosing it again shows the server's message
        buyWithVoucher(a, true);
        idleUntil("the message", () -> ShadowDialog.getLatestDialog().findViewById(R.id.content) != null);
        assertEquals("该抵用券不可用于此商品", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        // no voucher, with the Taobao app: the item's own coupon goes to the app
        install("com.taobao.taobao");
        buyWithVoucher(a, false);
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("https://uland.taobao.com/coupon/edetail?itemId=610000000003&pid=mm_100_200_300", next.getDataString());
    }

    @Test
    public void pddAndJdOpenTheirPages() {
        login("13800000004", "buy123");
        DetailActivity pdd = Shopper.detail("3000000001", "IS_PDD");
        Intent page = buy(pdd);
        assertEquals("拼多多", page.getStringExtra("TITLE"));
        assertEquals("https://mobile.yangkeduo.com/duo_coupon_landing.html?goods_id=3000000001&pid=mm_100_200_300", page.getStringExtra("URL"));
        // with the PDD app, its own link
        install("com.xunmeng.pinduoduo");
        assertEquals("pinduoduo://com.xunmeng.pinduoduo/duo_coupon_landing.html?goods_id=3000000001&pid=mm_100_200_300",
                buy(pdd).getDataString());
        // JD: Kepler finds no JD app (status 3), so the web page
        page = buy(Shopper.detail("100012345672", "IS_JD"));
        assertEquals("京东", page.getStringExtra("TITLE"));
        assertEquals("https://item.m.jd.com/product/100012345672.html", page.getStringExtra("URL"));
    }
}
