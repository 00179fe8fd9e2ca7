package app.events.listener;

/**
 * Receives the order server's answer to a sub-order query (the response body, "" when there is none).
 */
public interface ResultCallback {
    /**
     * The order client passes "" rather than null, on the main thread.
     */
    void onResult(String result);
}
