package app.device.config;

import java.util.concurrent.CopyOnWriteArrayList;

import app.model.Token;

/**
 * Hands the channel's login events (event name + code: 0 logged in, 1 failed, 2 not logged in) to the
 * listeners that the game registers; keeps the last one for listeners that come later.
 */
public class CallbackDispatcher {

    public interface Listener {
        void onResult(Token event);
    }

    private static final CallbackDispatcher INSTANCE = new CallbackDispatcher();
    /**
     * Copy-on-write: a dispatch iterates over a snapshot, so listeners may be added from other
     * threads during it.
     */
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    private volatile Token lastResult;

    public static CallbackDispatcher getInstance() {
        return INSTANCE;
    }

    public void addListener(Listener listener) {
        // A listener added twice is kept once. A new listener gets the last stored result at once,
        // on the calling thread.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
            if (lastResult != null) {
                listener.onResult(lastResult);
            }
        }
    }

    /**
     * Only stores the result for future listeners; current listeners are not called.
     * dispatchResult does the opposite.
     */
    public void onResultReceived(Token event) {
        lastResult = event;
    }

    public void dispatchResult(Token event) {
        for (Listener listener : listeners) {
            listener.onResult(event);
        }
    }
}
