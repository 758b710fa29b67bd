/*
 * Gives static access to one private SharedPreferences file, "MyLog", opened lazily from the app
 * context. Writes commit synchronously, and reads return null, 0, 0L or false for absent keys.
 */
package com.zalvibex.baselibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalvibex.baselibrary.AppContextProvider;

public final class PrefsHelper {
    private static SharedPreferences prefs;

    /**
     * Synchronized so that concurrent first calls open the file only once; AppContextProvider must
     * already hold a context.
     */
    private static synchronized SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = AppContextProvider.getContext().getSharedPreferences("MyLog", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static String getString2(String key) {
        return getPrefs().getString(key, null);
    }

    public static void putInt2(String key, int value) {
        // commit blocks the caller until the value is written to disk.
        getPrefs().edit().putInt(key, value).commit();
    }

    public static void putLong2(String key, long value) {
        getPrefs().edit().putLong(key, value).commit();
    }

    public static void putBoolean2(String key, Boolean value) {
        // The value is unboxed, so a null Boolean throws NullPointerException.
        getPrefs().edit().putBoolean(key, value).commit();
    }

    public static void putString2(String key, String value) {
        // A null value removes the key, so getString2 then returns null.
        getPrefs().edit().putString(key, value).commit();
    }

    public static int getInt2(String key) {
        return getPrefs().getInt(key, 0);
    }

    public static long getLong2(String key) {
        return getPrefs().getLong(key, 0L);
    }


    public static boolean getBoolean2(String key) {
        return getPrefs().getBoolean(key, false);
    }

    public static void remove2(String key) {
        getPrefs().edit().remove(key).commit();
    }


}
