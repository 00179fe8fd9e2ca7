package com.vivo.unionsdk.open.shared;

import android.content.Context;
import android.util.SparseArray;

/** Makes the SDK clients: the degraded client, and the client used for the app (built in, or from the plugin APK). */
public interface IClientPolicy {
    ISdkClient createDegradeClient(Context context);

    /**
     * activities maps an int key to each known activity and its last lifecycle state.
     */
    ISdkClient createClient(Context context, String name, SparseArray<ActivityInfo> activities, int authEnable);
}
