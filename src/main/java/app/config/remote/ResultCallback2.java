/*
 * Hands one result string back to its caller.
 */
package app.config.remote;

public interface ResultCallback2 {

    void onResult(String result);
}
