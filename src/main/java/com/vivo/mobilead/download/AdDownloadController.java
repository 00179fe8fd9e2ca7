/*
 * Drives one ad's app download and install. onStateChanged dispatches on the current status to
 * start, pause, resume or install, and the download manager's listener feeds progress and status
 * back through updateProgress, updateStatus and applyStatus. install hands the APK to the system
 * installer, then waits for an install broadcast or a 15-minute poll to choose between onFinished
 * and resetToIdle. Shared state (status, installState, phase, step, downloadId) lives in plain
 * fields written from pool tasks, main-thread tasks and download callbacks, while registered
 * InstallTextView views are relabelled only on the main thread.
 */
package com.vivo.mobilead.download;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.provider.FileUriHelper;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AppAd;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.manager.AdStateManager;
import com.vivo.mobilead.unified.base.view.InstallTextView;
import com.vivo.mobilead.util.AdJumpHelper;
import com.vivo.mobilead.util.AdReportUtils;
import com.vivo.mobilead.util.HashUtils;
import com.vivo.mobilead.util.threading.SafeRunnable;
import com.vivo.mobilead.util.threading.ThreadUtils2;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 广告下载控制器，负责下载、安装、状态管理及回调通知
 */
public class AdDownloadController {
    /**
     * Views that receive label changes. The copy-on-write list lets the main-thread loops iterate
     * while other threads add or remove views. It is emptied after a finished, failed or abandoned
     * install, so views must be added again.
     */
    private final CopyOnWriteArrayList<InstallTextView> listeners = new CopyOnWriteArrayList<>();

