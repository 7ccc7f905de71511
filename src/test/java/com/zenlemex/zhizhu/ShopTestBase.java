package com.zenlemex.zhizhu;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSON;
import com.yao.sdk.net.ResponseInfo;
import com.zenlemex.zhizhu.activity.NetActivity;
import com.zenlemex.zhizhu.bean.LoginBean;
import com.zenlemex.zhizhu.common.LoginStorage;
import com.zenlemex.zhizhu.util.SharePreUtil;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import shopstub.ShopServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the shop stand-in runs in this JVM, and replies are waited for by idling the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {

    @BeforeClass
    public static void startShop() {
        ShopServer.start();
    }

    /**
     * SharePreUtil keeps the first SharedPreferences it was given in a static, which outlives Robolectric's reset between
     * tests, so it is dropped before and after each test: every test starts logged out.
     */
    @Before
    @After
    public void freshPreferences() throws Exception {
        Field f = SharePreUtil.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Logs a member in as LoginActivity does: the logins_api reply saved with the token, user id and open id. */
    public static void login(String mobile, String password) {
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

    /** Runs the main looper, its clock following the real one, until the condition holds, or fails after 10 s. */
    public static void idleUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // The app's own delays (postDelayed, timers) pass as the real time does.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
