/*
 * Derives display values for an ad from an AdModel: interaction and status codes, slot spec, title
 * and button texts, icon, URLs, feedback fields and report extras. Most methods branch first on
 * the model's type checks (image, native, download, banner) or on getMaterialType(), then read one
 * sub-config: getRewardConfig(), getDspInfo() and its reporter, getMediaConfig(),
 * getPlayerConfig() or getFeedbackConfig(). AdJumpHelper.isPackageInstalled splits most type
 * branches in getInteractionType, getAdStatus, getActionText and getButtonText into an installed
 * and a not-installed result. isVivoAdEligible lets a DSP extra title override the text in
 * getAdTitle, getActionText and getButtonText. getAppPackageName feeds getAdCompleteness, and
 * getFeedbackIconUrl feeds getAdIcon.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdDeeplinkInfo;
import com.vivo.ad.model.AdLinkInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdSpec;
import com.vivo.ad.model.AdSummary;
import com.vivo.ad.model.AppAd;
import com.vivo.ad.model.TrackingInfo;
import com.vivo.ad.model.VideoInfo;
import com.vivo.ad.appcard.AdBackgroundUtils;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.constants.Constants;
import com.vivo.mobilead.download.DownloadHelper;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.model.ApiUrls;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static methods and no fields, so nothing is kept between calls.
 */
public class AdDisplayUtils {

    /**
     * Returns -1 for a missing context, model or reward config, and 3 for image or native ads.
     * Download ads give 4 when the package from getDownloadUrl() is not installed, else 2. Other
     * ads give 1 when the package from getAdId() is not installed; when it is installed they give
     * 3 if the banner config has type 1, else 2. Example: a non-download ad that is installed with
     * banner type 0 gives 2.
     */
    public static int getInteractionType(Context context, AdModel adModel) {

        int type = -1;

        if (context == null || adModel == null) {

            return type;
        } else if (adModel.isImageType() || adModel.isNativeType()) {

            return 3;
        }

        // Image and native ads have already returned, so every later path needs the reward config
        // for the installed check.
        AppAd rewardConfig = adModel.getRewardConfig();
        if (rewardConfig == null) {
            return type;
        }

        // Download ads check the package by getDownloadUrl(), while the else branch checks it by
        // getAdId().
        if (adModel.isDownloadType()) {
            boolean packageInstalled = AdJumpHelper.isPackageInstalled(
                context,
                rewardConfig.getDownloadUrl());
            if (!packageInstalled) {
                return 4;
            }
            return 2;
        } else {
            boolean packageInstalled = AdJumpHelper.isPackageInstalled(
                context,
                rewardConfig.getAdId());
            if (!packageInstalled) {
                return 1;
            }
            AdLinkInfo bannerConfig = adModel.getBannerConfig();
            if (bannerConfig != null && 1 == bannerConfig.getType()) {
                return 3;
            }
            return 2;
        }
    }

    /**
     * Uses the same branching as getInteractionType but returns other codes: 1 for image or native
     * ads and 4 or 2 for download ads. Other ads give 3 when not installed, or 8 under the extra
     * check below. When installed they give 1 for banner type 1, else 2.
     */
    public static int getAdStatus(Context context, AdModel adModel) {

        int status = -1;

        if (context == null || adModel == null) {

            return status;
        } else if (adModel.isImageType() || adModel.isNativeType()) {

            return 1;
        }

        AppAd rewardConfig = adModel.getRewardConfig();
        if (rewardConfig == null) {
            return status;
        }

        if (adModel.isDownloadType()) {
            boolean packageInstalled = AdJumpHelper.isPackageInstalled(
                context,
                rewardConfig.getDownloadUrl());
            if (!packageInstalled) {
                return 4;
            }
            return 2;
        } else {
            boolean packageInstalled = AdJumpHelper.isPackageInstalled(
                context,
                rewardConfig.getAdId());
            if (!packageInstalled) {
                // 3 is the not-installed default; when SystemUtils.isVivoPhone() is true the inner
                // block is skipped and 3 reaches the final return.
                status = 3;

                if (!SystemUtils.isVivoPhone()) {

                    String downloadUrl = rewardConfig.getIconUrl2();

                    String adPackage = rewardConfig.getAdId();
                    // Code 8 needs all three: the reward config disabled, a non-empty
                    // getIconUrl2(), and DownloadHelper.checkDownloadable true for the ad id and
                    // create time. That call uses the AdManager singleton's context, not the
                    // caller's.
                    if (!rewardConfig.isEnabled() && !TextUtils.isEmpty(downloadUrl)
                        && DownloadHelper.checkDownloadable(
                            AdManager.getInstance().getContext(),
                            adPackage, rewardConfig.getCreateTime())) {

                        return 8;
                    }

                    return status;
                }
            } else {
                AdLinkInfo bannerConfig = adModel.getBannerConfig();
                if (bannerConfig != null && 1 == bannerConfig.getType()) {
                    status = 1;
                } else {
                    status = 2;
                }
            }
        }
        return status;
    }

