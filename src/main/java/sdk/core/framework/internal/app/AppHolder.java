package sdk.core.framework.internal.app;

import android.app.Application;

import app.launcher.core.LaunchManager;

// the plugin framework's app holder: the one LaunchManager holds
public final class AppHolder {
    private static final AppHolder INSTANCE = new AppHolder();

    public static AppHolder obtainInstance() {
        return INSTANCE;
    }

    public Application getApplication() {
        // Holds no Application itself: each call asks LaunchManager, so the answer is whatever
        // LaunchManager holds at that moment.
        return LaunchManager.obtainInstance().getApplication();
    }
}
