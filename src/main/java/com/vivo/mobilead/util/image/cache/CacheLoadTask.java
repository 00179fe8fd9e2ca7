/*
 * Downloads one URL into DiskCache when it is not already cached, reads it back as a LoadResult,
 * and passes the outcome to every registered LoadCallback. call() runs on a pool thread and does
 * the network and disk work. Afterwards LoadRunnable calls one of notifyBitmap, notifyData or
 * notifyError. Each of these posts a separate main-thread runnable per callback and then empties
 * the list. Callbacks added through addCallback before that notify call are delivered with it;
 * callbacks added after it are not.
 */
package com.vivo.mobilead.util.image.cache;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.cache.DiskCache;
import com.vivo.mobilead.model.LoadResult;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.request.AdQueryRequest;
import com.vivo.mobilead.request.HttpTask;
import com.vivo.mobilead.request.RequestException;
import androidx.annotation.NonNull;
import com.vivo.mobilead.util.LogUtils;
import com.vivo.mobilead.util.threading.ThreadUtils2;
import com.vivo.mobilead.util.image.cache.callback.LoadCallback;
import com.vivo.mobilead.util.threading.SafeRunnable;

import java.io.File;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

/**
 * 下载进行时的任务，用来做任务跟踪
 * 将任务使用情况统一收归到任务发生的最后响应数据处
 */
public class CacheLoadTask implements Callable<LoadResult> {

    /**
     * Holds the URL and the initial callback; each posted callback reads the URL from it at the
     * moment the callback runs.
     */
    public Builder builder;
    /**
     * A Vector, so each single add or clear is synchronized across threads; it is emptied after a
     * notify pass completes.
     */
    public List<LoadCallback> callbacks;

    public CacheLoadTask(Builder builder) {
        this.builder = builder;
        callbacks = new Vector<>();
        // The builder's callback may be null; it is added only when set, so a task built without
        // one starts with an empty list.
        if (Builder.getCallback(builder) != null) {
            callbacks.add(Builder.getCallback(builder));
        }
    }

    /**
     * On failure, returns a result with error set and no payload; otherwise fills the payload
     * field that matches the URL type from DiskCache. A URL already present in the main disk cache
     * skips the network entirely.
     */
    @Override
    public LoadResult call() {
        String url = Builder.getUrl(builder);
        // A null or empty URL is never treated as video, so it takes the bitmap path.
        boolean isVideo = !TextUtils.isEmpty(url) && url.endsWith(Base64DecryptUtils.decrypt(new byte[]{}, 114));
        boolean cached = DiskCache.getInstance().containsMain(url);
        LoadResult result = new LoadResult();
        if (!cached) {
            AdQueryRequest adQueryRequest = new AdQueryRequest(url, null);
            HttpTask httpTask = new HttpTask(adQueryRequest);
            try {
                // A Response whose success flag is false becomes error 40214; any other returned
                // object, including one that is not a Response, falls through to the cache read
                // below.
                Object o = httpTask.requestWithRetry(1);
                if (o instanceof AdQueryRequest.Response) {
                    if (!((AdQueryRequest.Response) o).success) {
                        result.error = new VivoAdError(Base64DecryptUtils.decrypt(new byte[]{}, 255), 40214);
                        return result;
                    }
                }
            } catch (RequestException e) {
                // A RequestException also maps to error 40214, and its message is logged at debug
                // level.
                String msg = Base64DecryptUtils.decrypt(new byte[]{}, 209) + e.getMessage();
                LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 187), msg);
                result.error = new VivoAdError(HexDecryptUtils.decrypt(new byte[]{}, 245), 40214);
                return result;
            }
        }
        if (!isVideo) {
            result.bitmap = DiskCache.getInstance().getBitmap(url);
        } else {
            // Video is returned as a File on API 28 and above and as a byte array below it, so
            // consumers must check both fields.
            if (Build.VERSION.SDK_INT >= 28) {
                result.file = DiskCache.getInstance().getFile(url);
            } else {
                result.bytes = DiskCache.getInstance().getBytes(url);
            }
        }
        return result;
    }


    /**
     * Lets later requests for the same URL attach to this task; a callback added after a notify
     * call has cleared the list receives nothing.
     */
    public void addCallback(LoadCallback callback) {
        callbacks.add(callback);
    }

    /**
     * Each non-null callback gets its own main-thread runnable, so a callback that throws is
     * contained by SafeRunnable and does not stop the others. If iterating or posting throws, the
     * exception is logged and the list is not cleared.
     */
    public void notifyBitmap(final Bitmap bitmap) {
        try {
            for (final LoadCallback callback : callbacks) {
                if (callback != null) {
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            callback.onBitmap(Builder.getUrl(builder), bitmap);
                        }
                    });

                }
            }
            callbacks.clear();
        } catch (Exception e) {
            String message = e.getMessage();
            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 239), message);
        }

    }


    /**
     * Works like notifyBitmap, but passes bytes and file together so the callback can use
     * whichever one the API level produced.
     */
    public void notifyData(final byte[] bytes, final File file) {
        try {
            for (final LoadCallback callback : callbacks) {
                if (callback != null) {
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            callback.onData(Builder.getUrl(builder), bytes, file);
                        }
                    });
                }
            }
            callbacks.clear();
        } catch (Exception e) {
            String message = e.getMessage();
            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 144), message);
        }

    }

    /**
     * Unlike the other notify methods, this one has no try/catch, so an exception raised while
     * posting propagates to the caller.
     */
    public void notifyError(final VivoAdError error) {
        for (final LoadCallback callback : callbacks) {
            if (callback != null) {
                post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        callback.onError(error);
                    }
                });

            }
        }
        callbacks.clear();
    }

    /**
     * All callback delivery is routed through the main thread via ThreadUtils2.
     */
    private void post(SafeRunnable runnable) {
        ThreadUtils2.runOnMainThread(runnable);
    }

    /**
     * Carries the URL and an optional callback; getCallback and getUrl are static accessors that
     * take the builder as an argument.
     */
    public static class Builder {

        private LoadCallback callback;

        @NonNull
        private String url;

        public Builder(String _url) {
            setUrl(_url);
        }

        public static LoadCallback getCallback(Builder builder) {
            return builder.callback;
        }

        public static String getUrl(Builder builder) {
            return builder.url;
        }


        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setCallback(LoadCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Each call creates a new task with its own fresh callback list.
         */
        public CacheLoadTask build() {
            return new CacheLoadTask(this);
        }
    }


}
