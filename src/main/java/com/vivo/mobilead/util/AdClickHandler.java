/*
 * Decides what an ad click should do and returns an int code for the outcome.
 * handleAdClickWithCallback is the main dispatcher: it sets the ClickInfo result code to -1, then
 * chooses a handler from the DSP video flag, the direct-deeplink test or the ad's material type.
 * Each handler tries, in a fixed order, launching an installed app, opening the banner link
 * target, a scheme intent, a download URL or the download cache. When those fail, it falls back to
 * AdJumpHelper.handleClickAction, and most branches send a success or failure report through
 * AdReportUtils. Codes used are -1 (not handled), 0 (fallback action), 1 (launched), 2, 3, 4
 * (download URL opened), 5 (download path taken) or clickInfo.defaultResult, and
 * handleAdClickByCallback and handleAdClickFallback also pass the code to JumpManager.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdLinkInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AppAd;
import com.vivo.ad.model.AppInfo;
import com.vivo.ad.model.LabelInfo;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.download.AdCacheManager;
import com.vivo.mobilead.download.DownloadValidator;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.manager.LabelManager;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.util.jump.JumpManager;
import com.vivo.mobilead.util.jump.JumpResult;
import com.vivo.mobilead.util.threading.ThreadUtils2;

/**
 * Holds no fields and every method is static, so state is carried only by the ClickInfo passed in
 * (its result code) and by singletons such as AdCacheManager, LabelManager and AdManager.
 */
public class AdClickHandler {
    /**
     * Handles material type 9 in a fixed order. An installed app is launched and the result stays
     * 1. Otherwise the banner target is opened only for banner type 1, giving 3 on success and -1
     * on failure; any other banner gives -1.
     */
    public static int handleAdClick(Context context, AdModel adModel, ClickInfo clickInfo) {
        int resultCode = 1;
        AppAd appConfig = adModel.getRewardConfig();
        AdLinkInfo bannerConfig = adModel.getBannerConfig();

        if (appConfig != null && AdJumpHelper.isPackageInstalled(context, appConfig.getPackageName())) {
            AdJumpHelper.launchApp(context, appConfig.getPackageName(), adModel, clickInfo.slotId, String.valueOf(clickInfo.count), String.valueOf(clickInfo.index));
        } else if (bannerConfig == null || bannerConfig.getType() != 1) {
            resultCode = -1;
        } else {
            LaunchResult param = AdJumpHelper.openAdTarget(context, adModel, null, clickInfo.index);
            if (param != null && param.success) {
                // Same report call as the failure branch, with status argument 1 here and 2 there.
                AdReportUtils.reportAdInteraction(adModel, 2, 1, "", clickInfo.slotId);
                resultCode = 3;
            } else {
                AdReportUtils.reportAdInteraction(adModel, 2, 2, param.message, clickInfo.slotId);
                resultCode = -1;
            }
        }

        // Only a -1 outcome with a brand name is turned into the fallback, so a launch (1) or
        // banner success (3) is kept. Example: app missing, banner type 2, brand "X" gives -1,
        // then 0 with handleClickAction.
        if (resultCode == -1 && !TextUtils.isEmpty(adModel.getBrandName())) {
            int adType = clickInfo.adType;
            // mapAdType turns 1 into 1, 3 into 2 and 4 into 3; any other type becomes -1.
            int mappedType = mapAdType(adType);
            resultCode = 0;
            AdJumpHelper.handleClickAction(context, adModel, false, null, clickInfo.slotId, mappedType, clickInfo.index, clickInfo.count);
        }

        return resultCode;
    }

    public static int handleAdClickFallback(Context context, AdModel adModel, ClickInfo clickInfo) {
        // The listener stored on ClickInfo is used only if it implements ClickListener, otherwise
        // null is passed, which makes the callback handlers use handleClickAction instead of
        // listener calls.
        int resultCode = handleAdClickWithCallback(context, adModel, clickInfo, clickInfo.clickListener instanceof ClickListener ? (ClickListener) clickInfo.clickListener : null);
        // Success for JumpManager means any code other than -1, so 0 from a fallback action also
        // counts as success.
        JumpManager.notifyResult(adModel, new JumpResult(resultCode, resultCode != -1));
        return resultCode;
    }