    /**
     * Returns a value only for CLICK reports. It looks up String.valueOf(key.getKey()) in the DSP
     * extras, so a key of 7 reads entry "7". A null model, DSP info, extras map or key, and a
     * missing or non-String entry, all give "".
     */
    public static String getExtraValue(AdModel adModel, ApiUrls.ReportType from,
        ApiUrls.AdListener key) {

        if (from != ApiUrls.ReportType.CLICK) {

            return "";
        }

        String value = "";
        if (adModel == null) {
            return value;
        }

        AdConfig dspInfo = adModel.getDspInfo();
        if (dspInfo != null) {
            Map<String, Object> extras = dspInfo.getExtras();
            if (extras != null && key != null) {
                Object extraValue = extras.get(String.valueOf(key.getKey()));

                if (extraValue instanceof String) {
                    value += extraValue;
                }
            }
        }

        return value;
    }


    /**
     * A null config counts as eligible whenever SystemUtils.isVivoPhone() is true. A non-null
     * config must also not be an end card.
     */
    public static boolean isVivoAdEligible(AdConfig dspInfo) {

        if (dspInfo == null) {

            return SystemUtils.isVivoPhone();
        }

        return !dspInfo.isEndCard() && SystemUtils.isVivoPhone();
    }

    /**
     * Picks the spec by map key. Image ads use 3 when the banner is shown, else 2. Download ads
     * use 4 and native ads use 5. Banner ads use 3 or 1, and any other ad uses 1. Tests run in
     * this order, so a model that is both image and download type gets an image key. A key missing
     * from the map returns null.
     */
    public static com.vivo.ad.model.AdSpec getAdSlotConfig(AdModel adModel,
        HashMap<Integer, AdSpec> slotConfigMap) {

        if (adModel == null || slotConfigMap == null) {
            return null;
        }

        if (adModel.isImageType()) {

            if (adModel.isBannerShown()) {

                return slotConfigMap.get(3);
            } else {

                return slotConfigMap.get(2);
            }
        } else if (adModel.isDownloadType()) {
            return slotConfigMap.get(4);
        } else if (adModel.isNativeType()) {
            return slotConfigMap.get(5);
        } else if (adModel.isBannerType()) {
            if (adModel.isBannerShown()) {
                return slotConfigMap.get(3);
            } else {
                return slotConfigMap.get(1);
            }
        }

        return slotConfigMap.get(1);
    }

    /**
     * Starts from the slot's button text, which image, download and native ads keep, as do types
     * that match no branch. Banner ads take getImageUrl() when the app is installed. Otherwise
     * they take the DSP extra title when eligible and non-empty, else getIconUrl().
     */
    public static String getAdTitle(Context context, AdModel adModel,
        AdSpec slotConfig) {

        if (context == null || adModel == null || slotConfig == null) {
            return "";
        }
        String title = slotConfig.getButtonText();

        if (adModel.isImageType() || adModel.isDownloadType()
            || adModel.isNativeType()) {
            title = slotConfig.getButtonText();
        } else if (adModel.isBannerType()) {
            // The installed state stays false when the reward config is missing, so such banners
            // take the not-installed path.
            AppAd rewardConfig = adModel.getRewardConfig();
            boolean packageInstalled = false;
            if (rewardConfig != null) {
                packageInstalled = AdJumpHelper
                    .isPackageInstalled(context, rewardConfig.getAdId());
            }
            if (packageInstalled || adModel.isDownloadType()) {
                if (packageInstalled) {
                    title = slotConfig.getImageUrl();
                } else {
                    title = slotConfig.getIconUrl();
                }
            } else {
                AdConfig dspInfo = adModel.getDspInfo();
                // The null check is still needed because isVivoAdEligible returns true for a null
                // config.
                if (isVivoAdEligible(dspInfo) && dspInfo != null) {
                    title = dspInfo.getExtraTitle();
                    if (TextUtils.isEmpty(title)) {
                        title = slotConfig.getIconUrl();
                    }
                } else {
                    title = slotConfig.getIconUrl();
                }
            }
        }
        return title;
    }

