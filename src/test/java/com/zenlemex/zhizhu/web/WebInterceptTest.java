/*
 * Starts WebActivity with a title, a URL and the title bar switched on. It checks the first load,
 * the title, the top bar and the mixed-content setting. It then calls the activity's WebViewClient
 * directly, as the WebView would on each navigation. A pay link is expected to leave the page
 * through an ACTION_VIEW intent, and a coupon link to open DetailActivity for its item. A Kaola
 * product link is expected to fill the rebate banner.
 */
package com.zenlemex.zhizhu.web;

import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.ShopTestBase;
import com.zenlemex.zhizhu.activity.DetailActivity;
import com.zenlemex.zhizhu.activity.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J27: the in-app browser's title bar and its intercepts, driven as the WebView drives its client on each navigation. */
public class WebInterceptTest extends ShopTestBase {

    @Test
    public void payLinksGoOutCouponPagesOpenTheItemAndKaolaShowsItsRebate() {
        // The URL extra is loaded as given, and TITLEBAR true is what makes top_view visible
        // below.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("TITLE", "官方活动").putExtra("URL", "https://www.shop.example/app/#/pages/activity/618").putExtra("TITLEBAR", true);
        WebActivity web = Robolectric.buildActivity(WebActivity.class, start).setup().get();
        WebView view = web.findViewById(R.id.web_view);
        assertEquals("https://www.shop.example/app/#/pages/activity/618", shadowOf(view).getLastLoadedUrl());
        assertEquals("官方活动", ((TextView) web.findViewById(R.id.center_title)).getText().toString());
        assertEquals(View.VISIBLE, web.findViewById(R.id.top_view).getVisibility());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, view.getSettings().getMixedContentMode()); // a secure page loads no plain-http content
        // The same client instance WebActivity installed; each shouldOverrideUrlLoading call below
        // is a navigation it intercepts.
        WebViewClient client = shadowOf(view).getWebViewClient();

        // true means the WebView itself does not try to load the alipays scheme.
        assertTrue(client.shouldOverrideUrlLoading(view, "alipays://platformapi/startapp?appId=20000067"));
        Intent pay = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pay.getAction());
        assertEquals("alipays", pay.getData().getScheme());
        // With checkActivities(true), Robolectric throws ActivityNotFoundException when no
        // activity resolves the intent. The weixin call still returning true shows the failure is
        // caught and the link is consumed, not loaded.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no WeChat here: its pay link leaves the page as it is
        assertTrue(client.shouldOverrideUrlLoading(view, "weixin://wap/pay?prepayid=wx01&package=2"));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        assertTrue(client.shouldOverrideUrlLoading(view, "https://uland.taobao.com/coupon/edetail?activityId=88&itemId=620000000001"));
        // Opening the item waits on a lookup, hence the wait instead of an immediate
        // getNextStartedActivity.
        idleUntil("the item's detail", () -> shadowOf(web).peekNextStartedActivity() != null);
        Intent detail = shadowOf(web).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // The ID is the itemId query parameter of the coupon URL (620000000001); the title is not
        // in the URL, so it comes from the lookup.
        assertEquals("620000000001", detail.getStringExtra("ID"));
        assertEquals("天猫超市 新款316不锈钢保温杯", detail.getStringExtra("itemtitle"));

        TextView banner = web.findViewById(R.id.tkmoney);
        // The return value is not checked here; only the banner filled in afterwards is.
        client.shouldOverrideUrlLoading(view, "https://m-goods.kaola.com/product/2001.html");
        idleUntil("the Kaola rebate", () -> banner.getVisibility() == View.VISIBLE);
        // The rebate is shown with two decimals, e.g. 12.50 for a value of twelve and a half.
        assertEquals("下单返 ¥12.50", banner.getText().toString());
    }
}
