/*
 * Routes ad requests for one ad platform to a set of per-format agent objects, choosing the agent
 * by the request's ad type string. init() must run first: it creates the agents, ties their pause,
 * resume and destroy to the app's current activity, and registers an SDK init callback. Until the
 * SDK reports a successful init, loadAD queues requests by unit id and openSplash keeps one
 * pending splash request. The callback then loads that splash and replays the queue. openAD,
 * closeAD and clearTimeOutAd forward to the matching agents, and checkAD reloads requests that are
 * idle or errored.
 */
package app.ad.vivo.agent;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import ad.display.manager.AdHost;
import ad.display.manager.AdParams2;
import ad.agent.FloatIconAdController;
import ad.agent.NativeAdManager;
import ad.agent.SplashAdLoader;
import ad.display.manager.AdPlatformBase;
import ad.display.manager.AdRequest;
import app.ad.view.scan.VivoAdInitializer;
import app.config.loader.AppLog2;
import app.launcher.core.LaunchManager;

public class AdManager extends AdPlatformBase {

    /**
     * Prefix joined into this class's log messages. It is public and not final, so other code can
     * reassign it.
     */
    public static String TAG = Base64DecryptUtils.decrypt(new byte[]{}, 178);

    private final int RESUME = 1;

    /**
     * Banner agent: banner load, open, close, touch handling and timeout cleanup all go through
     * it.
     */
    private FeeInfo mVivoAgent;

    private NativeAdManager mVivoNativeAgent;

    /**
     * Splash controller that takes splash requests not sent to mVivoSplashAgent, plus two types in
     * loadAD. It is also the second receiver of touch events, and the four-string openSplash
     * recreates it if it is null.
     */
    private SplashAdController mVivoNativeMAgent;

    private FloatIconAdController mVivoIconAgent;

    private SplashAdLoader mVivoSplashAgent;

    private InterstitialAdLoader mVivoPlaqueAgent;

    private RewardVideoManager mVivoVideoAgent;

    private boolean isFirstSplash = true;

    /**
     * The one splash request saved while the SDK is not initialized. A later openSplash call
     * before init succeeds overwrites it, and the init callback loads it and then sets it back to
     * null.
     */
    private AdRequest splashParam;

    /**
     * Requests queued before SDK init, keyed by unit id, so pending requests sharing a unit id
     * keep only the latest. The init callback replays the map and then empties it.
     */
    private Map<String, AdRequest> adParamMap = new HashMap<>();

    private static AdManager mInstance;

    public AdManager() {

    }

    /**
     * Creates the instance on the first call and returns that same one afterwards. The public
     * constructor still lets other code build separate instances.
     */
    public static AdManager getInstance() {
        if (null == mInstance) {
            mInstance = new AdManager();
        }
        return mInstance;
    }

    /**
     * Does nothing once the SDK reports a successful init. Otherwise it starts init with the
     * params' alternate parameter, and the callback set in init() replays whatever was queued.
     */
    public void loadAdSource(AdParams2 oo) {
        if (VivoAdInitializer.getInstance().isInitSuccess()) {
            return;
        }
        String altParam = oo.getAltParam();
        VivoAdInitializer.getInstance().init(
                ad.display.manager.AdManager.getManager().getApplication(),
                altParam);
    }

    /**
     * 释放掉超时广告数据
     */
    public void clearTimeOutAd(AdRequest oo_) {
        // Relies on init() having assigned every agent field. The reward video agent is cleared
        // through removeAd rather than a timeout method.
        mVivoAgent.clearTimeOutAd(oo_);
        mVivoSplashAgent.clearTimeOutAd(oo_);
        mVivoNativeAgent.clearTimeOutAd(oo_);
        mVivoNativeMAgent.clearTimeOutAd(oo_);
        mVivoIconAgent.clearTimeOutAd(oo_);
        mVivoPlaqueAgent.clearTimeOutAd(oo_);
        mVivoVideoAgent.removeAd(oo_);
    }