    /**
     * Chooses among strings from HexDecryptUtils and Base64DecryptUtils. It uses the same type and
     * installed checks as getAdStatus, so each status path has its own text. On eligible devices a
     * non-empty DSP extra title replaces the not-installed text.
     */
    public static String getActionText(Context context, AdModel adModel) {

        if (context == null || adModel == null) {

            return "";
        }

        String buttonText = "";

        if (adModel.isImageType() || adModel.isNativeType()
            || adModel.isH5Type()) {

            // Image, native and H5 ads share this text, and the missing-reward-config branch below
            // reuses it.
            buttonText = HexDecryptUtils.decrypt(new byte[]{}, 220);
        } else {

            AppAd summary = adModel.getRewardConfig();
            if (summary != null) {

                if (adModel.isDownloadType()) {

                    boolean packageInstalled = AdJumpHelper.
                        isPackageInstalled(context,
                            summary.getDownloadUrl());

                    if (packageInstalled) {
                        buttonText = HexDecryptUtils.decrypt(new byte[]{}, 123);
                    } else {
                        buttonText = HexDecryptUtils.decrypt(new byte[]{}, 189);
                    }
                } else {
                    boolean packageInstalled = AdJumpHelper.
                        isPackageInstalled(context,
                            summary.getAdId());
                    if (packageInstalled) {

                        AdLinkInfo bannerConfig = adModel.getBannerConfig();
                        if (bannerConfig != null && 1 == bannerConfig.getType()) {
                            buttonText = Base64DecryptUtils.decrypt(new byte[]{}, 150);
                        } else {
                            buttonText = HexDecryptUtils.decrypt(new byte[]{}, 49);
                        }
                    } else {
                        // Not-installed default. Eligible devices return early with the DSP extra
                        // title or this default, so the download check below runs only on other
                        // devices.
                        buttonText = Base64DecryptUtils.decrypt(new byte[]{}, 240);
                        AdConfig dspInfo = adModel.getDspInfo();

                        if (isVivoAdEligible(dspInfo)) {

                            if (dspInfo != null) {

                                String endCardButtonText = dspInfo.
                                    getExtraTitle();
                                if (!TextUtils.isEmpty(endCardButtonText)) {

                                    return endCardButtonText;
                                }
                            }
                            return buttonText;
                        }

                        String downloadUrl = summary.getIconUrl2();

                        String adPackage = summary.getAdId();
                        // Same three-part condition that yields status 8 in getAdStatus, so the
                        // text matches that status.
                        if (!summary.isEnabled() && !TextUtils.isEmpty(downloadUrl)
                            && DownloadHelper.checkDownloadable(
                                AdManager.getInstance().
                                    getContext(),
                                adPackage, summary.getCreateTime())) {
                            buttonText = HexDecryptUtils.decrypt(new byte[]{}, 48);
                        }
                    }
                }
            } else {
                buttonText = HexDecryptUtils.decrypt(new byte[]{}, 220);
            }
        }

        return buttonText;
    }

