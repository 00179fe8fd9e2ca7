/*
 * Delivers one cache result to the LoadRunnable's callback. A non-null bitmap goes to onBitmap.
 * Otherwise the bytes and file go to onData unchanged, even when both are null.
 */
package com.vivo.mobilead.util.image.cache;

import android.graphics.Bitmap;

import com.vivo.mobilead.util.threading.SafeRunnable;

import java.io.File;

/**
 * 缓存命中：在主线程把图片（或视频数据/文件）交给回调
 */
public class NotifyRunnable extends SafeRunnable {
    private final LoadRunnable loadRunnable;
    private final byte[] data;
    private final File file;
    private final Bitmap bitmap;

    public NotifyRunnable(LoadRunnable loadRunnable, byte[] data, File file, Bitmap bitmap) {
        this.loadRunnable = loadRunnable;
        this.data = data;
        this.file = file;
        this.bitmap = bitmap;
    }

    @Override
    public void safelyRun() {
        // With no callback the result is dropped, and no other object gets it.
        if (loadRunnable.callback == null) {
            return;
        }
        if (bitmap != null) {
            loadRunnable.callback.onBitmap(loadRunnable.url, bitmap);
        } else {
            loadRunnable.callback.onData(loadRunnable.url, data, file);
        }
    }
}
