/*
 * Declares the calls a game can make into the ad and analytics SDK: initialization, loading and
 * showing ads by placement string or numeric type, event, revenue and payment reporting, user,
 * device and config queries, small storage helpers, JavaScript calls and lifecycle callbacks. The
 * declarations carry no behavior; each implementation decides what every call does. Several groups
 * repeat one pattern across ad kinds, so a change to one member's contract usually needs the
 * matching change in its siblings.
 */
package app.ads.bridge;

import android.content.Context;
import android.view.MotionEvent;

import androidx.lifecycle.LifecycleOwner;

import app.ads.core.util.callback.listener.CallbackHandler;
import ad.display.manager.AdRequest;

import java.io.BufferedInputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SDK 对外接口。
 */
public interface AdSdkApi {
    void initSdk();

    /**
     * Takes two ints, unlike setRetryCount and getRetryCount, which handle a single count; these
     * are separate members, and an implementation may keep them apart.
     */
    void setRetryLimit(int retryCount, int interval);

    /**
     * Entry point of the placement-keyed family: loadAd, preloadAd, showAd, hideAd, closeAd and
     * isAdReady all take the same String key, and the reward, interstitial, banner, feed and
     * splash variants repeat that pattern.
     */
    void showAd(String placement);

    void showInterstitial();

    void hideAd(String placement);

    boolean isInitialized();

    int getVersionCode();

    void loadAd(String placement);

    void putString(String key, String value);

    void setRetryCount(int count);

    void setEnabled(boolean enabled, String tag);

    /**
     * Revenue is passed as a double here, while reportRevenue takes a float amount with a currency
     * string, so callers must pick the overload whose precision and units they hold.
     */
    void reportAdRevenue(String placement, int type, double revenue);

    void preloadAd(String placement);

    boolean isOnline();

    void showRewardVideo();

    void closeAd(String placement);

    String getAdId();

    boolean isBannerShown(String placement);

    void reportLevelProgress(String level, int stage, float progress);

    void showBanner();

    boolean isBannerVisible();

    void showRewardAd(String placement);

    void reportRevenue(String event, String currency, float amount);

    String getCurrentAdId();

    void hideBanner();

    void preloadAds();

    void refreshAds();

    void loadRewardAd(String placement);

    /**
     * Returns the concrete HashMap type, the same String-to-String shape that setExtraParams
     * accepts and that ActivityLifecycleHost builds for deeplink parameters.
     */
    HashMap<String, String> getExtraParams();

    boolean isRewardReady(String placement);

    void reloadAds();

    boolean isNetworkAvailable();

    /**
     * The raw List<Map> gives no compile-time key or value types, and the Object result must be
     * cast by the caller, so mismatched argument shapes surface only at run time.
     */
    Object invoke(String method, List<Map> args);

    /**
     * Five positional int arguments with no names at the call site; swapping two of them still
     * compiles.
     */
    void reportMatch(String name, int arg1, int arg2, int arg3, int arg4, int arg5);

    void showInterstitialAd(String placement);

    /**
     * The delay is a long in milliseconds, paired with an on/off flag.
     */
    void setTimeout(boolean enabled, long delayMs);

    String getAdUnitId();

    void setCallbackHandler(CallbackHandler handler);

    void setDebugMode(boolean enabled);

    void loadInterstitialAd(String placement);

    void showBannerAd(String placement);

    void pauseAds();

    void resumeAds();

    /**
     * The result arrives through GameManager.ResultCallback rather than a return value;
     * showInterstitialWithCallback, requestPermissionWithCallback and requestWithCallback use the
     * same callback type.
     */
    void showRewardAdWithCallback(int type, GameManager.ResultCallback callback);

    void logWithLevel(int level, String message);

    void hideBannerAd(String placement);

    void loadBannerAd(String placement);

    void cancelAds();

    String getPlacementId();

    void showSplashAd(String placement);

    void reportAdShow(String placement, String adId, String type, String extra);

    void setExtra(String key, String value);

    void stopAll();

    void showFeedAd(String placement);

    void hideFeedAd(String placement);

    String getAdName(int type);

    void setUserId(String userId);

