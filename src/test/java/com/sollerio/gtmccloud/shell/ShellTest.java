/*
 * Base for the shell tests: each test gets an ApiServer on a free port, and the app is pointed at
 * its base URL. Every screen a test starts goes through open, so it is tracked in one static list.
 * The helpers replay the app's own start path (welcome, terms, board) and its dialogs. waitFor
 * ties them together by alternating 50 ms of main-looper time, which also destroys finished
 * screens, with real sleeps that give the network threads time. Teardown closes the tracked
 * screens, stops the server and empties FileProvider's path cache.
 */
package com.sollerio.gtmccloud.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.sollerio.gtmccloud.GtmcApplication;
import com.sollerio.gtmccloud.R;
import com.sollerio.gtmccloud.activity.MainActivity;
import com.sollerio.gtmccloud.activity.PrivatePolicyActivity;
import com.sollerio.gtmccloud.activity.WelcomActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.ApiServer;

/**
 * The stand-in server for each test, the app's screens started as it starts them, and a wait
 * that lets the main looper (and its clock) and the network run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class ShellTest {
    /**
     * Package-visible so subclasses can switch its answers and read its logs.
     */
    ApiServer server;
    /**
     * Static so the static helpers idle and waitFor can reach it; closeScreens empties it after
     * each test.
     */
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // the device has room for the downloads (Robolectric reports no free space otherwise)
        ShadowStatFs.registerStats("/", 100000, 100000, 100000);
        forgetFileProviderRoots();
        server = ApiServer.start(0);
        GtmcApplication.baseurl = server.baseUrl();
    }

    @After
    public void stopServer() throws Exception {
        closeScreens();
        server.stop();
        forgetFileProviderRoots();
    }

    /** FileProvider keeps each authority's folders for the process, and each test has its own. */
    static void forgetFileProviderRoots() throws Exception {
        // sCache is a private static field, so it is reached by reflection and cleared in place.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Screens left open would still take the events meant for the next ones. */
    void closeScreens() {
        for (ActivityController<?> screen : screens) {
            try {
                // A screen already destroyed elsewhere makes these calls throw; it is skipped so
                // the others still close.
                screen.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
            }
        }
        // Emptied so no test's screens are handled again in the next test.
        screens.clear();
    }

    <T extends Activity> T start(Class<T> cls, Intent intent) {
        return open(cls, intent).get();
    }

    <T extends Activity> ActivityController<T> open(Class<T> cls, Intent intent) {
        // setup runs create through resume, and visible attaches the window so touches and isShown
        // behave as on a device.
        ActivityController<T> screen = Robolectric.buildActivity(cls, intent).setup().visible();
        screens.add(screen);
        return screen;
    }

    /** The launcher on a first start, up to the terms screen, which is agreed to. */
    WelcomActivity agreeToTerms() {
        WelcomActivity welcome = start(WelcomActivity.class, null);
        // The welcome screen opens the terms for a result; that request is taken here and started
        // as a real screen.
        ShadowActivity.IntentForResult terms = shadowOf(welcome).getNextStartedActivityForResult();
        assertEquals(PrivatePolicyActivity.class.getName(), terms.intent.getComponent().getClassName());
        // Drops the same start from the plain started-activities queue, so later reads of
        // getNextStartedActivity see only what follows.
        shadowOf(welcome).getNextStartedActivity();
        PrivatePolicyActivity policy = start(PrivatePolicyActivity.class, terms.intent);
        policy.findViewById(R.id.agree_ok).performClick();
        // Lets the work posted by the agree click run before the policy screen's result is read.
        idle();
        // Hands the policy screen's result code and data back to the welcome screen, as the system
        // would.
        shadowOf(welcome).receiveResult(terms.intent, shadowOf(policy).getResultCode(), shadowOf(policy).getResultIntent());
        return welcome;
    }

    /** A first start: terms agreed, home data downloaded, the board opened with its images. */
    MainActivity openBoard() throws InterruptedException {
        return openBoardScreen().get();
    }

    ActivityController<MainActivity> openBoardScreen() throws InterruptedException {
        WelcomActivity welcome = agreeToTerms();
        // The welcome screen finishes once it has started the board, whose intent is then taken to
        // start it.
        waitFor("welcome opens the board", welcome::isFinishing);
        ActivityController<MainActivity> screen = open(MainActivity.class, shadowOf(welcome).getNextStartedActivity());
        MainActivity main = screen.get();
        ViewGroup board = main.getActivityLayoutMain();
        // The board counts as ready once its first button image has loaded, not merely when the
        // layout has children.
        waitFor("buttons drawn", () -> board.getChildCount() > 0 && ((ImageView) board.getChildAt(0)).getDrawable() != null);
        return screen;
    }

    /** Logs in from the board's account icon, and waits for the board of that user. */
    void logIn(MainActivity main, String account, String password) throws InterruptedException {
        touchUp(main.getMainTextAccount());
        sendLogin(main, account, password);
        // Done when the progress dialog is gone and a user id other than the -1 default is stored.
        waitFor("board reloaded for " + account, () -> main.getSupportFragmentManager().findFragmentByTag("progress_dialog") == null
                && !"-1".equals(com.orhanobut.hawk.Hawk.get("userid", "-1")));
    }

    static void sendLogin(MainActivity main, String account, String password) throws InterruptedException {
        sendLogin(main, "login_dialog", account, password);
    }

    /** Fills in the log-in dialog shown under this tag and sends it. */
    static void sendLogin(FragmentActivity screen, String tag, String account, String password) throws InterruptedException {
        // The dialog is shown asynchronously, so it is awaited before its fields are filled.
        waitFor("login dialog", () -> dialog(screen, tag) != null);
        View form = dialog(screen, tag).getView();
        ((EditText) form.findViewById(R.id.login_account)).setText(account);
        ((EditText) form.findViewById(R.id.login_password)).setText(password);
        form.findViewById(R.id.login_send).performClick();
        idle();
    }

    static DialogFragment dialog(FragmentActivity screen, String tag) {
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
        // A fragment found by tag but without a view is not yet shown or already torn down, so it
        // counts as absent.
        return dialog != null && dialog.getView() != null ? dialog : null;
    }

    static void touchUp(View view) {
        long now = SystemClock.uptimeMillis();
        // A lone ACTION_UP at (1,1) with no preceding down, built with the current uptime as both
        // down and event time.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** The shown view (a button, a title) that carries this text, or null. */
    static TextView withText(View view, CharSequence text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        // Compares plain strings, so styled text matches on its characters alone.
        if (view instanceof TextView && text.toString().equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Waits for the dialog now showing (a framework or AndroidX one) with this text, and presses its button. */
    static void pressInDialog(CharSequence text, CharSequence button) throws InterruptedException {
        waitFor("a dialog: " + text, () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Both the text and the button must be in the latest dialog, so an earlier dialog
            // still open is never pressed by mistake.
            return dialog != null && dialog.isShowing() && withText(dialog.getWindow().getDecorView(), text) != null
                    && withText(dialog.getWindow().getDecorView(), button) != null;
        });
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button).performClick();
        // Lets the click's posted work run and destroys any screen it finished.
        idle();
    }

    /** Lets the looper run 50 ms; finished screens are destroyed, as the system would. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // Iterates over a copy because finished screens are removed from the list inside the loop.
        for (ActivityController<?> screen : new ArrayList<>(screens)) {
            // A screen that is finishing but not yet destroyed is destroyed here, ending its
            // lifecycle as the system would after finish.
            if (screen.get().isFinishing() && !screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
                screens.remove(screen);
            }
        }
    }

    static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        // Up to 600 rounds of 50 ms looper time plus 50 ms sleep, about 30 s of sleeping; the
        // condition is checked first, so one already met costs no round.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(50);
        }
        // The final check names the awaited condition in the failure message.
        assertTrue(what, done.getAsBoolean());
    }
}
