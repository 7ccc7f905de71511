/*
 * Runs MainActivity twice against the same served version reply. The first run has the package's
 * versionName set to that served version, and the second has it back at the manifest's older one.
 * The first run must end with no permission request and no dialog. The second must ask for write
 * storage, and only after the permission result is passed back does the update dialog appear. Its
 * OK button must lead to an ACTION_VIEW install intent for a 64 KiB APK. The application and
 * package manager are shared by both runs, so versionName has to be restored before the second
 * build.
 */
package com.zenlemex.zhizhu.web;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.TextView;

import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.ShopTestBase;
import com.zenlemex.zhizhu.activity.MainActivity;
import com.zenlemex.zhizhu.util.SharePreUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J4: the served version against the installed one; a newer one asks for storage, shows its notes and downloads the APK. */
public class VersionCheckTest extends ShopTestBase {

    @Test
    public void onlyANewerVersionIsOfferedAndDownloaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Kept so the second half can restore the manifest's version after it has been overwritten
        // below.
        String installed = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        // Without this flag the new-user popup could be the latest dialog, which would break both
        // the null check and the title check that follow.
        SharePreUtil.getInstance(app).setIsCoin(true); // the new-user popup came on an earlier visit
        // Installed already at the served version (1.0.1): nothing is asked or shown.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0.1";
        MainActivity same = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil("the floating icon", () -> same.findViewById(R.id.floatbutton1).getVisibility() == View.VISIBLE);
        long until = System.currentTimeMillis() + 1500; // the version reply comes with the icons'
        // There is no event to wait on, because the checks below assert that something did not
        // happen; the condition only turns true once 1500 ms of wall time have passed, leaving
        // room for the version reply to arrive and be acted on.
        idleUntil("a moment", () -> System.currentTimeMillis() > until);
        assertNull(shadowOf(same).getLastRequestedPermission());
        assertNull(ShadowDialog.getLatestDialog());

        // The manifest's version (1.0.0) is older: storage is asked for, then the notes are shown.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = installed;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The request comes only after the version reply is compared, so it is waited for rather
        // than read straight after setup.
        idleUntil("the storage permission request", () -> shadowOf(main).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // Robolectric's ShadowActivity only records the request and never answers it. The grant is
        // recorded on the application first, so later permission checks pass, and then the result
        // is delivered to the activity by hand.
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        // One result per requested permission, all granted, in the same order as
        // requestedPermissions.
        int[] granted = new int[asked.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        // Read with no idling in between, so the notes dialog is expected to be shown from inside
        // onRequestPermissionsResult itself.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 V1.0.1", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.content)).getText().toString().startsWith("1. 新增0元购专区\n"));

        dialog.findViewById(R.id.ok).performClick();
        // The dialog closing marks the end of the download, after which the install intent has
        // been started.
        idleUntil("the installer", () -> !dialog.isShowing());
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        long size;
        // The install intent's data is a content URI, so its size is read through OpenableColumns
        // as an installer would; the cursor is expected to have exactly the first row.
        try (Cursor c = app.getContentResolver().query(install.getData(), null, null, null, null)) {
            c.moveToFirst();
            size = c.getLong(c.getColumnIndex(OpenableColumns.SIZE));
        }
        assertEquals(64 * 1024, size); // the APK the stand-in serves, as the installer reads it
    }
}
