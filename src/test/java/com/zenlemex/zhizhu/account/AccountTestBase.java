package com.zenlemex.zhizhu.account;

import com.zenlemex.zhizhu.ShopTestBase;
import com.zenlemex.zhizhu.util.SharePreUtil;

import org.robolectric.RuntimeEnvironment;

/**
 * Base of the account tests: logs a member in as LoginActivity leaves it.
 */
public abstract class AccountTestBase extends ShopTestBase {

    /** What LoginActivity saves of a login; the screens fetch the member (member_api) themselves. */
    static void logIn(String userid) {
        SharePreUtil sp = SharePreUtil.getInstance(RuntimeEnvironment.getApplication());
        sp.setToken(userid);
        sp.setUserId(userid);
        sp.setOpenId("op" + userid);
    }
}
