/*
 * Factory methods build a standard Toast and replace its view with a padded TextView. The
 * background colour marks error or success, and an optional symbol goes in front of the message.
 * Error and success differ only in symbol and colour, and nothing is shown here.
 */
package com.sollerio.gtmccloud.widget.toast;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toasts that tell an error (red) from a success (green); the caller shows them.
 */
public class Toasty {
    /**
     * Parsed once, when the class loads.
     */
    private static final int ERROR_COLOR = Color.parseColor("#D50000");
    private static final int SUCCESS_COLOR = Color.parseColor("#388E3C");

    public static Toast error(Context context, CharSequence message, int duration) {
        return error(context, message, duration, true);
    }

    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, duration, withIcon ? "\u2716 " : "", ERROR_COLOR);
    }

    public static Toast success(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, duration, withIcon ? "\u2714 " : "", SUCCESS_COLOR);
    }

    private static Toast custom(Context context, CharSequence message, int duration, String icon, int color) {
        Toast toast = Toast.makeText(context, message, duration);
        TextView textView = new TextView(context);
        // 12 dp in pixels by the screen density, e.g. 36 px at density 3.0; the vertical padding
        // is half that.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding / 2, padding, padding / 2);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(color);
        textView.setText(icon + message);
        // The toast keeps makeText's duration but shows this view instead of its own.
        toast.setView(textView);
        return toast;
    }
}
