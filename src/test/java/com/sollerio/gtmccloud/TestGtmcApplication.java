/*
 * Replaces GtmcApplication in tests so that each test's application begins with no default
 * EventBus. The next getDefault call then builds a fresh one before the app's own onCreate runs.
 */
package com.sollerio.gtmccloud;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

/**
 * The app as every test starts it (robolectric.properties): a fresh default EventBus first. The
 * test host clears the main looper after each test, and an event still queued for the main thread
 * then would leave the one EventBus of the process delivering no more main-thread events.
 */
public class TestGtmcApplication extends GtmcApplication {
    @Override
    public void onCreate() {
        try {
            // Reads the private static field by reflection; if the library has no such field,
            // start-up ends with IllegalStateException instead of keeping the old bus.
            Field shared = EventBus.class.getDeclaredField("defaultInstance");
            shared.setAccessible(true);
            shared.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The reset comes first, so anything super.onCreate does with the default bus uses the new
        // one.
        super.onCreate();
    }
}
