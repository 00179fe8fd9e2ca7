package com.vivo.ad.appcard.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebSettings;

import com.vivo.mobilead.util.LogUtils;

/**
 * Warms up the web engine of the ad's interactive components while the video view is being built,
 * so that their web view opens without the engine's first-start delay.
 */
public class WidgetPreloader {
    /**
     * Static, so only the first instance in the process posts the warm-up. Later constructions do
     * nothing.
     */
    private static boolean preloaded;

    public WidgetPreloader(final Context context) {
        if (preloaded) {
            return;
        }
        preloaded = true;
        // Posted to the main looper, so the warm-up runs on the main thread whatever thread
        // constructs this.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    WebSettings.getDefaultUserAgent(context.getApplicationContext());
                } catch (RuntimeException e) {
                    LogUtils.logWarn("WidgetPreloader", "web engine not available: " + e.getMessage());
                }
            }
        });
    }
}
