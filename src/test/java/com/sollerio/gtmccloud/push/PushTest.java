/*
 * Drives the app's messaging service as the Android host would: each push builds a RemoteMessage
 * bundle and hands it to a freshly set-up MyFirebaseMessagingService. The tests then read the
 * posted notifications from the shadow NotificationManager, tap them through their PendingIntents
 * and start the screens they open. An ApiServer on a free port backs every network call, and its
 * base URL is written into GtmcApplication.baseurl before any screen starts. Screens started
 * through start are collected so teardown can close them. Teardown also resets the static token
 * and the remote version value, which would otherwise outlive the test.
 */
package com.sollerio.gtmccloud.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.orhanobut.hawk.Hawk;
import com.sollerio.gtmccloud.GtmcApplication;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.activity.MainActivity;
import com.sollerio.gtmccloud.activity.NewsContentActivity;
import com.sollerio.gtmccloud.api.Parser.HomeGroupApiParser;
import com.sollerio.gtmccloud.archive.ArchiveActivity;
import com.sollerio.gtmccloud.dialog.AdvertisingDialog;
import com.sollerio.gtmccloud.firebase_service.MyFirebaseMessagingService;
import com.sollerio.gtmccloud.message.MessageServiceActivity;
import com.sollerio.gtmccloud.widget.ActivityTag;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.ApiServer;

