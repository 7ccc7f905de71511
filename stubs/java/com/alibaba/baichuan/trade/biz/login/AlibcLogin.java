// Stand-in for the Alibaba Baichuan trade SDK (not served by any registry; the Taobao host is not rebuilt):
// Taobao sign-in. There is no Taobao sign-in page here: showLogin stands for the person signing in with
// the device's Taobao account, and answers as the service does then, with that account's open id and
// nick and a new session (fresh opaque tokens) kept in getSession().
package com.alibaba.baichuan.trade.biz.login;

import android.os.Handler;
import android.os.Looper;

import com.ali.auth.third.core.model.Session;

import java.util.UUID;

public class AlibcLogin {
    // 本机的淘宝账号
    private static final String OPEN_ID = "tb_open_8f3a2c";
    private static final String NICK = "淘宝用户8f3a";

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
                session.topAccessToken = UUID.randomUUID().toString().replace("-", "");
                session.openSid = UUID.randomUUID().toString().replace("-", "");
                session.avatarUrl = "https://img.shop.example/avatar/taobao.png";
                callback.onSuccess(0, OPEN_ID, NICK);
            }
        });
    }

    public Session getSession() {
        return session;
    }
}
