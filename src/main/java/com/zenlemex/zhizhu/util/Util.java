/*
 * Three separate static helpers: a package-installed check, a blocking fetch of a web page's
 * title, and PNG encoding of a bitmap. getWebTitle reads the whole response body into memory and
 * decodes it with the charset named in the Content-Type header. It then takes the first title
 * element with a regex. The two compiled patterns are the only shared state.
 */
package com.zenlemex.zhizhu.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Util {

    /**
     * Non-greedy with DOTALL, so a title may span several lines and the match stops at the first
     * closing tag. CASE_INSENSITIVE also matches upper-case tags.
     */
    private static final Pattern TITLE = Pattern.compile("<title[^>]*>(.*?)</title>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    /**
     * Takes the charset name from a header such as "text/html; charset=gbk", giving "gbk".
     */
    private static final Pattern CHARSET = Pattern.compile("charset=([\\w-]+)", Pattern.CASE_INSENSITIVE);

    public static boolean checkApkExist(Context context, String packageName) {
        // A null or empty name returns false before the package manager is asked.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 取网页的 &lt;title&gt;，失败返回 ""。会联网，须在工作线程调用。
     */
    public static String getWebTitle(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            // Eight seconds each for connecting and for every read. A timeout is caught below and
            // ends in "".
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(8000);
            connection.setUseCaches(false);
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, len);
            }
            in.close();
            String charset = "UTF-8";
            String contentType = connection.getContentType();
            if (contentType != null) {
                Matcher cm = CHARSET.matcher(contentType);
                if (cm.find()) {
                    charset = cm.group(1);
                }
            }
            // An unknown charset name makes toString throw, and that also ends in "".
            Matcher m = TITLE.matcher(bytes.toString(charset));
            if (m.find()) {
                // Html.fromHtml turns entities into characters before trimming, so "A &amp; B"
                // becomes "A & B".
                return Html.fromHtml(m.group(1)).toString().trim();
            }
        } catch (Exception e) {
            // Every failure lands here, including an HTTP error status, for which getInputStream
            // throws.
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return "";
    }

    /**
     * 图片转成 PNG 字节（微信分享缩略图用）
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG ignores the quality value of 100, so the output is lossless.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling happens after compress has finished, so the returned bytes are not affected;
        // bmp must not be used again.
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
