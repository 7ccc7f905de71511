package com.zenlemex.zhizhu.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager whose setCurrentItem(int) always scrolls smoothly to the page, also when the tab strip
 * selects a page.
 */
public class SmoothScrollViewPage extends ViewPager {

    public SmoothScrollViewPage(Context context) {
        super(context);
    }

    public SmoothScrollViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, true);
    }
}
