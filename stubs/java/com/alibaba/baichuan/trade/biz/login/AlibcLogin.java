// Stand-in for the Alibaba Baichuan trade SDK (not served by any registry; the Taobao host is not rebuilt):
// Taobao sign-in. No Taobao account can sign in here, so showLogin answers as the service does when
// sign-in fails, and the session stays empty.
package com.alibaba.baichuan.trade.biz.login;

import android.os.Handler;
import android.os.Looper;

import com.ali.auth.third.core.model.Session;

public class AlibcLogin {
    private static AlibcLogin instance;
    private final Session session = new Session();

    public static synchronized AlibcLogin getInstance() {
        if (instance == null) {
            instance = new AlibcLogin();
        }
        return instance;
    }

    /**
     * Answers later on the main thread, as the sign-in page would when it closes.
     */
    public void showLogin(final AlibcLoginCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(10003, "淘宝授权登录失败，请稍后重试");
            }
        });
    }

    public Session getSession() {
        return session;
    }
}