/**
 * Pushes as the Android host hands them to the declared messaging service (a new
 * token, messages of each type), and the new-version prompt of the board.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Started afresh for each test; fcmDevices and adReceipts record what the app sent to it.
     */
    private ApiServer server;
    /**
     * Every screen started through start or open, closed in stopServer.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, so the URL is read back from baseUrl rather
        // than assumed.
        server = ApiServer.start(0);
        GtmcApplication.baseurl = server.baseUrl();
    }

    @After
    public void stopServer() {
        // screens left open would still take the next test's events
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        server.stop();
        // firebaseToken is static and set by the token test, so it is emptied for the tests that
        // follow.
        GtmcApplication.firebaseToken = "";
        // Clears the remote version set by the update-prompt test so later boards see no newer
        // version.
        FirebaseRemoteConfig.setRemoteValue(ActivityTag.version_name, null);
    }

    @Test
    public void newTokenIsKeptAndRegisteredWithTheServer() throws Exception {
        // Firebase keeps the token Play services hands out, then tells the service of it (its
        // store is read afresh, as in a new process: the FirebaseApp outlives each test's app)
        Method clearStore = FirebaseMessaging.class.getDeclaredMethod("clearStoreForTest");
        // clearStoreForTest is not public, so it is reached by reflection; clearing drops the
        // cached store so the preferences written below are what gets read.
        clearStore.setAccessible(true);
        clearStore.invoke(null);
        Context firebase = FirebaseApp.getInstance().getApplicationContext();
        // The entry as Firebase would keep it: token, app version and a timestamp of now.
        JSONObject kept = new JSONObject().put("token", "fcm-token-1").put("appVersion", "1")
                .put("timestamp", System.currentTimeMillis());
        // commit writes synchronously, so the entry is in place before the service is created.
        firebase.getSharedPreferences("com.google.android.gms.appid", 0).edit()
                .putString("|T|" + firebase.getString(R.string.gcm_defaultSenderId) + "|*", kept.toString()).commit();
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("fcm-token-1");
        // Registration goes over the network off the main thread, so the server is polled rather
        // than checked at once.
        waitFor(() -> !server.fcmDevices().isEmpty());
        assertEquals("fcm-token-1", GtmcApplication.firebaseToken);
        // The server maps each registered token to its platform.
        assertEquals("android", server.fcmDevices().get("fcm-token-1"));
    }

    @Test
    public void archiveThreadAndNewsNotificationsOpenTheirScreens() throws Exception {
        String page = server.baseUrl() + "news/page.html";
        // Pushed in the order archive, thread, news; below they are read back as notification 1, 4
        // and 3 respectively.
        push(true, "type", "archive", "button_id", "13", "filename", "使用手冊");
        push(true, "type", "thread", "thread_id", "1");
        push(true, "type", "news", "id", "1", "title", "新車發表會", "date", "2024/05/01", "url", page);
        // Title and text come from the notification payload that push adds, not from the data
        // keys.
        Notification news = notification(3);
        assertEquals("GTMC", news.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("有新訊息", news.extras.getString(Notification.EXTRA_TEXT));
        // The bitwise and isolates FLAG_IMMUTABLE from the intent's other flags.
        assertTrue((shadowOf(news.contentIntent).getFlags() & PendingIntent.FLAG_IMMUTABLE) != 0);

        NewsContentActivity article = open(news, NewsContentActivity.class);
        assertEquals("1", article.getIntent().getStringExtra("id"));
        assertNotNull(withText(article.getWindow().getDecorView(), "新車發表會"));
        // The article's WebView is searched for under layout_2 and must have loaded the pushed
        // url.
        assertEquals(page, shadowOf(withClass(article.findViewById(R.id.layout_2), WebView.class)).getLastLoadedUrl());

        ArchiveActivity files = open(notification(1), ArchiveActivity.class);
        assertEquals(13L, files.getIntent().getLongExtra("button_id", -1));
        assertEquals("使用手冊", files.getIntent().getStringExtra("filename"));
        RecyclerView list = files.findViewById(R.id.recycler_view);
        // The file list fills from the server asynchronously, so this waits until its adapter has
        // rows.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);

        MessageServiceActivity board = open(notification(4), MessageServiceActivity.class);
        assertEquals("1", board.getIntent().getStringExtra("thread_id"));
    }

    @Test
    public void pushedAdvertShowsItsPageAndSendsTheReadReceipt() throws Exception {
        // The board is started first, and the advert is looked for inside its content view.
        MainActivity main = start(MainActivity.class, null);
        String page = server.baseUrl() + "ads/spring.html";
        push(true, "type", "ad", "url", page, "ad_schedule_id", "5");
        // Runs the main-looper work the push queued, which is what shows the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        View ad = withClass(main.findViewById(android.R.id.content), AdvertisingDialog.class);
        assertEquals(page, shadowOf((WebView) ad.findViewById(R.id.webView)).getLastLoadedUrl());
        waitFor(() -> !server.adReceipts().isEmpty());
        // Exactly one receipt, for schedule 5, sent with user -1 as no one is logged in.
        assertEquals(List.of("schedule 5 user -1"), server.adReceipts());
        // The default true makes a missing key fail, so the flag must have been stored as false.
        assertFalse(Hawk.get("notification_ad", true));
    }

    @Test
    public void flagPushesActInTheAppAndPostNoNotification() throws Exception {
        // home_force: any screen but the board goes back to the board
        ActivityController<ArchiveActivity> files = Robolectric.buildActivity(ArchiveActivity.class).setup();
        push(true, "type", "home_force");
        assertTrue(files.get().isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(files.get()).getNextStartedActivity().getComponent().getClassName());
        files.pause().stop().destroy();
        // home: the board of a synced unit asks to update
        MainActivity main = start(MainActivity.class, null);
        // The board needs stored units before it can offer an update, so the home-group parser is
        // run against the server and its callback awaited.
        List<Object> synced = new ArrayList<>();
        HomeGroupApiParser groups = new HomeGroupApiParser(main, "");
        groups.setCallBackListener((result, units, buttons, toMain) -> synced.add(result));
        groups.run();
        waitFor(() -> !synced.isEmpty());
        main.showUnitView(-1L);
        push(true, "type", "home");
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog must carry the ask-for-update title.
        assertNotNull(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.Title_ask_for_update)));
        // file_force: the board tells of changed files when it comes back
        push(true, "type", "file_force");
        // screens.get(0) is the board started above; a pause and resume is what makes it show the
        // changed-files text.
        screens.get(0).pause().resume();
        assertNotNull(withText(main.findViewById(android.R.id.content), main.getString(R.string.Text_Archive_chage)));
        // an update, a message without type and a data-only message change nothing here
        push(true, "type", "update");
        push(true, "title", "x");
        // false builds a data-only message, so even the news type posts nothing.
        push(false, "type", "news", "id", "1");
        // No notification at all across these pushes, the earlier flag pushes included.
        assertTrue(shadowOf(app().getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
    }

    @Test
    public void updatePromptOpensOnlyForANewerRemoteVersion() throws Exception {
        // the app is 1.0.0 (manifest versionName)
        for (String remote : new String[]{"1.0.1", "1.0.0", "0.9.9"}) {
            // Set before a fresh board is built, because the prompt is looked for once that board
            // has started.
            FirebaseRemoteConfig.setRemoteValue(ActivityTag.version_name, remote);
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().visible();
            shadowOf(Looper.getMainLooper()).idle();
            ViewGroup content = main.get().findViewById(android.R.id.content);
            TextView title = withText(content, main.get().getString(R.string.update_title));
            // The message is the remote version, so a failure names which one; only 1.0.1, above
            // the app's 1.0.0, must show the title.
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
            // Each board is closed before the next round so its prompt cannot be found again.
            main.pause().stop().destroy();
        }
    }

    /** A message as FCM's host hands it to the declared service, with a notification payload or data only. */
    private static void push(boolean notification, String... data) {
        Bundle message = new Bundle();
        if (notification) {
            // These gcm.n keys carry the notification part inside the bundle; without them the
            // message is data only.
            message.putString("gcm.n.e", "1");
            message.putString("gcm.n.title", "GTMC");
            message.putString("gcm.n.body", "有新訊息");
        }
        // data must hold an even number of strings, read as key then value; for example (type,
        // news, id, 1) gives type=news and id=1.
        for (int i = 0; i < data.length; i += 2) message.putString(data[i], data[i + 1]);
        // A new service instance per push, so nothing kept in the service's fields carries from
        // one push to the next.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(message));
    }

    private static Notification notification(int id) {
        // Looks the notification up by the id it was posted under.
        return shadowOf(app().getSystemService(NotificationManager.class)).getNotification(id);
    }

    /** Taps the notification and starts the screen it opens. */
    private <T extends Activity> T open(Notification notification, Class<T> cls) throws Exception {
        // send fires the PendingIntent; the activity it would start is only recorded on the
        // application's shadow.
        notification.contentIntent.send();
        Intent tapped = shadowOf(app()).getNextStartedActivity();
        assertEquals(cls.getName(), tapped.getComponent().getClassName());
        // The recorded intent, with its extras, starts the real screen.
        return start(cls, tapped);
    }

    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup runs the screen through create, start and resume, and visible attaches its window
        // so its views count as shown.
        ActivityController<T> screen = Robolectric.buildActivity(cls, intent).setup().visible();
        screens.add(screen);
        return screen.get();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The shown text view that carries this text, or null. */
    static TextView withText(View view, String text) {
        // A hidden view hides its whole subtree, so the search returns before looking at its
        // children.
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    static <T extends View> T withClass(View view, Class<T> cls) {
        // Depth first, returning the first match in child order; unlike withText it also searches
        // hidden views.
        if (cls.isInstance(view)) return cls.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = withClass(((ViewGroup) view).getChildAt(i), cls);
            if (found != null) return found;
        }
        return null;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 100 rounds of 50 ms, about five seconds, running main-looper tasks each round so
        // callbacks posted by background work get delivered.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Fails if the condition is still unmet after the last round.
        assertTrue(done.getAsBoolean());
    }
}
