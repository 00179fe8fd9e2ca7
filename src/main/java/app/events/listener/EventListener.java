package app.events.listener;

import app.model.Detail;
import app.model.Settings2;

/**
 * Receives the result of an order query: the order's state and its details.
 * Listeners override one of the two forms; the order client calls handleEvent.
 */
public interface EventListener {

    /**
     * If only onMessageReceived is overridden, calls arrive there. If neither is, results are
     * ignored.
     */
    default void handleEvent(Settings2 order, Detail detail) {
        onMessageReceived(order, detail);
    }

    default void onMessageReceived(Settings2 order, Detail detail) {
    }
}
