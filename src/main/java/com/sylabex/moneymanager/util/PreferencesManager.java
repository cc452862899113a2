/*
 * Thin wrapper around the app's default SharedPreferences, fetched once in the constructor and
 * reused for every read and write. Writes use apply, which updates the in-memory values at once
 * and saves to disk in the background. Reads through this object therefore see new values
 * immediately.
 */
package com.sylabex.moneymanager.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferencesManager {
    private SharedPreferences preferences;

    public PreferencesManager(Context context) {
        preferences = getPreferences(context);
    }

    public SharedPreferences getPreferences(Context context) {
        return (PreferenceManager.getDefaultSharedPreferences(context));
    }

    public String getString(String prefKey, String defaultValue) {
        return preferences.getString(prefKey, defaultValue);
    }

    public void clearAll() {
        // Removes every key in the default preferences file, not only keys written through this
        // class.
        preferences.edit().clear().apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String prefKey) {
        // A missing key reads as false; getInt likewise falls back to 0.
        return preferences.getBoolean(prefKey, false);
    }

    public boolean getBooleanWithDefault(String prefKey, boolean defaultValue) {
        return preferences.getBoolean(prefKey, defaultValue);
    }

    public int getInt(String prefKey) {
        return preferences.getInt(prefKey, 0);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Returns null for a missing key, so callers can tell an absent key from an empty string.
     */
    public String getStringOrNull(String prefKey) {
        return preferences.getString(prefKey, null);
    }
}
