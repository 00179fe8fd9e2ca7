/*
 * Turns one ad event into report requests. Every public entry point ends in dispatchAdFull,
 * filling unknown metrics with -999 and turning an int key into a listener via AdListener.fromKey.
 * dispatchAdFull sends nothing in four cases: a null ad, an interactive style-9 ad, an ad with no
 * items, or a click or show that shouldSkipAd finds already reported. Otherwise each item whose
 * priority equals the report type's code has its name macro-expanded into a RequestInfo that is
 * stored and reported. shouldSkipAd sets the ad's reported flags, so the first click or show can
 * suppress later ones.
 */
package com.vivo.mobilead.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdLinkInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdSummary;
import com.vivo.ad.model.AppAd;
import com.vivo.ad.model.ExposureRule;
import com.vivo.ad.model.PrioritizedItem;
import com.vivo.mobilead.database.DatabaseManager;
import com.vivo.mobilead.database.RequestInfo;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.request.AdReportHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告上报
 */
public class AdDispatcher {
    /**
     * Passes a null exposure rule and forwards the listener unchanged.
     */
    public static void dispatchAd(AdModel adModel, ApiUrls.ReportType adModel_param, int type, int result, int fail, int totalTime,
                                  int showTime, int exposure, int clkTime1, int clkTime2, String param, ApiUrls.AdListener listener) {
        dispatchAdWithType(adModel, adModel_param, type, result, fail, totalTime, showTime, exposure, clkTime1, clkTime2, null, param, listener);
    }

    /** 点击区域以其取值给出 */
    public static void dispatchAd(AdModel adModel, ApiUrls.ReportType adModel_param, int type, int result, int fail, int totalTime,
                                  int showTime, int exposure, int clkTime1, int clkTime2, String param, int clickArea) {
        // The int key is turned into a listener by AdListener.fromKey before delegating.
        dispatchAd(adModel, adModel_param, type, result, fail, totalTime, showTime, exposure, clkTime1, clkTime2, param,
                ApiUrls.AdListener.fromKey(clickArea));
    }

    /**
     * 成功、失败、时长 默认未-999
     */
    public static void dispatchAdSimple(AdModel adModel, ApiUrls.ReportType adModel_param, String param) {
        // All eight numeric metrics become -999 and no listener is passed, so only the report type
        // and param vary.
        dispatchAd(adModel, adModel_param, -999, -999, -999, -999, -999, -999, -999, -999, param, null);
    }

    /**
     * 成功、失败、时长 默认未-999
     */
    public static void dispatchAdRange(AdModel adModel, ApiUrls.ReportType adModel_param, int showTime, int exposure, int clkTime1, int clkTime2, String extra) {
        // Only the display and click timing values are supplied; type, result, fail and totalTime
        // are filled with -999.
        dispatchAd(adModel, adModel_param, -999, -999, -999, -999, showTime, exposure, clkTime1, clkTime2, extra, null);
    }

    /**
     * 带曝光区间/类型
     */
    public static void dispatchAdWithType(AdModel adModel, ApiUrls.ReportType adModel_param, int type, int result, int fail, int totalTime,
                                          int showTime, int exposure, int clkTime1, int clkTime2, ExposureRule rule, String param, ApiUrls.AdListener listener) {
        // Count is fixed at 1, so a click sent through here marks the ad as click-reported; the
        // sticky, keyword and source strings are empty.
        dispatchAdFull(adModel, adModel_param, type, result, fail, totalTime, rule, showTime, exposure, clkTime1, clkTime2, param, 1, "", "", "", "", listener);
    }

    /** 交互类型以其取值给出 */
    public static void dispatchAdWithType(AdModel adModel, ApiUrls.ReportType adModel_param, int type, int result, int fail, int totalTime,
                                          int showTime, int exposure, int clkTime1, int clkTime2, ExposureRule rule, String param, int interactType) {
        dispatchAdWithType(adModel, adModel_param, type, result, fail, totalTime, showTime, exposure, clkTime1, clkTime2, rule, param,
                ApiUrls.AdListener.fromKey(interactType));
    }

