/*
 * Starts the app under Robolectric and checks what its Application sets up before any screen. It
 * checks the SDK level, the Application class, the base URL, an empty push token, a built Hawk
 * store and a Firebase app. It also checks that the manifest's launcher resolves to the welcome
 * activity.
 */
package com.sollerio.gtmccloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;

import com.google.firebase.FirebaseApp;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app as the manifest starts it: its Application, its start-up and its launcher. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationStartsAndNamesTheLauncher() {
        // Pins the SDK level the tests run against.
        assertEquals(35, Build.VERSION.SDK_INT);
        assertTrue(RuntimeEnvironment.getApplication() instanceof GtmcApplication);
        // The base URL must point at a loopback server and end in a slash, as the tests append
        // paths such as group/phone/info to it.
        assertTrue(GtmcApplication.baseurl.startsWith("http://127.0.0.1:"));
        assertTrue(GtmcApplication.baseurl.endsWith("/"));
        assertEquals("", GtmcApplication.firebaseToken);
        assertTrue(Hawk.isBuilt());
        assertNotNull(FirebaseApp.getInstance());
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        assertEquals("com.sollerio.gtmccloud.activity.WelcomActivity", launcher.activityInfo.name);
    }
}
