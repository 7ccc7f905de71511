/*
 * Drives a red-packet cash-out end to end. The member's page loads in a WebView. Its ok button
 * hands off to the Alipay form with IS_XJ set, and a successful cash-out leads back to
 * MainActivity.
 */
package com.zenlemex.zhizhu.money;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.ShopTestBase;
import com.zenlemex.zhizhu.activity.MainActivity;
import com.zenlemex.zhizhu.activity.RpWebActivity;
import com.zenlemex.zhizhu.activity.ZFBWithDrawActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J25: the red-packet page, then its cash-out through the Alipay form with IS_XJ to ttlxj_api. */
public class RedPacketTest extends ShopTestBase {

    @Test
    public void redPacketIsCashedOutToAlipay() throws Exception {
        login("13800000090", "tx9090");
        RpWebActivity page = Robolectric.buildActivity(RpWebActivity.class).setup().get();
        WebView web = page.findViewById(R.id.web_view);
        idleUntil("the red-packet page", () -> shadowOf(web).getLastLoadedUrl() != null);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("ttlxj/index?uid=10090"));

        page.findViewById(R.id.ok).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        // The default is false, so a missing IS_XJ extra fails here instead of passing unnoticed.
        assertTrue(next.getBooleanExtra("IS_XJ", false));
        ZFBWithDrawActivity alipay = Robolectric.buildActivity(ZFBWithDrawActivity.class, next).setup().get();
        EditText name = alipay.findViewById(R.id.name_et);
        // Submitting waits until the name field has text, which shows that the saved Alipay
        // details are on the form.
        idleUntil("the saved Alipay name", () -> name.length() > 0);
        alipay.findViewById(R.id.ok).performClick();
        // Success is judged by this exact toast text only; another message does not end the wait.
        idleUntil("the cash-out", () -> "红包提现成功".equals(ShadowToast.getTextOfLatestToast()));
        Intent main = shadowOf(alipay).getNextStartedActivity();
        assertNotNull(main);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }
}
