/*
 * setup must run, with any context, before any get or set; until then both static preference
 * handles are null. Both files are opened through the application context, so no activity is held.
 */
package com.sylebex.yuedong.ntool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key/value cache kept in SharedPreferences. The plain cache holds the login and user data; the
 * inner cache holds the app's own switches (push, sound), which are on ("1") until set.
 */
public class CacheTool {
    private static SharedPreferences cache;
    private static SharedPreferences innerCache;

    public static void setup(Context context) {
        Context app = context.getApplicationContext();
        cache = app.getSharedPreferences("yuedong_cache", Context.MODE_PRIVATE);
        innerCache = app.getSharedPreferences("yuedong_inner_cache", Context.MODE_PRIVATE);
    }

    /**
     * Returns null when nothing is stored under the key.
     */
    public static String getCache(String key) {
        return cache.getString(key, null);
    }

    /**
     * A null value removes the key.
     */
    public static void setCache(String key, String value) {
        // commit writes synchronously, and its success flag is ignored.
        cache.edit().putString(key, value).commit();
    }

    public static String getInnerCache(String key) {
        // Any unset key falls back to "1", not only the switches.
        return innerCache.getString(key, "1");
    }

    public static void setInnerCache(String key, String value) {
        innerCache.edit().putString(key, value).commit();
    }
}
