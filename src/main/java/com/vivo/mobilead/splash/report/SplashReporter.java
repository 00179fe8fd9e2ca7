/*
 * Reports each step of a splash ad load with its slot id and the milliseconds elapsed since that
 * load began. A lazily created singleton keeps one start time per slot in a concurrent map:
 * markStart writes it, and report reads it to compute the cost. report sends nothing when the slot
 * id or the report URL is empty.
 */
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

    /** 一次加载开始：之后各步的耗时从此刻算起 */
    public void markStart(String slotId) {
        if (!TextUtils.isEmpty(slotId)) {
            startTimes.put(slotId, System.currentTimeMillis());
        }
    }

    public void report(String slotId, String step) {
        if (TextUtils.isEmpty(slotId) || TextUtils.isEmpty(ApiUrls.reportUrl)) {
            return;
        }
        long now = System.currentTimeMillis();
        Long start = startTimes.get(slotId);
        // With no markStart for this slot, the first report becomes the start, so it sends a cost
        // of 0 and later steps count from it.
        if (start == null) {
            startTimes.put(slotId, now);
            start = now;
        }
        AdReportUtils.send("splash", "splash", null, "slotId", slotId, "step", step, "cost", String.valueOf(now - start));
    }
}
