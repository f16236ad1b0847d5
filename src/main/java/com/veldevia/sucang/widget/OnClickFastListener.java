/*
 * Filters out repeated clicks: onFastClick runs only when at least 500 ms of elapsedRealtime have
 * passed since the last accepted click. A rejected click does not move lastClickTime, so the
 * window counts from the last click that got through.
 */
package com.veldevia.sucang.widget;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that drops repeated clicks arriving within MIN_CLICK_DELAY_TIME ms.
 */
public abstract class OnClickFastListener implements View.OnClickListener {

    private static final long MIN_CLICK_DELAY_TIME = 500;

    /**
     * Starting at minus the delay lets the first click pass even when elapsedRealtime is small;
     * for example, at now = 100, 100 - (-500) = 600, which is at least 500.
     */
    private long lastClickTime = -MIN_CLICK_DELAY_TIME;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onFastClick(v);
        }
    }

    public abstract void onFastClick(View v);
}
