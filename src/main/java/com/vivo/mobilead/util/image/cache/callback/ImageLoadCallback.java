/*
 * Maps the three LoadCallback events onto overridable hooks. The final methods onBitmap, onData
 * and onError forward to onBitmapLoaded, onGifLoaded and onLoadFailed, so a subclass overrides
 * only the hooks. The defaults only log, except onGifLoaded, which turns the data into a bitmap
 * and passes it on to onBitmapLoaded.
 */
package com.vivo.mobilead.util.image.cache.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.LogUtils;

import java.io.File;

/**
 * A LoadCallback for views that show the image: they take the bitmap, the GIF data (by default
 * its first frame as a bitmap) and the failure they care about.
 */
public abstract class ImageLoadCallback implements LoadCallback {
    private static final String TAG = "ImageLoadCallback";

    public void onBitmapLoaded(String url, Bitmap bitmap) {
        LogUtils.logDebug(TAG, "image loaded, not shown: " + url);
    }

    public void onGifLoaded(String url, byte[] bytes, File file) {
        Bitmap bitmap = null;
        // Bytes take priority over the file, and an empty array counts as absent, so it falls
        // through to the file. BitmapFactory returns null for data it cannot decode, so that case,
        // like having neither input, ends in onLoadFailed with code 402110.
        if (bytes != null && bytes.length > 0) {
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } else if (file != null && file.exists()) {
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        }
        if (bitmap != null) {
            onBitmapLoaded(url, bitmap);
        } else {
            onLoadFailed(new VivoAdError("image data not decodable: " + url, 402110));
        }
    }

    public void onLoadFailed(VivoAdError error) {
        LogUtils.logWarn(TAG, "image not loaded: " + error);
    }

    /**
     * These final methods keep a subclass from bypassing the hooks.
     */
    @Override
    public final void onBitmap(String url, Bitmap bitmap) {
        onBitmapLoaded(url, bitmap);
    }

    @Override
    public final void onData(String url, byte[] bytes, File file) {
        onGifLoaded(url, bytes, file);
    }

    @Override
    public final void onError(VivoAdError error) {
        onLoadFailed(error);
    }
}
