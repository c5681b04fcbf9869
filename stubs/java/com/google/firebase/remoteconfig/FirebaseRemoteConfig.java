package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Remote Config (not served by any registry). There is no remote server:
 * values come from the defaults resource the app gives, and a remote value exists only when a
 * test sets one with setRemoteValue; fetchAndActivate then activates it.
 */
public class FirebaseRemoteConfig {
    public static final String DEFAULT_VALUE_FOR_STRING = "";
    private static FirebaseRemoteConfig instance;
    private static final Map<String, String> remoteValues = new HashMap<>();
    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> activated = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    /**
     * Unlike Firebase, whose getInstance fails without an initialized FirebaseApp, this stub
     * creates the instance anyway; only setDefaultsAsync needs the FirebaseApp, and it reports
     * that failure as a failed Task.
     */
    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** For tests only: the value that the next fetch brings for key (null removes it). */
    public static void setRemoteValue(String key, String value) {
        synchronized (remoteValues) {
            if (value == null) {
                remoteValues.remove(key);
            } else {
                remoteValues.put(key, value);
            }
        }
    }

    /** Without a server there is nothing to throttle, so the settings change nothing here. */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    /** Reads a defaults file of entry/key/value elements, as Firebase's defaults XML. */
    public Task<Void> setDefaultsAsync(int resourceId) {
        Map<String, String> read = new HashMap<>();
        try (XmlResourceParser parser = FirebaseApp.getInstance().getApplicationContext().getResources().getXml(resourceId)) {
            String tag = null;
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText().trim();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag)) {
                    value = parser.getText();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        read.put(key, value == null ? DEFAULT_VALUE_FOR_STRING : value);
                        key = null;
                        value = null;
                    }
                    tag = null;
                }
            }
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        synchronized (this) {
            defaults.clear();
            defaults.putAll(read);
        }
        return Tasks.forResult(null);
    }

    /** Activates the remote values; the result tells whether the active values changed. */
    public synchronized Task<Boolean> fetchAndActivate() {
        Map<String, String> fetched;
        synchronized (remoteValues) {
            fetched = new HashMap<>(remoteValues);
        }
        boolean changed = !fetched.equals(activated);
        activated.clear();
        activated.putAll(fetched);
        return Tasks.forResult(changed);
    }

    public synchronized String getString(String key) {
        if (activated.containsKey(key)) {
            return activated.get(key);
        }
        return defaults.containsKey(key) ? defaults.get(key) : DEFAULT_VALUE_FOR_STRING;
    }
}
