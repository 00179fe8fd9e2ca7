/*
 * Answers sendCommand with a token, a result code and data, all as strings.
 */
package com.vivo.unionsdk.open;

public interface VivoCallback {
    void onCallbackResult(String token, String resultCode, String data);
}
