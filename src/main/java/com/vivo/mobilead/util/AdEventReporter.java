/*
 * Sends one load-failure report through AdReportUtils.send, with "load_failure" as both source and
 * event, no ad model, and each argument under its own key.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.mobilead.model.ApiUrls;

/**
 * 广告加载失败（素材不全、请求出错等）的上报
 */
public class AdEventReporter {

    public static void reportEvent(String appKey, String reportId, String materialType, String shakeFlag, String posId,
                                   String adId, String errMsg, String adCount, String duration, String adType) {
        // With an empty report address nothing is sent.
        if (TextUtils.isEmpty(ApiUrls.reportUrl)) {
            return;
        }
        AdReportUtils.send("load_failure", "load_failure", null, "appKey", appKey, "reportId", reportId,
                "materialType", materialType, "shake", shakeFlag, "posId", posId, "adId", adId, "error", errMsg,
                "adCount", adCount, "duration", duration, "adType", adType);
    }
}
