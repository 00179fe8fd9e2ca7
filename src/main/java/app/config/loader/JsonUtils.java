/*
 * Reads a JSON value with a default that stands in for a null object, a missing key, or an
 * unusable value.
 */
package app.config.loader;

import org.json.JSONObject;

public final class JsonUtils {

    public static String getStringOrDefault(JSONObject json, String key, String defValue) {
        // A JSON null gives the default, not the text "null".
        if (json == null || !json.has(key) || json.isNull(key)) {
            return defValue;
        }
        return json.optString(key, defValue);
    }

    public static int getIntOrDefault(JSONObject json, String key, int defValue) {
        // A null or non-numeric value also gives the default through optInt, while a numeric
        // string such as "12" gives 12.
        if (json == null || !json.has(key)) {
            return defValue;
        }
        return json.optInt(key, defValue);
    }
}
