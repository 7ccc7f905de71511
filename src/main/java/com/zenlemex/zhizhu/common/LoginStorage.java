/*
 * Persists login state through SharePreUtil. save stores the raw login JSON as given. read returns
 * a LoginBean only when both that JSON and a separately stored token are non-empty and the JSON
 * parses. remove blanks the token, open id, login info and user id, so any later read returns
 * null.
 */
package com.zenlemex.zhizhu.common;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zenlemex.zhizhu.bean.LoginBean;
import com.zenlemex.zhizhu.util.SharePreUtil;

public class LoginStorage {

    public static void save(Context context, String info) {
        SharePreUtil.getInstance(context).setLoginInfo(info);
    }

    public static LoginBean read(Context context) {
        LoginBean loginBean = null;
        // Missing or empty login info ends the read at once with null.
        if (TextUtils.isEmpty(SharePreUtil.getInstance(context).getLoginInfo())) {
            return null;
        }
        // The token must also be present, so save alone without a token set elsewhere still makes
        // read return null.
        if (!TextUtils.isEmpty(SharePreUtil.getInstance(context).getLoginInfo()) && !TextUtils.isEmpty(SharePreUtil.getInstance(context).getToken())) {
            try {
                // On a parse exception, loginBean stays null and the method returns null instead
                // of throwing.
                loginBean = JSON.parseObject(SharePreUtil.getInstance(context).getLoginInfo(), LoginBean.class);
            } catch (Exception e) {
                // unreadable stored login info counts as not logged in
            }
        }
        return loginBean;
    }

    public static void remove(Context context) {
        // The keys are written as empty strings rather than deleted, which the TextUtils.isEmpty
        // checks in read treat the same as missing.
        SharePreUtil.getInstance(context).setToken("");
        SharePreUtil.getInstance(context).setOpenId("");
        SharePreUtil.getInstance(context).setLoginInfo("");
        SharePreUtil.getInstance(context).setUserId("");
    }

}
