/*
 * Two checks on an ad's data, each false for a null model.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AppAd;

/**
 * 点击时按广告数据决定的开关
 */
public class AdFlags {

    /** 广告带可唤起的深度链接 */
    public static boolean isDeepLinkOpen(AdModel adModel) {
        return adModel != null && !TextUtils.isEmpty(adModel.getDeepLink());
    }

    /** 应用广告点击后直接下载 */
    public static boolean isAutoDownload(AdModel adModel) {
        // Reads the AppAd from getRewardConfig; the result is false when that is null or not set
        // to direct download.
        AppAd app = adModel == null ? null : adModel.getRewardConfig();
        return app != null && app.isDirectDownload();
    }
}