    /**
     * 完整参数
     * @param adModel 广告
     * @param type 类型
     * @param result 成功
     * @param fail 失败
     * @param totalTime 时长
     * @param rule exposureRule
     * @param showTime 展示时间
     * @param exposure 曝光区间
     * @param clkTime1 clk1
     * @param clkTime2 clk2
     * @param param 参数
     * @param count 计数
     */
    public static void dispatchAdFull(AdModel adModel, ApiUrls.ReportType adModel_param, int type, int result, int fail, int totalTime,
                                      ExposureRule rule, int showTime, int exposure, int clkTime1, int clkTime2, String param, int count,
                                      String stickyDau, String stickyHour, String keyword, String sourceAppend, ApiUrls.AdListener listener) {
        if (adModel == null) {
            return;
        }
        // An interactive DSP ad of style type 9 sends no report of any type, before the items or
        // reported flags are examined.
        AdConfig config2 = adModel.getDspInfo();
        if (config2 != null) {
            if (config2.isInteractive()) {
                if(adModel.getStyleType() == 9) {
                    return;
                }
            }
        }

        List<PrioritizedItem> items = adModel.getAdItems();
        // This returns before shouldSkipAd, so an ad without items is never marked as shown or
        // clicked.
        if (null == items || items.size() <= 0) {
            return;
        }
        // shouldSkipAd both tests and sets the reported flag, so once this passes a later
        // identical event may be dropped even if no item below matches.
        if (shouldSkipAd(adModel, adModel_param, count)) {
            return;
        }

        // Computed once per event and shared by every item; nonzero only for clicks.
        int count2 = getDispatchType(adModel, adModel_param);
        List<PrioritizedItem> list = new ArrayList<>();
        for (PrioritizedItem item : items) {
            // An item is sent only when its priority equals the report type's code, so items meant
            // for other event types are ignored.
            if (item.getPriority() == adModel_param.getCode()) {
                list.add(item);
            }
        }

        // Resolved once and passed as the last macro value for every item.
        String title = AdDisplayUtils.getExtraValue(adModel, adModel_param, listener);
        for (PrioritizedItem item : list) {
            RequestInfo info = new RequestInfo(
                AdReportHelper.replaceMacros(item.getName(), System.currentTimeMillis(), count2, type, result, fail, totalTime, showTime, exposure, clkTime1, clkTime2, rule, count, stickyDau, stickyHour, keyword, sourceAppend, title), Base64DecryptUtils.decrypt(new byte[]{}, 58));
            // The item's weight becomes the ad count, with one retry and the ad's report count as
            // position.
            info.setAdCount(item.getWeight());
            info.setRetryTimes(1);
            info.setAdModel(adModel_param);
            info.setExtra(param);
            info.setPosition(adModel.getReportCount());
            // The same RequestInfo is stored asynchronously and also handed to the report manager
            // at once.
            DatabaseManager.getInstance().insertAsync(info);
            ReportManager.getInstance().report(info);
        }
    }

    /**
     * Limits repeat clicks and shows by the DSP frequency, read as 0 when the config is missing.
     * Clicks are sent once when frequency is 0 or 1, shows once when it is 0 or 2; e.g. frequency
     * 1 lets shows repeat but drops a second click. A click with count 2 never sets the click
     * flag, so it never blocks a later click. Other report types are never skipped.
     */
    private static boolean shouldSkipAd(AdModel adModel, ApiUrls.ReportType adModel_param, int count) {
        if (ApiUrls.ReportType.CLICK == adModel_param) {
            AdConfig config = adModel.getDspInfo();
            int integr = config == null ? 0 : config.getFrequency();
            if ((integr == 0 || integr == 1) && adModel.getSdkInfo().isClickReported()) {
                return true;
            }
            if (count != 2) {
                adModel.getSdkInfo().setClickReported(true);
            }
        } else if (ApiUrls.ReportType.SHOW == adModel_param) {
            AdConfig config2 = adModel.getDspInfo();
            int frequency = config2 == null ? 0 : config2.getFrequency();
            if ((frequency == 0 || frequency == 2) && adModel.getSdkInfo().isShowReported()) {
                return true;
            }
            // A show that is not skipped always marks the ad, whatever the frequency.
            adModel.getSdkInfo().setShowReported(true);
        }
        return false;
    }

    /**
     * 仅点击上报需要根据安装情况区分类型，其他上报为0
     */
    private static int getDispatchType(AdModel adModel, ApiUrls.ReportType adModel_param) {
        // Banner is tested before download. Installed banner app gives 2, or 3 when the banner
        // link type is 1; not installed gives 1. Installed download app gives 2, otherwise 4.
        // Other click ads give 0 when the enable flag is set, else 3. A missing reward config
        // gives 0.
        int count = 0;
        if (ApiUrls.ReportType.CLICK == adModel_param) {
            if (adModel.isBannerType()) {
                AppAd summary = adModel.getRewardConfig();
                if (summary == null) {
                    return 0;
                }
                if (AdJumpHelper.isPackageInstalled(AdManager.getInstance().getContext(), summary.getPackageName())) {
                    AdLinkInfo link = adModel.getBannerConfig();
                    if (null == link || 1 != link.getType()) {
                        return 2;
                    } else {
                        return 3;
                    }
                } else {
                    count = 1;
                }
            } else if (adModel.isDownloadType()) {
                AppAd appad = adModel.getRewardConfig();
                if (appad == null) {
                    return 0;
                }
                if (AdJumpHelper.isPackageInstalled(AdManager.getInstance().getContext(), appad.getPackageName())) {
                    return 2;
                }
                count = 4;
            } else if (adModel.isEnableFlag()) {
                return count;
            } else {
                count = 3;
            }

        } else {
            count = 0;
        }
        return count;
    }

    /**
     * 带sticky参数
     */
    public static void dispatchAdWithParams(AdModel adModel, ApiUrls.ReportType adModel_param, String param, int count, String stickyDau, String stickyHour, String keyword, String title, ApiUrls.AdListener listener) {
        // All metrics are -999 with no exposure rule; the title argument is forwarded into the
        // sourceAppend slot, while the macro title still comes from getExtraValue.
        dispatchAdFull(adModel, adModel_param, -999, -999, -999, -999, null, -999, -999, -999, -999, param, count, stickyDau, stickyHour, keyword, title, listener);
    }
}
