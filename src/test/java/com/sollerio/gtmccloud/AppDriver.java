/*
 * Walks through the app's first screens under Robolectric and saves each one as a picture and a
 * text file. start sets up free disk space and the API server. drive then builds the launcher
 * activity and follows each Intent it starts, up to eight screens. nextScreen runs the main looper
 * until a new activity is requested or the current one finishes. A screen holding agree_ok is
 * treated as the terms screen: its result goes back to the screen that opened it, and the walk
 * carries on from that screen.
 */
package com.sollerio.gtmccloud;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

import stubserver.ApiServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/**
 * Starts the app the way its users do (the README's start command, not part of the test run):
 * starts the stand-in API server (stubserver.ApiServer) on a free port and points the app at it,
 * resolves the launcher activity from the manifest, starts it, lets the main looper run, follows
 * the activities it opens (agreeing to the terms, as a first start asks) and writes each screen
 * to target/screens/ as a PNG and its visible text.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = GtmcApplication.class)
public class AppDriver {

    @Test
    public void start() throws Exception {
        // okdownload saves only where the disk reports free space, and Robolectric reports none
        ShadowStatFs.registerStats("/", 100000, 100000, 100000);
        // Port 0 lets the server pick a free port. baseurl must be set before any screen starts,
        // so the app calls this server.
        ApiServer server = ApiServer.start(0);
        GtmcApplication.baseurl = server.baseUrl();
        try {
            drive();
        } finally {
            server.stop();
        }
    }

    private void drive() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The launcher is resolved from the manifest instead of naming a class.
        ResolveInfo launcher = app.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(app, launcher.activityInfo.name);
        Activity opener = null;
        Intent openedBy = null;
        // opener and openedBy remember the previous screen and the Intent it started, which
        // receiveResult needs to answer the right request.
        for (int screen = 1; intent != null && screen <= 8; screen++) {
            Class<? extends Activity> cls;
            try {
                // An Intent naming a class that is not in the build ends the walk quietly instead
                // of failing the test.
                cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("driver: " + intent.getComponent().getClassName() + " is not built yet");
                return;
            }
            // setup runs create, start and resume, and visible attaches the window so it has a
            // size to draw.
            Activity activity = Robolectric.buildActivity(cls, intent).setup().visible().get();
            View agree = activity.findViewById(R.id.agree_ok);
            // The terms screen is not waited on, because it moves on only after the click below.
            intent = agree != null ? null : nextScreen(app, activity);
            save(activity, screen + "-" + cls.getSimpleName());
            if (agree != null && opener != null) {
                // the terms screen: the user agrees, and the screen that asked gets the answer
                agree.performClick();
                // Hands the terms screen's result code and data to the opener, as if that screen
                // had finished. The driver then waits for the opener's next screen and treats the
                // opener as the current screen again.
                shadowOf(opener).receiveResult(openedBy, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                intent = nextScreen(app, opener);
                activity = opener;
            }
            opener = activity;
            openedBy = intent;
        }
    }

    /** Lets the screen run until it opens another (returned) or finishes (null). */
    private static Intent nextScreen(Application app, Activity activity) throws InterruptedException {
        Intent intent = null;
        // Up to 100 rounds of 100 ms, about 10 s of looper time, stopping at the first started
        // activity or when the screen finishes.
        for (int i = 0; i < 100 && intent == null && !activity.isFinishing(); i++) {
            // the looper clock moves with the wait, so animations and delayed posts finish
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The real sleep gives worker threads time too, since they do not follow the looper
            // clock.
            Thread.sleep(100);
            intent = shadowOf(app).getNextStartedActivity();
        }
        return intent;
    }

    public static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        save(root, name);
        StringBuilder text = new StringBuilder();
        collectText(root, text);
        // The text file goes next to the PNG, in the directory that save(View, String) created
        // just before.
        Files.write(new File("target/screens", name + ".txt").toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
        System.out.println("driver: screen " + name + "\n" + text);
    }

    /** Draws a window's views to target/screens/NAME.png, to be looked at. */
    public static void save(View root, String name) throws Exception {
        File dir = new File("target/screens");
        dir.mkdirs();
        // The decor view must already be laid out; a zero width or height makes createBitmap
        // throw.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality value has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static void collectText(View view, StringBuilder out) {
        // A hidden view hides its whole subtree, so nothing under it is collected.
        if (view.getVisibility() != View.VISIBLE) return;
        // Depth-first in child order, one line per non-empty TextView, so buttons and edit texts
        // count too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collectText(((ViewGroup) view).getChildAt(i), out);
    }
}
