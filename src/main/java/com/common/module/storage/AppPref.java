/*
 * Wraps one private SharedPreferences file in a process-wide instance with boolean and String
 * getters and setters. The consent, ads and purchase code share flags through it, each under a
 * fixed key.
 */
package com.common.module.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide preferences: one SharedPreferences file, reached through a single instance built on the
 * application context.
 */
public class AppPref {

    private static final String PREF_NAME = "app_pref";

    private static AppPref instance;

    private final Context appContext;
    private final SharedPreferences preferences;

    private AppPref(Context context) {
        appContext = context;
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Built again only when the application object changes (a new process, or a new test run).
     */
    public static synchronized AppPref getInstance(Context context) {
        // Holding the application context keeps no activity alive in the static instance. The
        // given context is used only when it has no application context.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.appContext != app) {
            instance = new AppPref(app);
        }
        return instance;
    }

    public boolean getValue(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public String getValue(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void setValue(String key, boolean value) {
        // apply writes to disk in the background, but the new value can be read from this instance
        // at once.
        preferences.edit().putBoolean(key, value).apply();
    }

    public void setValue(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