    /**
     * Counts timeoutTask runs since the last reset. Runs one to four restart the download, and the
     * fifth gives up.
     */
    private final AtomicInteger retryCount = new AtomicInteger(0);
    private String packageName;
    private String appName;
    private String iconUrl;
    private long downloadId;
    private String downloadUrl;
    private AdModel adModel;
    /**
     * Last known download status. 190 is the idle value tested by isStatusIdle and isIdleOrDone,
     * and several paths set it back to 190.
     */
    private int status = 190;
    /**
     * Each guard stops onStateChanged from repeating an action that is still pending. updateStatus
     * clears the resume, pause and download guards when the next status arrives, and installGuard
     * is cleared as soon as install returns.
     */
    private final AtomicBoolean installGuard = new AtomicBoolean(false);
    private final AtomicBoolean resumeGuard = new AtomicBoolean(false);
    private final AtomicBoolean pauseGuard = new AtomicBoolean(false);
    private final AtomicBoolean downloadGuard = new AtomicBoolean(false);
    /**
     * Token from HashUtils.timestampToken, sent with the click, start, progress, end and action
     * reports from this controller.
     */
    private String deviceId;
    /**
     * 0 before the installer is launched, 1 while waiting for the install result, and 2 once the
     * package is seen as installed. For a success status, getStatusCode maps these to 4, 6 and 7.
     */
    private int installState = 0;
    /**
     * Values forwarded in reports. onStateChanged overwrites phase when it resumes or starts a
     * download, and step when it starts one.
     */
    private int phase = 9;
    private int step = 1;
    /**
     * Once-only flags, so reportStart, reportProgress and reportEnd skip reporting after they have
     * reported once.
     */
    private volatile boolean startReported = false;
    private volatile boolean progressReported = false;
    private volatile boolean endReported = false;
    /**
     * Posted 15 s after cancelDownload. While retryCount stays at four or below, it restarts the
     * download through retryInstall. Otherwise it relabels the views, shows the toast built from
     * iconUrl and gives up.
     */
    private SafeRunnable timeoutTask = new SafeRunnable() {
        @Override
        public void safelyRun() {
            if (retryCount.incrementAndGet() <= 4) {
                retryInstall();
                return;
            }
            ThreadUtils2.runOnMainThread(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    for (InstallTextView textView : listeners) {
                        textView.setInstallText(HexDecryptUtils.decrypt(new byte[]{}, 41));
                    }
                    showToast(iconUrl);
                }
            });
            // Giving up: status returns to idle, reset zeroes retryCount and cancels downloadId,
            // and the views and cache entry are dropped.
            status = 190;
            reset();
            listeners.clear();
            AdCacheManager.getInstance().remove(downloadUrl);
        }
    };
    /**
     * Registered by install for downloadUrl. A broadcast for it completes the flow at once and
     * removes the pending poll so onFinished does not run twice.
     */
    private AdCacheManager.Callback installReceiver = new AdCacheManager.Callback() {
        @Override
        public void onReceive(Context context, Intent intent) {
            status = 190;
            ThreadUtils2.removeMainCallbacks(pollTask);
            onFinished();
        }
    };
    /**
     * Fallback that runs 15 minutes after install if no broadcast arrived. It checks whether the
     * package is now installed and then either finishes or returns to idle.
     */
    private Runnable pollTask = new SafeRunnable() {
        @Override
        public void safelyRun() {
            status = 190;
            ThreadUtils2.removeMainCallbacks(pollTask);
            AdCacheManager.getInstance().add(downloadUrl);
            if (AdJumpHelper.isPackageInstalled(AdManager.getInstance().getContext(), downloadUrl)) {
                onFinished();
            } else {
                resetToIdle();
            }
        }
    };

    // 下载管理的进度与状态交给本控制器：完成时走 applyStatus，其余走 updateStatus
    private final DownloadManager.DownloadListener downloadListener = new DownloadManager.DownloadListener() {
        @Override
        public void onProgress(long current, long total) {
            updateProgress(current, total);
        }

        @Override
        public void onStatusChanged(int newStatus) {
            if (Downloads.Impl.isStatusSuccess(newStatus)) {
                applyStatus(newStatus);
            } else {
                updateStatus(newStatus);
            }
        }
    };

    /**
     * A null model leaves every field at its default, including a null deviceId. The app fields
     * stay null when the model has no reward config.
     */
    public AdDownloadController(AdModel model) {
        if (model == null) {
            return;
        }
        adModel = model;
        AppAd appAd = model.getRewardConfig();
        if (appAd != null) {
            packageName = appAd.getAdId();
            appName = appAd.getTitle();
            iconUrl = appAd.getIconUrl();
            downloadUrl = appAd.getDownloadUrl();
        }
        deviceId = HashUtils.timestampToken();
    }

    private void schedulePoll() {
        // 900000 ms is 15 minutes.
        final long pollTimeout = 900000;
        ThreadUtils2.postMainDelayed(pollTask, pollTimeout);
    }

    /**
     * Does nothing when isInstallable holds for the stored status. Otherwise it attaches the
     * listener before resuming on the pool, so events after the resume reach this controller, and
     * reports a click with the current phase on the calling thread.
     */
    public void resumeDownload() {
        if (isInstallable(status)) {
            return;
        }
        ThreadUtils2.executeOnPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().setListener(downloadId, downloadListener);
                DownloadManager.getInstance().resume(downloadId);

            }
        });
        AdReportUtils.reportAdClick(adModel, phase, deviceId);
    }

    /**
     * Asks DownloadHelper for an existing id on the pool. A valid id is resumed and marked 192,
     * which updateStatus shows with its first label. The value -1 falls back to startDownloadTask
     * and shows the error toast on the main thread.
     */
    public void beginDownload() {
        ThreadUtils2.executeOnPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                downloadId = DownloadHelper.startDownload(packageName, downloadUrl);
                if (downloadId != -1) {
                    resumeDownload();
                    updateStatus(192);
                } else {
                    startDownloadTask();
                    ThreadUtils2.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            showErrorToast(iconUrl);
                        }
                    });
                }

            }
        });
    }

    /**
     * 已下载但未拉起安装时重新安装；安装中则检查应用是否已装好
     */
    public void checkInstallResult() {
        if (isInstallable(status) && installState == 0) {
            install();
            return;
        }
        // Same check as pollTask, done at once instead of waiting for the timer, which is removed.
        if (installState == 1) {
            status = 190;
            ThreadUtils2.removeMainCallbacks(pollTask);
            AdCacheManager.getInstance().add(downloadUrl);
            if (AdJumpHelper.isPackageInstalled(AdManager.getInstance().getContext(), downloadUrl)) {
                onFinished();
            } else {
                resetToIdle();
            }
        }
    }

    /**
     * Builds the request from the package name, the encoded and plain download URL and further
     * columns, starts it and attaches the listener. Any exception is swallowed, and if start
     * itself throws, downloadId keeps its earlier value.
     */
    private void startDownloadTask() {
        try {
            ContentValues values = new ContentValues();
            values.put(HexDecryptUtils.decrypt(new byte[]{}, 173), packageName);
            values.put(Base64DecryptUtils.decrypt(new byte[]{}, 173), Base64DecryptUtils.decrypt(new byte[]{}, 182));
            values.put(HexDecryptUtils.decrypt(new byte[]{}, 130), DownloadHelper.encodeUrl(downloadUrl));
            values.put(Base64DecryptUtils.decrypt(new byte[]{}, 238), 3);
            values.put(HexDecryptUtils.decrypt(new byte[]{}, 100), downloadUrl);
            downloadId = DownloadManager.getInstance().start(values);
            DownloadManager.getInstance().setListener(downloadId, downloadListener);
        } catch (Exception ignored) {
        }
    }

    /**
     * Null is ignored.
     */
    public void removeListener(InstallTextView textView){
        if (textView == null) return;
        listeners.remove(textView);
    }

    /**
     * 是否处于初始、暂停或下载完成状态
     *
     * @return boolean
     */
    public boolean isIdleOrDone() {
        return (status == 190) || Downloads.Impl.isStatusPause(status) || Downloads.Impl.isStatusSuccess(status);
    }

    /**
     * The parameter is tested, not the status field. Returns true only when a model and reward
     * config exist, DownloadHelper.isUpToDate accepts the stored file against the ad's creation
     * time, and the status is a success status.
     */
    public boolean isInstallable(int status) {
        boolean upToDate = adModel != null && adModel.getRewardConfig() != null
                && DownloadHelper.isUpToDate(AdManager.getInstance().getContext(), downloadUrl, adModel.getRewardConfig().getCreateTime());
        return upToDate && Downloads.Impl.isStatusSuccess(status);
    }

    /**
     * Maps status and installState to a code. Success gives 4, 6 or 7 by installState, error gives
     * 5, pause gives 2, and a non-idle downloading status gives 3. Anything else, including
     * success with another installState, gives 1. Example: a success status with installState 1
     * returns 6.
     */
    public int getStatusCode() {
        if (Downloads.Impl.isStatusSuccess(status)) {
            if(installState == 2){
                return 7;
            } else if (installState == 1){
                return 6;
            } else if (installState == 0){
                return 4;
            }
        } else if (Downloads.Impl.isStatusError(status)) {
            return 5;
        } else if (Downloads.Impl.isStatusPause(status)) {
            return 2;
        } else if (status != 190) {
            if (Downloads.Impl.isDownloading(status)) {
                return 3;
            }
        }
        return 1;
    }

    /**
     * Sets status to 200, resolves the APK path, relabels the views and reports before launching.
     * Any exception aborts silently, possibly after installState has already become 1.
     */
    public void install() {
        try {
            status = 200;
            final String apkPath = DownloadHelper.resolveApkPath(AdManager.getInstance().getContext(), downloadUrl);
            ThreadUtils2.runOnMainThread(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    for (InstallTextView textView : listeners) {
                        textView.setInstallText(HexDecryptUtils.decrypt(new byte[]{}, 69));
                    }
                }
            });
            AdReportUtils.reportAdInfo(adModel);
            installState = 1;
            // From API 24 a file URI cannot be shared with another app, so a content URI from
            // FileUriHelper is used. Older versions pass the plain path.
            if(Build.VERSION.SDK_INT >= 24){
                installApk(AdManager.getInstance().getContext(), apkPath);
            }else {
                launchInstaller(AdManager.getInstance().getContext(), apkPath);
            }
            // Receivers held by AdCacheManager are cleared before this one is registered. The poll
            // is then armed as a fallback in case no broadcast comes.
            AdCacheManager.getInstance().clearReceivers();
            AdCacheManager.getInstance().register(downloadUrl, installReceiver);
            schedulePoll();
        } catch (Exception ignored) {
        }
    }

    public boolean isStatusIdle() {
        return status == 190;
    }

    /**
     * Same early return as resumeDownload. The pause runs on the pool and does not change status
     * itself, which is left to the download listener.
     */
    public void pause2() {
        if (isInstallable(status)) {
            return;
        }
        ThreadUtils2.executeOnPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().pause(downloadId);
            }
        });
    }

    /**
     * Used by timeoutTask. Starts a new download task on the pool, replacing downloadId.
     */
    public void retryInstall() {
        ThreadUtils2.executeOnPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                startDownloadTask();
            }
        });
    }

    public void reportStart() {
        if (startReported) return;
        startReported = true;
        AdReportUtils.reportAdWithIndexes(adModel, phase, step, deviceId);
    }

    public void reportEnd() {
        if (endReported) return;
        endReported = true;
        AdReportUtils.reportAdWithCode(adModel, 1, -1, deviceId);
    }

    /**
     * Stores the given status without clearing the guards, relabels the views on the main thread
     * and reports an action.
     */
    public void refreshStatus(int statusTemp) {
        status = statusTemp;
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (InstallTextView textView : listeners) {
                    textView.setInstallText(HexDecryptUtils.decrypt(new byte[]{}, 76));
                }
            }
        });
        AdReportUtils.reportAdAction(adModel, deviceId);
    }

    /**
     * Entry point for a user action, choosing by the current status. Success installs, pause
     * resumes, downloading pauses, error only relabels, and any other status starts a download.
     * The resume, pause and start branches stay blocked until updateStatus clears their guard.
     */
    public void onStateChanged(int phaseTemp, int stepTemp) {
        if (Downloads.Impl.isStatusSuccess(status)) {
            if (!installGuard.get()) {
                installGuard.set(true);
                install();
                installGuard.set(false);
            }
            return;
        }
        if (Downloads.Impl.isStatusPause(status)) {
            if (!resumeGuard.get()) {
                resumeGuard.set(true);
                phase = phaseTemp;
                resumeDownload();
            }
            return;
        }
        if (Downloads.Impl.isDownloading(status)) {
            // When phaseTemp is 14, a running download is never paused.
            if (phaseTemp != 14 && !pauseGuard.get()) {
                pauseGuard.set(true);
                pause2();
            }
            return;
        }
        if (Downloads.Impl.isStatusError(status)) {
            ThreadUtils2.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    for (InstallTextView textView : listeners) {
                        textView.setInstallText(Base64DecryptUtils.decrypt(new byte[]{}, 214));
                    }
                }
            });
            return;
        }
        if (!downloadGuard.get()) {
            downloadGuard.set(true);
            // phase is set before beginDownload so its pooled resumeDownload reports the new
            // value. step is set afterwards and is only read by reportStart.
            phase = phaseTemp;
            beginDownload();
            step = stepTemp;
        }
    }

    /**
     * Called for a success status. If the file no longer matches the ad's creation time, it
     * cancels with status 495 and enters the timeoutTask retry cycle. Otherwise it clears the
     * helper cache, stores the status, installs only if AdStateManager reports active, and calls
     * reset.
     */
    public void applyStatus(int newStatus) {
        boolean shouldUpdate = true;
        if (adModel != null) {
            AppAd appAd = adModel.getRewardConfig();
            if (appAd != null && !DownloadHelper.isUpToDate(AdManager.getInstance().getContext(), downloadUrl, appAd.getCreateTime())) {
                cancelDownload(495);
                shouldUpdate = false;
            }
        }
        if (shouldUpdate) {
            DownloadHelper.clearCache();
            status = newStatus;
            boolean active = AdStateManager.getInstance().isActive();
            if (active) install();
            reset();
        }
    }
    /**
     * The authority is the app's package name plus a fixed suffix. Read permission is granted so
     * the installer activity can open the content URI.
     */
    public void installApk(Context context, final String apkPath){
        final File apk = new File(apkPath);
        String authority = context.getPackageName() + HexDecryptUtils.decrypt(new byte[]{}, 54);
        Uri apkUri = FileUriHelper.getUriForFile(context, authority, apk);
        Intent intent = new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 214));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(apkUri, Base64DecryptUtils.decrypt(new byte[]{}, 19));
        context.startActivity(intent);
    }

    /**
     * Install not confirmed: installState goes back to 0 so checkInstallResult can reinstall. It
     * reports count 0 and drops the views and the cache entry.
     */
    private void resetToIdle() {
        installState = 0;
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (InstallTextView textView : listeners) {
                    textView.setInstallText(Base64DecryptUtils.decrypt(new byte[]{}, 254));
                }
            }
        });
        AdReportUtils.reportAdWithCount(adModel, 0);
        listeners.clear();
        AdCacheManager.getInstance().remove(downloadUrl);
    }

    /**
     * Package seen as installed: installState 2, which getStatusCode reports as 7. The download
     * record is cleared on the pool, count 1 is reported, and the views and cache entry are
     * dropped.
     */
    private void onFinished() {
        installState = 2;
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (InstallTextView textView : listeners) {
                    textView.setInstallText(HexDecryptUtils.decrypt(new byte[]{}, 35));
                }
            }
        });
        ThreadUtils2.executeOnPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadHelper.clearDownloadRecord(downloadUrl);
            }
        });
        AdReportUtils.reportAdWithCount(adModel, 1);
        listeners.clear();
        AdCacheManager.getInstance().remove(downloadUrl);
    }

    public void reportProgress(int point) {
        if (progressReported) return;
        progressReported = true;
        AdReportUtils.reportAdWithCode(adModel, 0, point, deviceId);
    }
    public void release() {}

    /**
     * Each status update clears the three guards before storing the status, so onStateChanged can
     * act again. On the main thread, 192 gets one label, a pause status gets another, and any
     * other status leaves the labels unchanged.
     */
    public void updateStatus(final int newStatus) {
        downloadGuard.set(false);
        resumeGuard.set(false);
        pauseGuard.set(false);
        status = newStatus;
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (newStatus == 192) {
                    for (InstallTextView textView : listeners) {
                        textView.setInstallText(Base64DecryptUtils.decrypt(new byte[]{}, 70));
                    }
                } else if (Downloads.Impl.isStatusPause(status)) {
                    for (InstallTextView textView : listeners) {
                        textView.setInstallText(HexDecryptUtils.decrypt(new byte[]{}, 197));
                    }
                }
            }
        });
    }

    /**
     * Views whose text differs from one fixed string are relabelled. The notification percent is
     * current*100/total in long division, so 30 of 120 gives 25. A zero or negative total skips
     * the notification, which avoids division by zero.
     */
    public void updateProgress(final long current, final long total) {
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (InstallTextView textView : listeners) {
                    String adText = textView.getText().toString();

                    if (!Base64DecryptUtils.decrypt(new byte[]{}, 29).equals(adText)) {
                        textView.setInstallText(Base64DecryptUtils.decrypt(new byte[]{}, 10));
                    }
                }
                if (total <= 0) {
                    return;
                }
                DownloadNotifier.getInstance().showProgress(current * 100 / total, appName);
            }
        });
    }

    /**
     * Stores the given status, relabels the views and clears the notification on the main thread.
     * It cancels the download and its record on the calling thread, then posts timeoutTask after
     * 15000 ms through postLatestDelayed.
     */
    public void cancelDownload(final int newStatus) {
        status = newStatus;
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (InstallTextView textView : listeners) {
                    textView.setInstallText(Base64DecryptUtils.decrypt(new byte[]{}, 143));
                }
                DownloadNotifier.getInstance().clearProgress();
            }
        });
        DownloadManager.getInstance().cancel(downloadId);
        DownloadHelper.clearDownloadRecord(downloadUrl);
        final long downloadReset = 15000L;
        ThreadUtils2.postLatestDelayed(timeoutTask, downloadReset);
    }

    /**
     * Used below API 24: the data URI is a fixed prefix joined to the raw file path.
     */
    private void launchInstaller(Context context, String path){
        Intent intent = new Intent(HexDecryptUtils.decrypt(new byte[]{}, 160));
        Uri uri = Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 192) + path);
        intent.setDataAndType(uri, Base64DecryptUtils.decrypt(new byte[]{}, 247));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 页面提示消息
     * @param iconUrl 提示内容
     */
    public void showToast(String iconUrl) {
        Context context = AdManager.getInstance().getContext();
        if (!TextUtils.isEmpty(iconUrl) && null != context) {
            final String text = iconUrl + Base64DecryptUtils.decrypt(new byte[]{}, 4);
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 页面提示消息
     * @param iconUrl 提示内容
     */
    public void showErrorToast(String iconUrl) {
        Context context = AdManager.getInstance().getContext();
        if (!TextUtils.isEmpty(iconUrl) && null != context) {
            final String text = Base64DecryptUtils.decrypt(new byte[]{}, 49) + iconUrl;
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Null and duplicate views are ignored, so each view is relabelled once per change.
     */
    public void addListener(InstallTextView installTextView) {
        if (installTextView == null) return;
        if (listeners.contains(installTextView)) {
            return;
        }
        listeners.add(installTextView);
    }

    /**
     * Zeroes the retry counter at once. It then cancels downloadId on the pool and clears the
     * progress notification on the main thread.
     */
    public void reset() {
        retryCount.set(0);
        ThreadUtils2.executeOnPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().cancel(downloadId);
            }
        });
        ThreadUtils2.runOnMainThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadNotifier.getInstance().clearProgress();
            }
        });
    }
}