    /**
     * Keyed by getMaterialType() rather than the type checks. Types 2, 5 and 6 depend on the
     * installed state and the DSP title. Type 9 picks one of two texts by installed state. Types
     * 1, 8 and all others get fixed texts. adModel must be non-null because it is read before any
     * check.
     */
    public static String getButtonText(Context context, AdModel adModel) {

        AppAd summary = adModel.getRewardConfig();
        boolean packageInstalled = false;
        if (summary != null) {
            packageInstalled = AdJumpHelper
                .isPackageInstalled(context, summary.getAdId());
        }

        String buttonText;

        if (adModel.getMaterialType() == 2
            || adModel.getMaterialType() == 5
            || adModel.getMaterialType() == 6) {

            // When installed, types 5 and 6 share one text; type 2 picks by whether a banner
            // config exists at all, not by its type.
            if (packageInstalled) {

                if (adModel.getMaterialType() == 5 || adModel.getMaterialType() == 6) {
                    buttonText = Base64DecryptUtils.decrypt(new byte[]{}, 161);
                } else {

                    AdLinkInfo bannerConfig = adModel.getBannerConfig();
                    if (bannerConfig != null) {

                        buttonText = Base64DecryptUtils.decrypt(new byte[]{}, 250);
                    } else {

                        buttonText = HexDecryptUtils.decrypt(new byte[]{}, 239);
                    }
                }

            } else {

                // Not-installed default, replaced only by a non-empty DSP extra title on eligible
                // devices; unlike getActionText there is no download check here.
                buttonText = HexDecryptUtils.decrypt(new byte[]{}, 215);
                AdConfig dspInfo = adModel.getDspInfo();

                if (isVivoAdEligible(dspInfo)) {

                    if (dspInfo != null) {

                        String endCardButtonText = dspInfo.getExtraTitle();
                        if (!TextUtils.isEmpty(endCardButtonText)) {

                            return endCardButtonText;
                        }
                    }
                }
            }
        } else if (adModel.getMaterialType() == 9) {
            if (packageInstalled) {
                buttonText = HexDecryptUtils.decrypt(new byte[]{}, 53);
            } else {
                buttonText = Base64DecryptUtils.decrypt(new byte[]{}, 131);
            }
        } else if (adModel.getMaterialType() == 1) {

            buttonText = Base64DecryptUtils.decrypt(new byte[]{}, 161);
        } else if (adModel.getMaterialType() == 8) {

            buttonText = HexDecryptUtils.decrypt(new byte[]{}, 80);
        } else {

            buttonText = Base64DecryptUtils.decrypt(new byte[]{}, 161);
        }

        return buttonText;
    }


    /**
     * Returns the DSP reporter's getPackageName(); "" when the model, DSP info or reporter is
     * missing.
     */
    public static String getAdPrivacyText(AdModel adModel) {

        if (adModel == null) {
            return "";
        }

        AdConfig dspInfo = adModel.getDspInfo();
        if (dspInfo != null) {
            AdDeeplinkInfo reporter = dspInfo.getReporter();
            if (reporter != null) {

                return reporter.getPackageName();
            }
        }

        return "";
    }

    /**
     * Same lookup chain as getAdPrivacyText but returns the reporter's getVersionName().
     */
    public static String getAdSourceName(AdModel adModel) {

        if (adModel == null) {
            return "";
        }

        AdConfig dspInfo = adModel.getDspInfo();
        if (dspInfo != null) {
            AdDeeplinkInfo reporter = dspInfo.getReporter();
            if (reporter != null) {

                return reporter.getVersionName();
            }
        }

        return "";
    }

    /**
     * Returns -1 for a null model. The extra config's duration is used only when the enable flag
     * is set and that config exists; otherwise Constants.AdConstants.value is the default.
     */
    public static int getRewardDuration(AdModel adModel) {
        if (adModel == null) {
            return -1;
        }
        int rewardDuration;
        if (adModel.isEnableFlag()
            && adModel.getExtraConfig() != null) {
            rewardDuration = adModel.getExtraConfig().getDuration();
        } else {
            rewardDuration = Constants.AdConstants.value;
        }
        return rewardDuration;
    }

    /**
     * The media config takes precedence: its getDescription() is returned even when empty, and the
     * player's getResolution() is used only when there is no media config.
     */
    public static String getIconUrl(AdModel adModel) {

        if (adModel != null) {
            if (adModel.getMediaConfig() != null) {
                return adModel.getMediaConfig().getDescription();
            }
            if (adModel.getPlayerConfig() != null) {
                return adModel.getPlayerConfig().getResolution();
            }
        }

        return "";
    }

