package com.vivo.unionsdk.dynamic.client.internal;

import android.content.Context;
import android.util.SparseArray;

import com.vivo.unionsdk.activitystate.ActivityStateManager;
import com.vivo.unionsdk.client.GameSdkClient;
import com.vivo.unionsdk.client.VivoSdkApiImpl;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;

/**
 * The built-in client policy: the degraded client works without the vivo game service (H5 pages and HTTP);
 * the game client talks to the service.
 */
public class ClientPolicyImpl implements IClientPolicy {
    @Override
    public ISdkClient createDegradeClient(Context context) {
        return new VivoSdkApiImpl();
    }

    @Override
    public ISdkClient createClient(Context context, String name, SparseArray<ActivityInfo> activities, int authEnable) {
        // Initialises ActivityStateManager with the given activities before the client is created,
        // on every call.
        ActivityStateManager.getInstance().init(context, activities);
        return new GameSdkClient();
    }
}