    void resetAds();

    void clearAdCache();

    void reportAdLoad(int type, int code, int count, String message);

    void setLevel(int level);

    void skipAd();

    void setChannel(String channel);

    String getConfigValue(String key);

    /**
     * Several adjacent String parameters mean a misordered call compiles silently; reportClick and
     * reportAdLog share this risk.
     */
    void reportAdDetail(String placement, int type, String adId, String source, int code, String message,
            String extra1, String extra2);

    void dismissAd();

    void showSplash();

    void setSoundEnabled(boolean enabled);

    void setMessage(int code, String message);

    void setExtraParams(HashMap<String, String> params);

    void setPlacementId(String placementId);

    void setPrivacyAgreed(boolean agreed);

    void reportRole(String roleId, String roleName, String serverId, String serverName, String extra, int level);

    void showAdWithScene(int type, String scene);

    void setLanguage(String language);

    /**
     * Thirteen positional arguments, four of them trailing extra strings; reportAdLogWithParams
     * repeats this list with a HashMap inserted after height.
     */
    void reportAdLog(int type, String adId, String placement, String source, String message, int code, int count,
            int width, int height, String extra1, String extra2, String extra3, String extra4);

    void setToken(String token);

    String getBrandName();

    void hideSplash();

    void setSessionId(String sessionId);

    void reportStage(String stage, int arg1, int arg2, int arg3);

    void setVolume(int stream, float volume);

    void reportEventMap(HashMap<String, String> params);

    void showNativeAd();

    String getChannelId();

    boolean isInterstitialReady(String placement);

    /**
     * No IOException is declared, so an implementation cannot let that checked exception escape
     * and must handle read failures itself.
     */
    String readStream(BufferedInputStream input);

    void reportAdImpression(int type, String adId, int code, int width, int height, String placement, String source,
            String extra);

    int getRetryCount();

    void reportAdClickDetail(int type, int code, String adId, String placement, int count, String source,
            String extra1, String extra2, String extra3);

    void setOaid(String oaid);

    void hideNativeAd();

    void trackEvent(String event, String value);

    void setUserAgent(String userAgent);

    void setConfig(String config);

    void setBannerSize(int width, int height);

    long getInstallTime();

    void showFloatAd();

    void setUserProperty(String key, String value);

    void setGameId(String gameId);

    void logInfo(String tag, String message);

    void setCountry(String country);

    void hideFloatAd();

    void setNickname(String nickname);

    void reportPayment(String orderId, int count, double amount);

    String getVersionName();

    void showFullScreenVideo();

    boolean showAdWithType(String placement, int type);

    void setAvatar(String avatar);

    void loadRewardVideo();

    void loadInterstitial();

    void setLevelName(String levelName);

    void trackFloat(String key, float value);

    void setOrientation(int orientation);

    void logWarn(String tag, String message);

    void reportIncome(double amount, int type);

    void reportAdvance(String event, String adId, int type, String placement, String source, String message,
            int code, int count, String extra);

    void reportTask(String task, int status, int count, String extra);

    void setBannerPosition(int position);

    void reportAdClick(String placement, String adId, String type, String extra);

    /**
     * Declares the two checked reflection exceptions, so every caller must catch or rethrow
     * IllegalAccessException and InvocationTargetException.
     */
    boolean checkIntegrity() throws IllegalAccessException, InvocationTargetException;

    void reportEvent(String event);

    void reportError(String error);

    void setBannerOffset(int x, int y);

    boolean isDebugBuild();

    void reportAdCloseDetail(int type, int code, String adId, String placement, int count, String source,
            String extra1, String extra2);

    String getLabel();

    int getIntValue(String key);

    void loadBanner();

    String getMessage();

    void onAdResult(boolean success, String message);

    void reportLevelStart(String level);

    void reportLevelFail(String level);

    void loadNativeAd();

    void setSwitch(String key, String value, boolean enabled);

    String getStringOrDefault(String key, String defaultValue);

    void loadSplashAd();

    void putInt(String key, int value);

    void loadFullScreenVideo();

    String getLocale();

    String getPreferenceOrDefault(String key, String defaultValue);

