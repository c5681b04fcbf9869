/*
 * Static shortcuts that make and show a toast at once, with a short or a long duration, using the
 * given context.
 */
package com.sollerio.gtmccloud.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * Short and long toasts.
 */
public class T {

    public static void showShort(Context context, CharSequence message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, CharSequence message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
