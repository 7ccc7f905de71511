/*
 * Runs the launch path twice in one test. The first launch goes through the agreement dialog,
 * whose two links must open WebActivity with fixed titles and URLs. Then comes the phone-state
 * permission, granted by hand, and the index request, whose reply is cached before MainActivity
 * starts on PAGE 1. For the second launch the latest dialog's ok is pressed again, no permission
 * may be requested, and MainActivity must start the same way. Each launch resolves the launcher
 * intent from the package manager, so the manifest's launcher entry is checked as well.
 */
package com.zenlemex.zhizhu.start;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;

import com.alibaba.fastjson.JSON;
import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.ShopTestBase;
import com.zenlemex.zhizhu.activity.MainActivity;
import com.zenlemex.zhizhu.activity.SplashScreenActivity;
import com.zenlemex.zhizhu.activity.WebActivity;
import com.zenlemex.zhizhu.bean.IndexBean;
import com.zenlemex.zhizhu.util.SharePreUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J1: launch from the launcher intent, through the agreement, the phone-state permission and index_api, to MainActivity. */
public class LaunchTest extends ShopTestBase {

    @Test
    public void agreementPermissionIndexThenMainThenCachedIndex() {
        Application app = RuntimeEnvironment.getApplication();
        SplashScreenActivity splash = launch(app);
        // getGlobalVisibleRect returns true only if part of the view is actually on screen, which
        // an inflated but hidden view is not.
        assertTrue("the slogan is on screen", splash.findViewById(R.id.slogan).getGlobalVisibleRect(new Rect()));
        Dialog agree = ShadowDialog.getLatestDialog();
        assertTrue(agree.isShowing());
        // The links open the agreement and privacy pages.
        agree.findViewById(R.id.tv1).performClick();
        assertWeb(shadowOf(splash).getNextStartedActivity(), "用户协议", "http://www.coupon-app.example/app/#/pages/agreement/index");
        agree.findViewById(R.id.tv2).performClick();
        assertWeb(shadowOf(splash).getNextStartedActivity(), "隐私政策", "http://www.coupon-app.example/app/#/pages/agreement/yszc");

        agree.findViewById(R.id.ok).performClick();
        assertFalse(agree.isShowing());
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, asked.requestedPermissions);
        // The permission request shows up as a started activity with the system's request action;
        // taking it here leaves the queue clear for the MainActivity check.
        assertEquals("only the system's prompt opens before the grant", PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(splash).getNextStartedActivity().getAction());
        // Granted on the application, so the permission stays held for the second launch, which
        // must then request nothing.
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        // The result callback is invoked directly with a grant for the same request code and
        // permission names.
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

        assertMainStarted(splash);
        // index_api was answered: its reply is cached, with the categories the home tab shows.
        IndexBean index = JSON.parseObject(SharePreUtil.getInstance(app).getIndexResponse(), IndexBean.class);
        assertFalse(index.getFzlist().isEmpty());

        // A second launch reads the cached index; the permission is held, so nothing is asked.
        SplashScreenActivity again = launch(app);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertNull(shadowOf(again).getLastRequestedPermission());
        assertMainStarted(again);
    }

    private SplashScreenActivity launch(Application app) {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashScreenActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
    }

    private void assertWeb(Intent web, String title, String url) {
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(title, web.getStringExtra("TITLE"));
        assertEquals(url, web.getStringExtra("URL"));
    }

    private void assertMainStarted(SplashScreenActivity splash) {
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below still
        // receives it.
        idleUntil("MainActivity started", () -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // PAGE is passed as the string "1", so it is read with getStringExtra; an int extra would
        // read as null.
        assertEquals("1", main.getStringExtra("PAGE"));
        assertTrue(splash.isFinishing());
    }
}
