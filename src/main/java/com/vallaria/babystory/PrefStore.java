/*
 * Keeps one shared wrapper around the app's private "my_pref" SharedPreferences file and reads and
 * writes int and String values by key. The holder class creates the instance on the first
 * getInstance call, so App.getAppContext() must already return a context by then.
 */
package com.vallaria.babystory;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefStore {

    private SharedPreferences prefs = null;

    private PrefStore() {
        prefs = App.getAppContext()
                .getSharedPreferences("my_pref", Context.MODE_PRIVATE);
    }

    /**
     * Singleton pattern - unshared object does not need to be synchronized.
     */
    public static PrefStore getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        /**
         * The JVM initialises this holder class only once, on first access, so concurrent first
         * calls still get one instance.
         */
        private static final PrefStore instance = new PrefStore();
    }

    public void putInt(String key, int val) {
        prefs.edit().putInt(key, val).apply();
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    /**
     * apply() writes in the background; returning this lets several putString calls be chained.
     */
    public PrefStore putString(String key, String val) {
        prefs.edit().putString(key, val).apply();
        return this;
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }
}
