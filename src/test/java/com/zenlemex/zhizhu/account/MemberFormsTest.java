/*
 * Walks a member through several forms and pages in order: order recovery, the order list,
 * customer service, help, the top-up web page and the business school. A single login, 10040, is
 * shared by every screen. The recovery steps go through submit, which waits for each server reply
 * as a toast. Each later screen is checked on its first result, after a wait where that result
 * loads asynchronously.
 */
package com.zenlemex.zhizhu.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.activity.CostActivity;
import com.zenlemex.zhizhu.activity.HelpActivity;
import com.zenlemex.zhizhu.activity.KeFuActivity;
import com.zenlemex.zhizhu.activity.Order2Activity;
import com.zenlemex.zhizhu.activity.SearchOrderActivity;
import com.zenlemex.zhizhu.activity.StudyActivity;
import com.zenlemex.zhizhu.activity.VideoActivity;
import com.zenlemex.zhizhu.adapter.Order2Adapter;
import com.zenlemex.zhizhu.common.Api;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J23 forms and pages: order recovery (addorder_api), customer service (kfqq_api), help, top-up and business school. */
public class MemberFormsTest extends AccountTestBase {

    /**
     * Casts the view to TextView; the ids passed here all name text fields.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Idles a second, types the order number, taps ok, then waits until the latest toast equals
     * the expected reply. The three calls expect three different toasts, so a toast left by the
     * previous call cannot end the wait.
     */
    private static void submit(SearchOrderActivity a, String orderid, String toast) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the button takes one click a second
        ((EditText) a.findViewById(R.id.orderid)).setText(orderid);
        a.findViewById(R.id.ok).performClick();
        idleUntil(toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void recoverOrderServiceHelpTopUpAndSchool() {
        logIn("10040"); // a member with no orders yet, used by this test alone
        SearchOrderActivity search = Robolectric.buildActivity(SearchOrderActivity.class).setup().get();
        // An empty number is refused before any lookup.
        submit(search, "", "请输入订单号");
        submit(search, "2025999999999", "未找到该订单，请核对订单号");
        // An unknown number is kept in the field so it can be corrected.
        assertEquals("2025999999999", text(search, R.id.orderid));
        submit(search, "2025060355555", "订单找回成功");
        // A recovered order clears the field.
        assertEquals("", text(search, R.id.orderid));
        Order2Activity orders = Robolectric.buildActivity(Order2Activity.class).setup().get();
        RecyclerView list = orders.findViewById(R.id.recycler_view);
        // Waits for exactly one row of data and at least one laid-out child, so getChildAt(0)
        // below is not null.
        idleUntil("the recovered order listed", () -> ((Order2Adapter) list.getAdapter()).getData().size() == 1 && list.getChildCount() > 0);
        // The row shows its label, two spaces, then the order number.
        assertEquals("订单编号  2025060355555", ((TextView) list.getChildAt(0).findViewById(R.id.id)).getText().toString());

        KeFuActivity kefu = Robolectric.buildActivity(KeFuActivity.class).setup().get();
        // The QQ number arrives asynchronously, so the test waits for it before copying.
        idleUntil("service QQ", () -> "800800800".equals(text(kefu, R.id.qq)));
        kefu.findViewById(R.id.copy).performClick();
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());

        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        help.findViewById(R.id.video).performClick();
        Intent video = shadowOf(help).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        // The help video button opens VideoActivity with the URL extra set to Api.HELP_VIDEO.
        assertEquals(Api.HELP_VIDEO, video.getStringExtra("URL"));

        CostActivity cost = Robolectric.buildActivity(CostActivity.class).setup().get();
        WebView web = cost.findViewById(R.id.web_view);
        // Waits until any URL has been loaded, then checks it carries the logged-in uid, 10040, as
        // its uid query parameter.
        idleUntil("top-up page", () -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("https://www.shop.example/app/#/pages/recharge/index?uid=10040", shadowOf(web).getLastLoadedUrl());

        StudyActivity study = Robolectric.buildActivity(StudyActivity.class).setup().get();
        // The business school title is set on creation, so no wait is needed.
        assertEquals("商学院", text(study, R.id.center_title));
    }
}
