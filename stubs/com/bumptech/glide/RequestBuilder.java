// Stand-in for Glide's com.bumptech.glide.RequestBuilder (Glide 4 is served only as an Android archive): loads a
// drawable resource, a file or an http(s) URL on a background thread, then shows it in an ImageView or hands the
// Bitmap to a Future; a load that fails leaves the view as it was and fails the Future.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Future;

public class RequestBuilder<T> {

    private final Context context;
    private final Class<T> resourceClass;
    private Object model;

    RequestBuilder(Context context, Class<T> resourceClass) {
        this.context = context;
        this.resourceClass = resourceClass;
    }

    public RequestBuilder<T> load(Integer resourceId) {
        model = resourceId;
        return this;
    }

    public RequestBuilder<T> load(String url) {
        model = url;
        return this;
    }

    /**
     * Unlike Glide, each call is an independent load with no memory or disk cache and no
     * downsampling to the view's size. An earlier load into the same view is not cancelled, so
     * whichever finishes last is shown.
     */
    public void into(final ImageView view) {
        Glide.EXECUTOR.execute(() -> {
            try {
                final Drawable drawable = loadDrawable();
                new Handler(Looper.getMainLooper()).post(() -> view.setImageDrawable(drawable));
            } catch (IOException | RuntimeException e) {
                Log.w("Glide", "Load failed for " + model, e);
            }
        });
    }

    public Future<T> submit() {
        return Glide.EXECUTOR.submit(() -> {
            Drawable drawable = loadDrawable();
            if (resourceClass == Bitmap.class) {
                if (!(drawable instanceof BitmapDrawable)) {
                    throw new IOException("Not a bitmap: " + model);
                }
                return resourceClass.cast(((BitmapDrawable) drawable).getBitmap());
            }
            return resourceClass.cast(drawable);
        });
    }

    private Drawable loadDrawable() throws IOException {
        if (model instanceof Integer) {
            Drawable drawable = context.getResources().getDrawable((Integer) model, context.getTheme());
            if (drawable == null) {
                throw new IOException("No drawable " + model);
            }
            return drawable;
        }
        String url = (String) model;
        if (url == null || url.isEmpty()) {
            throw new IOException("No model");
        }
        Bitmap bitmap;
        if (url.startsWith("http://") || url.startsWith("https://")) {
            try (InputStream in = new URL(url).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            }
        } else {
            bitmap = BitmapFactory.decodeFile(url.startsWith("file://") ? url.substring("file://".length()) : url);
        }
        if (bitmap == null) {
            throw new IOException("Cannot decode " + url);
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
