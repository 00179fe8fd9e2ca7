/*
 * Callback with a single signal that some work has completed.
 */
package com.vivo.unionsdk.core;

public interface SyncCallback {
    void onComplete();
}
