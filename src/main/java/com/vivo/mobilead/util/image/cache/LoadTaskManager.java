/*
 * Entry point for image and video loads. A lazily created singleton owns one HandlerThread, whose
 * Handler runs the follow-up work that LoadRunnable posts one item at a time, while the loading
 * itself runs on the ThreadUtils2 pool. The static task map, keyed by URL, lets a later request
 * for the same URL find the CacheLoadTask already registered.
 */
package com.vivo.mobilead.util.image.cache;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.threading.ThreadUtils2;
import com.vivo.mobilead.util.image.cache.callback.LoadCallback;
import com.vivo.mobilead.util.threading.SafeRunnable;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 图片及视频的加载管理
 * 并输出读取文件及下载任务为一个单独的task
 */
public class LoadTaskManager {

    private static volatile LoadTaskManager instance;
    /**
     * Static, so it is shared by all callers; getTaskMap exposes it as a raw type, so readers must
     * cast the values.
     */
    private static ConcurrentHashMap<String, CacheLoadTask> taskMap = new ConcurrentHashMap<>();
    private HandlerThread thread;
    private Handler handler;

    private LoadTaskManager() {
        // The thread is started before its looper is read, because getLooper on a HandlerThread
        // that has not been started returns null.
        thread = new HandlerThread(Base64DecryptUtils.decrypt(new byte[]{}, 11));
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static ConcurrentHashMap getTaskMap() {
        return taskMap;
    }

    public static LoadTaskManager getInstance() {
        if (instance == null) {
            synchronized (LoadTaskManager.class) {
                if (instance == null) {
                    instance = new LoadTaskManager();
                }
            }
        }
        return instance;
    }

    public static Handler getHandler(LoadTaskManager taskManager) {
        return taskManager.handler;
    }

    public void load(String url) {
        load(url, null);
    }

    public void load(final String url, final LoadCallback callback) {

        // A null or empty URL is rejected before any pool work; error 40219 is posted to the main
        // thread only when a callback exists.
        if (TextUtils.isEmpty(url)) {
            ThreadUtils2.runOnMainThread(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    if (callback != null) {
                        callback.onError(new VivoAdError(Base64DecryptUtils.decrypt(new byte[]{}, 106), 40219));
                    }

                }
            });
            return;
        }

        ThreadUtils2.executeOnPool(new LoadRunnable(this, url, callback));
    }


}
