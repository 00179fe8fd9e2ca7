package app.ad.view.scan;

import android.app.Application;
import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;

import app.ads.bridge.CallEnvelope;
import app.config.loader.AppLog2;

/**
 * Starts the vivo ad SDK once with the app id of the ad config and tells the waiting agents when it is up.
 */
public class VivoAdInitializer {

    public static final String TAG = "VivoAdInitializer";

    private static VivoAdInitializer instance;

    private boolean initSuccess;
    private long initTime;
    private InitCallback2 initCallback;

    public interface InitCallback2 {
        void onSuccess();
    }

    public static synchronized VivoAdInitializer getInstance() {
        if (instance == null) {
            instance = new VivoAdInitializer();
        }
        return instance;
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }

    /** when the SDK came up (ms); loads wait a little after it */
    public long getInitTime() {
        return initTime;
    }

    /**
     * Only one callback is held, and setting another replaces it; it is not called for a start
     * that succeeded before it was set.
     */
    public void setInitCallback(InitCallback2 initCallback) {
        this.initCallback = initCallback;
    }

    public void init(Application application, String appId) {
        // After one success later calls return at once; a failed start can be tried again.
        if (initSuccess) {
            return;
        }
        if (application == null || TextUtils.isEmpty(appId)) {
            AppLog2.info(TAG, "no app id, the ad SDK is not started");
            // Waiters still get the start event, marked failed, so none waits for a result that
            // never comes.
            EventBus.getDefault().post(new CallEnvelope(20, false, "no app id"));
            return;
        }
        com.vivo.mobilead.manager.AdManager.getInstance().init(application, appId);
        // Success is what the SDK reports after init, not assumed from the call returning.
        initSuccess = com.vivo.mobilead.manager.AdManager.getInstance().isInitialized();
        EventBus.getDefault().post(new CallEnvelope(20, initSuccess, appId));
        if (initSuccess) {
            // The start time is set and the callback told only on success.
            initTime = System.currentTimeMillis();
            if (initCallback != null) {
                initCallback.onSuccess();
            }
        }
    }
}