    /**
     * Returns the reward config's getAdId(), or "" without one; adModel must be non-null.
     */
    public static String getDownloadUrl(AdModel adModel) {

        AppAd rewardConfig = adModel.getRewardConfig();
        if (rewardConfig != null) {

            return rewardConfig.getAdId();
        }

        return "";
    }

    /**
     * Unlike getIconUrl, a media config whose getIconUrl() is null falls through to the player
     * config's getMd5().
     */
    public static String getImageUrl(AdModel adModel) {

        if (adModel != null) {
            if (adModel.getMediaConfig() != null) {
                if (adModel.getMediaConfig().getIconUrl() != null) {

                    return adModel.getMediaConfig().getIconUrl();
                }
            }
            if (adModel.getPlayerConfig() != null) {
                return adModel.getPlayerConfig().getMd5();
            }
        }

        return "";
    }

    /**
     * Summary-type ads, as judged by AdTypeUtils.isSummaryType, return the reward config's landing
     * URL first. Otherwise the media URL wins over the player's getFormat().
     */
    public static String getDescription(AdModel adModel) {

        if (adModel != null) {

            if (AdTypeUtils.isSummaryType(adModel)) {

                return adModel.getRewardConfig().getLandingUrl();
            }
            if (adModel.getMediaConfig() != null) {

                return adModel.getMediaConfig().getUrl();
            }
            if (adModel.getPlayerConfig() != null) {

                return adModel.getPlayerConfig().getFormat();
            }
        }

        return "";
    }

    /**
     * Returns the media title, or the player's getVideoUrl() when there is no media config.
     */
    public static String getAdMark(AdModel adModel) {

        if (adModel != null) {
            if (adModel.getMediaConfig() != null) {

                return adModel.getMediaConfig().getTitle();
            }
            if (adModel.getPlayerConfig() != null) {

                return adModel.getPlayerConfig().getVideoUrl();
            }
        }

        return "";
    }

    /**
     * Same reporter lookup as getAdPrivacyText, returning getDownloadUrl().
     */
    public static String getAdIconKey(AdModel adModel) {
        if (adModel == null) {
            return "";
        }

        AdConfig dspInfo = adModel.getDspInfo();
        if (dspInfo != null) {

            AdDeeplinkInfo reporter = dspInfo.getReporter();
            if (reporter != null) {

                return reporter.getDownloadUrl();
            }
        }

        return "";
    }

    /**
     * A non-empty feedback icon URL is loaded directly. Otherwise an iconKey equal to either of
     * two strings selects one pair of resource arguments, and any other key the default pair.
     * adStatus is passed through to AdBackgroundUtils.loadIcon in every case.
     */
    public static Drawable getAdIcon(Context context, AdModel adModel,
        String iconKey, int adStatus) {

        // getFeedbackIconUrl returns null when parts are missing, and TextUtils.isEmpty treats
        // that null as empty.
        if (!TextUtils.isEmpty(getFeedbackIconUrl(adModel))) {

            return AdBackgroundUtils.loadIcon(context,
                adStatus, getFeedbackIconUrl(adModel));
        } else if (Base64DecryptUtils.decrypt(new byte[]{},
            173).equals(iconKey)
            || HexDecryptUtils.decrypt(new byte[]{}, 202).equals(iconKey)) {

            // equals is called on the decoded strings, so a null iconKey is not matched and takes
            // the default below.
            return AdBackgroundUtils.loadIcon(context,
                adStatus,
                Base64DecryptUtils.decrypt(new byte[]{}, 58),
                HexDecryptUtils.decrypt(new byte[]{}, 23));
        }

        return AdBackgroundUtils.loadIcon(context,
            adStatus,
            Base64DecryptUtils.decrypt(new byte[]{}, 242),
            HexDecryptUtils.decrypt(new byte[]{}, 126));
    }

