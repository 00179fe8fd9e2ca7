/*
 * Posts work onto the main thread through a single Handler on the main looper.
 */
package app.config.loader;

import android.os.Handler;
import android.os.Looper;

public final class MainHandler {
    private static Handler mainHandler;

    /**
     * Created on first use; the lock ensures only one Handler is ever made.
     */
    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * Returns false when the runnable could not be queued, such as when the looper is quitting.
     */
    public static boolean post3(Runnable runnable) {
        return getMainHandler().post(runnable);
    }

    public static boolean postDelayed3(Runnable runnable, long delayMillis) {
        return getMainHandler().postDelayed(runnable, delayMillis);
    }

    /**
     * Same as postDelayed3; both post to the one main handler.
     */
    public static boolean postDelayed(Runnable runnable, long delayMillis) {
        return getMainHandler().postDelayed(runnable, delayMillis);
    }
}
