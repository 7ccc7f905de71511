package com.zenlemex.zhizhu.start;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets the platform's own TabHost and TabSpec run. Robolectric's default ShadowTabHost keeps the tabs in a list
 * and adds each indicator to the TabHost itself, so MainActivity's TabWidget stayed empty, the indicators
 * covered the screen and updateTabState found no tab. Named in robolectric.properties (shadows=).
 */
@Implements(TabHost.class)
public class PlainTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