    /**
     * Adds at most one entry to adInfos. Full screen is tested before interactive, so a config
     * with both flags gets only the full-screen pair. A null DSP info, or neither flag, leaves the
     * map unchanged.
     */
    public static void putAdExtras(AdModel adModel, Map<String, String> adInfos) {

        if (adModel == null || adInfos == null) {

            return;
        }

        AdConfig dspInfo = adModel.getDspInfo();
        if (dspInfo != null) {
            if (dspInfo.isFullScreen()) {
                adInfos.put(HexDecryptUtils
                        .decrypt(new byte[]{}, 115),
                    Base64DecryptUtils
                        .decrypt(new byte[]{}, 21));
            } else if (dspInfo.isInteractive()) {
                adInfos.put(Base64DecryptUtils
                        .decrypt(new byte[]{}, 192),
                    Base64DecryptUtils
                        .decrypt(new byte[]{}, 150));
            }
        }
    }

    /**
     * True when the player config is missing or any of its format, resolution or md5 is empty. It
     * is also true when the app value chosen by material type is empty. Example: type 8 with no
     * feedback config leaves apkIcon as "" and returns true. adModel must be non-null.
     */
    public static boolean isAdInfoIncomplete(AdModel adModel) {

        int materialType = adModel.getMaterialType();

        VideoInfo playerConfig = adModel.getPlayerConfig();
        if (playerConfig == null) {
            return true;
        }

        String videoUrl = playerConfig.getFormat();

        String resolution = playerConfig.getResolution();

        String videoMd5 = playerConfig.getMd5();

        AdSummary appSummary = adModel.getRewardConfig();
        AdSummary feedbackConfig = adModel.getFeedbackConfig();

        String apkIcon = "";
        // Types 2 and 12, download ads and video ads read the reward config's icon URL. Type 8
        // reads the feedback config, and every other type uses getAppPackage().
        if (materialType == 2
            || adModel.isDownloadType()
            || adModel.isVideoType()
            || materialType == 12) {
            if (appSummary != null) {

                apkIcon = appSummary.getIconUrl();
            }

        } else if (materialType == 8) {
            if (feedbackConfig != null) {
                apkIcon = feedbackConfig.getIconUrl();
            }
        } else {

            apkIcon = adModel.getAppPackage();
        }

        if (TextUtils.isEmpty(videoUrl)
            || TextUtils.isEmpty(resolution)
            || TextUtils.isEmpty(apkIcon)
            || TextUtils.isEmpty(videoMd5)) {
            return true;
        }

        return false;
    }

    /**
     * Returns -1 when the model, DSP info or its config is missing; otherwise returns the config's
     * type unchanged.
     */
    public static int getFeedbackType(AdModel adModel) {

        if (adModel == null || adModel.getDspInfo() == null
            || adModel.getDspInfo().getConfig() == null) {
            return -1;
        }

        return adModel.getDspInfo().getConfig().getType();
    }

    /**
     * Returns null rather than "" when the model or feedback config is missing.
     */
    public static String getFeedbackUrl(AdModel adModel) {
        if (adModel == null || adModel.getFeedbackConfig() == null) {
            return null;
        }
        return adModel.getFeedbackConfig().getUrl();
    }

    /**
     * Returns null when parts are missing, which getAdIcon treats as no feedback icon.
     */
    public static String getFeedbackIconUrl(AdModel adModel) {

        if (adModel == null || adModel.getDspInfo() == null
            || adModel.getDspInfo().getConfig() == null) {
            return null;
        }

        return adModel.getDspInfo().getConfig().getIconUrl();
    }

    /**
     * Same reporter lookup as getAdPrivacyText, returning getTitle().
     */
    public static String getPrivacyPolicyUrl(AdModel adModel) {
        if (adModel == null) {
            return "";
        }

        AdConfig dspInfo = adModel.getDspInfo();
        if (dspInfo != null) {

            AdDeeplinkInfo reporter = dspInfo.getReporter();
            if (reporter != null) {

                return reporter.getTitle();
            }
        }

        return "";
    }

    /**
     * Same reporter lookup as getAdPrivacyText, returning getLandingUrl().
     */
    public static String getPermissionUrl(AdModel adModel) {
        if (adModel == null) {
            return "";
        }

        AdConfig dspInfo = adModel.getDspInfo();
        if (dspInfo != null) {

            AdDeeplinkInfo reporter = dspInfo.getReporter();
            if (reporter != null) {

                return reporter.getLandingUrl();
            }
        }

        return "";
    }

