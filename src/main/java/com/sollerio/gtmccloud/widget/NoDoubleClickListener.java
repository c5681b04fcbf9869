/*
 * Each listener instance keeps its own time of the last accepted click, so the one-second gap
 * counts per listener.
 */
package com.sollerio.gtmccloud.widget;

import android.os.SystemClock;
import android.view.View;

/** A click listener that drops a second click arriving within a second of the last one. */
public abstract class NoDoubleClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_DELAY = 1000;
    /**
     * Starting a full delay in the past lets the first click through even right after boot, when
     * elapsedRealtime is near 0.
     */
    private long lastClickTime = -MIN_CLICK_DELAY;

    public abstract void onNoDoubleClick(View v);

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // Dropped clicks leave the mark where it is: clicks at 5000, 5600 and 6000 ms run the
        // first and the third.
        if (now - lastClickTime >= MIN_CLICK_DELAY) {
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }
}
