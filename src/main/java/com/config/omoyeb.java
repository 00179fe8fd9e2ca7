package com.config;

// The native config read by key: ConfigHelper's, "" while the native library is not loaded.
public final class omoyeb {

    /**
     * Forwards the key unchanged.
     */
    public static String gjWFFeWxRHTy(String key) {
        return ConfigHelper.getNativeValue(key);
    }
}
