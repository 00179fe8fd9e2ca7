/*
 * Single-method callback that hands a result to the receiver as a plain string.
 */
package app.callback;

public interface StringCallback {
    public void onResult(String resp);
}
