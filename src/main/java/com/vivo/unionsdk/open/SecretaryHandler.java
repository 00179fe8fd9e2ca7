/*
 * Told whether the secretary is enabled, and when its message count changes.
 */
package com.vivo.unionsdk.open;

public interface SecretaryHandler {
    void onSecretaryEnable(boolean enable, int errorCode);

    void onMessageCountChanged(int count);
}
