/*
 * Checks the share screen opened from an item detail. The share button's intent is turned into a
 * real ShareActivity, and then its generated text, clipboard copy, QR image, gallery save and two
 * share buttons are exercised in that order. The share helper returns only the intent, so each
 * case can assert the extras before launching anything, or without launching at all. Toasts and
 * content-resolver inserts are read from Robolectric shadows. The share_qqfriend check counts on
 * the gallery insert already made by the save step.
 */
package com.zenlemex.zhizhu.detail;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.ShopTestBase;
import com.zenlemex.zhizhu.activity.DetailActivity;
import com.zenlemex.zhizhu.activity.ShareActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode also gives getPixels real pixel values, which the QR decoding below needs.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the poster is drawn and compressed for real, as WeChat's thumbnail limit needs
/** J20: the share poster opened from the detail: its text to the clipboard, its QR code, saving it, WeChat and QQ. */
public class ShareTest extends ShopTestBase {

    /**
     * Opens the detail through Shopper and taps share. It returns the recorded intent without
     * starting ShareActivity and leaves that to the caller.
     */
    private static Intent share(String id, String store) {
        DetailActivity d = Shopper.detail(id, store);
        d.findViewById(R.id.share).performClick();
        return shadowOf(d).getNextStartedActivity();
    }

    @Test
    public void posterCopiesTextShowsQrSavesAndShares() throws Exception {
        login("13800000005", "fav123");
        Intent intent = share("620000000001", null);
        // The share intent carries IS_TM as true even though the detail intent had no store flag,
        // so this flag comes from the detail's own loaded data.
        assertTrue(intent.getBooleanExtra("IS_TM", false));
        ShareActivity s = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        EditText text = s.findViewById(R.id.et_content);
        // Only the title and price lines are fixed, hence startsWith. The savings line is 89.00
        // minus 59.00, shown as 30 with no decimals.
        assertTrue(text.getText().toString().startsWith("天猫超市 新款316不锈钢保温杯\n【原价】89.00\n【券后价】59.00\n【节省】30\n"));
        s.findViewById(R.id.lay2).performClick();
        // lay2 is tapped before ok, and the clipboard check below passes only after both taps.
        s.findViewById(R.id.ok).performClick();
        ClipboardManager clip = (ClipboardManager) s.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard must match the edit text exactly. The next line ties that text to the url
        // extra the detail passed.
        assertEquals(text.getText().toString(), clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().contains("打开蓝色链接，" + intent.getStringExtra("url")));
        assertEquals("分享文案已复制到粘贴板！", ShadowToast.getTextOfLatestToast());

        // the QR code reads back as the item's link
        Bitmap qr = ((BitmapDrawable) ((ImageView) s.findViewById(R.id.ewm)).getDrawable()).getBitmap();
        // getPixels fills ARGB ints row by row, so the buffer is width × height; for example, a
        // 400 × 400 code needs 160000 entries.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // HybridBinarizer turns luminance into black and white before QRCodeReader decodes it.
        // decode throws if no code is found, which fails the test.
        assertEquals(intent.getStringExtra("url"), new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText());

        // saving asks for storage first, then puts the poster in the gallery
        s.findViewById(R.id.save).performClick();
        // The save click only requests permissions. Nothing is written until the result callback
        // runs, and the test calls that callback by hand after granting.
        ShadowActivity.PermissionsRequest asked = shadowOf(s).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // The results array is written out with two grants, so it assumes the save requests
        // exactly two permissions.
        s.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        ShadowContentResolver gallery = shadowOf(s.getContentResolver());
        // Index 0 is this save, because no earlier insert happens in the test. It must target the
        // external images table.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.getInsertStatements().get(0).getUri());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("图片已保存到"));
        // WeChat is absent (an app that isn't there can't be started): its SDK sends nothing on
        shadowOf(s).clearNextStartedActivities();
        // Earlier starts are cleared so the null check below sees only the share_wx tap.
        // checkActivities(true) makes startActivity fail for intents that no installed activity
        // resolves.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        s.findViewById(R.id.share_wx).performClick();
        assertNull(shadowOf(s).getNextStartedActivity());
        // QQ gets the poster saved again
        s.findViewById(R.id.share_qqfriend).performClick();
        // The second insert shows that the share_qqfriend path saved the poster again. It can
        // arrive later, hence the wait, and the count of 2 relies on the single save above.
        idleUntil("the poster for QQ", () -> gallery.getInsertStatements().size() == 2);

        // a JD item's poster is marked JD
        intent = share("100012345673", "IS_JD");
        // The IS_JD case reuses intent and stops at the extras, without building a second
        // ShareActivity. IS_PDD must be absent, not merely false.
        assertTrue(intent.getBooleanExtra("IS_JD", false));
        assertFalse(intent.hasExtra("IS_PDD"));
    }
}
