/*
 * Sets up process-wide state once per process start, before any activity runs: the API address and
 * mode flags other code reads as statics, Hawk storage, the default FirebaseApp, ActivityTag's app
 * settings and the okdownload singleton.
 */
package com.sollerio.gtmccloud;

import android.app.Application;

import com.google.firebase.FirebaseApp;
import com.liulishuo.okdownload.OkDownload;
import com.orhanobut.hawk.Hawk;
import com.sollerio.gtmccloud.widget.ActivityTag;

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
        // Refilled from the resource on every process start, so an assignment made at run time
        // lasts only until the process ends.
        baseurl = getString(R.string.base_url);
        // Hawk must be initialised before any Hawk read or write, which is why it runs here, ahead
        // of every screen.
        Hawk.init(this).build();
        FirebaseApp.initializeApp(this);
        // The white-label settings ActivityTag leaves to the app: the terms screen on first start,
        // with the app's and the company's names in it.
        ActivityTag.showPolicy = true;
        ActivityTag.appname = getString(R.string.app_name);
        ActivityTag.company = getString(R.string.shell_company_name);
        // okdownload's own start-up provider is not in the manifest: its singleton is set here, once
        // per process (a host that creates the application again keeps the first).
        try {
            OkDownload.setSingletonInstance(new OkDownload.Builder(this).build());
        } catch (IllegalArgumentException alreadySet) {
        }
    }
}
