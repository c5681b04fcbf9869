/*
 * Static checks on the screen size class and the network state, both read through a Context.
 */
package com.sollerio.gtmccloud.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Questions about the device that many screens ask.
 */
public class StaticMethodPack {

    /** A tablet: a large or extra-large screen. */
    public static boolean isPad(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // The masked value is the size class, with undefined, small, normal, large and xlarge in
        // rising order; large and above count.
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** A network is connected (or connecting). */
    public static boolean isNetworkConnecting(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both answer false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }
}