    public void closeAD(AdRequest oo_) {
        String adType = oo_.getAdType();
        Log.i(HexDecryptUtils.decrypt(new byte[]{}, 158), TAG + HexDecryptUtils.decrypt(new byte[]{}, 252) + adType + HexDecryptUtils.decrypt(new byte[]{}, 37) + oo_.getDescription());
        // Two type strings map to the interstitial agent. A type that matches no branch is logged
        // and otherwise ignored, and the native agents have no close path here.
        if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 126))) {
            mVivoAgent.closeBanner(oo_);
        } else if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 88))
                || adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 1))) {
            mVivoPlaqueAgent.closeAd(oo_);
        } else if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 238))) {
            mVivoVideoAgent.closeAd(oo_);
        } else if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 220))) {
            mVivoIconAgent.closeIconAd(oo_);
        }
    }

    public void openAD(AdRequest oo_, AdHost host) {
        String adType = oo_.getAdType();
        Log.i(HexDecryptUtils.decrypt(new byte[]{}, 20), TAG + Base64DecryptUtils.decrypt(new byte[]{}, 32) + adType + Base64DecryptUtils.decrypt(new byte[]{}, 167) + oo_.getDescription());
        // Same dispatch shape as closeAD, covering more formats. One splash type opens through the
        // splash controller, while another loads a splash by unit id through the splash loader,
        // passing the host along.
        if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 137))) {
            mVivoAgent.openBanner(oo_, host);
        } else if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 204))
                || adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 44))) {
            mVivoPlaqueAgent.openAd(oo_, host);
        } else if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 53))) {
            mVivoNativeMAgent.openSplash(oo_, host);
        } else if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 156))) {
            mVivoSplashAgent.loadSplash(oo_.getUnitId(), oo_, host);
        } else if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 141))) {
            mVivoVideoAgent.openAd(oo_, host);
        } else if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 102))) {
            mVivoIconAgent.openIconAd(oo_, host);
        }
    }

    public boolean init() {

        // Each call replaces every agent and registers another lifecycle listener on the
        // application, so calling init() twice doubles the pause, resume and destroy forwarding.
        mVivoAgent = new FeeInfo();
        mVivoNativeAgent = new NativeAdManager();
        mVivoNativeMAgent = new SplashAdController();
        mVivoIconAgent = new FloatIconAdController();
        mVivoSplashAgent = new SplashAdLoader();
        mVivoPlaqueAgent = new InterstitialAdLoader();
        mVivoVideoAgent = new RewardVideoManager();
        LaunchManager.obtainInstance().getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                // Only the activity that LaunchManager reports as current drives the agents, so
                // other activities in the app do not pause, resume or destroy them.
                if (LaunchManager.obtainInstance().getCurrentActivity() == activity) {
                    onResume();
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                if (LaunchManager.obtainInstance().getCurrentActivity() == activity) {
                    onPause();
                }
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                if (LaunchManager.obtainInstance().getCurrentActivity() == activity) {
                    onDestroy();
                }
            }
        });

        VivoAdInitializer.getInstance().setInitCallback(new VivoAdInitializer.InitCallback2() {

            @Override
            public void onSuccess() {
                // On SDK init success, the pending splash goes first, to the splash loader or the
                // splash controller depending on its type, and then each queued request is loaded.
                if (splashParam != null) {
                    if (TextUtils.equals(splashParam.getAdType(), HexDecryptUtils.decrypt(new byte[]{}, 38))) {
                        mVivoSplashAgent.loadSplash(splashParam.getUnitId(), splashParam, null);
                    } else {
                        mVivoNativeMAgent.loadMsg(splashParam);
                    }
                    // Cleared so that a later success callback does not load the same splash a
                    // second time.
                    splashParam = null;
                }

                for  (Iterator iterator  =  adParamMap. entrySet ().iterator()  ; iterator . hasNext ();) {
                    Map.Entry entry = (Map.Entry) iterator. next ();
                    AdRequest adParam = (AdRequest) entry.getValue();
                    if (adParam != null) {
                        // Each queued request goes back through loadAD, so its type picks the
                        // agent just as it would for a direct call.
                        loadAD(adParam);
                    }
                }

                // The map is emptied after the loop rather than entry by entry inside it.
                adParamMap.clear();
            }
        });


        return true;
    }

    public void loadAD(AdRequest oo_) {
        if (oo_ == null) {
            return;
        }
        if (!VivoAdInitializer.getInstance().isInitSuccess()) {
            // SDK 未初始化完成，先缓存请求，初始化成功后再加载
            Log.i(HexDecryptUtils.decrypt(new byte[]{}, 205), TAG + HexDecryptUtils.decrypt(new byte[]{}, 116)+oo_.getAdType());
            // Keyed by unit id, so a later request for the same unit replaces an earlier one.
            // Example: two banner requests for unit A made before init leave one entry, and only
            // the second is loaded once init succeeds.
            adParamMap.put(oo_.getUnitId(), oo_);
            return;
        }
        String adType = oo_.getAdType();
        Log.i(Base64DecryptUtils.decrypt(new byte[]{}, 37), TAG + HexDecryptUtils.decrypt(new byte[]{}, 226) + adType);

        // Three type strings go to the native agent and two to the splash controller's loadMsg.
        // Unmatched types are logged and dropped.
        if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 115))) {
            mVivoAgent.loadBanner(oo_);
        } else if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 95))
                || adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 185))) {
            mVivoNativeMAgent.loadMsg(oo_);
        } else if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 183))
                || adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 102))) {
            mVivoPlaqueAgent.loadAd(oo_);
        } else if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 70))) {
            mVivoVideoAgent.loadAd(oo_);
        } else if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 0))
                || adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 38))
                || adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 116))) {
            mVivoNativeAgent.loadAD(oo_);
        } else if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 170))) {
            mVivoIconAgent.loadIconAD(oo_);
        } else if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 25))) {
            // This type has no agent here: the request prepares and then fetches itself.
            oo_.prepare();
            oo_.fetch();
        }
    }

    public void dispatchTouchEvent(MotionEvent event) {

        // Agents are asked in a fixed order: interstitial, then splash controller, then banner.
        // The first to return true consumes the event, and later agents never see it. The banner
        // agent's result changes nothing.
        if (mVivoPlaqueAgent.dispatchTouchEvent(event)) {
            return;
        }
        if (mVivoNativeMAgent.dispatchTouchEvent(event)) {
            return;
        }
        if (mVivoAgent.dispatchTouchEvent(event)) {
        }

    }

    /**
     * Pause releases the reward video agent, while onResume only clears its state. The splash
     * loader, native agent and splash controller get matching onPause and onResume calls.
     */
    public void onPause() {
        AppLog2.debug(HexDecryptUtils.decrypt(new byte[]{}, 203), TAG + HexDecryptUtils.decrypt(new byte[]{}, 116));
        mVivoVideoAgent.release();
        mVivoSplashAgent.onPause();
        mVivoNativeAgent.onPause();
        mVivoNativeMAgent.onPause();
    }

    public boolean onBackPressed() {
        // True only while the reward video agent reports that it is showing; no other agent is
        // consulted.
        return mVivoVideoAgent.isShowing();
    }

    public void onDestroy() {
        // Only the native and float icon agents are told of destroy. The lifecycle callback
        // reaches this method when the current activity is destroyed.
        mVivoNativeAgent.onDestroy();
        mVivoIconAgent.onDestroy();
    }

    public void onResume() {
        AppLog2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 209), TAG + HexDecryptUtils.decrypt(new byte[]{}, 166));
        mVivoVideoAgent.clearState();
        mVivoSplashAgent.onResume();
        mVivoNativeAgent.onResume();
        mVivoNativeMAgent.onResume();
    }

    public void openSplash(AdRequest param, String profileTag) {
        if (!VivoAdInitializer.getInstance().isInitSuccess()) {
            // When the SDK is not ready, the request becomes the pending splash, gets an extra
            // entry, and init is started with its app id. The splash then loads from the init
            // callback.
            splashParam = param;
            splashParam.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 218),
                    HexDecryptUtils.decrypt(new byte[]{}, 254));
            VivoAdInitializer.getInstance().init(ad.display.manager.AdManager.getManager().getApplication(), param.getAppId());
        } else if (TextUtils.equals(param.getAdType(), HexDecryptUtils.decrypt(new byte[]{}, 38))) {
            mVivoSplashAgent.loadSplash(param.getUnitId(), param, null);
        } else {
            mVivoNativeMAgent.loadMsg(param);
        }
    }

    /**
     * @param unitId  广告代码位id
     * @param appId   用于初始化SDK的应用id
     * @param type    广告类型
     */
    public void openSplash(String unitId, String appId, String sdkCode, String type) {

        // Builds an AdRequest from the four arguments plus two fixed entries, then makes the same
        // pending-or-load choice as the other overload. Unlike that overload, it adds no extra,
        // and it rebuilds the splash controller if it is null.
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put(HexDecryptUtils.decrypt(new byte[]{}, 141), unitId);
        parameter.put(Base64DecryptUtils.decrypt(new byte[]{}, 166), appId);
        parameter.put(HexDecryptUtils.decrypt(new byte[]{}, 132), sdkCode);
        parameter.put(HexDecryptUtils.decrypt(new byte[]{}, 116), type);
        parameter.put(Base64DecryptUtils.decrypt(new byte[]{}, 23), Base64DecryptUtils.decrypt(new byte[]{}, 124));
        parameter.put(Base64DecryptUtils.decrypt(new byte[]{}, 106), Base64DecryptUtils.decrypt(new byte[]{}, 43));
        AdRequest param = new AdRequest(parameter);

        if (!VivoAdInitializer.getInstance().isInitSuccess()) {
            splashParam = param;
            VivoAdInitializer.getInstance().init(ad.display.manager.AdManager.getManager().getApplication(), appId);
        } else {
            if(type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 211))){
                mVivoSplashAgent.loadSplash(unitId, param, null);
            }else{
                if (mVivoNativeMAgent == null) {
                    mVivoNativeMAgent = new SplashAdController();
                }
                mVivoNativeMAgent.loadMsg(param);
            }
        }
    }

    /** loads the request again when it has no ad (failed or ended) */
    @Override
    public void checkAD(AdRequest request) {
        // Any other status leaves the request as it is.
        if (request.getStatus() == AdRequest.STATUS_IDLE || request.getStatus() == AdRequest.STATUS_ERROR) {
            loadAD(request);
        }
    }

    @Override
    public String getName() {
        return "vivo";
    }
}
