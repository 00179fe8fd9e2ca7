/*
 * Keeps one shared set of event rules, filled from the MMKV copy when the instance is first made
 * and replaced when a fetch from the backend parses. The tracker asks isExcluded, isAllowed and
 * getHostLevel for each event, and recordEvent queues grouped events with their level. The switch
 * and upload interval are written through to SettingsCache rather than held here. The three
 * collections are read and replaced only under the instance lock.
 */
package app.analytics2;

import android.text.TextUtils;

import com.sztz.agh.xxy.wqe.xxx.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import app.config.loader.AppLog2;
import app.config.loader.MMKVStore;
import app.db.helper.EventReporter;
import app.http.HttpRequest;
import app.http.RequestClient;
import app.net.task.SettingsCache;

/**
 * The own event tracker's rules from the publisher backend (kept in MMKV):
 * {"switch": 0|1, "upload_seconds": n, "realtime": [events sent at once], "allowed": [events kept while
 * the tracker is stopped], "groups": {event: level}: events only counted in the slower cache queue}.
 */
public final class RemoteConfigManager {
    public static final String CONFIG_PATH = "/event/config";
    public static final String KEY_CONFIG = "tracker_config";
    public static final String KEY_DEVICE_SENT = "tracker_device_sent";
    private static RemoteConfigManager instance;

    /**
     * Filled from "realtime" and read by isExcluded.
     */
    private final Set<String> realtime = new HashSet<>();
    private final Set<String> allowed = new HashSet<>();
    /**
     * Event name to group level, from the "groups" object.
     */
    private final Map<String, Integer> groups = new HashMap<>();

    public static synchronized RemoteConfigManager getInstance() {
        if (instance == null) {
            instance = new RemoteConfigManager();
            // Rules saved by an earlier fetch are applied at once, so they hold before any new
            // fetch ends; an empty or unparsable copy leaves the sets empty.
            instance.apply(MMKVStore.getString(KEY_CONFIG, ""));
        }
        return instance;
    }

    // fetches the rules in the background
    public void loadConfig() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The config path is turned into a full address by Utils.buildUrl, and the request
                // blocks this background thread.
                HttpRequest response = new RequestClient().get(Utils.buildUrl(CONFIG_PATH, ""));
                // The text is stored only when getTimeout() is 200 and apply parses it, so a bad
                // reply never replaces the cached rules.
                if (response.getTimeout() == 200 && apply(response.getTag())) {
                    MMKVStore.putString(KEY_CONFIG, response.getTag());
                }
            }
        }).start();
    }

    /**
     * Steps run in order: an exception in a later step, such as a non-numeric group level, returns
     * false after the switch, interval and sets already changed. Empty text returns false and
     * changes nothing.
     */
    public synchronized boolean apply(String json) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        try {
            JSONObject config = new JSONObject(json);
            // Each setting is written only when its key is present, so a config without it keeps
            // the last saved value.
            if (config.has("switch")) {
                SettingsCache.getInstance().saveInt(SettingsCache.KEY_SWITCH, config.getInt("switch"));
            }
            if (config.has("upload_seconds")) {
                SettingsCache.getInstance().saveInt(SettingsCache.KEY_TIMEOUT, config.getInt("upload_seconds"));
            }
            // A missing array empties the set, because fill clears it first.
            fill(realtime, config.optJSONArray("realtime"));
            fill(allowed, config.optJSONArray("allowed"));
            groups.clear();
            JSONObject levels = config.optJSONObject("groups");
            if (levels != null) {
                Iterator<String> names = levels.keys();
                while (names.hasNext()) {
                    String name = names.next();
                    groups.put(name, levels.getInt(name));
                }
            }
            return true;
        } catch (Exception e) {
            AppLog2.debug("RemoteConfigManager", "bad config: " + e);
            return false;
        }
    }

    /**
     * Each element is added in its string form.
     */
    private static void fill(Set<String> set, JSONArray array) {
        set.clear();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                set.add(array.optString(i));
            }
        }
    }

    /**
     * True only for events named in the "realtime" list.
     */
    public synchronized boolean isExcluded(String event) {
        return realtime.contains(event);
    }

    public synchronized boolean isAllowed(String event) {
        return allowed.contains(event);
    }

    // the event's group level, -1 when it is in no group
    public synchronized int getHostLevel(String event) {
        Integer level = groups.get(event);
        return level == null ? -1 : level;
    }

    // a grouped event goes to the cache queue with its level
    public void recordEvent(int level, String event, Map<String, Object> params) {
        // The caller's map is copied, so it stays unchanged; a "group_level" key already in params
        // is overwritten, and params must not be null.
        HashMap<String, Object> fields = new HashMap<>(params);
        fields.put("group_level", level);
        EventReporter.getInstance().insertCachedEvent(event, new JSONObject(fields).toString());
    }

    // the device facts, sent once per install
    public void uploadDeviceInfo() {
        if (MMKVStore.getBoolean(KEY_DEVICE_SENT, false)) {
            return;
        }
        // The flag is written before the report, so later calls return early whatever the report's
        // outcome.
        MMKVStore.putBoolean(KEY_DEVICE_SENT, true);
        HashMap<String, Object> params = new HashMap<>();
        params.put("device", Utils.getDeviceParam());
        params.put("system", Utils.getSystemParam());
        params.put("app", Utils.getAppParam());
        EventReporter.getInstance().reportEvent("device_info", params);
    }
}
