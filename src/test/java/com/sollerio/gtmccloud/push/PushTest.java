package com.sollerio.gtmccloud.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.sollerio.gtmccloud.GtmcApplication;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.firebase_service.MyFirebaseInstanceIDService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }
}
