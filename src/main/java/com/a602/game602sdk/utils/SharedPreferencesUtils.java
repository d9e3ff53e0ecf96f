/*
 * Keeps simple settings in one private SharedPreferences file, which is looked up from the given
 * Context on every call. Reads return a default ("" or 0) when a key is absent. Writes use
 * apply(), so the disk write is asynchronous, but a read made right afterwards already sees the
 * new value.
 */
package com.a602.game602sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class SharedPreferencesUtils {
    private static final String NAME = "game602_sdk";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return getSp(context).getString(key, "");
    }

    public static void setString(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return getSp(context).getInt(key, 0);
    }

    public static void setInt(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).apply();
    }

    public static Map<String, ?> getAll(Context context) {
        return getSp(context).getAll();
    }
}
