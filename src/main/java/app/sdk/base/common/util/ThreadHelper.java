package app.sdk.base.common.util;

import app.config.loader.MainHandler;

// posts to the main thread: MainHandler under the name the report code uses
public final class ThreadHelper {

    public static boolean postDelayed3(Runnable runnable, long delayMillis) {
        return MainHandler.postDelayed3(runnable, delayMillis);
    }
}
