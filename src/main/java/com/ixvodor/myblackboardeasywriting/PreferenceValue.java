/*
 * Reads and writes boolean flags in one private SharedPreferences file named after the package, so
 * both methods share a single store.
 */
package com.ixvodor.myblackboardeasywriting;

import android.content.Context;

/**
 * Settings kept in the app's SharedPreferences, so they last across restarts.
 */
public class PreferenceValue {

    /**
     * A key never written reads as true.
     */
    public static boolean getbooleanItem(String key, Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getBoolean(key, true);
    }

    public static void setbooleanItem(String key, boolean value, Context context) {
        // apply() writes to disk in the background, but a getbooleanItem that follows at once
        // already sees the new value.
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
