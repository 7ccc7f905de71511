package com.zenlemex.zhizhu.account;

import com.zenlemex.zhizhu.ShopTestBase;
import com.zenlemex.zhizhu.util.SharePreUtil;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the account tests. SharePreUtil keeps the first SharedPreferences it was given in a static, which outlives
 * Robolectric's reset between tests, so it is dropped before and after each test: every test starts logged out.
 */
public abstract class AccountTestBase extends ShopTestBase {

    @Before
    @After
    public void freshPreferences() throws Exception {
        java.lang.reflect.Field f = SharePreUtil.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** What LoginActivity saves of a login; the screens fetch the member (member_api) themselves. */
    static void logIn(String userid) {
        SharePreUtil sp = SharePreUtil.getInstance(RuntimeEnvironment.getApplication());
        sp.setToken(userid);
        sp.setUserId(userid);
        sp.setOpenId("op" + userid);
    }
}
