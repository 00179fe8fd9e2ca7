// Stand-in for a third-party ad SDK's entry adsdk.open.core.base.api.AdOpenListener (not served on Maven): it is
// started with the app id and hands out its request parameters; this stand-in has no token of the SDK's
// servers to give, so each parameter is empty.
package adsdk.open.core.base.api;

import android.content.Context;

import adsdk.open.core.base.api.config.SwitchConfig;

public class AdOpenListener {

    private static AdOpenListener instance;

    private final Context context;
    private final String appId;

    private AdOpenListener(Context context, String appId) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appId = appId;
    }

    public static synchronized void init(Context context, String appId) {
        instance = new AdOpenListener(context, appId);
    }

    /** The started SDK; throws IllegalStateException before init. */
    public static synchronized AdOpenListener getInstance() {
        if (instance == null) {
            throw new IllegalStateException("AdOpenListener.init was not called");
        }
        return instance;
    }

    public String getParam(String key) {
        if (!SwitchConfig.isEnabled()) {
            throw new IllegalStateException("switched off");
        }
        return "";
    }

    public String getParamForPackage(String packageName) {
        if (!SwitchConfig.isEnabled()) {
            throw new IllegalStateException("switched off");
        }
        return "";
    }
}
