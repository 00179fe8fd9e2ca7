/*
 * Receives a DataLoader request's outcome: a parsed result, or an error.
 */
package com.vivo.unionsdk.net;

public interface DataLoadCallback {
    void onDataLoadSucceeded(DataResult result);

    void onDataLoadFailed(LoadError error);
}
