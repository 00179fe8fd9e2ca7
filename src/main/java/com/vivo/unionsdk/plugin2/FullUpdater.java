package com.vivo.unionsdk.plugin2;

import android.content.Context;

import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

/**
 * The connection used when the vivo game service is missing (result 4) or too old to bind (result 3):
 * there is nothing to bind, so it reports that at once and the SDK goes on without the service.
 */
public class FullUpdater extends ConnectionState {
    /** The game service's package: its name is a hidden string in this build, as in UpdateTask. */
    private static final String SERVICE_PACKAGE = "";

    public FullUpdater(Context context, String appId, int sdkVersion, Callback2 callback) {
        super(context, appId, sdkVersion, callback);
    }

    @Override
    public void connect() {
        int versionCode = Helpers.getAppVersionCode(context, SERVICE_PACKAGE);
        // getAppVersionCode gives -1 for a package that isn't installed, so a negative code
        // reports 4 and any installed version reports 3.
        int result = versionCode < 0 ? 4 : 3;
        LOG.i("FullUpdater", "game service version " + versionCode + ", result " + result);
        // cancel() may have run before connect() finished; a cancelled connection reports nothing.
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
