package com.vivo.mobilead.splash.report;

import android.text.TextUtils;

import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.util.AdReportUtils;

import java.util.Map;

/**
 * 开屏加载链路的打点：每一步（发起、成功、失败、超时）带上广告位与耗时上报
 */
public class SplashReporter {
    private static volatile SplashReporter instance;

    private final Map<String, Long> startTimes = new java.util.concurrent.ConcurrentHashMap<>();

    public static SplashReporter getInstance() {
        if (instance == null) {
            synchronized (SplashReporter.class) {
                if (instance == null) {
                    instance = new SplashReporter();
                }
            }
        }
        return instance;
    }

    public void report(String slotId, String step) {
        if (TextUtils.isEmpty(slotId) || TextUtils.isEmpty(ApiUrls.reportUrl)) {
            return;
        }
        long now = System.currentTimeMillis();
        Long start = startTimes.get(slotId);
        if (start == null) {
            startTimes.put(slotId, now);
            start = now;
        }
        AdReportUtils.send("splash", "splash", null, "slotId", slotId, "step", step, "cost", String.valueOf(now - start));
    }
}
