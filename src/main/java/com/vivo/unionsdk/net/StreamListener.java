package com.vivo.unionsdk.net;

import java.io.InputStream;

/** A load callback that takes the raw response stream (a download) instead of a parsed result. */
public abstract class StreamListener implements DataLoadCallback {
    /**
     * Handed the open response stream; a parsed result is turned into a failure with error code 1.
     */
    public abstract void onStreamLoaded(InputStream inputStream);

    @Override
    public void onDataLoadSucceeded(DataResult result) {
        // HttpLoadTask hands a stream listener the stream itself, never a parsed result
        onDataLoadFailed(new LoadError(1));
    }
}
