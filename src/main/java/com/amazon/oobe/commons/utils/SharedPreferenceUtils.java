package com.amazon.oobe.commons.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * This class defines general utility methods required for shared preference.
 */
public class SharedPreferenceUtils {

    /**
     * This function sets the shared preferences boolean value
     * @param sharedPreferences
     * @param key
     * @param value
     */
    public static void setSharedPrefBoolean(final SharedPreferences sharedPreferences, final String key, final boolean value) {
        // apply() updates memory at once and writes to disk in the background, returning no result
        // or error. Each helper stores one key in its own edit.
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * This function sets the shared preferences int value
     * @param sharedPreferences
     * @param key
     * @param value
     */
    public static void setSharedPrefInt(final SharedPreferences sharedPreferences, final String key, final int value) {
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * This function sets the shared preferences long value
     * @param sharedPreferences
     * @param key
     * @param value
     */
    public static void setSharedPrefLong(final SharedPreferences sharedPreferences, final String key, final long value) {
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * This function sets the shared preferences string value
     * @param sharedPreferences
     * @param key
     * @param value
     */
    public static void setSharedPrefString(final SharedPreferences sharedPreferences, final String key, final String value) {
        // A null value removes the key, as SharedPreferences.Editor does.
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }


    /**
     * This function removes the shared preferences for a key passed
     * @param sharedPreferences
     */
    public static void removeSharedPref(final SharedPreferences sharedPreferences, final String key) {
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        // Removing an absent key does nothing.
        editor.remove(key);
        editor.apply();
    }

    /**
     * This function clears all the shared preferences.
     * @param sharedPreferences
     */
    public static void clearAllSharedPref(final SharedPreferences sharedPreferences) {
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        // Clears every key in this file, not just the keys written through these helpers.
        editor.clear();
        editor.apply();
    }

    public static boolean isSharedPrefSet(final Context context, final String name, final String key) {
        // Opens the named file in the caller's own storage.
        final SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // Checks presence only, so a stored false, 0 or empty string still counts as set.
        return sharedPreferences.contains(key);
    }
}
