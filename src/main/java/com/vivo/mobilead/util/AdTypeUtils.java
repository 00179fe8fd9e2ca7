/*
 * Classifies an AdModel from its fields. Every method returns false for a null model. The summary,
 * permission and info-layout checks share one rule, and the store and app checks share another.
 */
package com.vivo.mobilead.util;

import com.vivo.ad.model.AdModel;

/**
 * 按广告数据判断广告的种类
 */
public class AdTypeUtils {

    /** 带应用信息的应用（下载/唤起）广告 */
    public static boolean isSummaryType(AdModel adModel) {
        // True for download or banner ads that carry a reward config. A download ad without a
        // reward config gives false.
        return adModel != null && adModel.getRewardConfig() != null
                && (adModel.isDownloadType() || adModel.isBannerType());
    }

    /** 详情里的第二项（应用权限/隐私等）只对应用广告展示 */
    public static boolean isAdTypeAllowed(AdModel adModel) {
        return isSummaryType(adModel);
    }

    /** 需要下载的应用广告 */
    public static boolean isAppAd(AdModel adModel) {
        return adModel != null && adModel.isDownloadType() && adModel.getRewardConfig() != null;
    }

    /** 带应用信息、可在应用商店下载的广告 */
    public static boolean isVivoAd(AdModel adModel) {
        return isAppAd(adModel);
    }

    /** 广告带应用信息（应用名、标签、大小、描述） */
    public static boolean hasTextInfo(AdModel adModel) {
        return adModel != null && adModel.getRewardConfig() != null;
    }

    /** 视频下方展示应用信息（有应用信息的应用广告） */
    public static boolean shouldShowInfoLayout(AdModel adModel) {
        return isSummaryType(adModel);
    }

    /** 素材为视频的广告 */
    public static boolean isVideoAd(AdModel adModel) {
        // A non-empty player URL marks the creative as video. A null or empty URL gives false.
        return adModel != null && !android.text.TextUtils.isEmpty(adModel.getPlayerUrl());
    }
}
