/*
 * Wraps JSONObject's opt methods so that a null object behaves like one missing the key.
 */
package com.vivo.unionsdk.utils;

import org.json.JSONObject;

/** Null-safe reads from a JSON object: a missing key gives the type's empty value. */
public class JsonParser {
    public static String getString(JSONObject json, String key) {
        // A missing key gives null rather than "", because the fallback is passed explicitly; a
        // number value comes back as its text, e.g. 5 gives "5".
        return json == null ? null : json.optString(key, null);
    }

    public static int getInt(JSONObject json, String key) {
        // A value that can't be read as a number gives 0, and 5.9 gives 5.
        return json == null ? 0 : json.optInt(key, 0);
    }

    public static long getLong(JSONObject json, String key) {
        return json == null ? 0L : json.optLong(key, 0L);
    }

    public static boolean getBoolean(JSONObject json, String key) {
        return json != null && json.optBoolean(key, false);
    }

    public static JSONObject getJSONObject(JSONObject json, String key) {
        return json == null ? null : json.optJSONObject(key);
    }
}
