/*
 * Static helpers over one private shared-preferences file: a string is written, read with a
 * fallback, or removed by key.
 */
package com.fenvidor.samrat_inventory.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps string values, such as the stored login, in the app's shared preferences.
 */
public class PreferencesUtil {
    private static final String PREFS_NAME = "samrat_inventory";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void saveToPrefs(Context context, String key, String value) {
        // apply writes to disk in the background; a read straight after still sees the new value
        // from memory.
        getPrefs(context).edit().putString(key, value).apply();
    }

    public static String getFromPrefs(Context context, String key, String defaultValue) {
        // Returns defaultValue when the key was never saved or has been removed.
        return getPrefs(context).getString(key, defaultValue);
    }

    public static void removePrefs(Context context, String key) {
        getPrefs(context).edit().remove(key).apply();
    }
}
