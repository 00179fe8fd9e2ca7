package com.vivo.unionsdk.dynamic.client.internal;

import android.content.ContextWrapper;

import com.vivo.unionsdk.SdkConfig;

/** The context the SDK's internal plugins start with: the app's own context. */
public class InternalClient extends ContextWrapper {
    private static InternalClient instance;

    /**
     * The base is the app context at the first getInstance call. If SdkConfig has none yet, the
     * base is null.
     */
    private InternalClient() {
        super(SdkConfig.getAppContext());
    }

    public static synchronized InternalClient getInstance() {
        if (instance == null) {
            instance = new InternalClient();
        }
        return instance;
    }
}
