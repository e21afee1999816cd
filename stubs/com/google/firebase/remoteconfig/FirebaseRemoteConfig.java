// Stand-in for Firebase Remote Config's FirebaseRemoteConfig, which is not served here. The
// template is a Java .properties file (key=value) named by the system property
// "firebase.remoteconfig.template"; fetches honour the minimum fetch interval (0 in developer
// mode), and activation copies the fetched values to the active ones. Tasks complete at once.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public final class FirebaseRemoteConfig {
    /** System property naming the .properties file that holds the template's values. */
    public static final String TEMPLATE_PROPERTY = "firebase.remoteconfig.template";

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();
    private Map<String, String> fetched; // null until the first successful fetch
    private long lastFetchMillis;
    private Map<String, String> active = Collections.emptyMap();

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public synchronized void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    /** The active value for key, or "" when there is none. */
    public synchronized String getString(String key) {
        String value = active.get(key);
        return value == null ? "" : value;
    }

    /** Fetches (or reuses a fetch made within the interval), then activates; true if active values changed. */
    public synchronized Task<Boolean> fetchAndActivate() {
        try {
            fetch();
        } catch (IOException | RuntimeException e) {
            return Tasks.forException(e);
        }
        boolean changed = !fetched.equals(active);
        active = fetched;
        return Tasks.forResult(changed);
    }

    private void fetch() throws IOException {
        long now = System.currentTimeMillis();
        long intervalMillis = settings.isDeveloperModeEnabled()
                ? 0L : settings.getMinimumFetchIntervalInSeconds() * 1000L;
        long elapsed = now - lastFetchMillis;
        // A clock that went backwards cannot show the interval has passed, so it fetches anew.
        if (fetched != null && elapsed >= 0 && elapsed < intervalMillis) {
            return; // cached fetch: keep the last fetched values
        }
        String path = System.getProperty(TEMPLATE_PROPERTY);
        if (path == null || path.isEmpty()) {
            throw new IOException("Remote config template not set: system property " + TEMPLATE_PROPERTY);
        }
        Properties properties = new Properties();
        try (Reader reader = new InputStreamReader(new FileInputStream(new File(path)), StandardCharsets.UTF_8)) {
            properties.load(reader);
        }
        Map<String, String> values = new HashMap<>();
        for (String name : properties.stringPropertyNames()) {
            values.put(name, properties.getProperty(name));
        }
        fetched = Collections.unmodifiableMap(values);
        lastFetchMillis = now;
    }
}
