package com.sdkinit;

import android.util.Log;

// Loads the SDK's native library (the JNI side of ConfigHelper, NativeBridge and pmekeb) once.
// Its name is a setting: system property "app.native.lib".
public final class SdkInitializer {
    /**
     * The property is read once, when the class loads. Setting it later has no effect.
     */
    public static final String LIBRARY = System.getProperty("app.native.lib", "gamecore");
    private static volatile boolean initialized;

    /**
     * Synchronized so two threads cannot load at once. A failed load leaves initialized false, so
     * the next call tries again.
     */
    public static synchronized boolean initialize() {
        if (!initialized) {
            try {
                System.loadLibrary(LIBRARY);
                initialized = true;
            } catch (UnsatisfiedLinkError e) {
                Log.w("SdkInitializer", "native library " + LIBRARY + " not loaded: " + e.getMessage());
            }
        }
        return initialized;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
