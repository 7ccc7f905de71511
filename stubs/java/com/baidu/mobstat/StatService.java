// Stand-in for the Baidu mobile statistics SDK (com.baidu.mobstat; not served by any registry, and
// the analytics service is not rebuilt): web pages are not tracked, so this does nothing.
package com.baidu.mobstat;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class StatService {

    public static void trackWebView(Context context, WebView webView, WebChromeClient client) {
    }
}
