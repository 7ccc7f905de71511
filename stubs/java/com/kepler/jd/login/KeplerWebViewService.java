// Stand-in for the JD Kepler SDK (not served by any registry; the JD app is not rebuilt):
// opens a JD page in the JD app. The JD app is never present here, so every open reports status 3
// (app absent) and the caller falls back to its web page.
package com.kepler.jd.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.sdk.bean.KelperTask;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

public class KeplerWebViewService {
    // 未安装京东 App
    public static final int OPEN_APP_NOT_INSTALLED = 3;

    /**
     * The status comes on the UI thread after this call has returned its task.
     */
    public KelperTask openAppWebViewPage(Context context, final String url, KeplerAttachParameter parameter,
                                         final OpenAppAction action) {
        KelperTask task = new KelperTask();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                action.onStatus(OPEN_APP_NOT_INSTALLED, url);
            }
        });
        return task;
    }
}
