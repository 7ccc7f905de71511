/*
 * The gate state belongs to each instance, so separate listeners never block one another.
 */
package com.zenlemex.zhizhu.util;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止连续点击：同一个监听 1 秒内只响应第一次点击
 */
public abstract class SingleClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Starting at minus one second lets the first click through, even when elapsedRealtime is
     * still below 1000.
     */
    private long lastClickTime = -MIN_CLICK_DELAY_TIME;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // Ignored clicks leave lastClickTime unchanged, so the one-second window counts from the
        // last click that was accepted.
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onSingleClick();
        }
    }

    protected abstract void onSingleClick();
}
