// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config, not served here).
// There is no Firebase backend here: the values a fetch would bring come from the JSON object file
// named by the system property "firebase.remoteconfig.file" ({"key":"value",...}). Without that
// property the fetch fails, as it does on a device that cannot reach Firebase.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FirebaseRemoteConfig {

    public static final String BACKEND_FILE_PROPERTY = "firebase.remoteconfig.file";

    private static FirebaseRemoteConfig sInstance;

    private FirebaseRemoteConfigSettings mSettings = new FirebaseRemoteConfigSettings.Builder().build();
    private final Map<String, String> mActive = new HashMap<String, String>();
    private Map<String, String> mFetched;
    private long mLastFetchMillis = 0;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseRemoteConfig();
        }
        return sInstance;
    }

    public synchronized Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        mSettings = settings;
        TaskCompletionSource<Void> source = new TaskCompletionSource<Void>();
        source.setResult(null);
        return source.getTask();
    }

    /** Succeeds with true when the fetched values changed the active ones. */
    public synchronized Task<Boolean> fetchAndActivate() {
        // The task is already complete when returned and the file is read on the calling thread,
        // unlike Firebase, which fetches in the background and completes the task later.
        TaskCompletionSource<Boolean> source = new TaskCompletionSource<Boolean>();
        long now = System.currentTimeMillis();
        boolean throttled = mFetched != null
                && now - mLastFetchMillis < mSettings.getMinimumFetchIntervalInSeconds() * 1000L;
        if (!throttled) {
            try {
                mFetched = fetch();
                mLastFetchMillis = now;
            } catch (Exception e) {
                // Failures reach the task as an IOException, where Firebase reports a
                // FirebaseRemoteConfigException.
                source.setException(e);
                return source.getTask();
            }
        }
        boolean changed = !mActive.equals(mFetched);
        mActive.clear();
        mActive.putAll(mFetched);
        source.setResult(changed);
        return source.getTask();
    }

    /**
     * Only fetched and activated values appear here: there are no in-app defaults, unlike
     * Firebase, whose getAll also returns defaults.
     */
    public synchronized Map<String, FirebaseRemoteConfigValue> getAll() {
        Map<String, FirebaseRemoteConfigValue> all = new HashMap<String, FirebaseRemoteConfigValue>();
        for (Map.Entry<String, String> entry : mActive.entrySet()) {
            all.put(entry.getKey(), new FirebaseRemoteConfigValue(entry.getValue()));
        }
        return all;
    }

    private static Map<String, String> fetch() throws IOException {
        String path = System.getProperty(BACKEND_FILE_PROPERTY);
        if (path == null || path.isEmpty()) {
            throw new IOException("Remote Config backend not reachable");
        }
        try {
            JSONObject json = new JSONObject(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
            Map<String, String> values = new HashMap<String, String>();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                values.put(key, String.valueOf(json.get(key)));
            }
            return values;
        } catch (org.json.JSONException e) {
            throw new IOException("Remote Config answer is not a JSON object: " + path, e);
        }
    }
}
