/*
 * Holds process-wide foreground state in a lazily created singleton, along with the wall-clock
 * times of the last foreground and background transitions. The flag and the timestamps are set
 * independently. isActive reflects only what setForeground stored, while onForeground and
 * onBackground only stamp the current time.
 */
package com.vivo.mobilead.manager;

/**
 * 宿主应用的前后台状态
 */
public class AdStateManager {
    private static volatile AdStateManager instance;

    private volatile boolean foreground;
    private volatile long lastForegroundTime;
    private volatile long lastBackgroundTime;

    public static AdStateManager getInstance() {
        if (instance == null) {
            synchronized (AdStateManager.class) {
                if (instance == null) {
                    instance = new AdStateManager();
                }
            }
        }
        return instance;
    }

    public void onForeground() {
        lastForegroundTime = System.currentTimeMillis();
    }

    public void onBackground() {
        lastBackgroundTime = System.currentTimeMillis();
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    /** 应用是否在前台 */
    public boolean isActive() {
        return foreground;
    }
}
