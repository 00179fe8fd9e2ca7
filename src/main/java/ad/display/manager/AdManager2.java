package ad.display.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import ad.nativeview.NativeAdManager;
import app.config.loader.AppLog2;
import com.vivo.mobilead.request.AdReportHelper;

/**
 * The ad core: reads the ad config, starts the ad platform (the vivo adapter) and loads, opens and closes the
 * ad positions for the game. Results go back to the game through AdRequest's events.
 */
public class AdManager2 {

    public static final String TAG = "AdManager2";

    /** the ad config in the assets: {"sdk": {platform params}, "positions": [{position params}, ...]} */
    public static String configFile = "ad_config.json";

    public static final String KEY_SDK = "sdk";
    public static final String KEY_POSITIONS = "positions";
    public static final String KEY_X = "x";
    public static final String KEY_Y = "y";
    public static final String KEY_WIDTH = "width";
    public static final String KEY_HEIGHT = "height";
    public static final String KEY_LEVEL = "level";
    public static final String KEY_LIMIT = "limit";
    /** the ad type of the splash positions: a splash loads and shows in one step (the platform's openAD) */
    public static final String TYPE_SPLASH = "splash";

    private static AdManager2 instance;

    private AdPlatformBase platform;
    private final AdParams2 sdkParams = new AdParams2();
    private final LinkedHashMap<String, AdRequest> positions = new LinkedHashMap<>();
    private final HashMap<String, Integer> showCounts = new HashMap<>();
    private int hideAdFlag = 0;

    public static synchronized AdManager2 getAdManager() {
        if (instance == null) {
            instance = new AdManager2();
        }
        return instance;
    }

    public AdPlatformBase getPlatform() {
        return platform;
    }

    // ---------------- start and lifecycle ----------------

    /** reads the ad config and starts the platform with its params */
    public void init() {
        // The config is read first so that sdkParams hold the platform params before loadAdSource.
        // The platform is made once; a later init only rereads the config and loads the source
        // again.
        updateADCfg();
        if (platform == null) {
            app.ad.vivo.agent.AdManager vivo = app.ad.vivo.agent.AdManager.getInstance();
            vivo.init();
            platform = vivo;
        }
        platform.loadAdSource(sdkParams);
    }

    public void applicationAttachBaseContext(Application app, Context base) {
        if (platform != null) {
            platform.applicationAttachBaseContext(app, base);
        }
    }

    public void applicationOnCreate(Application app) {
        if (platform != null) {
            platform.applicationOnCreate(app);
        }
    }

    public void activityOnCreate(Activity activity) {
        if (platform != null) {
            platform.init(activity);
        }
    }

    public void activityOnPause(Activity activity) {
        if (platform != null) {
            platform.onPause();
        }
    }

    public void activityOnResume(Activity activity) {
        if (platform != null) {
            platform.onResume();
        }
    }

    public void releaseActivity(Activity activity) {
        if (platform != null) {
            platform.onDestroy();
        }
    }

    /** whether a shown ad takes the back key */
    public boolean onBackPressed() {
        return platform != null && platform.onBackPressed();
    }

    /** loads every position that has no ad yet (the game window got its focus); a splash loads only when opened */
    public void checkAndLoadAd() {
        for (AdRequest request : positions.values()) {
            // Only idle or failed positions load here. Loading, ready and shown ones are left
            // alone.
            if (!TYPE_SPLASH.equals(request.getAdType())
                    && (request.getStatus() == AdRequest.STATUS_IDLE || request.getStatus() == AdRequest.STATUS_ERROR)) {
                loadAd(request);
            }
        }
    }

    /** an ad unit's session ends: the platform drops the ad data it holds for it */
    public void removeAdUnit(AdSession session) {
        if (session != null && session.getAdData() != null && platform != null) {
            platform.clearTimeOutAd(session.getAdData());
        }
    }

    // ---------------- config ----------------

    /** (re)reads the ad config from the assets */
    public void updateADCfg() {
        // Any read failure gives "", so a missing asset keeps the current config.
        String text = readAsset(configFile);
        if (TextUtils.isEmpty(text)) {
            AppLog2.info(TAG, "no ad config " + configFile);
            return;
        }
        try {
            JSONObject config = new JSONObject(text);
            JSONObject sdk = config.optJSONObject(KEY_SDK);
            if (sdk != null) {
                sdkParams.parseParams(sdk.toString());
            }
            // Without "positions", String.valueOf gives "null", which parseAdInfos cannot read as
            // an array. It logs, returns an empty list, and the positions stay as they were.
            List<AdRequest> list = AdManager.getManager().parseAdInfos(String.valueOf(config.optJSONArray(KEY_POSITIONS)));
            for (AdRequest request : list) {
                AdRequest old = positions.get(request.getPositionName());
                // A position that is loading, ready or shown keeps its request and state; only
                // idle or failed ones take the new config. The new request is registered with
                // AdManager either way.
                if (old == null || old.getStatus() == AdRequest.STATUS_IDLE || old.getStatus() == AdRequest.STATUS_ERROR) {
                    positions.put(request.getPositionName(), request);
                }
            }
        } catch (Exception e) {
            AppLog2.error(TAG, "ad config: " + e.getMessage(), e);
        }
    }

