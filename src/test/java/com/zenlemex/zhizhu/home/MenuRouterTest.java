/*
 * Calls the private goNext router by reflection, on MainActivity and on the 精选 fragment, with one
 * MenuBean per row of ROUTES. It checks the single screen each call opens and the prefix of that
 * screen's key extra. Rows run in order and share state: the login pseudo-row stores a member's
 * token, user id and open id. The ttlxj row before it therefore takes the logged-out branch, and
 * the ttlxj row after it the logged-in one. A second test cuts the network and checks that two
 * menus which ask the shop leave no dialog showing.
 */
package com.zenlemex.zhizhu.home;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.ShopTestBase;
import com.zenlemex.zhizhu.activity.BaseSecondActivity;
import com.zenlemex.zhizhu.activity.CommonListActivity;
import com.zenlemex.zhizhu.activity.CostActivity;
import com.zenlemex.zhizhu.activity.DetailActivity;
import com.zenlemex.zhizhu.activity.HotActivity;
import com.zenlemex.zhizhu.activity.HuoDongActivity;
import com.zenlemex.zhizhu.activity.JDActivity;
import com.zenlemex.zhizhu.activity.LoginActivity;
import com.zenlemex.zhizhu.activity.MainActivity;
import com.zenlemex.zhizhu.activity.MaterialIdActivity;
import com.zenlemex.zhizhu.activity.Menu3Activity;
import com.zenlemex.zhizhu.activity.RpWebActivity;
import com.zenlemex.zhizhu.activity.VideoActivity;
import com.zenlemex.zhizhu.activity.VouchersActivity;
import com.zenlemex.zhizhu.activity.WebActivity;
import com.zenlemex.zhizhu.adapter.ViewPagerAdapter;
import com.zenlemex.zhizhu.bean.MenuBean;
import com.zenlemex.zhizhu.fragment.BaseSecondFragment;
import com.zenlemex.zhizhu.util.SharePreUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J5: the menu router, BaseSecondActivity.goNext (on MainActivity) and BaseSecondFragment.goNext (on 精选), one
 * menu per branch: the screen it opens and its key extra. The last two ask the shop first, so they run once,
 * on the fragment (MainActivity answers those replies a second time itself, gaps core §5.4).
 */
public class MenuRouterTest extends ShopTestBase {

    private static final String ZONE = "https://www.shop.example/app/#/pages/invite/index";
    private static final String JD = "https://pro.m.jd.com/mall/active/618/index.html";
    private static final String PDD = "https://mobile.yangkeduo.com/promotion_op.html?type=27&id=1002";
    private static final String COUPON = "https://uland.taobao.com/coupon/edetail?activityId=88&itemId=620000000001";
    /**
     * KAOLA ends at uid=, so the expected URL is KAOLA plus the member id 10003 that the login row
     * stores.
     */
    private static final String KAOLA = "https://m-goods.kaola.com/activity/rebate.html?uid=";

    // type, wlurl, variable, screen, extra, its value (a prefix)
    private static final Object[][] ROUTES = {
            {"url", ZONE, "", WebActivity.class, "URL", ZONE},
            {"gfhuodong_list", "", "", HuoDongActivity.class, null, null},
            {"9.9", "", "", CommonListActivity.class, "price2", "9.9"},
            {"Bargain", "", "", CommonListActivity.class, "hd", "1"},
            {"telephone_charge", "", "", CostActivity.class, null, null},
            {"goods_info", "610000000001", "", DetailActivity.class, "ID", "610000000001"},
            {"the_zone", "34", "2", Menu3Activity.class, "CID", "2"},
            {"the_zone", "34", "1", null, null, null},
            {"material_list", "3756", "", HotActivity.class, "type", "MATERIAL"},
            {"material_id", "13366", "", MaterialIdActivity.class, "ID", "13366"},
            {"guide", "", "", VideoActivity.class, null, null},
            {"jd", "", "", JDActivity.class, "TITLE", "京东"},
            {"vouchers_list", "", "", VouchersActivity.class, null, null},
            {"ttlxj", "", "", LoginActivity.class, null, null}, // no member yet
            {"login", null, null, null, null, null},
            {"ttlxj", "", "", RpWebActivity.class, null, null},
            {"kaola_url", KAOLA, "", WebActivity.class, "URL", KAOLA + "10003"},
            {"pdd_url", PDD, "", WebActivity.class, "URL", PDD},
            {"jd_activity", JD, "", WebActivity.class, "URL", JD},
            {"baichuan_url", COUPON, "", WebActivity.class, "URL", COUPON},
            {"pdd_activity", "1002", "", WebActivity.class, "URL", PDD + "&pid="},
    };

