/*
 * Checks that MainActivity shows one of its three floating buttons at a time, the one matching the
 * selected bottom tab. It also checks that each button's tap starts the screen its menu points to.
 * Starts recorded before a tap are cleared first, because a tab's first visit launches a guide.
 */
package com.zenlemex.zhizhu.home;

import android.content.Intent;
import android.view.View;
import android.widget.TabWidget;

import com.zenlemex.zhizhu.R;
import com.zenlemex.zhizhu.ShopTestBase;
import com.zenlemex.zhizhu.activity.LoginActivity;
import com.zenlemex.zhizhu.activity.MainActivity;
import com.zenlemex.zhizhu.activity.VouchersActivity;
import com.zenlemex.zhizhu.activity.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J3: floating_icon gives one floating button per main tab; a tap goes through the menu router. */
public class FloatIconTest extends ShopTestBase {

    @Test
    public void oneButtonPerTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("PAGE", "1")).setup().get();
        View[] buttons = {main.findViewById(R.id.floatbutton1), main.findViewById(R.id.floatbutton2), main.findViewById(R.id.floatbutton3)};
        idleUntil("the home tab's button", () -> buttons[0].getVisibility() == View.VISIBLE);
        ShadowActivity shadow = shadowOf(main);
        shadow.clearNextStartedActivities(); // the first-visit guide

        buttons[0].performClick(); // data1: a web page
        Intent web = shadow.getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.shop.example/app/#/pages/newuser/index", web.getStringExtra("URL"));

        TabWidget tabs = main.findViewById(android.R.id.tabs);
        // Index 0 is unused because tab 0's button is checked before the loop.
        String[] opens = {null, VouchersActivity.class.getName(), LoginActivity.class.getName()}; // ttlxj needs a member
        for (int tab = 1; tab < 3; tab++) {
            tabs.getChildTabViewAt(tab).performClick();
            // The condition is always true, so it only lets work queued by the tab switch run
            // before the visibility checks.
            idleUntil("tab " + tab, () -> true);
            // Only the button at index tab is VISIBLE. The others must be GONE, not INVISIBLE.
            for (int i = 0; i < 3; i++) assertEquals("button " + (i + 1) + " on tab " + tab, i == tab ? View.VISIBLE : View.GONE, buttons[i].getVisibility());
            shadow.clearNextStartedActivities(); // the tab's first-visit guide
            buttons[tab].performClick();
            assertEquals(opens[tab], shadow.getNextStartedActivity().getComponent().getClassName());
        }
    }
}
