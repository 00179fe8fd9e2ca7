/*
 * Serves one load request on a pool thread. It first reads the URL from DiskCache and, on a hit,
 * hands the data to NotifyRunnable on the main thread. On a miss it either defers to the in-flight
 * task for the same URL through PendingRunnable on the manager's handler thread, or creates a
 * CacheLoadTask, registers it in the shared task map, blocks on it and notifies its callbacks. In
 * the second case FinishRunnable is then posted to the same handler.
 */
package com.vivo.mobilead.util.image.cache;

import android.graphics.Bitmap;
import android.os.Build;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.vivo.mobilead.cache.DiskCache;
import com.vivo.mobilead.model.LoadResult;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.threading.ThreadUtils2;
import com.vivo.mobilead.util.image.cache.callback.LoadCallback;
import com.vivo.mobilead.util.threading.SafeRunnable;

import java.io.File;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class LoadRunnable extends SafeRunnable {

    public final LoadTaskManager manager;
    public final String url;
    public final LoadCallback callback;

    public LoadRunnable(LoadTaskManager manager, String url, LoadCallback callback) {
        this.manager = manager;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void safelyRun() {
        boolean isVideo = url.endsWith(Base64DecryptUtils.decrypt(new byte[]{}, 116));
        Bitmap bitmap = null;
        File file = null;
        byte[] data = null;
        // This video/bitmap branch mirrors CacheLoadTask.call, so a cache hit here fills the same
        // field that a download would.
        if (isVideo) {
            if (Build.VERSION.SDK_INT >= 28) {
                file = DiskCache.getInstance().getFile(url);
            } else {
                data = DiskCache.getInstance().getBytes(url);
            }
        } else {
            bitmap = DiskCache.getInstance().getBitmap(url);
        }

        if (bitmap == null && data == null && file == null) {
            CacheLoadTask cacheLoadTask = (CacheLoadTask) LoadTaskManager.getTaskMap().get(url);
            CacheLoadTask taskEx = cacheLoadTask;
            // 同一url已有任务在进行中
            if (taskEx != null && callback != null) {
                LoadTaskManager.getHandler(manager).post(new PendingRunnable(this));
            } else {
                CacheLoadTask task = new CacheLoadTask.Builder(url)
                        .setCallback(callback)
                        .build();
                LoadTaskManager.getTaskMap().put(url, task);
                Future<LoadResult> result = ThreadUtils2.submit2(task);
                try {
                    // Waits at most 10 * 1000 = 10000 ms and blocks this pool thread meanwhile. A
                    // timeout lands in the catch and is reported as error 402110; Future.get does
                    // not cancel the task, so it keeps running.
                    LoadResult loadResult = result.get(10 * 1000, TimeUnit.MILLISECONDS);
                    if (loadResult.error == null) {
                        if (!url.endsWith(Base64DecryptUtils.decrypt(new byte[]{}, 173))) {
                            task.notifyBitmap(loadResult.bitmap);
                        } else {
                            task.notifyData(loadResult.bytes, loadResult.file);
                        }
                    } else {
                        task.notifyError(loadResult.error);
                    }
                } catch (Exception e) {
                    if (task != null) {
                        task.notifyError(new VivoAdError(Base64DecryptUtils.decrypt(new byte[]{}, 83), 402110));
                    }
                } finally {
                    // Posted whether the load succeeded, failed or timed out.
                    LoadTaskManager.getHandler(manager).post(new FinishRunnable(this));
                }
            }

        } else {
            ThreadUtils2.runOnMainThread(new NotifyRunnable(this, data, file, bitmap));
        }
    }


}