    private static String readAsset(String name) {
        try (InputStream in = AdManager.getManager().getApplication().getAssets().open(name)) {
            return new String(AdReportHelper.readAllBytes(in), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    public AdRequest getPosition(String positionName) {
        return positions.get(positionName);
    }

    // ---------------- the game's calls ----------------

    public void loadAd(AdRequest request) {
        if (request == null || platform == null) {
            return;
        }
        // prepare moves only idle or failed requests to LOADING. The platform is asked to load in
        // every case.
        request.prepare();
        platform.loadAD(request);
    }

    /** opens the position's ad: at once when it is ready or a splash, else once it has loaded */
    public void openAd(String positionName) {
        AdRequest request = positions.get(positionName);
        if (request == null) {
            AppLog2.info(TAG, "no ad position " + positionName);
            return;
        }
        // The flag is set first so that onAdReady shows the ad once a load ends. While the request
        // is LOADING, no second load starts.
        request.setOpened(true);
        if (request.getStatus() == AdRequest.STATUS_READY || TYPE_SPLASH.equals(request.getAdType())) {
            show(request);
        } else if (request.getStatus() != AdRequest.STATUS_LOADING) {
            loadAd(request);
        }
    }

    /** opens the position's ad in the given rect of the game's view */
    public void openAd(String positionName, int x, int y, int width, int height) {
        AdRequest request = positions.get(positionName);
        if (request != null) {
            // These go into the extra params, which take precedence over the config's values for
            // the same keys.
            request.putParam(KEY_X, String.valueOf(x));
            request.putParam(KEY_Y, String.valueOf(y));
            request.putParam(KEY_WIDTH, String.valueOf(width));
            request.putParam(KEY_HEIGHT, String.valueOf(height));
        }
        openAd(positionName);
    }

    public void closeAd(String positionName) {
        AdRequest request = positions.get(positionName);
        if (request == null) {
            return;
        }
        // Native views are closed by position name before the platform is asked. The platform only
        // closes a request that has left IDLE.
        NativeAdManager.getInstance().closeNativeAD(positionName);
        if (platform != null && request.getStatus() != AdRequest.STATUS_IDLE) {
            platform.closeAD(request);
        }
    }

    /** opens a native (message) ad of this type at the position */
    public void showMsgAD(String type, String positionName) {
        AdRequest request = positions.get(positionName);
        if (request != null && !TextUtils.isEmpty(type)) {
            request.putParam(AdRequest.KEY_TYPE, type);
        }
        openAd(positionName);
    }

    public void closeMSGAD(String positionName) {
        closeAd(positionName);
    }

    public boolean isAdReady(String positionName) {
        AdRequest request = positions.get(positionName);
        return request != null && request.getStatus() == AdRequest.STATUS_READY;
    }

    public boolean isAdTypeExist(String adType) {
        for (AdRequest request : positions.values()) {
            if (TextUtils.equals(request.getAdType(), adType)) {
                return true;
            }
        }
        return false;
    }

    /** whether the position may open in this game level (config "level": the first level it opens in) */
    public boolean isAdBeOpenInLevel(String positionName, int level) {
        AdRequest request = positions.get(positionName);
        // A missing or non-numeric level reads as 0, so such a position opens at every level from
        // 0 up. With level 3 it opens from level 3 on.
        return request != null && level >= request.getInt(KEY_LEVEL);
    }

    public String getAdPositionParam(String positionName, String key) {
        AdRequest request = positions.get(positionName);
        return request == null ? "" : request.getParam(key);
    }

    public int getBannerHeight(String positionName) {
        AdRequest request = positions.get(positionName);
        return request == null ? 0 : request.getInt(KEY_HEIGHT);
    }

    /** how often the reward video may still open (config "limit" of the video positions, minus their shows) */
    public int getVideoLimitOpenNum(String positionName) {
        AdRequest request = positions.get(positionName);
        if (request == null) {
            return 0;
        }
        // Example: limit 5 with 3 shows gives 2, and no limit gives 0. Shows are counted in memory
        // per position name and only grow here.
        return Math.max(0, request.getInt(KEY_LIMIT) - getShowCount(positionName));
    }

    public int getHideAdFlag() {
        return hideAdFlag;
    }

    public void setHideAdFlag(int hideAdFlag) {
        this.hideAdFlag = hideAdFlag;
    }

    public int getShowCount(String positionName) {
        Integer count = showCounts.get(positionName);
        return count == null ? 0 : count;
    }

    // ---------------- from the requests ----------------

    /** a request has its ad: an opened one is shown now (a splash shows itself once loaded) */
    void onAdReady(AdRequest request) {
        // Requests loaded in advance stay ready until openAd. A splash is left out because the
        // platform's openAD shows it already.
        if (request.isOpened() && !TYPE_SPLASH.equals(request.getAdType())) {
            show(request);
        }
    }

    void onAdShown(AdRequest request) {
        showCounts.put(request.getPositionName(), getShowCount(request.getPositionName()) + 1);
    }

    /** native data goes into the native ad views; the rest is opened by the platform */
    private void show(AdRequest request) {
        AdHost host = AdManager.getManager().createAdListener(request);
        if (request.getAd() != null) {
            // Native data never reaches the platform's openAD. If no view takes it, the failure
            // reaches the game as a failed result when the request was opened.
            if (!NativeAdManager.getInstance().dispatchNativeAd(request, host)) {
                request.notifyShowFailed("", "no view for the native ad");
            }
        } else if (platform != null) {
            platform.openAD(request, host);
        }
    }
}
