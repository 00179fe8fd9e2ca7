/*
 * Static readers over org.json objects that never throw. For scalars, a null object, a null key, a
 * missing key or a JSON null gives the default: an empty string, 0, or the caller's value. The
 * object and array readers give null instead, and getStringArray builds on getJSONArray.
 */
package com.vivo.ic.jsonparser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 容错的 JSON 取值工具：取不到或类型不符时返回默认值
 */
public class JsonParserUtil {

    public static String getString(String key, JSONObject json) {
        // isNull is true both for a missing key and for JSON null, so both give the empty string
        // here.
        if (json == null || key == null || json.isNull(key)) {
            return "";
        }
        return json.optString(key, "");
    }

    public static int getInt(String key, JSONObject json) {
        return getInt(key, json, 0);
    }

    public static int getInt(String key, JSONObject json, int defaultValue) {
        if (json == null || key == null || json.isNull(key)) {
            return defaultValue;
        }
        // optInt coerces numeric strings and truncates doubles, so "12" and 12.9 both give 12;
        // non-numeric values give defaultValue.
        return json.optInt(key, defaultValue);
    }

    public static long getLong(String key, JSONObject json) {
        return getLong(key, json, 0L);
    }

    public static long getLong(String key, JSONObject json, long defaultValue) {
        if (json == null || key == null || json.isNull(key)) {
            return defaultValue;
        }
        return json.optLong(key, defaultValue);
    }

    public static float getFloat(String key, JSONObject json) {
        return getFloat(key, json, 0F);
    }

    public static float getFloat(String key, JSONObject json, float defaultValue) {
        if (json == null || key == null || json.isNull(key)) {
            return defaultValue;
        }
        // Read as a double and narrowed to float, so precision beyond float is lost.
        return (float) json.optDouble(key, defaultValue);
    }

    public static JSONObject getObject(String key, JSONObject json) {
        if (json == null || key == null) {
            return null;
        }
        // Unlike the scalar readers, a missing key, a JSON null or a value that is not an object
        // gives null.
        return json.optJSONObject(key);
    }

    public static JSONArray getJSONArray(String key, JSONObject json) {
        if (json == null || key == null) {
            return null;
        }
        return json.optJSONArray(key);
    }

    public static List<String> getStringArray(String key, JSONObject json) {
        JSONArray array = getJSONArray(key, json);
        if (array == null) {
            return null;
        }
        List<String> list = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            // Each element is converted to text, so a number 5 becomes "5"; an empty array gives
            // an empty list, not null.
            list.add(array.optString(i));
        }
        return list;
    }
}
