/*
 * Static text helpers: seconds shown as "mm:ss", a check that treats null or whitespace-only
 * strings as empty, and Gson parsing of a JSON array into a List of the given element class.
 */
package com.frank.ffmpeg.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Locale;

public class StringUtils {

    /**
     * 秒数显示为 "mm:ss"
     */
    public static String getShowTimeByDuration(int duration) {
        // Minutes are not capped at 59, so 3725 seconds gives "62:05".
        return String.format(Locale.US, "%02d:%02d", duration / 60, duration % 60);
    }

    public static boolean isEmptyStr(String str) {
        return str == null || str.trim().isEmpty();
    }

    public static <T> List<T> parseString2List(String json, Class<T> clazz) {
        return new Gson().fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    }
}
