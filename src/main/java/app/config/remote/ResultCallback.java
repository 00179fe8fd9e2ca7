/*
 * Single-method callback receiving an error message and a key.
 */
package app.config.remote;

public interface ResultCallback {

    void onCallBack(String errorMsg, String key);
}
