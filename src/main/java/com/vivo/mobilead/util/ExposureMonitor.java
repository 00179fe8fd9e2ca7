/*
 * Keeps one Check per key in a map. Each Check re-posts itself on the main-thread handler every
 * 200 ms and records when the view first became half visible. It fires its callback once the view
 * has stayed so for a second. stopMonitor and onAdClicked remove the Check from both the map and
 * the handler, so a removed Check never runs again.
 */
package com.vivo.mobilead.util;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 有效曝光：广告 view 露出一半以上并持续 1 秒后执行一次曝光上报；广告被点击时若还未上报则立即上报。
 * 每次监测以广告展示的时刻为键
 */
public class ExposureMonitor {
    private static final long CHECK_INTERVAL_MS = 200L;
    private static final long EXPOSURE_MS = 1000L;

    private static final ExposureMonitor INSTANCE = new ExposureMonitor();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Long, Check> checks = new HashMap<>();

    public static ExposureMonitor getInstance() {
        return INSTANCE;
    }

    public void startMonitor(View view, AdConfig adConfig, Runnable onExposed, AdModel adModel) {
        // A null model uses key 0, so two null-model monitors replace each other.
        long key = adModel != null ? adModel.getLastLoadTime() : 0L;
        // Starting again with the same key cancels the earlier Check, so only one polls per key.
        stopMonitor(key);
        Check check = new Check(key, view, onExposed);
        checks.put(key, check);
        handler.post(check);
    }

    public void stopMonitor(long key) {
        Check check = checks.remove(key);
        if (check != null) {
            handler.removeCallbacks(check);
        }
    }

    /** 点击也算曝光：未上报的立即上报 */
    public void onAdClicked(long key) {
        Check check = checks.remove(key);
        if (check != null) {
            handler.removeCallbacks(check);
            // The callback runs at most once per Check. After removal from the map, a later click
            // or stop finds nothing.
            check.onExposed.run();
        }
    }

    private final class Check implements Runnable {
        private final long key;
        private final View view;
        private final Runnable onExposed;
        /**
         * Time the view was first seen half visible in the current streak; 0 means not seen yet.
         */
        private long visibleSince;

        Check(long key, View view, Runnable onExposed) {
            this.key = key;
            this.view = view;
            this.onExposed = onExposed;
        }

        @Override
        public void run() {
            if (isHalfVisible(view)) {
                long now = System.currentTimeMillis();
                // The first visible poll only records the time. With 200 ms polls, the callback
                // fires on the first poll at or after 1000 ms of continuous visibility.
                if (visibleSince == 0L) {
                    visibleSince = now;
                } else if (now - visibleSince >= EXPOSURE_MS) {
                    checks.remove(key);
                    onExposed.run();
                    return;
                }
            } else {
                // Any poll that finds the view less than half visible restarts the one-second
                // count.
                visibleSince = 0L;
            }
            // The Check keeps polling until it fires or is removed, including while the view is
            // hidden.
            handler.postDelayed(this, CHECK_INTERVAL_MS);
        }
    }

    private static boolean isHalfVisible(View view) {
        if (view == null || !view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            return false;
        }
        Rect visible = new Rect();
        if (!view.getGlobalVisibleRect(visible)) {
            return false;
        }
        // Areas are compared as long to avoid int overflow. Example: a 100x100 view with 100x50
        // visible gives 2*5000 = 10000 >= 10000, so exactly half counts.
        return 2L * visible.width() * visible.height() >= (long) view.getWidth() * view.getHeight();
    }
}
