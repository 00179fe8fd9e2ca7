/*
 * Takes the result of an asynchronous client load and hands it back to SdkClientManager. It stores
 * the loaded client as the plugin client and the loader's own client as the remote client, records
 * the load time and result code, then posts the remaining work to the UI thread. The context, app
 * key and config captured by initialize travel with it so that later steps can read them.
 */
package com.vivo.unionsdk.init;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.dynamic.stability.StabilityRecorder;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

public class ClientLoadCallback implements SdkClientLoader.ClientCallback {
    public final SdkClientManager sdkClientManager;
    public final SdkClientLoader loader;
    /**
     * Shared stability record: initialize writes initDurationMillis, this class writes
     * loadDurationMillis, and InitFinishedListener writes callbackDurationMillis.
     */
    public final StabilityRecorder.StabilityRecord record;
    /**
     * Time at which initialize started, so the load duration covers everything from there until
     * the client is ready.
     */
    public final long startTimeMillis;
    public final Context context;
    public final String appKey;
    public final VivoConfigInfo configInfo;

    public ClientLoadCallback(SdkClientManager sdkClientManager, SdkClientLoader loader, StabilityRecorder.StabilityRecord record, long startTimeMillis, Context context, String appKey, VivoConfigInfo configInfo) {
        this.sdkClientManager = sdkClientManager;
        this.loader = loader;
        this.record = record;
        this.startTimeMillis = startTimeMillis;
        this.context = context;
        this.appKey = appKey;
        this.configInfo = configInfo;
    }

    @Override
    public void onClientReady(ISdkClient remoteClient, final int resultCode) {
        String tips = Base64DecryptUtils.decrypt(new byte[] {}, 177) + remoteClient.getClass().getClassLoader();
        LOG.d(HexDecryptUtils.decrypt(new byte[] {}, 148), tips);

        // Setting the plugin client here stops the proxy's "no plugin client" warning and switches
        // getPluginClassLoader to this client's loader.
        SdkClientManager.setPluginClient(sdkClientManager, remoteClient);
        SdkClientManager.setRemoteClient(sdkClientManager, loader.getClient());

        // For example, a start at 1000 and readiness at 1800 give a loadDurationMillis of 800.
        record.loadDurationMillis = System.currentTimeMillis() - startTimeMillis;
        // This is taken after the load duration is fixed, so the callback phase that
        // InitFinishedListener measures starts here.
        final long preCallbackTimeMillis = System.currentTimeMillis();
        StabilityRecorder.record(context, resultCode, record);
        InitFinishedListener initFinishedListener = new InitFinishedListener(this, preCallbackTimeMillis);

        ThreadUtils.runOnUiThread(new ClientReadyRunnable(this, initFinishedListener));
    }
}