    void showInterstitialWithCallback(int type, GameManager.ResultCallback callback);

    void saveData(String key, String value);

    int getScreenWidth();

    String getLanguage();

    void showPrivacyDialog();

    void d(String tag, String message);

    /**
     * Returns void, unlike Activity.dispatchTouchEvent, so the caller cannot learn from it whether
     * the event was consumed.
     */
    void dispatchTouchEvent(MotionEvent event);

    String getAppKey();

    String getAppName();

    String getChannel();

    String getImsi();

    String getIp();

    String getOaid();

    boolean isAdReady(String placement);

    void showExitDialog();

    void login();

    void reportLevelComplete(String level);

    void reportPurchase(String productId);

    String getConfigOrDefault(String key, String defaultValue);

    void log(String message);

    void logout();

    void showRewardAdWithScene(String placement, String scene);

    void openMoreGames();

    void trackValue(String event, String key, float value);

    void showInterstitialWithScene(String placement, String scene);

    void openFeedback();

    String getDeviceId();

    void reportPayInfo(String orderId, String productId, String productName, float price, String currency,
            String channel, String extra);

    void reportEventWithParams(String event, HashMap<String, String> params, int type);

    void reportPayResult(int code, String orderId, String productId, float price, int count);

    void reportPurchaseInfo(String orderId, String productId, String currency, String extra);

    void openRating();

    void showAdByType(int type);

    void share();

    void logError(String message);

    void showToast(String message);

    void hideAdByType(int type);

    void reportBattle(String name, int arg1, int arg2, int arg3);

    void reportAdEventWithParams(int type, HashMap<String, String> params);

    void openUrl(String url);

    int getScreenHeight();

    int getNetworkType();

    void showBannerAt(int x, int y);

    void attachContext(Context context);

    void trackEventWithValue(String event, String key, String value);

    void requestPermissionWithCallback(int code, GameManager.ResultCallback callback);

    void openMarket(String packageName);

    String getAndroidId();

    void requestWithCallback(String url, String body, GameManager.ResultCallback callback);

    String getStringValue(String key);

    String getImei();

    void setUserProperties(HashMap<String, String> properties);

    String getMac();

    String getModel();

    String getParam(String key);

    String getManufacturer();

    String getOsVersion();

    void setSuperProperty(String key, String value);

    boolean isLoggedIn();

    void vibrate();

    void loadAdByType(int type);

    String getExtra(String key);

    boolean isPrivacyAgreed();

    void reportAdLogWithParams(int type, String adId, String placement, String source, String message, int code,
            int count, int width, int height, HashMap<String, String> params, String extra1, String extra2,
            String extra3);

    /**
     * The listener types are nested in GameManager, as are those taken by setStateListener and the
     * ResultCallback methods.
     */
    void setEventListener(GameManager.EventListener listener);

    void reportClick(String placement, int type, String adId, String source, int code, String message,
            String extra1, String extra2, String extra3);

    void startTimer();

    void stopTimer();

    void showAlert(String title, String message, String button);

    void copyToClipboard(String text);

    /**
     * Twelve positional arguments mixing ints and strings; the trailing extra3 is an int while
     * extra1 and extra2 are strings.
     */
    void reportFullEvent(String event, int type, String adId, int code, String placement, int count, String source,
            String message, int status, String extra1, String extra2, int extra3);

    String getPackageName();

    boolean isFirstLaunch();

    void reportRoleInfo(String roleId, String roleName, String serverId, String serverName, String extra);

    void shareText(String text);

    void requestPermissions();

    void reportLevelEvent(String level, int status, String extra);

    void setStateListener(GameManager.StateListener listener);

    void saveString(String value);

    void onPaySuccess(String orderId, String message);

    void checkUpdate();

    void reportScore(String level, int score, float duration);

    void exitGame();

    void reportAdEcpm(String placement, int type, float ecpm);

    int getLoginState();

    int getResourceId(String name);

    void reportAdEventDetail(int type, String adId, int code, int width, int height, HashMap<String, String> params,
            String extra1, String extra2);

    int getAdShowCount();

    void restartGame();

    void saveGameData();

