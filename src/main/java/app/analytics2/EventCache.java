package app.analytics2;

import java.util.HashMap;
import java.util.Map;

import analytics.bridge.PageTimeTracker;
import app.config.loader.MMKVStore;

/**
 * Page and play-time facts of the own event tracker: the page events' parameters, the play time summed
 * across sessions (kept in MMKV), and the hand-on of each logged event to the page-time listeners
 * (PageTimeTracker, which the SolarEngine plugin listens to).
 */
public final class EventCache {
    public static final String KEY_TOTAL_TIME = "tracker_total_play_ms";
    public static final String KEY_SESSIONS = "tracker_sessions";
    private static EventCache instance;

    private long totalPlayMillis;
    private int sessions;

    public static synchronized EventCache getInstance() {
        if (instance == null) {
            instance = new EventCache();
        }
        return instance;
    }

    /**
     * Replaces the in-memory totals with the stored ones; until this is called, both start at 0.
     */
    public synchronized void loadFromPrefs() {
        totalPlayMillis = MMKVStore.getLong(KEY_TOTAL_TIME, 0);
        sessions = MMKVStore.getInt(KEY_SESSIONS, 0);
    }

    public synchronized HashMap<String, Object> buildParams(int action, String page, String target) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", action);
        params.put("page", page);
        params.put("target", target);
        // The total as of the last load or report.
        params.put("total_play_ms", totalPlayMillis);
        return params;
    }

    // a session of play ended: its time is added and logged
    public void report(int sessionMillis) {
        HashMap<String, Object> params = new HashMap<>();
        // The stores happen under the lock so the saved total and count match; logEvent is called
        // after it is released.
        synchronized (this) {
            totalPlayMillis += sessionMillis;
            sessions++;
            MMKVStore.putLong(KEY_TOTAL_TIME, totalPlayMillis);
            MMKVStore.putInt(KEY_SESSIONS, sessions);
            params.put("duration_ms", sessionMillis);
            params.put("total_play_ms", totalPlayMillis);
            params.put("sessions", sessions);
        }
        EventTracker.getInstance().logEvent("play_time", params);
    }

    public void dispatch(String event, Map<String, Object> fields) {
        HashMap<String, String> values = new HashMap<>();
        for (Map.Entry<String, Object> entry : fields.entrySet()) {
            values.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        // Every value becomes text via String.valueOf: 1500 becomes "1500", null becomes "null".
        PageTimeTracker.sharedInstance().event(event, values);
    }
}
