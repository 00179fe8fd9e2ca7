/*
 * Keeps one instance holding an in-memory parameter map and a queue of early events, each mirrored
 * as JSON in MMKV. updateConfig writes the whole map under KEY_EXTRAS, and loadExtras merges it
 * back without replacing values already set. saveEvent rewrites the whole queue under KEY_PENDING,
 * and loadEvents restores it only into an empty queue. flushEvents hands each event to
 * EventReporter and clears both copies.
 */
package app.net.task;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.analytics2.EventTracker;
import app.config.loader.AppLog2;
import app.config.loader.MMKVStore;
import app.db.helper.EventReporter;

/**
 * The own event tracker's settings and state in MMKV: counters, the upload period, the common parameters
 * added to every event (configMap), the user id, and the events logged before the tracker was ready.
 */
public final class SettingsCache {
    public static final String KEY_SWITCH = "tracker_switch";
    public static final String KEY_TIMEOUT = "tracker_upload_seconds";
    public static final String KEY_EXTRAS = "tracker_extras";
    public static final String KEY_USER_ID = "tracker_user_id";
    public static final String KEY_PENDING = "tracker_pending";
    public static final String KEY_START_TIME = "tracker_start_time";
    public static final int DEFAULT_TIMEOUT = 60;
    private static SettingsCache instance;

    public final HashMap<String, Object> configMap = new HashMap<>();
    private final List<Map.Entry<String, Map<String, Object>>> pendingEvents = new ArrayList<>();

    public static synchronized SettingsCache getInstance() {
        if (instance == null) {
            instance = new SettingsCache();
        }
        return instance;
    }

    /**
     * Synchronized so concurrent increments are not lost. A missing key counts from 0; for
     * example, a stored 4 with delta 1 stores and returns 5.
     */
    public synchronized int incrementInt(String key, int delta) {
        int value = MMKVStore.getInt(key, 0) + delta;
        MMKVStore.putInt(key, value);
        return value;
    }

    public void saveInt(String key, int value) {
        MMKVStore.putInt(key, value);
    }

    // 0 turns the tracker off (set by the tracker's remote config)
    public int getCounter() {
        // An unset value reads as 1, so the tracker is on until a 0 is stored.
        return MMKVStore.getInt(KEY_SWITCH, 1);
    }

    // upload period in seconds
    public int getTimeout() {
        int seconds = MMKVStore.getInt(KEY_TIMEOUT, DEFAULT_TIMEOUT);
        // Zero or negative values fall back to 60: a stored 30 gives 30, and a stored -5 gives 60.
        return seconds > 0 ? seconds : DEFAULT_TIMEOUT;
    }

    public void markTimestamp() {
        MMKVStore.putLong(KEY_START_TIME, System.currentTimeMillis());
    }

    // common parameters for every event, kept across starts
    public synchronized void updateConfig(Map<String, Object> params) {
        if (params == null) {
            return;
        }
        // Keys in params replace same-named ones. The full map, including user_id if it is set, is
        // then written again.
        configMap.putAll(params);
        MMKVStore.putString(KEY_EXTRAS, new JSONObject(configMap).toString());
    }

    public synchronized void loadExtras() {
        String saved = MMKVStore.getString(KEY_EXTRAS, "");
        if (TextUtils.isEmpty(saved)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(saved);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Values already in memory win over saved ones. A parse error stops the merge but
                // keeps the keys merged so far.
                if (!configMap.containsKey(key)) {
                    configMap.put(key, json.get(key));
                }
            }
        } catch (Exception e) {
            AppLog2.debug("SettingsCache", "bad extras: " + e);
        }
    }

    public synchronized void parseParams(String userId) {
        MMKVStore.putString(KEY_USER_ID, userId);
        // Also saved under KEY_USER_ID so loadParams can restore it on the next start.
        configMap.put("user_id", userId);
    }

    public synchronized void loadParams() {
        String userId = MMKVStore.getString(KEY_USER_ID, "");
        // An empty stored id leaves any user_id already in the map as it is.
        if (!TextUtils.isEmpty(userId)) {
            configMap.put("user_id", userId);
        }
    }

    // an event with string parameters, logged by the tracker
    public void reportEvent(String key, HashMap<String, String> params) {
        // Copies the strings into an Object map for EventTracker; null params log an event with no
        // parameters.
        HashMap<String, Object> values = new HashMap<>();
        if (params != null) {
            values.putAll(params);
        }
        EventTracker.getInstance().logEvent(key, values);
    }

    // an event logged before the tracker was ready: kept until flushEvents
    public synchronized void saveEvent(String key, Map<String, Object> fields) {
        // The whole queue is serialised on every call, with each body stored as a JSON string
        // inside its entry. If one entry fails, only the entries before it are stored.
        pendingEvents.add(new java.util.AbstractMap.SimpleEntry<>(key, fields));
        JSONArray saved = new JSONArray();
        try {
            for (Map.Entry<String, Map<String, Object>> each : pendingEvents) {
                saved.put(new JSONObject().put("name", each.getKey()).put("body", new JSONObject(each.getValue()).toString()));
            }
        } catch (Exception e) {
            AppLog2.debug("SettingsCache", "pending events not kept: " + e);
        }
        MMKVStore.putString(KEY_PENDING, saved.toString());
    }

    public synchronized void loadEvents() {
        String saved = MMKVStore.getString(KEY_PENDING, "");
        // Skips when nothing is saved or the queue already has entries, so calling it twice does
        // not duplicate events.
        if (TextUtils.isEmpty(saved) || !pendingEvents.isEmpty()) {
            return;
        }
        try {
            JSONArray array = new JSONArray(saved);
            for (int i = 0; i < array.length(); i++) {
                JSONObject each = array.getJSONObject(i);
                HashMap<String, Object> fields = new HashMap<>();
                // Bodies are stored as strings and parsed again. A missing body gives empty fields
                // and a missing name gives an empty string. A bad entry stops the loop, keeping
                // the entries before it.
                JSONObject body = new JSONObject(each.optString("body", "{}"));
                Iterator<String> keys = body.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    fields.put(key, body.get(key));
                }
                pendingEvents.add(new java.util.AbstractMap.SimpleEntry<String, Map<String, Object>>(each.optString("name"), fields));
            }
        } catch (Exception e) {
            AppLog2.debug("SettingsCache", "bad pending events: " + e);
        }
    }

    // the events kept before the tracker was ready go to the event log
    public synchronized void flushEvents() {
        for (Map.Entry<String, Map<String, Object>> each : pendingEvents) {
            EventReporter.getInstance().insertLogEvent(each.getKey(), new JSONObject(each.getValue()).toString());
        }
        // Both the queue and its stored copy are cleared so the same events are not handed over
        // again.
        pendingEvents.clear();
        MMKVStore.remove(KEY_PENDING);
    }
}
