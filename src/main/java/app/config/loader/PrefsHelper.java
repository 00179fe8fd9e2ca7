/*
 * Static helper over one private SharedPreferences file held in the shared prefs field, which init
 * opens on first call; every other method dereferences prefs, so calling any of them before init
 * throws NullPointerException. Scalar values live under keys formed from an app and a name, while
 * nested string maps are stored as JSON text, written by putMap and read back by getJsonMap and
 * parseJsonMap.
 */
package app.config.loader;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class PrefsHelper {

    public static SharedPreferences prefs;

    public PrefsHelper() {
    }

    /**
     * Plain concatenation with no separator, so ("ab", "c") and ("a", "bc") address the same
     * entry.
     */
    public static String keyOf(String app, String name) {
        return app + name;
    }

    public static boolean contains(String app, String name) {
        return prefs.contains(keyOf(app, name));
    }

    public static void putInt2(String app, String name, int val) {
        // commit writes synchronously on the calling thread; its success result is discarded, as
        // in the other app-and-name put methods.
        prefs.edit().putInt(keyOf(app, name), val).commit();
    }

    /**
     * Returns null when the key is missing or holds an empty string. Each top-level value is read
     * as a string, so a nested object arrives as its JSON text and is parsed by parseJsonMap. A
     * JSONException stops the loop and returns the entries read so far.
     */
    public static HashMap<String, HashMap<String, String>> getJsonMap(String key) {
        String json = prefs.getString(key, "");
        if (json.length() > 0) {
            HashMap<String, HashMap<String, String>> map = new HashMap<>();
            try {
                JSONObject obj = new JSONObject(json);
                Iterator<String> keys = obj.keys();
                while (keys.hasNext()) {
                    String k = keys.next();
                    map.put(k, parseJsonMap(obj.getString(k)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return map;
        } else {
            return null;
        }
    }

    /**
     * Flattens one JSON object into string pairs, with getString coercing numbers and booleans to
     * text; invalid JSON yields an empty map after the stack trace is printed.
     */
    public static HashMap<String, String> parseJsonMap(String json) {
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject obj = new JSONObject(json);
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String k = keys.next();
                map.put(k, obj.getString(k));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    public static Set<String> getStringSet(String key, Set<String> defValues) {
        return prefs.getStringSet(key, defValues);
    }

    public static void putBoolean2(String app, String name, boolean val) {
        prefs.edit().putBoolean(keyOf(app, name), val).commit();
    }

    /**
     * Only the first call opens the file; later calls, with any context, keep the existing
     * instance.
     */
    public static void init(Context ctx) {
        if (prefs == null) {
            prefs = ctx.getSharedPreferences(HexDecryptUtils.decrypt(new byte[]{}, 78), Context.MODE_PRIVATE);
        }
    }

    public static String getString(String app, String name, String defVal) {
        return prefs.getString(keyOf(app, name), defVal);
    }

    public static int getInt(String app, String name, int defVal) {
        return prefs.getInt(keyOf(app, name), defVal);
    }

    public static long getLong(String app, String name, long defVal) {
        return prefs.getLong(keyOf(app, name), defVal);
    }

    public static boolean getBoolean(String app, String name, boolean defVal) {
        return prefs.getBoolean(keyOf(app, name), defVal);
    }

    public static void putStringSet2(String key, Set<String> values) {
        // apply writes asynchronously, unlike the commit used by the app-and-name put methods.
        prefs.edit().putStringSet(key, values).apply();
    }

    public static void putString2(String app, String name, String val) {
        prefs.edit().putString(keyOf(app, name), val).commit();
    }

    /**
     * Values that are maps become nested JSON objects, matching what getJsonMap reads. Any
     * exception from building the JSON is caught; apply still runs with nothing staged, so the
     * stored value stays unchanged.
     */
    public static <K, V> void putMap(String key, Map<K, V> map) {
        SharedPreferences.Editor editor = prefs.edit();
        try {
            editor.putString(key, new JSONObject(map).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        editor.apply();
    }

    public static void putLong2(String app, String name, long val) {
        prefs.edit().putLong(keyOf(app, name), val).commit();
    }
}
