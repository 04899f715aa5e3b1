/*
 * Typed get and set wrappers over one private preferences file named "renralix". Keys such as
 * USER_TOKEN, IS_LOGIN and USER_NAME, written by LoginActivity and read by Config, all live in
 * this one file.
 */
package com.renralix.app.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All of the app's settings live in one preferences file.
 */
public class SharedPreferenceUtil {
    public static final String FILE_NAME = "renralix";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        // An absent key reads as an empty string, not as null.
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defValue) {
        return getPrefs(context).getString(key, defValue);
    }

    public static void setString(Context context, String key, String value) {
        // commit writes to disk before returning, and its success result is discarded. Callers on
        // the main thread wait for the write to finish.
        getPrefs(context).edit().putString(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPrefs(context).getBoolean(key, defValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).commit();
    }

    public static int getInteger(Context context, String key, int defValue) {
        return getPrefs(context).getInt(key, defValue);
    }

    public static void setInteger(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).commit();
    }
}
