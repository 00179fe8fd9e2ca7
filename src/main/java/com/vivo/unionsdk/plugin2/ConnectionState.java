package com.vivo.unionsdk.plugin2;

import android.content.Context;

/** One way of reaching the vivo game service; tells its Callback2 how the connection ended (0 = connected). */
public abstract class ConnectionState {

    public interface Callback2 {
        void onResult(int result);
    }

    protected final Context context;
    protected final String appId;
    protected int sdkVersion;
    protected Callback2 callback;

    public ConnectionState(Context context, String appId, int sdkVersion, Callback2 callback) {
        this.context = context;
        this.appId = appId;
        this.sdkVersion = sdkVersion;
        this.callback = callback;
    }

    /**
     * Subclasses must check callback for null before reporting, because cancel() may have cleared
     * it.
     */
    public abstract void connect();

    public void start() {
        connect();
    }

    /** Stops reporting: a cancelled connection's result is no longer wanted. */
    public void cancel() {
        // After this any later result is dropped, since reporting goes through callback.
        callback = null;
    }
}
