package com.zenlemex.zhizhu.detail;

import com.alibaba.fastjson.JSON;
import com.yao.sdk.net.ResponseInfo;
import com.zenlemex.zhizhu.activity.NetActivity;
import com.zenlemex.zhizhu.bean.LoginBean;
import com.zenlemex.zhizhu.common.LoginStorage;
import com.zenlemex.zhizhu.util.SharePreUtil;

import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertTrue;

/** Logs a member in as LoginActivity does: the logins_api reply saved with the token, user id and open id. */
final class Member {
    static void login(String mobile, String password) {
        Map<String, String> p = new LinkedHashMap<>();
        p.put("do", "logins_api");
        p.put("mobile", mobile);
        p.put("password", password);
        ResponseInfo info = NetActivity.post("https://api.shop.example/app/index.php", p, null);
        assertTrue(info.isRequestOk);
        LoginBean bean = JSON.parseObject(info.content, LoginBean.class);
        SharePreUtil sp = SharePreUtil.getInstance(RuntimeEnvironment.getApplication());
        sp.setToken(bean.getUserid());
        sp.setUserId(bean.getMember().getUserid());
        sp.setOpenId(JSON.parseObject(info.content).getString("openid"));
        LoginStorage.save(RuntimeEnvironment.getApplication(), info.content);
    }
}
