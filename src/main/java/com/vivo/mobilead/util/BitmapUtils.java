/*
 * Prepares background images. centerCrop fills a target size by cutting the overflow from the
 * middle. blurAsync runs a box blur on a small thread pool and reports back on the main thread.
 * blur first shrinks the image by a scale factor. It then averages each pixel with its neighbours
 * along rows and then along columns through boxPass, using a temporary buffer between the two
 * passes.
 */
package com.vivo.mobilead.util;

import android.graphics.Bitmap;

import com.vivo.mobilead.util.threading.SafeRunnable;
import com.vivo.mobilead.util.threading.ThreadUtils2;

/**
 * 图片处理：居中裁剪与异步模糊（背景图用）
 */
public class BitmapUtils {
    private static final String TAG = "BitmapUtils";

    /**
     * 模糊结果回调；按需覆写其中的方法
     */
    public abstract static class BlurCallback {
        /** 模糊完成，默认交给 onSuccess */
        public void onBlurFinished(Bitmap bitmap) {
            // Subclasses can override this to get the bitmap before it reaches onSuccess.
            onSuccess(bitmap);
        }

        public void onSuccess(Bitmap bitmap) {
        }

        public void onFailure() {
        }
    }

    /**
     * 从图片中间裁出 width x height 的比例并缩放到该尺寸
     */
    public static Bitmap centerCrop(Bitmap src, int width, int height) {
        // Null or recycled sources and non-positive targets return the source itself, not a copy.
        if (src == null || src.isRecycled() || width <= 0 || height <= 0) {
            return src;
        }
        // The larger ratio makes the crop fill both sides. Example: a 1000x500 source into 200x200
        // gives scale max(0.2, 0.4) = 0.4, so the crop is 500x500 taken from x 250, y 0, then
        // scaled to 200x200.
        float scale = Math.max((float) width / src.getWidth(), (float) height / src.getHeight());
        // Min keeps rounding from pushing the crop past the source edge.
        int cropWidth = Math.min(src.getWidth(), Math.round(width / scale));
        int cropHeight = Math.min(src.getHeight(), Math.round(height / scale));
        int x = (src.getWidth() - cropWidth) / 2;
        int y = (src.getHeight() - cropHeight) / 2;
        // Max(1, ...) keeps createBitmap from getting a zero size.
        Bitmap cropped = Bitmap.createBitmap(src, x, y, Math.max(1, cropWidth), Math.max(1, cropHeight));
        return Bitmap.createScaledBitmap(cropped, width, height, true);
    }

    /**
     * 在线程池中把图片缩放 scale 倍后做半径为 radius 的模糊，结果在主线程回调
     */
    public static void blurAsync(final Bitmap src, final float scale, final int radius, final BlurCallback callback) {
        ThreadUtils2.executeOnSmallPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                Bitmap blurred = null;
                // Any failure in blur, errors included, is logged and leaves result null, so the
                // callback gets onFailure.
                try {
                    blurred = blur(src, scale, radius);
                } catch (Throwable t) {
                    LogUtils.logWarn(TAG, "blur failed: " + t.getMessage());
                }
                final Bitmap result = blurred;
                // The callback always runs on the main thread. With a null callback the blurred
                // bitmap is simply dropped.
                ThreadUtils2.runOnMainThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (callback == null) {
                            return;
                        }
                        if (result != null) {
                            callback.onBlurFinished(result);
                        } else {
                            callback.onFailure();
                        }
                    }
                });
            }
        });
    }

    /**
     * 盒式模糊：横向、纵向各做一次半径为 radius 的均值
     */
    static Bitmap blur(Bitmap src, float scale, int radius) {
        // A null result here reaches blurAsync as a failure.
        if (src == null || src.isRecycled() || scale <= 0) {
            return null;
        }
        // Example: a 1080x1920 image at scale 0.1 becomes 108x192. Max(1, ...) keeps very small
        // results at least one pixel.
        int w = Math.max(1, Math.round(src.getWidth() * scale));
        int h = Math.max(1, Math.round(src.getHeight() * scale));
        // The ARGB_8888 mutable copy can be written by setPixels and has the pixel layout the
        // channel arithmetic below reads.
        Bitmap bitmap = Bitmap.createScaledBitmap(src, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        // A radius below 1 skips blurring and returns only the scaled copy.
        if (radius < 1) {
            return bitmap;
        }
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] temp = new int[w * h];
        // Rows go from pixels into temp, then columns go from temp back into pixels, so pixels
        // holds the result of both passes.
        boxPass(pixels, temp, w, h, radius, true);
        boxPass(temp, pixels, w, h, radius, false);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Averages each pixel with up to radius neighbours on each side along one row (horizontal) or
     * one column. The result is written to out, so in and out must be different arrays or later
     * pixels would average already blurred values.
     */
    private static void boxPass(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the ends, so edge pixels average fewer samples. With
                // radius 2, the first pixel averages indices 0 to 2 (n = 3).
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int p = horizontal ? in[line * w + k] : in[k * w + line];
                    // The unsigned shift keeps alpha in 0..255. Each channel is summed separately.
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                int index = horizontal ? line * w + i : i * w + line;
                // Integer division truncates each channel average. n is at least 1 because the
                // window always includes i.
                out[index] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }
}
