/*
 * Wraps one private SharedPreferences file, opened by name in the constructor, to read int values
 * with a fallback default and to write them through apply().
 */
package com.frank.ffmpeg.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {

    private final SharedPreferences sp;

    public SharedPreferencesUtils(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public int getValue(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void putValue(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }
}
