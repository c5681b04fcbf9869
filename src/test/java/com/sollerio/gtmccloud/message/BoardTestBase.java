/*
 * Sets up and tears down each message-board test and gives subclasses helpers to drive the app and
 * inspect its views. Before each test a fresh ApiServer becomes the app's base URL. Screens and
 * services started through start and startUploadService each register a closer in opened. Those
 * closers run after the test, before the server stops. A test normally calls login, then
 * openBoard, which records the activity in board and its controller for rotate; subjects, click
 * and the text helpers read that board. waitFor and settle advance the Robolectric main looper so
 * posted work and network callbacks land.
 */
package com.sollerio.gtmccloud.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.hawk.Hawk;
import com.sollerio.gtmccloud.AppDriver;
import com.sollerio.gtmccloud.GtmcApplication;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.api.Parser.HomeGroupApiParser;
import com.sollerio.gtmccloud.api.Parser.LoginParser;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stubserver.ApiServer;

/**
 * The message board tests' common ground: the stand-in server, a logged-in user with the units
 * synced as the app syncs them, the board opened as the home button opens it, and waiting for the
 * network and the looper.
 */
public abstract class BoardTestBase {
    /**
     * Made anew for every test by startServer; tests may stop it early to cut the app off from the
     * network.
     */
    protected ApiServer server;
    /**
     * The screen the view helpers read; set by openBoard and replaced by rotate, since recreate
     * yields a new activity instance.
     */
    protected Activity board;

    @Before
    public void startServer() throws Exception {
        // With port 0 the real address is only known through baseUrl, which is why the app's base
        // URL is taken from it.
        server = ApiServer.start(0);
        // A static field, so any change a test makes outlives that test; setting it here on every
        // start undoes a test that pointed it at a dead port.
        GtmcApplication.baseurl = server.baseUrl();
        // FileProvider keeps the folders of the first test's app; each test has its own
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is reached by reflection; if the field is absent, getDeclaredField throws and
        // every test fails in setup.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void stopServer() {
        // screens and services left running would still take the next test's events
        for (Runnable close : opened) {
            try {
                // A closer whose activity or service is already gone may throw; the exception is
                // swallowed so the remaining closers and server.stop still run.
                close.run();
            } catch (RuntimeException alreadyGone) {
            }
        }
        server.stop();
    }

    /**
     * Closers in the order things were started; a new list per test, since JUnit makes a fresh
     * instance for each test method.
     */
    private final List<Runnable> opened = new ArrayList<>();

    /**
     * Holds the last screen started through start, whatever its class; rotate recreates this one,
     * so rotate must follow start or openBoard.
     */
    private ActivityController<? extends Activity> boardController;

