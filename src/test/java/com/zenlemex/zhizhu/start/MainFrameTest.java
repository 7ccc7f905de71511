package com.zenlemex.zhizhu.start;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.ShopTestBase;
import com.zenlemex.zhizhu.activity.MainActivity;
import com.zenlemex.zhizhu.activity.YDActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J2: the main frame's tabs, the guide pages on first visits, and back twice to leave. */
public class MainFrameTest extends ShopTestBase {

    @Test
    public void tabsGuidesAndBackTwice() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("PAGE", "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        TabWidget tabs = main.findViewById(android.R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertTab(tabs, 0, R.drawable.home_img_shihui, R.color.colorPrimary);
        // The home tab's index shows guide page 1, tabs 1 and 2 their pages 5 and 6, each once.
        StringBuilder first = new StringBuilder();
        idleUntil("guide page 1", () -> first.append(guides(main)).length() > 0);
        assertEquals("1", first.toString());
        tabs.getChildTabViewAt(1).performClick();
        assertTab(tabs, 1, R.drawable.tab_icon_chaoji_p, R.color.colorPrimary);
        assertTab(tabs, 0, R.drawable.tab_icon_home, R.color.no_select_color);
        assertEquals("5", guides(main));
        idleUntil("the 超值购 tabs", () -> stripTabs(main) == 2);
        tabs.getChildTabViewAt(2).performClick();
        assertTab(tabs, 2, R.drawable.icon_mine_p, R.color.colorPrimary);
        assertEquals("6", guides(main));
        tabs.getChildTabViewAt(1).performClick();
        tabs.getChildTabViewAt(2).performClick();
        tabs.getChildTabViewAt(0).performClick();
        assertTab(tabs, 0, R.drawable.home_img_shihui, R.color.colorPrimary);
        // Back on a tab, it shows the pages it built before: the home strip with its pages, then the 超值购 tabs.
        idleUntil("the home strip again", () -> stripTabs(main) == 7 && ((ViewPager) main.findViewById(R.id.view_pager)).getChildCount() > 0);
        tabs.getChildTabViewAt(1).performClick();
        idleUntil("the 超值购 tabs again", () -> stripTabs(main) == 2);
        assertEquals("", guides(main));

        // Guide pages: a tap on the image opens the next page (1 -> 2, 6 -> 7) or closes the guide.
        String[][] pages = {{"1", "2"}, {"2", ""}, {"5", ""}, {"6", "7"}, {"7", ""}};
        for (String[] page : pages) {
            Intent open = new Intent(main, YDActivity.class).putExtra("PAGE", page[0]);
            YDActivity guide = Robolectric.buildActivity(YDActivity.class, open).setup().get();
            if (page[0].equals("5")) // this screen is wider than 0.55: page 5 takes its 1920 image
                assertEquals(R.mipmap.bg5_1920, shadowOf(((ImageView) guide.findViewById(R.id.back)).getDrawable()).getCreatedFromResId());
            guide.findViewById(R.id.back).performClick();
            assertTrue(guide.isFinishing());
            assertEquals(page[1], guides(guide));
        }

        // Back once warns, a second back within 2 s finishes and exits the process (stopped here, so the JVM lives).
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("System.exit(" + status + ")");
            }
        });
        try {
            main.dispatchKeyEvent(back);
            fail("the second back exits");
        } catch (SecurityException exit) {
            assertEquals("System.exit(0)", exit.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        assertTrue(main.isFinishing());
    }

    private void assertTab(TabWidget tabs, int index, int icon, int colour) {
        ImageView image = tabs.getChildTabViewAt(index).findViewById(R.id.image);
        TextView text = tabs.getChildTabViewAt(index).findViewById(R.id.text);
        assertEquals(icon, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertEquals(text.getResources().getColor(colour), text.getCurrentTextColor());
    }

    /** The tabs of the shown tab's strip. */
    private int stripTabs(Activity main) {
        return ((ViewGroup) ((ViewGroup) main.findViewById(R.id.sliding_tablayout)).getChildAt(0)).getChildCount();
    }

    /** The guide pages started since the last call; other starts (the storage prompt of the version check) are passed over. */
    private String guides(Activity activity) {
        StringBuilder pages = new StringBuilder();
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(YDActivity.class.getName())) pages.append(i.getStringExtra("PAGE"));
        }
        return pages.toString();
    }
}
