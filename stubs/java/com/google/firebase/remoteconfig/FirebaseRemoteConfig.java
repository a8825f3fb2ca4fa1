/*
 * Stand-in for Firebase Remote Config, which can't be reached here. It keeps the rules the app
 * relies on: fetch reads the published values from a local source, a fetch of the same source
 * younger than the cache expiration is not repeated, the getters read only the activated values,
 * and activateFetched makes the last fetched values the active ones.
 *
 * The source is the properties file whose path the system property "remoteconfig.source" gives.
 * With no source a fetch gets no values; a source that can't be read fails the fetch's task.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class FirebaseRemoteConfig {

    public static final String SOURCE_PROPERTY = "remoteconfig.source";

    private static FirebaseRemoteConfig instance;

    private Properties active = new Properties();
    private Properties fetched;
    private String fetchedSource;
    private long fetchedAtMillis;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
    }

    public Task<Void> fetch(long cacheExpirationSeconds) {
        String source = System.getProperty(SOURCE_PROPERTY);
        long now = System.currentTimeMillis();
        if (fetched != null && String.valueOf(source).equals(fetchedSource)
                && now - fetchedAtMillis < cacheExpirationSeconds * 1000) {
            return Tasks.forResult(null);
        }
        Properties values = new Properties();
        if (source != null) {
            try (InputStream in = new FileInputStream(source)) {
                values.load(in);
            } catch (IOException e) {
                return Tasks.forException(e);
            }
        }
        fetched = values;
        fetchedSource = String.valueOf(source);
        fetchedAtMillis = now;
        return Tasks.forResult(null);
    }

    public boolean activateFetched() {
        if (fetched == null || fetched == active) {
            return false;
        }
        active = fetched;
        return true;
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(active.getProperty(key, "false").trim());
    }

    public String getString(String key) {
        return active.getProperty(key, "");
    }
}
