/*
 * Loads a batch of ads in the background, keeps only the complete ones and hands the result to an
 * AdLoadListener on the main thread. Callers set the request fields through the chained setters
 * before the task runs, because safelyRun reads them all. safelyRun reports the start and a load
 * event, then on a pool thread submits an AdListTask and waits on its Future for at most
 * timeoutMillis. Each returned model goes through a chain of completeness checks, and every
 * rejection is reported through reportItemFailure. The volatile callbackSent flag is shared by the
 * request's error callback and the final main-thread delivery, so an error reaches the listener
 * only once.
 */
package com.vivo.mobilead.util;

import com.vivo.mobilead.util.threading.ThreadUtils2;
import android.net.Uri;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdLinkInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.foreground.ForegroundTracker;
import com.vivo.mobilead.manager.ConfigManager;
import com.vivo.mobilead.constants.Constants.AdConstants;
import com.vivo.mobilead.request.AdListListener;
import com.vivo.mobilead.request.AdListTask;
import com.vivo.mobilead.splash.report.SplashReporter;
import com.vivo.mobilead.unified.base.ErrorCodes;
import com.vivo.mobilead.util.threading.SafeRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class AdLoadTask extends SafeRunnable {

    /**
     * Receives either the surviving ads or one AdError; both methods are always invoked through
     * ThreadUtils2.runOnMainThread.
     */
    public interface AdLoadListener {
        void onSuccess(List<AdModel> list);

        void onError(AdError adError);
    }

    private String packageName;
    private String appKey;
    private String traceId;
    private String posId;
    private String slotId;
    private String extra;
    private String sessionId;
    /**
     * Forwarded unchanged to AdListTask as part of the request.
     */
    private int retryCount;
    /**
     * A value of zero or less is turned into Long.MAX_VALUE when the task runs, so the wait on the
     * Future has no practical limit.
     */
    private long timeoutMillis;
    /**
     * Sent to AdListTask as 1 when true and 0 when false.
     */
    private boolean aborted;
    /**
     * Error delivered when no model survives the checks; it is written on the pool thread and read
     * inside the main-thread delivery.
     */
    private AdError lastError;
    /**
     * Chooses both the screen value that gets reported and which checks apply: 2 and 10 compare
     * equal against a model's style type, 9 enables the category checks, and 4 is the only mode
     * allowed on page 2 without a player config.
     */
    private int loadMode;
    private int pageIndex = 1;
    private int count = 1;
    private int maxCount;
    private Map<String, String> extras;
    private int adCount = 1;
    private String reportId;
    /**
     * Volatile because it is set from the AdListListener error callback and from the main-thread
     * delivery, which can run on different threads.
     */
    private volatile boolean callbackSent = false;
    /**
     * Defaults to -1 and is passed both to the load event and to AdListTask.
     */
    private int priority = -1;
    private AdLoadListener listener;

    public static AdLoadTask newInstance() {
        return new AdLoadTask();
    }

    public AdLoadTask setSlotId(String slotId) {
        this.slotId = slotId;
        return this;
    }

    public AdLoadTask setTraceId(String traceId) {
        this.traceId = traceId;
        return this;
    }

    public AdLoadTask setPosId(String posId) {
        this.posId = posId;
        return this;
    }

    public AdLoadTask setCount(int count) {
        this.count = count;
        return this;
    }

    public AdLoadTask setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public AdLoadTask setAdCount(int adCount) {
        this.adCount = adCount;
        return this;
    }

    public AdLoadTask setReportId(String reportId) {
        this.reportId = reportId;
        return this;
    }

    public AdLoadTask setListener(AdLoadListener adLoadListener) {
        this.listener = adLoadListener;
        return this;
    }

    public AdLoadTask setLoadMode(int loadMode) {
        this.loadMode = loadMode;
        return this;
    }

    public AdLoadTask setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public AdLoadTask setExtra(String extra) {
        this.extra = extra;
        return this;
    }

    public AdLoadTask setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public AdLoadTask setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public void setAborted(boolean aborted) {
        this.aborted = aborted;
    }

    public AdLoadTask setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public AdLoadTask setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public AdLoadTask setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }

    public AdLoadTask setExtras(Map<String, String> extras) {
        this.extras = extras;
        return this;
    }

    public AdLoadTask setTimeoutMillis(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
        return this;
    }

    /**
     * Runs on the caller's thread only long enough to report and queue the work; the blocking wait
     * on the Future happens on the pool.
     */
    @Override
    public void safelyRun() {
        SplashReporter.getInstance().markStart(slotId);
        SplashReporter.getInstance().report(slotId,
                HexDecryptUtils.decrypt(new byte[]{}, 95));
        // For example, a timeout of 0 becomes Long.MAX_VALUE here, so the future.get call below
        // waits until the request finishes.
        if (timeoutMillis <= 0) {
            timeoutMillis = Long.MAX_VALUE;
        }
        int screen;
        // Load mode 2 takes the screen value from ConfigManager, defaulting to 1; every other mode
        // uses the device's current orientation.
        if (loadMode == 2) {
            screen = ConfigManager.getInstance().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 175), 1);
        } else {
            screen = DeviceState.getScreenOrientation();
        }
        SplashReporter.getInstance().report(slotId, HexDecryptUtils.decrypt(new byte[]{}, 178));
        // The load event goes out before the request starts; the last argument only says whether
        // extras were supplied.
        ReportHelper.reportLoadEvent(traceId, posId, appKey, packageName,
                screen, pageIndex, adCount, 0, count, -1, priority, AdConstants.DEFAULT_TYPE, extras != null);
        LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 21), HexDecryptUtils.decrypt(new byte[]{}, 54) + timeoutMillis);
        ThreadUtils2.executeOnPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                HashMap<String, String> map = new HashMap<>();
                // Install and update times are added only when positive, so a missing value of 0
                // is left out of the request map.
                long firstInstallTime = DeviceUtils.AppVersionInfo.getFirstInstallTime();
                if (firstInstallTime > 0) {
                    map.put(HexDecryptUtils.decrypt(new byte[]{}, 155), String.valueOf(firstInstallTime));
                }
                long lastUpdateTime = DeviceUtils.AppVersionInfo.getLastUpdateTime();
                if (lastUpdateTime > 0) {
                    map.put(HexDecryptUtils.decrypt(new byte[]{}, 107), String.valueOf(lastUpdateTime));
                }
                // The AdListListener onSuccess does nothing here; the models arrive as the
                // Future's result, and only errors travel through the listener.
                Future<List<AdModel>> future = ThreadUtils2.submit2(new AdListTask(appKey, packageName, loadMode,
                        pageIndex, count, maxCount, 1,
                        posId, extras, map, new AdListListener() {
                    @Override
                    public void onSuccess(List<AdModel> adModels) {
                    }

                    @Override
                    public void onError(int errCode, String msg) {
                        LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 105), Base64DecryptUtils.decrypt(new byte[]{}, 224) + errCode + HexDecryptUtils.decrypt(new byte[]{}, 91) + msg);
                        SplashReporter.getInstance().report(slotId,
                                Base64DecryptUtils.decrypt(new byte[]{}, 165));

                        // Claims the single error callback; the finally block checks the same
                        // flag, so whichever path sets it first is the only one to call onError.
                        if (!callbackSent) {
                            callbackSent = true;
                            AdError adError = new AdError(errCode, msg, null, null);
                            adError.setRequestId(posId);
                            if (listener != null) {
                                ThreadUtils2.runOnMainThread(new SafeRunnable() {
                                    @Override
                                    public void safelyRun() {
                                        listener.onError(adError);
                                    }
                                });
                            }
                        }

                        // A request-level failure has no model, so the report carries an empty
                        // material type and ad id.
                        reportItemFailure(null, HexDecryptUtils.decrypt(new byte[]{}, 190));
                    }
                }, -1, priority, extra, sessionId, retryCount, aborted ? 1 : 0));
                List<AdModel> successList = new ArrayList<>();
                String token = null;
                int[] weights = null;
                try {
                    // Throws TimeoutException once timeoutMillis has passed, or the exception from
                    // the task; both are handled by the catch below.
                    List<AdModel> list = future.get(timeoutMillis, TimeUnit.MILLISECONDS);
                    // The posId is stamped before filtering, so rejected models also carry it when
                    // they are reported.
                    applyPosId(list);
                    // Preset so that a list where every model is filtered out still produces error
                    // 40218; the source-type check can overwrite its code and message.
                    lastError = new AdError(40218, Base64DecryptUtils.decrypt(new byte[]{}, 27), posId, null, null);
                    SplashReporter.getInstance().report(slotId, HexDecryptUtils.decrypt(new byte[]{}, 245));
                    // The early return still runs the finally block, which then delivers this
                    // 40218 error, because successList is empty.
                    if (list == null || list.isEmpty()) {
                        reportItemFailure(null, HexDecryptUtils.decrypt(new byte[]{}, 248));
                        return;
                    }
                    // Keep only ads whose content is complete for the requested type
                    for (AdModel model : list) {
                        // Overwritten on every pass, so after the loop token and weights hold the
                        // last model's values, which are attached to the error when nothing
                        // survives.
                        token = model.getAdSource();
                        weights = model.getWeights();
                        // Source types other than 1 are rejected, and the error code and message
                        // are looked up from ErrorCodes.SourceError for that type.
                        if (model.getSourceType() != 1) {
                            LogUtils.logError(Base64DecryptUtils.decrypt(new byte[]{}, 200), Base64DecryptUtils.decrypt(new byte[]{}, 131) + model.getSourceType());
                            lastError.setErrorCode(ErrorCodes.SourceError.getErrorCode(model.getSourceType()));
                            lastError.setErrorMsg(ErrorCodes.SourceError.getErrorMessage(model.getSourceType()));
                            reportItemFailure(model, Base64DecryptUtils.decrypt(new byte[]{}, 83));
                            continue;
                        }
                        // Enabled models skip all the material checks below; they only need an
                        // extra config with a non-empty name and a matching key in extras.
                        if (model.isEnableFlag()) {
                            if (model.getExtraConfig() == null || TextUtils.isEmpty(model.getExtraConfig().getName())) {
                                LogUtils.logError(HexDecryptUtils.decrypt(new byte[]{}, 196), Base64DecryptUtils.decrypt(new byte[]{}, 97));
                                reportItemFailure(model, HexDecryptUtils.decrypt(new byte[]{}, 125));
                                continue;
                            }
                            if (!containsRequiredKey(model.getExtraConfig().getCode())) {
                                LogUtils.logError(Base64DecryptUtils.decrypt(new byte[]{}, 213), Base64DecryptUtils.decrypt(new byte[]{}, 212));
                                reportItemFailure(model, Base64DecryptUtils.decrypt(new byte[]{}, 218));
                                continue;
                            }
                        } else {
                            // Compares against the resolved mode, so with loadMode 10 a model of
                            // style type 2 passes, while style type 10 is rejected.
                            if (model.getStyleType() != getResolvedLoadMode()) {
                                LogUtils.logError(HexDecryptUtils.decrypt(new byte[]{}, 231), Base64DecryptUtils.decrypt(new byte[]{}, 171));
                                reportItemFailure(model, Base64DecryptUtils.decrypt(new byte[]{}, 146));
                                continue;
                            }
                            // Material types 2 and 12 need a reward config.
                            if ((model.getMaterialType() == 2 || model.getMaterialType() == 12) && model.getRewardConfig() == null) {
                                LogUtils.logError(HexDecryptUtils.decrypt(new byte[]{}, 202), HexDecryptUtils.decrypt(new byte[]{}, 101));
                                reportItemFailure(model, Base64DecryptUtils.decrypt(new byte[]{}, 108));
                                continue;
                            }
                            // Download-type ads need both a reward config and a banner config.
                            if (model.isDownloadType() && (model.getRewardConfig() == null || model.getBannerConfig() == null)) {
                                LogUtils.logError(HexDecryptUtils.decrypt(new byte[]{}, 206), HexDecryptUtils.decrypt(new byte[]{}, 68));
                                reportItemFailure(model, Base64DecryptUtils.decrypt(new byte[]{}, 252));
                                continue;
                            }
                            // Material type 1 needs a non-empty brand name.
                            if (model.getMaterialType() == 1 && TextUtils.isEmpty(model.getBrandName())) {
                                LogUtils.logError(HexDecryptUtils.decrypt(new byte[]{}, 251), HexDecryptUtils.decrypt(new byte[]{}, 220));
                                reportItemFailure(model, Base64DecryptUtils.decrypt(new byte[]{}, 89));
                                continue;
                            }
                            // Material type 8 passes if at least one of banner, tag or reward
                            // config is present.
                            if (model.getMaterialType() == 8) {
                                AdLinkInfo adMaterial = model.getBannerConfig();
                                AdLinkInfo adExtraInfo = model.getTagConfig();
                                if (adMaterial == null && adExtraInfo == null && model.getRewardConfig() == null) {
                                    LogUtils.logError(HexDecryptUtils.decrypt(new byte[]{}, 59), Base64DecryptUtils.decrypt(new byte[]{}, 246));
                                    reportItemFailure(model, Base64DecryptUtils.decrypt(new byte[]{}, 18));
                                    continue;
                                }
                            }
                            // In mode 9, category 44 needs a shake URL, category 7 needs a player
                            // template id, and category 45 needs both.
                            if (9 == loadMode) {
                                if (44 == model.getAdCategory() && (model.getShakeConfig() == null
                                        || TextUtils.isEmpty(model.getShakeConfig().getUrl()))) {
                                    LogUtils.logError(HexDecryptUtils.decrypt(new byte[]{}, 218), Base64DecryptUtils.decrypt(new byte[]{}, 101));
                                    reportItemFailure(model, HexDecryptUtils.decrypt(new byte[]{}, 251));
                                    continue;
                                }
                                if (7 == model.getAdCategory()) {
                                    if (model.getPlayerConfig() == null || TextUtils.isEmpty(model.getPlayerConfig().getTemplateId())) {
                                        LogUtils.logError(HexDecryptUtils.decrypt(new byte[]{}, 139), HexDecryptUtils.decrypt(new byte[]{}, 245));
                                        reportItemFailure(model, HexDecryptUtils.decrypt(new byte[]{}, 22));
                                        continue;
                                    }
                                } else if (45 == model.getAdCategory() && (model.getPlayerConfig() == null || TextUtils.isEmpty(model.getPlayerConfig().getTemplateId()) || model.getShakeConfig() == null || TextUtils.isEmpty(model.getShakeConfig().getUrl()))) {
                                    LogUtils.logError(Base64DecryptUtils.decrypt(new byte[]{}, 16), Base64DecryptUtils.decrypt(new byte[]{}, 154));
                                    reportItemFailure(model, Base64DecryptUtils.decrypt(new byte[]{}, 172));
                                    continue;
                                }
                            } else {
                                // Outside mode 9 a model needs either a media config or a player
                                // config with a non-empty template id.
                                if (model.getMediaConfig() == null && (model.getPlayerConfig() == null || TextUtils.isEmpty(model.getPlayerConfig().getTemplateId()))) {
                                    LogUtils.logError(Base64DecryptUtils.decrypt(new byte[]{}, 148), HexDecryptUtils.decrypt(new byte[]{}, 221));
                                    reportItemFailure(model, Base64DecryptUtils.decrypt(new byte[]{}, 222));
                                    continue;
                                }
                                // On page 2, a model with no player config is kept only when
                                // loadMode is 4.
                                if (model.getPlayerConfig() == null && pageIndex == 2) {
                                    if (4 != loadMode) {
                                        reportItemFailure(model, Base64DecryptUtils.decrypt(new byte[]{}, 101));
                                        continue;
                                    }
                                    if (model.getMediaConfig() == null) {
                                        reportItemFailure(model, Base64DecryptUtils.decrypt(new byte[]{}, 147));
                                        continue;
                                    }
                                }
                            }
                        }
                        // Reached only when no check above has skipped the model, so the list
                        // keeps the server's order.
                        successList.add(model);
                    }
                    // The error gets the source token and weights of the last model that was
                    // examined.
                    if (successList.size() == 0) {
                        lastError.setToken(token);
                        lastError.setShowPriority(weights);
                    } else {
                        // Only the first surviving model drives the foreground tracker and shake
                        // settings.
                        AdModel adModel = successList.get(0);
                        if (adModel != null) {
                            applyCacheConfig(adModel);
                        }
                        if (adModel.getShakeConfig() != null) {
                            // rewardEnabled is true only when the shake URL's query parameter
                            // equals the fixed value; if the parameter is missing,
                            // getQueryParameter returns null and the flag is false.
                            String shakeType = Uri.parse(adModel.getShakeConfig().getUrl()).getQueryParameter(HexDecryptUtils.decrypt(new byte[]{}, 156));
                            adModel.getShakeConfig().rewardEnabled = TextUtils.equals(shakeType, HexDecryptUtils.decrypt(new byte[]{}, 76));
                        }
                    }
                } catch (Exception e) {
                    // Any exception, including a timeout, replaces lastError with code 40213,
                    // keeping whatever token and weights the loop had reached.
                    LogUtils.logError(HexDecryptUtils.decrypt(new byte[]{}, 179), HexDecryptUtils.decrypt(new byte[]{}, 92), e);
                    lastError = new AdError(40213,
                            Base64DecryptUtils.decrypt(new byte[]{}, 201),
                            posId, token, weights);
                    SplashReporter.getInstance().report(slotId, HexDecryptUtils.decrypt(new byte[]{}, 21));
                    reportItemFailure(null, HexDecryptUtils.decrypt(new byte[]{}, 173));
                } finally {
                    // The finally block runs after a success, after the empty-list return and
                    // after an exception, so a set listener always gets one delivery attempt.
                    if (listener != null) {
                        ThreadUtils2.runOnMainThread(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                // Survivors always win and onSuccess does not check callbackSent;
                                // an error is sent only when nothing survived.
                                if (successList.size() > 0) {
                                    listener.onSuccess(successList);
                                } else if (lastError != null) {
                                    if (!callbackSent) {
                                        callbackSent = true;
                                        listener.onError(lastError);
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Returns true when extras holds the key tied to typeCode, for the primary, secondary or
     * tertiary type constant. It returns false when extras is null or empty, or when typeCode
     * matches none of the three.
     */
    private boolean containsRequiredKey(int typeCode) {
        if (extras != null && !extras.isEmpty()) {
            Set<String> keys = extras.keySet();
            for (String k : keys) {
                if ((typeCode == AdConstants.PRIMARY_TYPE && HexDecryptUtils.decrypt(new byte[]{}, 150).equals(k)) || (typeCode == AdConstants.SECONDARY_TYPE && HexDecryptUtils.decrypt(new byte[]{}, 235).equals(k)) || (typeCode == AdConstants.TERTIARY_TYPE && Base64DecryptUtils.decrypt(new byte[]{}, 156).equals(k))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Collapses modes 10 and 2 into 2 and leaves every other mode unchanged, for example 9 stays
     * 9.
     */
    private int getResolvedLoadMode() {
        if (loadMode == 10
                || loadMode == 2) {
            return 2;
        }
        return loadMode;
    }

    /**
     * A close delay of 0 turns the foreground tracker off and unregisters its receiver. Any other
     * value turns it on, registers the receiver and sets a timeout of getTimeoutMs() times 1000,
     * so 5 becomes 5000. A model without a DSP config leaves the tracker unchanged.
     */
    private void applyCacheConfig(AdModel adModel) {
        AdConfig adConfig = adModel.getDspInfo();
        if (adConfig != null) {
            if (adConfig.getCloseDelay() == 0) {
                ForegroundTracker.getInstance().setEnabled(false);
                ForegroundTracker.getInstance().unregisterReceiver2();
            } else {
                ForegroundTracker.getInstance().setEnabled(true);
                ForegroundTracker.getInstance().registerReceiver2();
                ForegroundTracker.getInstance().setTimeoutMs(adConfig.getTimeoutMs() * 1000);
            }
        }
    }

    /**
     * Every model in a non-empty list gets this task's posId written into its SDK info; a null or
     * empty list is left alone.
     */
    private void applyPosId(List<AdModel> list) {
        if (list != null && list.size() != 0) {
            for (AdModel adModel : list) {
                adModel.getSdkInfo().setPosId(posId);
            }
        }
    }

    /**
     * Sends one failure event with the fields as strings. A null model gives an empty material
     * type and ad id, and the shake flag is "1" only when the banner config's type is 1. Duration
     * is always "0", and count and loadMode come from the task.
     */
    private void reportItemFailure(AdModel adModel, String errMsg) {
        String str = "";
        String adId = "";
        String materialType = adModel == null ? str : String.valueOf(adModel.getMaterialType());
        String shakeFlag = String.valueOf(0);
        if (adModel != null) {
            AdLinkInfo adMaterial = adModel.getBannerConfig();
            if (adMaterial != null) {
                if (1 == adMaterial.getType()) {
                    shakeFlag = String.valueOf(1);
                }
            }
        }
        if (adModel != null) {
            adId = adModel.getUrl();
        }
        String duration = String.valueOf(0);
        String adCount = String.valueOf(count);
        String adType = String.valueOf(loadMode);
        AdEventReporter.reportEvent(appKey, reportId, materialType, shakeFlag, posId, adId, errMsg, adCount, duration, adType);
    }
}
