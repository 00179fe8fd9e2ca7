package analytics.bridge.report;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.config.loader.AppLog2;
import app.config.remote.ResultCallback;
import app.config.remote.ResultCallback2;

// Hands page-time events to the callbacks registered per type, and the refresh result to the listeners.
public final class ReportManager {
    private static final ReportManager INSTANCE = new ReportManager();
    private final Map<String, List<ResultCallback>> callbacks = new HashMap<>();
    private final List<ResultCallback2> listeners = new ArrayList<>();

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    /**
     * Adds a callback under a type; adding the same callback twice means it is called twice.
     */
    public synchronized void dispatch(String type, ResultCallback callback) {
        List<ResultCallback> list = callbacks.get(type);
        if (list == null) {
            list = new ArrayList<>();
            callbacks.put(type, list);
        }
        list.add(callback);
    }

    public synchronized void addListener(ResultCallback2 listener) {
        listeners.add(listener);
    }

    // every callback hears the event under the type it registered for
    public void broadcast(String eventId, HashMap<String, String> params) {
        // Callbacks run on a copy taken under the lock and called outside it, so a callback may
        // register another without disturbing the loop.
        Map<String, List<ResultCallback>> copy;
        synchronized (this) {
            copy = new HashMap<>();
            for (Map.Entry<String, List<ResultCallback>> e : callbacks.entrySet()) {
                copy.put(e.getKey(), new ArrayList<>(e.getValue()));
            }
        }
        for (Map.Entry<String, List<ResultCallback>> entry : copy.entrySet()) {
            for (ResultCallback callback : entry.getValue()) {
                // Each callback gets the type it registered under and the event id; a callback
                // that throws ends the broadcast for the rest.
                callback.onCallBack(entry.getKey(), eventId);
            }
        }
    }

    // tells each listener that the refresh is done ("" = no error); one failing listener stops no other
    public void refreshSafely() {
        List<ResultCallback2> copy;
        synchronized (this) {
            // Copied under the lock for the same reason as in broadcast.
            copy = new ArrayList<>(listeners);
        }
        for (ResultCallback2 listener : copy) {
            try {
                listener.onResult("");
            } catch (Throwable t) {
                AppLog2.debug("ReportManager", "listener failed: " + t);
            }
        }
    }
}
