/*
 * Converts a percentage of the display's width or height into whole pixels, reading the display
 * metrics once at construction.
 */
package com.sollerio.gtmccloud.widget.view_tool;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Sizes as a percentage of the screen's width or height, in pixels.
 */
public class Ruler {
    private final DisplayMetrics metrics;

    public Ruler(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }

    public int getW(double percent) {
        // The cast truncates, e.g. 33.3% of 1080 px is 359.64, giving 359.
        return (int) (metrics.widthPixels * percent / 100);
    }

    public int getH(double percent) {
        return (int) (metrics.heightPixels * percent / 100);
    }
}
