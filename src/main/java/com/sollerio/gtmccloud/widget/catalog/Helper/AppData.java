/*
 * Saves and reads the canvas brush colour and width in the private "App" shared preferences, so
 * pen settings are kept between launches. A value never saved reads back as black or width 1.
 */
package com.sollerio.gtmccloud.widget.catalog.Helper;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.ColorInt;

public class AppData {

    @ColorInt
    public static int getCanvasBrushColor(Context context) {
        return context.getSharedPreferences("App", Context.MODE_PRIVATE).getInt("canvasBrushColor", Color.BLACK);
    }

    public static int getCanvasBrushWidth(Context context) {
        return context.getSharedPreferences("App", Context.MODE_PRIVATE).getInt("canvasBrushWidth", 1);
    }

    /**
     * apply() writes to disk in the background, but the getters read the same in-memory
     * preferences, so a read right after this call already returns the new value.
     */
    public static void setCanvasBrushColor(Context context, @ColorInt int color) {
        context.getSharedPreferences("App", Context.MODE_PRIVATE).edit().putInt("canvasBrushColor", color).apply();
    }

    public static void setCanvasBrushWidth(Context context, int width) {
        context.getSharedPreferences("App", Context.MODE_PRIVATE).edit().putInt("canvasBrushWidth", width).apply();
    }
}
