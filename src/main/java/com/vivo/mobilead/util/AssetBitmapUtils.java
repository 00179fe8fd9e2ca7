/*
 * Loads images from the app's assets and wraps them as drawables. loadDrawable calls loadBitmap,
 * which opens the asset through openAsset and decodes it, then closes the stream. openAsset gets
 * its AssetManager from getAssetManager, which caches it in a static field on first use. A decoded
 * image that carries a nine-patch chunk becomes a NinePatchDrawable, and any other image becomes a
 * BitmapDrawable. createStateListDrawable stands apart and combines two given drawables into one
 * state-dependent drawable.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.InputStream;

public class AssetBitmapUtils {
    /**
     * Set once from the application context of the first non-null context, then reused by every
     * later call whatever context that call passes.
     */
    private static AssetManager assetManager;

    public AssetBitmapUtils() {
    }

    /**
     * Returns null only while nothing is cached and the context is null; otherwise returns the
     * cached manager.
     */
    private static AssetManager getAssetManager(Context context) {
        if (assetManager == null && context != null) {
            assetManager = context.getApplicationContext().getAssets();
        }

        return assetManager;
    }

    /**
     * Returns null whenever loadBitmap gives null, which covers a null context, an empty path, a
     * missing asset and a failed decode.
     */
    public static Drawable loadDrawable(Context context, String imagePath) {
        Bitmap bitmap = loadBitmap(context, imagePath);
        if (bitmap != null) {
            // A non-empty chunk marks a compiled nine-patch image; its stretch data is passed on
            // as is, with an empty Rect as padding.
            byte[] ninePatch = bitmap.getNinePatchChunk();
            if (ninePatch != null && ninePatch.length > 0) {
                String msg = HexDecryptUtils.decrypt(new byte[]{}, 27) + ninePatch.length + HexDecryptUtils.decrypt(new byte[]{}, 233) + imagePath;
                LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 139), msg);
                return new NinePatchDrawable(bitmap, ninePatch, new Rect(), null);
            } else {
                String msg = HexDecryptUtils.decrypt(new byte[]{}, 86) + bitmap.getWidth() + Base64DecryptUtils.decrypt(new byte[]{}, 86) + bitmap.getHeight() + HexDecryptUtils.decrypt(new byte[]{}, 75) + imagePath;
                LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 33), msg);
                return new BitmapDrawable(bitmap);
            }
        } else {
            return null;
        }
    }

    /**
     * Returns null for a null context or an empty name, and also when opening throws; that
     * exception is logged rather than propagated.
     */
    private static InputStream openAsset(Context context, String imageName) {
        if (context != null && !TextUtils.isEmpty(imageName)) {
            try {
                AssetManager manager = getAssetManager(context);
                return manager.open(imageName);
            } catch (Exception e) {
                LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 55), Base64DecryptUtils.decrypt(new byte[]{}, 174), e);
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Decodes the named asset into a bitmap, or returns null; the stream it opens is closed before
     * returning.
     */
    public static Bitmap loadBitmap(Context context, String imageName) {
        if (context != null && !TextUtils.isEmpty(imageName)) {
            InputStream inputStream = null;

            Bitmap bitmap;
            // Only decides which message is logged if closing the stream fails later; it does not
            // change the result.
            boolean failed = false;
            try {
                try {
                    // a path with the recognised prefix has its first 8 characters stripped
                    inputStream = openAsset(context, imageName.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 20)) ? imageName.substring(8, imageName.length()) : imageName);
                    // Any exception from opening or decoding goes to the catch below, which logs
                    // it and leaves bitmap null instead of throwing.
                    bitmap = BitmapFactory.decodeStream(inputStream);
                } catch (Exception e) {
                    LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 210), HexDecryptUtils.decrypt(new byte[]{}, 153), e);
                    bitmap = null;
                    failed = true;
                }
            } catch (Throwable t) {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception closeError) {
                        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 225) + closeError.getMessage();
                        LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 201), msg);
                    }
                }
                throw t;
            }

            // Runs after both success and a caught failure; a failed close is only logged and
            // never changes the returned bitmap.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception closeError) {
                    if (failed) {
                        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 255) + closeError.getMessage();
                        LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 117), msg);
                    } else {
                        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 216) + closeError.getMessage();
                        LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 194), msg);
                    }
                }
            }

            return bitmap;
        } else {
            return null;
        }
    }

    /**
     * StateListDrawable uses the first added state set that matches the current states, so the two
     * sets mapped to pressed win over the set mapped to normal, and the empty set added last
     * matches any state as the fallback.
     */
    public static StateListDrawable createStateListDrawable(Context context, Drawable normal, Drawable pressed) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{16842913}, pressed);
        drawable.addState(new int[]{16842919}, pressed);
        drawable.addState(new int[]{16842910}, normal);
        drawable.addState(new int[0], normal);
        return drawable;
    }
}
