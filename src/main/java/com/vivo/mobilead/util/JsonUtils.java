/*
 * JSON helpers. putString writes a key into a JSONObject and swallows errors. parseJsonToMap turns
 * JSON text into nested string-keyed maps, calling itself on nested arrays and objects until its
 * depth limit runs out.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * json key-value处理
     */
    public static void putString(JSONObject obj, String key, String value) {
        if (obj == null) {
            return;
        }
        try {
            obj.put(key, value);
        } catch (Exception e) {

        }
    }

    public static Map<String, Object> parseJsonToMap(String jsonMapStr, int depthTimes) {
        Map<String, Object> map = new HashMap<>();
        // depthTimes bounds the recursion: each nested level gets one less, and a level reached
        // with 0 becomes an empty map. Example: {"a":{"b":1}} with depth 1 maps a to an empty map.
        if (depthTimes <= 0 || TextUtils.isEmpty(jsonMapStr)) {
            return map;
        }

        jsonMapStr = jsonMapStr.trim();
        try {
            if (jsonMapStr.charAt(0) == '[') {
                JSONArray jsonArray = new JSONArray(jsonMapStr);
                // Arrays become maps keyed by the index as a string, such as "0" and "1".
                for (int i = 0; i < jsonArray.length(); ++i) {
                    Object jsonValObj = jsonArray.get(i);
                    if (jsonValObj instanceof JSONArray || jsonValObj instanceof JSONObject) {
                        map.put(String.valueOf(i), parseJsonToMap(jsonValObj.toString().trim(), depthTimes - 1));
                    } else {
                        // Scalar elements are stored through getString without trimming, unlike
                        // the object values below.
                        map.put(String.valueOf(i), jsonArray.getString(i));
                    }
                }
            } else if (jsonMapStr.charAt(0) == '{') {
                JSONObject jsonObject = new JSONObject(jsonMapStr);
                Iterator<String> iterator = jsonObject.keys();
                for (; iterator.hasNext(); ) {
                    String key = iterator.next();
                    Object jsonValObj = jsonObject.get(key);
                    if (jsonValObj instanceof JSONArray || jsonValObj instanceof JSONObject) {
                        map.put(key, parseJsonToMap(jsonValObj.toString().trim(), depthTimes - 1));
                        continue;
                    }
                    // Scalar object values are stored as trimmed strings, so numbers and booleans
                    // lose their type.
                    map.put(key, jsonValObj.toString().trim());
                }
            } else {
                // Text that starts with neither bracket is logged and yields an empty map, not
                // null.
                LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 249), HexDecryptUtils.decrypt(new byte[]{}, 126));
            }
        } catch (Exception e) {
            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 199), Base64DecryptUtils.decrypt(new byte[]{}, 130), e);
            // A parse failure returns null rather than an empty map; inside a recursive call, that
            // null becomes the value stored for the nested key or index.
            map = null;
        }
        return map;
    }
}