    /** Starts a screen as the system would, to be closed after the test. */
    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup drives the activity through create, start and resume, and visible attaches its
        // window so views report isShown.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup().visible();
        // Teardown walks the lifecycle back one step at a time instead of only destroying.
        opened.add(() -> controller.pause().stop().destroy());
        boardController = controller;
        return controller.get();
    }

    /** Turns the device: the board is made again from its saved state, with the fragments it held. */
    protected void rotate() {
        // recreate saves state, destroys the activity and builds a new instance; the controller
        // now holds that instance, so board is refreshed from it.
        boardController.recreate();
        board = boardController.get();
        // Gives restored fragments and their delayed posts a second of looper time before the test
        // reads the views.
        settle();
    }

    /** Runs the upload service the board has asked for, to be stopped after the test. */
    protected void startUploadService() {
        // Takes the oldest recorded service start not yet consumed; if the board asked for none,
        // service is null and the next line throws.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UploadDataService.class.getName(), service.getComponent().getClassName());
        // Creates the service and gives it one start command with flags 0 and start id 1, as for a
        // first start.
        ServiceController<UploadDataService> controller = Robolectric.buildService(UploadDataService.class, service).create().startCommand(0, 1);
        opened.add(controller::destroy);
    }

    /** Logs in through the app's login and syncs the units it may use into the unit table. */
    protected void login(String account, String password) {
        // Only constructed here; the outcome is read from Hawk, waiting for a token and a userid
        // other than the "-1" default.
        new LoginParser(account, password);
        waitFor(() -> Hawk.contains("token") && !"-1".equals(Hawk.get("userid", "-1")));
        // A plain empty Activity hosts the sync; it is not added to opened, so it is not closed
        // after the test.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array so the lambda can set it, since lambdas capture only effectively
        // final locals.
        boolean[] synced = {false};
        HomeGroupApiParser sync = new HomeGroupApiParser(host);
        sync.setCallBackListener((result, units, buttons, toMain) -> synced[0] = true);
        sync.run();
        waitFor(() -> synced[0]);
        // Matches the "lang" extra openBoard passes.
        Hawk.put("now_unit_lang", "tw");
    }

    /** The board as the home screen's thread button opens it, with its first page shown. */
    protected MessageServiceActivity openBoard(Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageServiceActivity.class);
        intent.putExtra("lang", "tw").putExtra("title", "留言板");
        // Test extras are added after lang and title and so can override them.
        if (extras != null) intent.putExtras(extras);
        // Going through start also makes this the controller rotate recreates.
        MessageServiceActivity opened = start(MessageServiceActivity.class, intent);
        board = opened;
        return opened;
    }

    /** Lets the looper and the network run until the condition holds (30 s at most). */
    protected static void waitFor(BooleanSupplier condition) {
        // Deadline of 30 000 ms. Each pass advances the looper clock by 50 ms, then sleeps 20 ms
        // of real time so work on other threads, such as HTTP calls, can finish.
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            // Checked after idling, so even a condition already true gets one 50 ms looper step
            // first.
            if (condition.getAsBoolean()) return;
            // Fails once the wall clock passes end; a condition that never holds costs the full 30
            // s.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets the looper run for a while (animations, delayed posts). */
    protected static void settle() {
        // Advances the paused looper's clock by one second, running every task due within it.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    protected static RecyclerView list(View root) {
        return root.findViewById(R.id.recyclerview);
    }

    /** The subjects of the board's rows, top to bottom. */
    protected List<String> subjects() {
        RecyclerView list = board.findViewById(R.id.recyclerview);
        List<String> out = new ArrayList<>();
        // Reads only rows laid out as children, so rows scrolled out of view are missing; rows
        // without tv_subject are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView subject = list.getChildAt(i).findViewById(R.id.tv_subject);
            if (subject != null) out.add(subject.getText().toString());
        }
        return out;
    }

    protected static Dialog latestDialog() {
        // The most recently shown android.app.Dialog Robolectric recorded; callers must know which
        // dialog that will be.
        return ShadowDialog.getLatestDialog();
    }

    protected static void click(View root, int id) {
        View view = root.findViewById(id);
        // Fails with the resource entry name when the view is absent or hidden, e.g. "not shown:
        // tv_send".
        assertTrue("not shown: " + root.getResources().getResourceEntryName(id), view != null && view.isShown());
        view.performClick();
        // A second of looper time lets dialogs and fragment transactions the click causes appear
        // before the next step.
        settle();
    }

    /** Another client's call to the server (a user of the web site or another phone). */
    protected String call(String method, String path, RequestBody body) throws Exception {
        // The path is appended as is, so paths like "auth/login" rely on baseUrl ending in a
        // slash.
        Request.Builder request = new Request.Builder().url(server.baseUrl() + path);
        // GET with a null body is accepted; OkHttp throws for POST with a null body.
        request.method(method, body);
        // A new client per call, blocking this thread; try-with-resources closes the response
        // after its body is read.
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return response.body().string();
        }
    }

    /** A user's token, as another client logging in gets it. */
    protected String token(String account, String password) throws Exception {
        String body = call("POST", "auth/login", new okhttp3.FormBody.Builder().add("account", account).add("password", password).build());
        // If the login answer has no "token" field, get returns null and asText throws.
        return new com.fasterxml.jackson.databind.ObjectMapper().readTree(body).get("token").asText();
    }

    /** The shown view that carries this text (a prompt's button), or null. */
    protected static View withText(View view, String text) {
        // A hidden view hides its whole subtree, so the search does not descend into it.
        if (view.getVisibility() != View.VISIBLE) return null;
        // Exact string match on the displayed text.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                // Depth first: the first match in child order wins.
                if (found != null) return found;
            }
        }
        return null;
    }

    protected static String text(View root) {
        // Collects every visible TextView's text, each followed by a newline, in tree order;
        // buttons count since they are TextViews.
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Draws a window's views to target/screens/NAME.png to be looked at. */
    protected static void screen(View root, String name) throws Exception {
        // Any failure to draw or write is thrown and fails the test.
        AppDriver.save(root, name);
    }
}
