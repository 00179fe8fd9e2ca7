// Stand-in for the image loader com.bumptech.glide.Glide (Glide 4 is served only as an Android archive): the
// entry point; the work happens in RequestManager and RequestBuilder.
package com.bumptech.glide;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Glide {

    static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);

    /**
     * Not tied to any lifecycle, unlike Glide.
     */
    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }
}
