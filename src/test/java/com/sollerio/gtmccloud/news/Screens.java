/*
 * Shared helpers for the news tests. open runs an activity through setup to visible and records
 * its controller. closeAll, called from each test's @After, destroys every recorded screen, then
 * clears the list and FileProvider's cache. waitFor and find are the polling and view-search tools
 * the other tests build their checks on.
 */
package com.sollerio.gtmccloud.news;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * The screens a test opens, closed after it (an open screen would still take the next test's
 * events), a wait that lets the main looper, its clock and the network run, and a view finder.
 */
final class Screens {
    /**
     * Static, so it holds screens from one test until closeAll empties it.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(cls, intent).setup().visible();
        opened.add(screen);
        return screen.get();
    }

    static void closeAll() {
        for (ActivityController<?> screen : opened) {
            try {
                // A screen that finished itself may already be past these states; the exception is
                // ignored so the remaining screens still close.
                screen.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
            }
        }
        opened.clear();
        forgetFileProviderRoots();
    }

    /** FileProvider keeps the folders of the first test that shares a file; each test has its own. */
    static void forgetFileProviderRoots() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 100 rounds, each running 50 ms of looper time and sleeping 50 ms of real time, so
        // background network threads get about 5 s; the loop stops early once done holds.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // A final idle runs any queued tasks before the check; if the condition still fails, the
        // test fails here.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    static View find(View view, Predicate<View> match) {
        // A depth-first, pre-order search that can return the root itself; it returns the first
        // match, or null.
        if (match.test(view)) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) return found;
            }
        return null;
    }
}
