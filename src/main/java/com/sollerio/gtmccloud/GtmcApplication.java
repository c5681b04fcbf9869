package com.sollerio.gtmccloud;

import android.app.Application;

import com.google.firebase.FirebaseApp;
import com.orhanobut.hawk.Hawk;

/**
 * The app: the API server's address and the FCM token the screens and parsers read, and the
 * start-up every screen relies on (Hawk, the default FirebaseApp).
 */
public class GtmcApplication extends Application {

    /** The API server, ending with '/': from the base_url setting. */
    public static String baseurl;
    /** Set once Firebase hands out the messaging token; "" until then. */
    public static String firebaseToken = "";
    /** On a tablet, use the phone's layouts and group API all the same. */
    public static boolean isMobileMode = false;
    /** The home board's layout is given by a customised main screen instead of the unit's. */
    public static boolean isCustomizedMainMode = false;

    @Override
    public void onCreate() {
        super.onCreate();
        baseurl = getString(R.string.base_url);
        Hawk.init(this).build();
        FirebaseApp.initializeApp(this);
    }
}
