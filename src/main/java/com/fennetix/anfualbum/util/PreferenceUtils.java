/*
 * Typed get and set calls over a private SharedPreferences file, named again on each call. Each
 * getter returns the caller's default when the key is absent. Each setter writes with apply, so it
 * returns before the value reaches disk.
 */
package com.fennetix.anfualbum.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * Reads and writes values in a named SharedPreferences file.
 */
public class PreferenceUtils {

    private static SharedPreferences get(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String file, String key, boolean defValue) {
        return get(context, file).getBoolean(key, defValue);
    }

    /**
     * A read right after this call still sees the new value, because apply updates the in-memory
     * copy at once.
     */
    public static void setBoolean(Context context, String file, String key, boolean value) {
        get(context, file).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String file, String key, String defValue) {
        return get(context, file).getString(key, defValue);
    }

    public static void setString(Context context, String file, String key, String value) {
        get(context, file).edit().putString(key, value).apply();
    }

    public static Set<String> getStringSet(Context context, String file, String key, Set<String> defValue) {
        return get(context, file).getStringSet(key, defValue);
    }

    public static void setStringSet(Context context, String file, String key, Set<String> value) {
        get(context, file).edit().putStringSet(key, value).apply();
    }
}
