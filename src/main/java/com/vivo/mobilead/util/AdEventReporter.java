package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.mobilead.database.RequestInfo;
import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.model.ApiUrls;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 广告加载失败（素材不全、请求出错等）的上报
 */
public class AdEventReporter {

    public static void reportEvent(String appKey, String reportId, String materialType, String shakeFlag, String posId,
                                   String adId, String errMsg, String adCount, String duration, String adType) {
        if (TextUtils.isEmpty(ApiUrls.reportUrl)) {
            return;
        }
        Map<String, String> params = new LinkedHashMap<>();
        params.put("event", "load_failure");
        params.put("appKey", appKey);
        params.put("reportId", reportId);
        params.put("materialType", materialType);
        params.put("shake", shakeFlag);
        params.put("posId", posId);
        params.put("adId", adId);
        params.put("error", errMsg);
        params.put("adCount", adCount);
        params.put("duration", duration);
        params.put("adType", adType);
        ReportManager.getInstance().report(new RequestInfo(RequestInfo.replaceParams(ApiUrls.reportUrl, params), "load_failure"));
    }
}
