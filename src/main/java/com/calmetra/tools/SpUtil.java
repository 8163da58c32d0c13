/*
 * Wraps one private SharedPreferences file named "calmetra", reached through the application
 * instance, with typed get and put calls. Each put writes through apply(), so the value can be
 * read back at once while the disk write finishes in the background.
 */
package com.calmetra.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.calmetra.app.MyApplication;

/**
 * The app's settings and session values, kept in one SharedPreferences file.
 */
public class SpUtil {
    /**
     * Key names that are shared by callers of these getters and setters.
     */
    public static final String birthdayKey = "birthday";
    public static final String homeAdCurrentTimeKey = "home_ad_current_time";
    public static final String homeCurrentUrlKey = "home_current_url";

    /**
     * The preferences object is looked up on every call, so MyApplication.getInstance() must
     * already be set up before any of these methods runs.
     */
    private static SharedPreferences prefs() {
        return MyApplication.getInstance().getSharedPreferences("calmetra", Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        // Each put commits its own edit, so writing several keys means several separate apply()
        // calls.
        prefs().edit().putString(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        // A key that holds a value of another type makes the typed getter throw ClassCastException
        // instead of returning the default.
        return prefs().getString(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }
}
