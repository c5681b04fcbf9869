/*
 * Two conversions from dp to pixels by the display density: getDP truncates the platform's exact
 * result, and dp2px rounds to nearest.
 */
package com.sollerio.gtmccloud.widget.view_tool;

import android.content.Context;
import android.util.TypedValue;

/**
 * Density-independent sizes in pixels.
 */
public class UtilTool {

    public static int getDP(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to nearest; e.g. 10.3 dp at density 1.5 is 15.45, plus
        // 0.5 gives 15.95, so 15.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
