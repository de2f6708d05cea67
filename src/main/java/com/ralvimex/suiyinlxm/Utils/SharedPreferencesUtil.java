/*
 * Thin static wrappers that read and write single String or int values in a named private
 * SharedPreferences file. Writes use apply, so they reach disk in the background while readers in
 * the same process see the new value at once.
 */
package com.ralvimex.suiyinlxm.Utils;

import android.content.Context;

public class SharedPreferencesUtil {

    public static String getString(Context context, String file, String key, String defValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void putString(Context context, String file, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String file, String key, int defValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getInt(key, defValue);
    }

    public static void putInt(Context context, String file, String key, int value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
}