    /**
     * Handles material type 10 by opening the ad URL with the back URL info. Success keeps 1;
     * failure reports the message, runs the fallback action and returns 0.
     */
    private static int handleDownloadAd(Context context, AdModel adModel, ClickInfo clickInfo) {
        int resultCode = 1;
        LaunchResult param = AdJumpHelper.openAdUrl(context, adModel, clickInfo.backUrlInfo, clickInfo.index);
        if (param.success) {
            AdReportUtils.reportAdInteraction(adModel, 3, 1, "", clickInfo.slotId);
        } else {
            AdReportUtils.reportAdInteraction(adModel, 3, 2, param.message, clickInfo.slotId);
            // Unlike the other fallbacks, this one passes clickInfo.directFlag rather than false.
            AdJumpHelper.handleClickAction(context, adModel, clickInfo.directFlag, clickInfo.backUrlInfo, clickInfo.slotId, mapAdType(clickInfo.adType), clickInfo.index, clickInfo.count);
            resultCode = 0;
        }

        return resultCode;
    }

    /**
     * Handles material type 8. The banner target is tried only for banner type 1; if it fails or
     * is absent, the tag-link intent in handleIntentAd decides the result, which is 1 or
     * clickInfo.defaultResult.
     */
    private static int handleDeepLinkAd(Context context, AdModel adModel, ClickInfo clickInfo) {
        int resultCode = 1;
        AdLinkInfo bannerConfig = adModel.getBannerConfig();
        if (bannerConfig != null && 1 == bannerConfig.getType()) {
            LaunchResult param = AdJumpHelper.openAdTarget(context, adModel, clickInfo.backUrlInfo, clickInfo.index);
            if (param.success) {
                AdReportUtils.reportAdAsync(adModel, 0, 0, "", clickInfo.slotId, clickInfo.adType, clickInfo.reportType, clickInfo.extraInfo);
            } else {
                // Failure reports carry the launch result's code as well as its message, unlike
                // reportAdInteraction.
                AdReportUtils.reportAdAsync(adModel, 1, param.code, param.message, clickInfo.slotId, clickInfo.adType, clickInfo.reportType, clickInfo.extraInfo);
                resultCode = handleIntentAd(context, adModel, clickInfo.adType, clickInfo.reportType, clickInfo.slotId, clickInfo.extraInfo, clickInfo.defaultResult, clickInfo.index);
            }
        } else {
            resultCode = handleIntentAd(context, adModel, clickInfo.adType, clickInfo.reportType, clickInfo.slotId, clickInfo.extraInfo, clickInfo.defaultResult, clickInfo.index);
        }

        return resultCode;
    }

    /**
     * Handles material type 1. A banner type 1 target that opens gives 1; a failed or absent
     * banner target runs the fallback action and gives 0.
     */
    private static int handleNativeAd(Context context, AdModel adModel, ClickInfo clickInfo) {
        AdLinkInfo bannerConfig = adModel.getBannerConfig();
        int resultCode;
        if (bannerConfig != null && 1 == bannerConfig.getType()) {
            LaunchResult param = AdJumpHelper.openAdTarget(context, adModel, clickInfo.backUrlInfo, clickInfo.index);
            if (param.success) {
                AdReportUtils.reportAdAsync(adModel, 0, 0, "", clickInfo.slotId, clickInfo.adType, clickInfo.reportType, clickInfo.extraInfo);
                resultCode = 1;
            } else {
                AdReportUtils.reportAdAsync(adModel, 1, param.code, param.message, clickInfo.slotId, clickInfo.adType, clickInfo.reportType, clickInfo.extraInfo);
                AdJumpHelper.handleClickAction(context, adModel, false, clickInfo.backUrlInfo, clickInfo.slotId, mapAdType(clickInfo.adType), clickInfo.index, clickInfo.count);
                resultCode = 0;
            }
        } else {
            AdJumpHelper.handleClickAction(context, adModel, false, clickInfo.backUrlInfo, clickInfo.slotId, mapAdType(clickInfo.adType), clickInfo.index, clickInfo.count);
            resultCode = 0;
        }

        return resultCode;
    }

