// Stand-in for Firebase Remote Config FirebaseRemoteConfig: defaults from an XML resource, the server is SERVER_VALUES (empty unless a test fills it).
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    public static final Map<String, String> SERVER_VALUES = new HashMap<>();

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        // The settings are ignored, so the minimum fetch interval has no effect.
        return new Task<>(null);
    }

    public Task<Void> setDefaultsAsync(int resourceId) {
        defaults.clear();
        String key = null;
        try (XmlResourceParser parser = ActivityThread.currentApplication().getResources().getXml(resourceId)) {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) continue;
                if (parser.getName().equals("key")) key = parser.nextText();
                else if (parser.getName().equals("value")) defaults.put(key, parser.nextText());
            }
        } catch (XmlPullParserException | IOException e) {
            throw new RuntimeException(e);
        }
        return new Task<>(null);
    }

    public Task<Boolean> fetchAndActivate() {
        active.clear();
        active.putAll(SERVER_VALUES);
        // This is always true here, while the real call gives false when the fetched values were
        // already active.
        return new Task<>(true);
    }

    public String getString(String key) {
        return active.getOrDefault(key, defaults.getOrDefault(key, ""));
    }
}
