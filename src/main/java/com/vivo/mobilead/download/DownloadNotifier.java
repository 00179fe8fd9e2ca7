/*
 * Shows one progress notification for app downloads using the SDK context from AdManager. Every
 * showProgress replaces the previous notification because all share one id, and clearProgress
 * cancels it. On Android 8 and later, a low-importance channel is created on first use before
 * anything is posted.
 */
package com.vivo.mobilead.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.vivo.mobilead.manager.AdManager;

/**
 * 应用广告下载进度的通知栏提示
 */
public class DownloadNotifier {
    private static final String CHANNEL_ID = "vivo_ad_download";
    /**
     * One fixed id, so downloads that run at the same time overwrite a single notification.
     */
    private static final int NOTIFICATION_ID = 0x7a11;

    private static volatile DownloadNotifier instance;

    /**
     * Lets createNotificationChannel run once per instance rather than on every progress update.
     */
    private volatile boolean channelCreated;

    public static DownloadNotifier getInstance() {
        if (instance == null) {
            synchronized (DownloadNotifier.class) {
                if (instance == null) {
                    instance = new DownloadNotifier();
                }
            }
        }
        return instance;
    }

    private NotificationManager manager(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null && !channelCreated && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_LOW));
            channelCreated = true;
        }
        return manager;
    }

    /** 显示下载进度（百分比） */
    public void showProgress(long percent, String appName) {
        Context context = AdManager.getInstance().getContext();
        if (context == null) {
            return;
        }
        NotificationManager manager = manager(context);
        if (manager == null) {
            return;
        }
        // The builder that takes a channel id exists only from API 26; older versions use the
        // constructor without a channel.
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
        builder.setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(appName)
                .setContentText(percent + "%")
                .setOngoing(percent < 100)
                .setProgress(100, (int) Math.max(0, Math.min(100, percent)), false);
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    public void clearProgress() {
        Context context = AdManager.getInstance().getContext();
        if (context == null) {
            return;
        }
        // Bypasses manager(), so no channel is created just to cancel.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(NOTIFICATION_ID);
        }
    }
}