    /**
     * Handles material type 11 through the interact label. Checks run in order: request id allowed
     * (error code 1), LabelManager supported (3), label non-empty (2), then handleLabel succeeding
     * (4). Only full success reports status 0 and returns 1.
     */
    private static int handleOpenAppAd(Context context, AdModel adModel, ClickInfo clickInfo) {
        LabelInfo labelInfo = adModel.getInteractConfig();
        int reCode = 0;
        String message = "";
        if (labelInfo != null) {
            LabelManager labelManager = LabelManager.getInstance(context);
            if (!labelManager.isRequestAllowed(adModel.getRequestId())) {
                reCode = 1;
                message = HexDecryptUtils.decrypt(new byte[]{}, 94);
            } else if (!labelManager.isSupported()) {
                reCode = 3;
                message = HexDecryptUtils.decrypt(new byte[]{}, 178);
            } else if (TextUtils.isEmpty(labelInfo.label)) {
                reCode = 2;
                message = HexDecryptUtils.decrypt(new byte[]{}, 95);
            } else {
                try {
                    // On API level 29 only, the launch activity of a fixed package is restarted as
                    // a new task before the label is handled. 268435456 is
                    // Intent.FLAG_ACTIVITY_NEW_TASK, which is needed when starting from a
                    // non-Activity context.
                    if (Build.VERSION.SDK_INT == 29) {
                        Intent intent = context.getPackageManager().getLaunchIntentForPackage(Base64DecryptUtils.decrypt(new byte[]{}, 39));
                        Intent newIntent = new Intent(HexDecryptUtils.decrypt(new byte[]{}, 215));
                        newIntent.addCategory(HexDecryptUtils.decrypt(new byte[]{}, 82));
                        newIntent.addFlags(268435456);
                        newIntent.setComponent(intent.getComponent());
                        context.startActivity(newIntent);
                    }
                } catch (Exception e) {
                    LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 33), e.getMessage());
                }

                if (!labelManager.handleLabel(labelInfo)) {
                    reCode = 4;
                    message = Base64DecryptUtils.decrypt(new byte[]{}, 19);
                } else {
                    AdReportUtils.reportAdAsync2(adModel, 0, 0, "", clickInfo.slotId, clickInfo.adType, clickInfo.reportType, clickInfo.extraInfo);

                    return 1;
                }
            }
        }

        // reCode is still 0 here only when the ad has no interact label, in which case 0 is
        // returned with no report and no fallback action.
        if (reCode != 0) {
            AdReportUtils.reportAdAsync2(adModel, 1, reCode, message, clickInfo.slotId, clickInfo.adType, clickInfo.reportType, clickInfo.extraInfo);
            AdJumpHelper.handleClickAction(context, adModel, false, clickInfo.backUrlInfo, clickInfo.slotId, mapAdType(clickInfo.adType), clickInfo.index, clickInfo.count);
        }

        return 0;
    }

    public static int handleLandingPageAd(Context context, AdModel adModel, ClickInfo clickInfo) {
        // Same path as the callback variant, but with no listener, so fallbacks always go through
        // handleClickAction.
        return handleLandingPageAdWithCallback(context, adModel, clickInfo, null);
    }

    /**
     * Download branch used by handleInitialAdState. An empty download URL returns
     * clickInfo.defaultResult, and a direct download returns openUrlAd's 4 or -1. Any other case
     * goes through the download cache and returns 5.
     */
    public static int handleDownloadState(Context context, AdModel adModel, ClickInfo clickInfo) {
        int resultCode = clickInfo.defaultResult;
        if (adModel != null && adModel.getRewardConfig() != null) {
            AppAd appInfo = adModel.getRewardConfig();
            String jumpUrl = appInfo.getDownloadUrl();
            String packageName = appInfo.getPackageName();
            if (TextUtils.isEmpty(jumpUrl)) {
                return resultCode;
            } else if (appInfo.isDirectDownload()) {
                resultCode = openUrlAd(context, adModel, jumpUrl);
                return resultCode;
            } else {
                boolean isValid = DownloadValidator.isValid(AdManager.getInstance().getContext(), packageName, appInfo.getCreateTime());
                // Action types 9, 2, 4 and 14 count as special and force handling even when the
                // package is neither cached nor valid.
                boolean isSpecial = clickInfo.actionType == 9 || clickInfo.actionType == 2 || clickInfo.actionType == 4 || clickInfo.actionType == 14;
                boolean needHandle = isSpecial || AdCacheManager.getInstance().isCached(packageName) || isValid;
                // With a valid download, the ad is cached as is. With no cache entry, it is cached
                // with the action type and 0. With an existing entry, a special action or
                // sortOrder 0 re-caches and reports, and otherwise a ClickRunnable is posted
                // without the landing-page fallback. Example: action 3, cached, not valid,
                // sortOrder 2 posts the runnable.
                if (needHandle) {
                    if (isValid) {
                        AdCacheManager.getInstance().cacheAd(adModel);
                    } else if (!AdCacheManager.getInstance().hasCache(packageName)) {
                        AdCacheManager.getInstance().cacheAd(adModel, clickInfo.actionType, 0);
                    } else {
                        int sortOrder = adModel.getSortOrder();
                        if (isSpecial || sortOrder == 0) {
                            AdCacheManager.getInstance().cacheAd(adModel, clickInfo.actionType, 0);
                            AdReportUtils.reportAdInfo2(adModel, 0, "");
                        } else {
                            handleAdClickAsync(context, adModel, appInfo, false, clickInfo.actionType);
                        }
                    }
                }

                // 5 is returned even when needHandle was false and nothing was cached.
                resultCode = 5;
                return resultCode;
            }
        } else {
            return resultCode;
        }
    }

    /**
     * An installed app is launched (result 1). An enabled app tries the scheme intent and keeps 1
     * if it opens; otherwise, and for apps not enabled, the result comes from handleDownloadState.
     * Without reward config the result is clickInfo.defaultResult.
     */
    public static int handleInitialAdState(Context context, AdModel adModel, ClickInfo clickInfo) {
        int resultCode;
        if (adModel != null && adModel.getRewardConfig() != null) {
            resultCode = 1;
            AppAd appInfo = adModel.getRewardConfig();
            String packageName = appInfo.getPackageName();
            if (AdJumpHelper.isPackageInstalled(context, packageName)) {
                AdJumpHelper.launchApp(context, packageName, adModel, clickInfo.slotId, String.valueOf(clickInfo.count), String.valueOf(clickInfo.index));
            } else if (appInfo.isEnabled()) {
                boolean isSuccess = AdJumpHelper.openSchemeIntent(context, adModel, packageName, clickInfo.slotId);
                if (!isSuccess) {
                    resultCode = handleDownloadState(context, adModel, clickInfo);
                }
            } else {
                resultCode = handleDownloadState(context, adModel, clickInfo);
            }

            return resultCode;
        } else {
            resultCode = clickInfo.defaultResult;
            return resultCode;
        }
    }

    public static int handleAdClickWithCallback(Context context, AdModel adModel, ClickInfo clickInfo, ClickListener clickListener) {
        // The log text is a decrypted prefix followed by clickInfo.logSuffix.
        String logStr = Base64DecryptUtils.decrypt(new byte[]{}, 194) + clickInfo.logSuffix;
        LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 249), logStr);
        int resultCode = -1;
        // The result code on ClickInfo is reset before dispatch, so a value left from an earlier
        // click cannot leak into this one; some handlers later set it to 1.
        clickInfo.setResultCode(-1);
        if (adModel == null) {
            return resultCode;
        } else if (adModel.getDspInfo() != null && adModel.getDspInfo().isVideoType()) {
            return handleDeepLinkAdWithCallback(context, adModel, clickInfo, clickListener);
        } else if (isDirectDeeplinkAd(context, adModel, clickInfo.directFlag)) {
            // Direct deeplinks return 0 at once, with no banner attempt and no report from this
            // class.
            AdJumpHelper.openDeepLink(context, adModel, clickInfo.slotId);
            return 0;
        } else {
            // Types 2, 5, 6 and 12 share the callback path; types 3, 4, 7 and any unknown type
            // return -1 without any action.
            switch (adModel.getMaterialType()) {
                case 1:
                    return handleNativeAd(context, adModel, clickInfo);
                case 2:
                case 5:
                case 6:
                    return handleAdClickByCallback(context, adModel, clickInfo, clickListener);
                case 3:
                case 4:
                case 7:
                default:
                    return resultCode;
                case 8:
                    return handleDeepLinkAd(context, adModel, clickInfo);
                case 9:
                    return handleAdClick(context, adModel, clickInfo);
                case 10:
                    return handleDownloadAd(context, adModel, clickInfo);
                case 11:
                    return handleOpenAppAd(context, adModel, clickInfo);
                case 12:
                    return handleAdClickByCallback(context, adModel, clickInfo, clickListener);
            }
        }
    }

    /**
     * Tries the banner target for banner type 1 and returns 1 on success. If it fails or is
     * absent, the ClickInfo result code is set to 1 and the landing-page handler decides the
     * result.
     */
    private static int handleDeepLinkAdWithCallback(Context context, AdModel adModel, ClickInfo clickInfo, ClickListener clickListener) {
        AdLinkInfo bannerConfig = adModel.getBannerConfig();
        int resultCode;
        if (bannerConfig != null && 1 == bannerConfig.getType()) {
            LaunchResult param = AdJumpHelper.openAdTarget(context, adModel, clickInfo.backUrlInfo, clickInfo.index);
            if (param.success) {
                AdReportUtils.reportAdAsync(adModel, 0, 0, "", clickInfo.slotId, clickInfo.adType, clickInfo.reportType, clickInfo.extraInfo);
                resultCode = 1;
            } else {
                AdReportUtils.reportAdAsync(adModel, 1, param.code, param.message, clickInfo.slotId, clickInfo.adType, clickInfo.reportType, clickInfo.extraInfo);
                clickInfo.setResultCode(1);
                resultCode = handleLandingPageAdWithCallback(context, adModel, clickInfo, clickListener);
            }
        } else {
            clickInfo.setResultCode(1);
            resultCode = handleLandingPageAdWithCallback(context, adModel, clickInfo, clickListener);
        }

        return resultCode;
    }

    /**
     * An installed app is launched (1). An app that is not enabled, on API 24 or higher, goes to
     * the download handler; otherwise the scheme intent is tried and keeps 1 if it opens. If the
     * scheme intent fails, the fallback runs with clickInfo.targetType, not mapAdType, and returns
     * 0.
     */
    public static int handleLandingPageAdWithCallback(Context context, AdModel adModel, ClickInfo clickInfo, ClickListener clickListener) {
        if (adModel != null && adModel.getRewardConfig() != null) {
            AppAd appInfo = adModel.getRewardConfig();
            String packageName = appInfo.getPackageName();
            int resultCode = 1;
            if (AdJumpHelper.isPackageInstalled(context, packageName)) {
                AdJumpHelper.launchApp(context, packageName, adModel, clickInfo.slotId, String.valueOf(clickInfo.count), String.valueOf(clickInfo.index));
            } else if (!appInfo.isEnabled() && Build.VERSION.SDK_INT >= 24) {
                resultCode = handleNativeAdWithCallback(context, adModel, clickInfo, clickListener);
            } else if (!AdJumpHelper.openSchemeIntent(context, adModel, packageName, clickInfo.slotId)) {
                AdJumpHelper.handleClickAction(context, adModel, false, clickInfo.backUrlInfo, clickInfo.slotId, clickInfo.targetType, clickInfo.index, clickInfo.count);
                resultCode = 0;
            }

            return resultCode;
        } else {
            return clickInfo.defaultResult;
        }
    }

    /**
     * Works like handleDownloadState, except that an empty download URL calls the listener or the
     * fallback and returns 0. When the cache entry exists, the action is not special and sortOrder
     * is non-zero, the material type decides: type 2 posts a ClickRunnable with the landing-page
     * fallback, and types 5, 6 and 12 do so only without a brand name.
     */
    public static int handleNativeAdWithCallback(Context context, AdModel adModel, ClickInfo clickInfo, ClickListener clickListener) {
        int resultCode = clickInfo.defaultResult;
        if (adModel != null && adModel.getRewardConfig() != null) {
            AppAd appInfo = adModel.getRewardConfig();
            String jumpUrl = appInfo.getDownloadUrl();
            String packageName = appInfo.getPackageName();
            if (TextUtils.isEmpty(jumpUrl)) {
                if (clickListener != null) {
                    clickListener.onAdClicked(adModel);
                } else {
                    AdJumpHelper.handleClickAction(context, adModel, false, clickInfo.backUrlInfo, clickInfo.slotId, clickInfo.targetType, clickInfo.index, clickInfo.count);
                }

                return 0;
            } else if (appInfo.isDirectDownload()) {
                resultCode = openUrlAd(context, adModel, jumpUrl);
                return resultCode;
            } else {
                boolean isValid = DownloadValidator.isValid(AdManager.getInstance().getContext(), packageName, appInfo.getCreateTime());
                boolean isSpecial = clickInfo.actionType == 9 || clickInfo.actionType == 2 || clickInfo.actionType == 4 || clickInfo.actionType == 14;
                boolean needHandle = isSpecial || AdCacheManager.getInstance().isCached(packageName) || isValid;
                if (needHandle) {
                    if (isValid) {
                        AdCacheManager.getInstance().cacheAd(adModel);
                    } else if (!AdCacheManager.getInstance().hasCache(packageName)) {
                        AdCacheManager.getInstance().cacheAd(adModel, clickInfo.actionType, 0);
                    } else {
                        int sortOrder = adModel.getSortOrder();
                        if (isSpecial || sortOrder == 0) {
                            AdCacheManager.getInstance().cacheAd(adModel, clickInfo.actionType, 0);
                            AdReportUtils.reportAdInfo2(adModel, 0, "");
                        } else {
                            int materialType = adModel.getMaterialType();
                            String brandName = adModel.getBrandName();
                            if (materialType == 2) {
                                handleAdClickAsync(context, adModel, appInfo, true, clickInfo.actionType);
                            } else if (materialType == 5 || materialType == 6 || materialType == 12) {
                                // With a brand name, the listener's onAdClicked replaces the
                                // fallback action when a listener is present. Material types other
                                // than 2, 5, 6 and 12 do nothing here but still return 5.
                                if (TextUtils.isEmpty(brandName)) {
                                    handleAdClickAsync(context, adModel, appInfo, true, clickInfo.actionType);
                                } else if (clickListener != null) {
                                    clickListener.onAdClicked(adModel);
                                } else {
                                    AdJumpHelper.handleClickAction(context, adModel, false, clickInfo.backUrlInfo, clickInfo.slotId, clickInfo.targetType, clickInfo.index, clickInfo.count);
                                }
                            }
                        }
                    }
                }

                resultCode = 5;
                return resultCode;
            }
        } else {
            return resultCode;
        }
    }

    /**
     * An installed app is launched, a float-show report is sent with the click index, and the
     * result is 1. When the reward config is missing, the package name is empty and
     * clickInfo.defaultResult is returned if that check passes.
     */
    private static int handleOpenAppAdWithCallback(Context context, AdModel adModel, ClickInfo clickInfo, ClickListener clickListener) {
        int adType = adModel.getMaterialType();
        int resultCode = clickInfo.defaultResult;
        AppAd appInfo = adModel.getRewardConfig();
        String packageName = appInfo == null ? "" : appInfo.getPackageName();
        if (AdJumpHelper.isPackageInstalled(context, packageName)) {
            if (appInfo == null) {
                return resultCode;
            } else {
                resultCode = 1;
                AdJumpHelper.launchApp(context, appInfo.getPackageName(), adModel, clickInfo.slotId, String.valueOf(clickInfo.count), String.valueOf(clickInfo.index));
                String index = String.valueOf(clickInfo.index);
                ReportHelper.reportFloatShow(adModel, Base64DecryptUtils.decrypt(new byte[]{}, 44), index);
                return resultCode;
            }
        } else {
            boolean isActivityCard = adType == 5 || adType == 6;
            // A listener that intercepts the click ends handling with 0 and no action.
            if (clickListener != null && clickListener.shouldInterceptClick(adModel)) {
                return 0;
            } else {
                resultCode = 0;
                // Type 2 ads take openAppWithParams and return 2; other types reach the fallback
                // action and return 0.
                if (adType == 2) {
                    if (adModel.getRewardConfig() == null || adModel.getRewardConfig().getShowCount() != 1 || !isActivityCard) {
                        resultCode = 2;
                        AdJumpHelper.openAppWithParams(context, adModel, clickInfo);
                        return resultCode;
                    }
                }

                AdJumpHelper.handleClickAction(context, adModel, false, clickInfo.backUrlInfo, clickInfo.slotId, clickInfo.targetType, clickInfo.index, clickInfo.count);

                return resultCode;
            }
        }
    }

    /**
     * When the SystemUtils device check passes, the banner target is tried first and a failure
     * falls to the open-app handler. On other devices the landing-page path is used.
     */
    public static int handleAdClickByCallback(Context context, AdModel adModel, ClickInfo clickInfo, ClickListener clickListener) {
        AdLinkInfo bannerConfig = adModel.getBannerConfig();
        int resultCode = clickInfo.defaultResult;
        if (SystemUtils.isVivoPhone()) {
            if (bannerConfig != null && 1 == bannerConfig.getType()) {
                LaunchResult param = AdJumpHelper.openAdTarget(context, adModel, clickInfo.backUrlInfo, clickInfo.index);
                if (param.success) {
                    AdReportUtils.reportAdAsync(adModel, 0, 0, "", clickInfo.slotId, clickInfo.adType, clickInfo.reportType, clickInfo.extraInfo);
                    resultCode = 1;
                } else {
                    AdReportUtils.reportAdAsync(adModel, 1, param.code, param.message, clickInfo.slotId, clickInfo.adType, clickInfo.reportType, clickInfo.extraInfo);
                    resultCode = handleOpenAppAdWithCallback(context, adModel, clickInfo, clickListener);
                }
            } else {
                resultCode = handleOpenAppAdWithCallback(context, adModel, clickInfo, clickListener);
            }
        } else {
            resultCode = handleDeepLinkAdWithCallback(context, adModel, clickInfo, clickListener);
        }

        // JumpManager treats every code except -1 as success.
        JumpManager.notifyResult(adModel, new JumpResult(resultCode, resultCode != -1));
        return resultCode;
    }

    /**
     * Starts an activity with the tag link as its data, the new-task flag and the ad extras. It
     * returns 1 and reports event 0 on success; when that throws, it returns defaultResult and
     * reports event 1. Without a type-1 tag it returns defaultResult with no event report.
     */
    private static int handleIntentAd(Context context, AdModel adModel, int adType, int reportType, String reportUrl, String reportParam, int defaultResult, int index) {
        int resultCode = 1;
        String msg = "";
        AdLinkInfo tagInfo = adModel.getTagConfig();
        if (tagInfo != null && 1 == tagInfo.getType()) {
            try {
                Intent intent = new Intent(HexDecryptUtils.decrypt(new byte[]{}, 202));
                intent.addFlags(268435456);
                intent.setData(Uri.parse(tagInfo.getLink()));
                AdJumpHelper.putAdExtras(intent, adModel);
                context.startActivity(intent);
                AdReportUtils.reportAdEvent(adModel, 0, reportUrl, adType, reportType, reportParam);
            } catch (Exception e) {
                resultCode = defaultResult;
                msg = Base64DecryptUtils.decrypt(new byte[]{}, 111);
                AdReportUtils.reportAdEvent(adModel, 1, reportUrl, adType, reportType, reportParam);
            }
        } else {
            resultCode = defaultResult;
            msg = Base64DecryptUtils.decrypt(new byte[]{}, 52);
        }

        // A message is set only on a failure, so only failures send the float-download report with
        // the index.
        if (!TextUtils.isEmpty(msg)) {
            ReportHelper.reportFloatDownload(adModel, msg, String.valueOf(index));
        }

        return resultCode;
    }

    /**
     * Type 1 launches an installed app (1) or, for a cached package, posts a ClickRunnable and
     * returns 5; otherwise it stays -1. Any other type resets the ClickInfo result code and uses
     * handleInitialAdState. Without reward config the result is -1.
     */
    public static int handleAdClickByType(Context context, AdModel adModel, int type, ClickInfo clickInfo) {
        int resultCode = -1;
        if (adModel != null && adModel.getRewardConfig() != null) {
            AppAd appInfo = adModel.getRewardConfig();
            String packageName = appInfo.getPackageName();
            if (type == 1) {
                if (AdJumpHelper.isPackageInstalled(context, packageName)) {
                    AdJumpHelper.launchApp(context, packageName, adModel, clickInfo.slotId, String.valueOf(clickInfo.count), String.valueOf(clickInfo.index));
                    resultCode = 1;
                } else if (AdCacheManager.getInstance().isCached(packageName)) {
                    resultCode = 5;

                    handleAdClickWithNotification(context, adModel, appInfo, clickInfo.actionType);
                }
            } else {
                clickInfo.setResultCode(-1);
                resultCode = handleInitialAdState(context, adModel, clickInfo);
            }
        }

        return resultCode;
    }

    public static boolean shouldSkipAdClick(AdModel adModel) {
        // True off the SystemUtils device check or for video DSP ads, the same conditions that
        // send clicks to the landing-page path in the dispatchers.
        return !SystemUtils.isVivoPhone() || adModel != null && adModel.getDspInfo() != null && adModel.getDspInfo().isVideoType();
    }

    /**
     * Returns -1 if parsing the URL or starting the activity throws, and 4 otherwise.
     */
    private static int openUrlAd(Context context, AdModel adModel, String downloadUrl) {
        try {
            Uri uri = Uri.parse(downloadUrl);
            Intent intent = new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 61), uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            return -1;
        }

        try {
            AdReportUtils.reportAdInfo2(adModel, 0, "");
        } catch (Exception e) {
            // a failed report does not change the result
        }

        return 4;
    }

    public static void handleAdClickWithNotification(Context context, AdModel adModel, AppAd rewardConfig, int actionType) {
        handleAdClickAsync(context, adModel, rewardConfig, false, actionType);
    }

    public static void handleAdClickAsync(Context context, AdModel adModel, AppAd rewardConfig, boolean landingPageFallback, int actionType) {
        // The ClickRunnable is handed to the main thread along with the fallback flag and action
        // type.
        ThreadUtils2.runOnMainThread(new ClickRunnable(landingPageFallback, context, rewardConfig, adModel, actionType));
    }

    public static boolean isDirectDeeplinkAd(Context context, AdModel adModel, boolean entryFlag) {
        // Requires the device check, DSP button text 1, and a non-empty package that is not
        // installed. The final part reads as endTime 2, or (endTime == 1) equal to entryFlag:
        // endTime 1 with flag true passes, endTime 3 with flag false passes, and endTime 1 with
        // flag false fails.
        return SystemUtils.isVivoPhone() && adModel != null && adModel.getDspInfo() != null && adModel.getDspInfo().getButtonText() == 1 && adModel.getRewardConfig() != null && !TextUtils.isEmpty(adModel.getRewardConfig().getPackageName()) && !AdJumpHelper.isPackageInstalled(context, adModel.getRewardConfig().getPackageName()) && (adModel.getDspInfo().getEndTime() == 2 || adModel.getDspInfo().getEndTime() == 1 == entryFlag);
    }

    private static int mapAdType(int type) {
        if (type == 1) {
            return 1;
        } else if (type == 3) {
            return 2;
        } else {
            return type == 4 ? 3 : -1;
        }
    }

    /**
     * shouldInterceptClick can stop the open-app handler before its fallback, and onAdClicked
     * replaces handleClickAction in the download handler.
     */
    public interface ClickListener {
        boolean shouldInterceptClick(AdModel rewardConfig);

        void onAdClicked(AdModel rewardConfig);
    }
}
