package com.zenlemex.zhizhu.detail;

import android.app.Dialog;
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
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J19: buying from the detail: Taobao (sign-in, authorisation, voucher, coupon page), PDD and JD. */
public class BuyTest extends ShopTestBase {
    private Intent next;

    private static DetailActivity detail(String id, String store) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("ID", id);
        if (store != null) intent.putExtra(store, true);
        DetailActivity a = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        idleUntil("the detail", () -> a.findViewById(R.id.itemendprice) != null);
        return a;
    }

    /** Taps buy (a second apart, as the button takes one tap a second) and waits for the screen it opens. */
    private Intent buy(DetailActivity a) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        a.findViewById(R.id.buy).performClick();
        idleUntil("the next screen", () -> (next = shadowOf(a).getNextStartedActivity()) != null);
        return next;
    }

    /** Taps buy and picks the first voucher offered. */
    private void buyWithVoucher(DetailActivity a) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        a.findViewById(R.id.buy).performClick();
        idleUntil("the vouchers", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.close) != null);
        RecyclerView vouchers = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        idleUntil("a voucher", () -> vouchers.getChildCount() == 1);
        vouchers.getChildAt(0).performClick();
    }

    @Test
    public void taobaoSignsInAuthorisesThenOpensTheVoucherCoupon() throws Exception {
        Member.login("13800000004", "buy123");
        DetailActivity a = detail("610000000003", null);
        assertEquals("5元抵用券可用", ((TextView) a.findViewById(R.id.vouchers_money)).getText().toString());
        // not bound to Taobao yet: the sign-in, then the authorisation page for this member
        Intent auth = buy(a);
        assertEquals(TaobaoAuthActivity.class.getName(), auth.getComponent().getClassName());
        assertTrue(auth.getStringExtra("URL").endsWith("&state=10004&view=wap"));
        TaobaoAuthActivity page = TaobaoAuthTest.open(auth);
        TaobaoAuthTest.follow(page, TaobaoAuthTest.redirects(auth.getStringExtra("URL")));
        assertTrue(page.isFinishing());

        buyWithVoucher(a);
        idleUntil("the coupon page", () -> (next = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("优惠券", next.getStringExtra("TITLE"));
        assertEquals("https://uland.taobao.com/coupon/edetail?itemId=610000000003&pid=mm_100_200_300&vouchers_id=7", next.getStringExtra("URL"));
        // the voucher is used now: choosing it again shows the server's message
        buyWithVoucher(a);
        idleUntil("the message", () -> ShadowDialog.getLatestDialog().findViewById(R.id.content) != null);
        assertEquals("该抵用券不可用于此商品", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void pddAndJdOpenTheirPages() {
        Member.login("13800000004", "buy123");
        DetailActivity pdd = detail("3000000001", "IS_PDD");
        Intent page = buy(pdd);
        assertEquals("拼多多", page.getStringExtra("TITLE"));
        assertEquals("https://mobile.yangkeduo.com/duo_coupon_landing.html?goods_id=3000000001&pid=mm_100_200_300", page.getStringExtra("URL"));
        // with the PDD app, its own link
        PackageInfo app = new PackageInfo();
        app.packageName = "com.xunmeng.pinduoduo";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        assertEquals("pinduoduo://com.xunmeng.pinduoduo/duo_coupon_landing.html?goods_id=3000000001&pid=mm_100_200_300",
                buy(pdd).getDataString());
        // JD: Kepler finds no JD app (status 3), so the web page
        page = buy(detail("100012345672", "IS_JD"));
        assertEquals("京东", page.getStringExtra("TITLE"));
        assertEquals("https://item.m.jd.com/product/100012345672.html", page.getStringExtra("URL"));
    }
}
