package app.config.loader;

import android.os.Looper;

public final class ThreadUtils2 {

    // runs at once on the main thread, else posts to it
    public static void runOnUiThread(Runnable runnable) {
        // On the main thread it runs before this returns; elsewhere it runs later, once posted.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            MainHandler.post3(runnable);
        }
    }
}
