package sdk.core.base.app.context;

import android.app.Application;

import com.sdkinit.SdkInitializer;

import app.launcher.core.LaunchManager;

// the SDK core's app holder: the one LaunchManager holds
public final class AppHolder {
    /**
     * Eager single instance with no state; every call reads from LaunchManager or SdkInitializer.
     */
    private static final AppHolder INSTANCE = new AppHolder();

    public static AppHolder obtainInstance() {
        return INSTANCE;
    }

    public Application getApplication() {
        return LaunchManager.obtainInstance().getApplication();
    }

    // the SDK's native library is loaded
    public boolean isReady() {
        return SdkInitializer.isInitialized();
    }
}
