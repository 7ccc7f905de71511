package com.zenlemex.zhizhu.money;

import com.alibaba.fastjson.JSON;
import com.zenlemex.zhizhu.bean.LoginBean;
import com.zenlemex.zhizhu.common.LoginStorage;
import com.zenlemex.zhizhu.util.SharePreUtil;

import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.util.Scanner;

/** Logs a member in the way LoginActivity leaves it: the logins_api reply, token, user id and open id saved. */
class Members {
    static void login(String mobile, String password) throws Exception {
        URL url = new URL("https://api.shop.example/app/index.php?i=2&c=entry&m=tiger_newhu&do=logins_api&mobile=" + mobile + "&password=" + password);
        String reply;
        try (Scanner s = new Scanner(url.openStream(), "UTF-8")) {
            reply = s.useDelimiter("\\A").next();
        }
        LoginBean bean = JSON.parseObject(reply, LoginBean.class);
        SharePreUtil sp = SharePreUtil.getInstance(RuntimeEnvironment.getApplication());
        sp.setToken(bean.getUserid());
        sp.setUserId(bean.getMember().getUserid());
        sp.setOpenId(JSON.parseObject(reply).getString("openid"));
        LoginStorage.save(RuntimeEnvironment.getApplication(), reply);
    }
}
