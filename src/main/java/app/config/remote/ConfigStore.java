package app.config.remote;

import org.json.JSONArray;

import java.util.HashMap;

// A named remote config: the items of its last response, and a callback told of each result.
public class ConfigStore {
    private static final HashMap<String, ConfigStore> stores = new HashMap<>();

    public final String name;
    public final ResultCallback callback;
    public JSONArray items;
    public int source;
    public boolean failed;

    public ConfigStore(String name, ResultCallback callback) {
        this.name = name;
        this.callback = callback;
    }

    public static synchronized void register(ConfigStore store) {
        // A store with the same name replaces the earlier one.
        stores.put(store.name, store);
    }

    public static synchronized ConfigStore getByName(String name) {
        return stores.get(name);
    }

    // items from the server (source 1) or from the cache
    public void handleResponse(String trackingId, JSONArray items, int source) {
        this.items = items;
        this.source = source;
        // Clears failed and passes "" as the result; callback may be null.
        this.failed = false;
        if (callback != null) {
            callback.onCallBack("", trackingId);
        }
    }

    public void notifyState(String trackingId, boolean failed) {
        // items are left as they were, so the last good items stay readable after a failure.
        this.failed = failed;
        if (callback != null) {
            callback.onCallBack(failed ? "failed" : "", trackingId);
        }
    }
}
