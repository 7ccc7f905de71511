/*
 * Static helpers that read what they need from the given Context on every call: system resources
 * and display metrics for pixel sizes, the package manager and system settings for app and device
 * identity, and the content resolver for media paths. No state is kept between calls.
 */
package com.zenlemex.zhizhu.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.UUID;

/**
 * 通用工具：尺寸、屏幕、设备号、版本、剪贴板、应用安装判断等
 */
public class CommonUtil {

    public static int getStatusBarHeight(Context context) {
        // Looks up the framework's own dimension by name. An id of 0 means it was not found, and
        // the method then returns 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 7dp at density
        // 1.5 is 10.5, plus 0.5 gives 11.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 有电话权限时取设备号，否则用 ANDROID_ID（再没有则由机型信息生成），不会返回 null
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        String id = null;
        // The device id is asked for only when the phone-state permission is granted; otherwise
        // the chain goes straight to ANDROID_ID.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    id = tm.getDeviceId();
                }
            } catch (Exception e) {
                // 新系统不再给普通应用设备号
            }
        }
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (TextUtils.isEmpty(id)) {
            // Last fallback is a name-based UUID of the build fingerprint plus the model, with
            // dashes removed. The same build and model always give the same 32-character hex
            // string.
            id = UUID.nameUUIDFromBytes((Build.FINGERPRINT + Build.MODEL).getBytes()).toString().replace("-", "");
        }
        return id;
    }

    /**
     * 每个请求都带的 app 参数：平台和版本，如 "android_1.0.0"
     */
    public static String getAppCommonParam(Context context) {
        return "android_" + getVersionName(context);
    }

    public static String getVersionName(Context context) {
        try {
            // "0" comes back only when looking up the app's own package throws
            // NameNotFoundException.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "0";
        }
    }

    public static void clearClipboard(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // Clears by putting an empty plain-text clip with no label in place of the current
            // one.
            cm.setPrimaryClip(ClipData.newPlainText(null, ""));
        }
    }

    public static boolean isInStall(Context context, String packageName) {
        try {
            // Only the absence of an exception matters; the returned package info is thrown away.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void setTextBold(TextView textView) {
        // Fake bold makes the paint draw the current typeface thicker instead of switching to a
        // bold font.
        textView.getPaint().setFakeBoldText(true);
    }

    /**
     * content:// 图片地址转成文件路径
     */
    public static String getRealPathFromURI(Context context, Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        // A null cursor falls back to the path part of the Uri.
        Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        }
        try {
            // Only the first row is read, and an empty result also falls back to the Uri path. A
            // missing DATA column makes getColumnIndexOrThrow throw out of the method. The finally
            // block closes the cursor on every return.
            if (cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            return contentUri.getPath();
        } finally {
            cursor.close();
        }
    }
}
