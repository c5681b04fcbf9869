package me.yokeyword.eventbusactivityscope;

import android.app.Activity;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for EventBusActivityScope (not served by any registry): one EventBus per activity, so
 * that events posted in one activity reach only the subscribers registered with that activity.
 */
public final class EventBusActivityScope {
    /**
     * A bus goes only when its activity is collected; the library drops it when the activity is
     * destroyed.
     */
    private static final Map<Activity, EventBus> BUSES = new WeakHashMap<>();

    private EventBusActivityScope() {
    }

    public static synchronized EventBus getDefault(Activity activity) {
        EventBus bus = BUSES.get(activity);
        if (bus == null) {
            bus = new EventBus();
            BUSES.put(activity, bus);
        }
        return bus;
    }
}
