package com.sollerio.gtmccloud.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.sollerio.gtmccloud.GtmcApplication;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.activity.MainActivity;
import com.sollerio.gtmccloud.firebase_service.MyFirebaseInstanceIDService;
import com.sollerio.gtmccloud.widget.ActivityTag;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import stubserver.ApiServer;

/**
 * Issue 5's push jobs as the Android host hands them to the declared messaging service: a new
 * token, and messages of each type.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start(0);
        GtmcApplication.baseurl = server.baseUrl();
    }

    @After
    public void stopServer() {
        server.stop();
        GtmcApplication.firebaseToken = "";
        FirebaseRemoteConfig.setRemoteValue(ActivityTag.version_name, null);
    }

    @Test
    public void newTokenIsKeptAndRegisteredWithTheServer() throws Exception {
        // Firebase keeps the token Play services hands out, then tells the service of it (its
        // store is read afresh, as in a new process: the FirebaseApp outlives each test's app)
        Method clearStore = FirebaseMessaging.class.getDeclaredMethod("clearStoreForTest");
        clearStore.setAccessible(true);
        clearStore.invoke(null);
        Context firebase = FirebaseApp.getInstance().getApplicationContext();
        JSONObject kept = new JSONObject().put("token", "fcm-token-1").put("appVersion", "1")
                .put("timestamp", System.currentTimeMillis());
        firebase.getSharedPreferences("com.google.android.gms.appid", 0).edit()
                .putString("|T|" + firebase.getString(R.string.gcm_defaultSenderId) + "|*", kept.toString()).commit();
        Robolectric.setupService(MyFirebaseInstanceIDService.class).onNewToken("fcm-token-1");
        waitFor(() -> !server.fcmDevices().isEmpty());
        assertEquals("fcm-token-1", GtmcApplication.firebaseToken);
        assertEquals("android", server.fcmDevices().get("fcm-token-1"));
    }

    @Test
    public void updatePromptOpensOnlyForANewerRemoteVersion() throws Exception {
        // the app is 1.0.0 (manifest versionName)
        for (String remote : new String[]{"1.0.1", "1.0.0", "0.9.9"}) {
            FirebaseRemoteConfig.setRemoteValue(ActivityTag.version_name, remote);
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().visible();
            shadowOf(Looper.getMainLooper()).idle();
            ViewGroup content = main.get().findViewById(android.R.id.content);
            TextView title = withText(content, main.get().getString(R.string.update_title));
            assertEquals(remote, remote.equals("1.0.1"), title != null);
            if (title != null) {
                // its button opens the app's store page
                Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + main.get().getPackageName()));
                ResolveInfo storeApp = new ResolveInfo();
                storeApp.activityInfo = new ActivityInfo();
                storeApp.activityInfo.packageName = "com.android.vending";
                storeApp.activityInfo.name = "Store";
                shadowOf(main.get().getPackageManager()).addResolveInfoForIntent(store, storeApp);
                withText(content, main.get().getString(R.string.update_button)).performClick();
                assertEquals(store.getData(), shadowOf(main.get()).getNextStartedActivity().getData());
            }
            main.pause().stop().destroy();
        }
    }

    /** The shown text view that carries this text, or null. */
    static TextView withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }
}
