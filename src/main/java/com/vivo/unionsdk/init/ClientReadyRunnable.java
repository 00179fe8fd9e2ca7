package com.vivo.unionsdk.init;

/** On the main thread once the client is loaded: starts it with the saved config and runs the queued calls. */
public class ClientReadyRunnable implements Runnable {
    private final ClientLoadCallback loadCallback;
    private final InitFinishedListener finishedListener;

    public ClientReadyRunnable(ClientLoadCallback loadCallback, InitFinishedListener finishedListener) {
        this.loadCallback = loadCallback;
        this.finishedListener = finishedListener;
    }

    /**
     * Must run on the main thread. Passes the saved config map and the init callback captured when
     * loading started.
     */
    @Override
    public void run() {
        SdkClientManager manager = loadCallback.sdkClientManager;
        SdkClientManager.getClientInitializer(manager).init(SdkClientManager.getPluginClient(manager), loadCallback.context,
                loadCallback.appKey, SdkClientManager.getConfigMap(manager), finishedListener, loadCallback.configInfo.getInitCallback());
    }
}