    /**
     * True only for material type 12 with a non-empty deep link.
     */
    public static boolean isDeeplinkAd(AdModel adModel) {
        return adModel != null && adModel.getMaterialType() == 12
            && !TextUtils.isEmpty(adModel.getDeepLink());
    }

    /**
     * Returns 1 only when the player's format and resolution and getAppPackageName are all
     * non-empty, else 0. Unlike isAdInfoIncomplete it skips md5 and uses getAppPackageName's type
     * sets.
     */
    public static int getAdCompleteness(AdModel adModel) {
        if (adModel == null) {
            return 0;
        }

        VideoInfo adInfo = null;
        String mime = null;
        String thumbnailUrl = null;
        adInfo = adModel.getPlayerConfig();
        if (adInfo != null) {
            mime = adModel.getPlayerConfig().getFormat();
            thumbnailUrl = adModel.getPlayerConfig().getResolution();
        }

        if (TextUtils.isEmpty(mime) || TextUtils.isEmpty(thumbnailUrl)
            || TextUtils.isEmpty(getAppPackageName(adModel))) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Types 2, 5, 6 and 12 and download ads read the reward config's icon URL. Type 8 reads the
     * feedback config's icon URL, and other types use getAppPackage(). An empty or missing icon
     * URL leaves "".
     */
    public static String getAppPackageName(AdModel adModel) {

        String apkIcon = "";
        if (adModel == null) {
            return apkIcon;
        }
        if (adModel.getMaterialType() == 2
            || adModel.getMaterialType() == 5
            || adModel.getMaterialType() == 6
            || adModel.getMaterialType() == 12
            || adModel.isDownloadType()) {
            AdSummary appSummary = adModel.getRewardConfig();
            if (appSummary != null && !TextUtils
                .isEmpty(appSummary.getIconUrl())) {
                apkIcon = appSummary.getIconUrl();
            }
        } else if (adModel.getMaterialType() == 8) {
            AdSummary feedbackConfig = adModel.getFeedbackConfig();
            if (feedbackConfig != null && !TextUtils.isEmpty(feedbackConfig.getIconUrl())) {
                apkIcon = feedbackConfig.getIconUrl();
            }
        } else {

            apkIcon = adModel.getAppPackage();
        }

        return apkIcon;
    }

    /**
     * Every branch except types 8 and 1 reads the reward config's landing URL. Type 8 reads the
     * feedback config and type 1 the media config URL. A missing config gives "". The download
     * check runs before types 8 and 1, so a download ad of either type uses the reward config.
     * adModel must be non-null.
     */
    public static String getTargetUrl(AdModel adModel) {

        String url = "";
        if (adModel.getMaterialType() == 2) {
            AdSummary appSummary = adModel.getRewardConfig();
            if (appSummary != null) {
                url = appSummary.getLandingUrl();
            }
        } else if (adModel.getMaterialType() == 5
            || adModel.getMaterialType() == 6) {

            AdSummary appSummary = adModel.getRewardConfig();
            if (appSummary != null) {
                url = appSummary.getLandingUrl();
            }
        } else if (adModel.isDownloadType()) {
            AdSummary appSummary = adModel.getRewardConfig();
            if (appSummary != null) {
                url = appSummary.getLandingUrl();
            }
        } else if (adModel.getMaterialType() == 8) {
            AdSummary feedback = adModel.getFeedbackConfig();
            if (feedback != null) {
                url = feedback.getLandingUrl();
            }
        } else if (adModel.getMaterialType() == 1) {
            TrackingInfo mediaConfig = adModel.getMediaConfig();
            if (mediaConfig != null) {
                url = mediaConfig.getUrl();
            }
        } else {

            AdSummary appSummary = adModel.getRewardConfig();
            if (appSummary != null) {
                url = appSummary.getLandingUrl();
            }
        }

        return url;
    }

    /** 弹窗标题：应用广告为应用名，否则为广告标题 */
    public static String getAdTitleText(AdModel adModel) {
        // Delegates to AdModelUtils.getAdTitle; unlike getAdTitle above it needs no context or
        // slot spec.
        return AdModelUtils.getAdTitle(adModel);
    }
}
