package com.vivo.mobilead.unified.exitFloat;

/**
 * Whether the exit float may be shown: the ad server switches it off for the app.
 */
public class ExitFloatManager {
    private static final ExitFloatManager INSTANCE = new ExitFloatManager();

    /**
     * volatile so a switch set on one thread is seen on the others. The float is on until switched
     * off.
     */
    private volatile boolean enabled = true;

    public static ExitFloatManager getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
