package com.vivo.mobilead.util.image.cache.callback;

import android.graphics.Bitmap;

import com.vivo.mobilead.model.VivoAdError;

import java.io.File;

/**
 * The end of an image load of LoadTaskManager: a decoded bitmap, the raw bytes and cached file
 * (GIFs), or an error.
 */
public interface LoadCallback {
    void onBitmap(String url, Bitmap bitmap);

    /**
     * Either bytes or file may be null. ImageLoadCallback checks both before decoding.
     */
    void onData(String url, byte[] bytes, File file);

    void onError(VivoAdError error);
}