    boolean hasPermission(String permission);

    String getAdSlot(int type, int index);

    /**
     * Takes a prepared AdRequest and reports acceptance through the boolean result rather than a
     * callback.
     */
    boolean submitAdRequest(AdRequest request);

    void reportItemEvent(String item, int count, String extra);

    String getRemoteConfig(String key);

    String getUserId();

    void removeKey(String key);

    String formatMessage(int code, String message);

    void onPayFailed(String orderId, String message);

    /**
     * These six methods share the names and LifecycleOwner parameter of DefaultLifecycleObserver,
     * but this interface does not extend it, so an implementation is not notified by a lifecycle
     * unless it is called directly or also implements that interface.
     */
    void onCreate(LifecycleOwner owner);

    void onDestroy(LifecycleOwner owner);

    void onPause(LifecycleOwner owner);

    void onResume(LifecycleOwner owner);

    void onStart(LifecycleOwner owner);

    void onStop(LifecycleOwner owner);

    /**
     * Latitude and longitude are doubles; accuracy is an int.
     */
    void setLocation(double latitude, double longitude, int accuracy);

    void loadGameData();

    String getToken();

    String getSessionId();

    void syncConfig();

    String getUserAgent();

    void setParam(String key, String value);

    String getCountry();

    /**
     * Maps an int type to a name, as getAdName(int) also does; they are declared separately.
     */
    String getAdTypeName(int type);

    void setScreenSize(int width, int height);

    boolean isAppInstalled(String packageName);

    void reportAdError(int type, String message, int code);

    void openWebView(String url);

    void setConfigValue(String key, String value);

    void setLogEnabled(boolean enabled);

    void setRoleInfo(String roleId, String roleName, String serverId, String serverName);

    void sendMessage(String type, String message);

    void fetchConfig();

    void reportOrder(String orderId, int count, double amount, int status);

    void callJsFunction(String function, String args);

    String getTimeZone();

    void reportAdFill(int type, int code, int count, String message);

    boolean isVip();

    String getCarrier();

    void setCode(int code);

    void reportMission(String mission, int status, int count, String extra);

    String getSdkVersion();

    boolean isSplashShowing();

    void reportAdStatus(int type, int status, String message);

    void showDialog(String title, String message);

    void trackEventWithParams(String event, HashMap<String, String> params);

    /**
     * Pairs with getInstallTime, both using a long value.
     */
    void setInstallTime(long time);

    boolean isAdTypeReady(int type);

    void reportStartup();

    void reportExit();

    /**
     * Takes an int, while setLanguage takes a String; both setters exist side by side.
     */
    void setLang(int lang);

    String getLocalizedString(String key);

    void hideAllAds();

    void reportTransaction(double amount, String currency, int type, double price, int count);

    void onAdClicked(String placement);

    void onAdClosed(String placement);

    void onAdShown(String placement);

    int getLevel();

    void onAdLoaded(String placement);

    void onAdFailed(String placement);

    void showLoading();

    String getGameId();

    void hideLoading();

    void release();

    String getConfig();

    void onRewardGranted(String placement);

    /**
     * Declares the same two checked reflection exceptions as checkIntegrity, so callers must
     * handle them as well.
     */
    String getSignature() throws IllegalAccessException, InvocationTargetException;

    void onPayResult(String result);

    void onBackPressed();

    boolean isSoundEnabled();

    String getSetting(String key);

    void reportRound(String name, int arg1, int arg2, int arg3, int arg4);

    int getOrientation();

    String getPreference(String key);

    void onLoginResult(String result);

    void onUserAgree();

    void setAdInterval(int type, int interval);

    void evalJs(String script);

    void onUserReject();

    /**
     * The parameter order differs from reportEventWithParams: the map comes first and the event
     * name second.
     */
    void reportCustomEvent(HashMap<String, String> params, String event, int type, String extra, int code);

    int getStatusBarHeight();

    void openDeeplink(String url, String extra);

    void clearCache();

    void destroySdk();

    int getBatteryLevel();

    /**
     * Takes the same single String as evalJs; the two are separate members.
     */
    void callJs(String script);
}
