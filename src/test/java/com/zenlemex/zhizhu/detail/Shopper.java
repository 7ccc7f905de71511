package com.zenlemex.zhizhu.detail;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.yao.sdk.net.ResponseInfo;
import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.ShopTestBase;
import com.zenlemex.zhizhu.activity.DetailActivity;
import com.zenlemex.zhizhu.activity.NetActivity;
import com.zenlemex.zhizhu.bean.LoginBean;
import com.zenlemex.zhizhu.common.LoginStorage;
import com.zenlemex.zhizhu.util.SharePreUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertTrue;

/** What the detail tests do as a shopper: log in, open a goods detail. */
final class Shopper {
    /** Logs a member in as LoginActivity does: the logins_api reply saved with the token, user id and open id. */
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

    /** The detail of an item (store: null for Taobao, or "IS_PDD" / "IS_JD"), once it has loaded. */
    static DetailActivity detail(String id, String store) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("ID", id);
        if (store != null) intent.putExtra(store, true);
        DetailActivity a = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        ShopTestBase.idleUntil("the detail of " + id, () -> a.findViewById(R.id.itemendprice) != null
                && ((TextView) a.findViewById(R.id.itemendprice)).length() > 0);
        return a;
    }
}
