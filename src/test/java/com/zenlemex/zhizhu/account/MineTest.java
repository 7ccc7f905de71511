/*
 * Exercises the mine tab of MainActivity, first logged out and then logged in as 10001. It checks
 * the member's figures, the invite code copy and the cache clean, then every entry point. mineTab
 * builds a fresh MainActivity each time, and started drains the intent queue of an activity so
 * that each click is judged only by what it started. The entries table runs one tap per view and
 * checks each against its expected screen. A final tap shows that setting the isHelp preference
 * redirects the help entry.
 */
package com.zenlemex.zhizhu.account;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.activity.*;
import com.zenlemex.zhizhu.util.ACache;
import com.zenlemex.zhizhu.util.SharePreUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J22: the mine tab logged out and logged in, the invite code copy, the cache clean and every entry. */
public class MineTest extends AccountTestBase {

    /**
     * The tab's views appear after setup, so this waits until user_nick exists before returning.
     */
    private static MainActivity mineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("POSITION", "2")).setup().get();
        idleUntil("mine tab", () -> main.findViewById(R.id.user_nick) != null);
        return main;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Drains every queued start intent and keeps the last one that names a component, so intents
     * left by earlier clicks cannot be taken for this click's result. It returns null when nothing
     * with a component was started, and turns ClassNotFoundException into an AssertionError so
     * callers need not declare it.
     */
    private static Class<?> started(Activity a) {
        Intent i, last = null;
        while ((i = shadowOf(a).getNextStartedActivity()) != null) if (i.getComponent() != null) last = i; // past the guide page
        try {
            return last == null ? null : Class.forName(last.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void loggedOutThenLoggedInWithEveryEntry() {
        MainActivity out = mineTab();
        idleUntil("login prompt", () -> out.findViewById(R.id.no_login).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, out.findViewById(R.id.has_login).getVisibility());
        assertEquals("登录查看会员权益", text(out, R.id.interests));
        // Empties the queue of whatever setup started, so the next check sees only the tap below.
        started(out);
        out.findViewById(R.id.c).performClick();
        // When logged out, entry c leads to LoginActivity; when logged in, the table below expects
        // it to open FansActiivty.
        assertEquals(LoginActivity.class, started(out));

        logIn("10001");
        // A new MainActivity is built, so it reads the login just stored.
        MainActivity mine = mineTab();
        idleUntil("member shown", () -> "小牛会员".equals(text(mine, R.id.user_nick)));
        assertEquals(View.GONE, mine.findViewById(R.id.no_login).getVisibility());
        // The voucher count only shows for a logged-in member.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.vouchers_num).getVisibility());
        assertEquals("超级会员", text(mine, R.id.level));
        assertEquals("邀请码：XN8801", text(mine, R.id.invite_code));
        assertEquals("36.20", text(mine, R.id.willaccount));
        assertEquals("520.80", text(mine, R.id.allaccount));

        mine.findViewById(R.id.copy).performClick();
        assertEquals("邀请码已复制到粘贴板！", ShadowToast.getTextOfLatestToast());
        ClipboardManager cm = (ClipboardManager) mine.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds the bare code, without the label the screen shows.
        assertEquals("XN8801", cm.getPrimaryClip().getItemAt(0).getText().toString());

        // A stored search history makes sure the cache is not empty, so the cleaned size must be
        // above zero.
        ACache.get(mine).put("SEARCH_HISTORY", new ArrayList<>(Arrays.asList("连衣裙")));
        mine.findViewById(R.id.cache).performClick();
        String cleaned = ShadowToast.getTextOfLatestToast(); // the size measured before clearing, with the history in it
        // Requires a size with two decimals and a unit, such as "已清理:12.34KB缓存", and rejects
        // exactly "已清理:0.00KB缓存".
        assertTrue(cleaned, cleaned.matches("已清理:\\d+\\.\\d\\d[KMG]B缓存") && !cleaned.equals("已清理:0.00KB缓存"));
        // The entry is only gone some time after the toast, hence the wait.
        idleUntil("cache cleared", () -> ACache.get(mine).getAsObject("SEARCH_HISTORY") == null);

        // Pairs each tappable view id with the activity it must start; several ids share a target,
        // such as the four earnings figures.
        Object[][] entries = {{R.id.collect, LookActivity.class}, {R.id.look, LookActivity.class}, {R.id.info_center, SettingActivity.class},
                {R.id.yhxy, WebActivity.class}, {R.id.help, VideoActivity.class}, {R.id.kf, KeFuActivity.class},
                {R.id.notice, NoticeActiivty.class}, {R.id.order, VipActivity.class}, {R.id.user_nick, SettingActivity.class},
                {R.id.avatar, SettingActivity.class}, {R.id.lay_01, EarningActivity.class}, {R.id.withdraw, EarningActivity.class},
                {R.id.willaccount, EarningActivity.class}, {R.id.allaccount, EarningActivity.class}, {R.id.question, SearchOrderActivity.class},
                {R.id.a, EarningActivity.class}, {R.id.b, Order2Activity.class}, {R.id.c, FansActiivty.class}, {R.id.d, InvitePagperActivity.class},
                {R.id.hf, CostActivity.class}, {R.id.xyx, WebActivity.class}, {R.id.ys, WebActivity.class}, {R.id.sxy, StudyActivity.class},
                {R.id.gfhd, HuoDongActivity.class}, {R.id.search_order, VipActivity.class}, {R.id.vouchers_num, VouchersActivity.class},
                {R.id.level, VipActivity.class}};
        // Clears intents queued since the last check, so the first row is judged alone.
        started(mine);
        for (Object[] e : entries) {
            mine.findViewById((Integer) e[0]).performClick();
            // The message is the view's resource name, so a failure names the entry that went
            // wrong.
            assertEquals(mine.getResources().getResourceEntryName((Integer) e[0]), e[1], started(mine));
        }
        // Before this flag was set, the table expected help to open VideoActivity.
        SharePreUtil.getInstance(mine).setIsHelp(true); // once the tutorial was seen, help is the help page
        // Help was already tapped in the loop, so without this idle the tap could fall inside its
        // one-second window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // one click a second
        mine.findViewById(R.id.help).performClick();
        assertEquals(HelpActivity.class, started(mine));
    }
}
