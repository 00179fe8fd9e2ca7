/*
 * Receives a Response2 through its single onResult method once a result is available.
 */
package app.callback;

public interface ResponseCallback {
    void onResult(Response2 response);
}