    @Test
    public void everyBranch() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("PAGE", "1")).setup().get();
        ViewPager pager = main.findViewById(R.id.view_pager);
        // Waits until the fragment is resumed before it is used as a router host.
        idleUntil("the 精选 page", () -> pager.getAdapter() != null && ((ViewPagerAdapter) pager.getAdapter()).getItem(0).isResumed());
        Fragment home = ((ViewPagerAdapter) pager.getAdapter()).getItem(0);
        // getDeclaredMethod finds a method only on the class that declares it, so the two base
        // classes are named. setAccessible allows the call from the test.
        Method onActivity = BaseSecondActivity.class.getDeclaredMethod("goNext", MenuBean.class);
        Method onFragment = BaseSecondFragment.class.getDeclaredMethod("goNext", MenuBean.class);
        onActivity.setAccessible(true);
        onFragment.setAccessible(true);
        ShadowActivity shadow = shadowOf(main);
        // Lets queued startup work run, so the guide is already recorded when it is cleared.
        idleUntil("a moment", () -> true);
        shadow.clearNextStartedActivities(); // the first-visit guide

        for (Object[] r : ROUTES) {
            // The login row starts nothing. It only writes preferences, and continue skips the
            // checks.
            if (r[0].equals("login")) { // what LoginActivity keeps of a member
                SharePreUtil.getInstance(main).setToken("10003");
                SharePreUtil.getInstance(main).setUserId("10003");
                SharePreUtil.getInstance(main).setOpenId("op10003");
                continue;
            }
            MenuBean menu = new MenuBean();
            menu.setType((String) r[0]);
            menu.setWlurl((String) r[1]);
            menu.setVariable((String) r[2]);
            menu.setTitle("菜单");
            // These two run on the fragment alone, because MainActivity also handles their
            // replies.
            boolean asksShop = r[0].equals("baichuan_url") || r[0].equals("pdd_activity");
            // Every other row runs on the activity and then on the fragment. Both are checked on
            // the activity's shadow, which also records starts made by the fragment it hosts.
            for (Object host : asksShop ? new Object[]{home} : new Object[]{main, home}) {
                String what = r[0] + " on " + host.getClass().getSimpleName();
                (host == main ? onActivity : onFragment).invoke(host, menu);
                // A null screen means the row must start nothing, which is the_zone with variable
                // 1. After a short idle the queue must be empty.
                if (r[3] == null) {
                    idleUntil("a moment", () -> true);
                    assertNull(what, shadow.getNextStartedActivity());
                    continue;
                }
                // peek waits without consuming, so the get below still returns that intent.
                idleUntil(what, () -> shadow.peekNextStartedActivity() != null);
                Intent next = shadow.getNextStartedActivity();
                assertEquals(what, ((Class<?>) r[3]).getName(), next.getComponent().getClassName());
                // startsWith allows suffixes the app appends: for example, pdd_activity's URL is
                // PDD plus &pid= and a value, and kaola_url's is KAOLA plus 10003.
                if (r[4] != null) assertTrue(what + ": " + next.getStringExtra((String) r[4]), next.getStringExtra((String) r[4]).startsWith((String) r[5]));
                // Any second started intent fails, so each call must open exactly one screen.
                assertNull(what + " opens one screen", shadow.getNextStartedActivity());
            }
        }
    }

    @Test
    public void offlineShopMenusCloseTheirDialog() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("PAGE", "1")).setup().get();
        ViewPager pager = main.findViewById(R.id.view_pager);
        idleUntil("the 精选 page", () -> pager.getAdapter() != null && ((ViewPagerAdapter) pager.getAdapter()).getItem(0).isResumed());
        Fragment home = ((ViewPagerAdapter) pager.getAdapter()).getItem(0);
        // A token is stored before the calls, so the menus run as a member who is signed in.
        SharePreUtil.getInstance(main).setToken("10003");
        // A null active network makes the connectivity check report offline.
        shadowOf((ConnectivityManager) main.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Method onActivity = BaseSecondActivity.class.getDeclaredMethod("goNext", MenuBean.class);
        Method onFragment = BaseSecondFragment.class.getDeclaredMethod("goNext", MenuBean.class);
        onActivity.setAccessible(true);
        onFragment.setAccessible(true);
        // suning is not in ROUTES. Both types use the wlurl 1002.
        for (String type : new String[]{"pdd_activity", "suning"}) {
            MenuBean menu = new MenuBean();
            menu.setType(type);
            menu.setWlurl("1002");
            for (Object host : new Object[]{main, home}) {
                (host == main ? onActivity : onFragment).invoke(host, menu); // nothing can be sent, so no reply will close the dialog
                // getLatestDialog must not be null here, so each call must have shown a dialog and
                // closed it again.
                assertFalse(type + " on " + host.getClass().getSimpleName(), ShadowDialog.getLatestDialog().isShowing());
            }
        }
    }
}
