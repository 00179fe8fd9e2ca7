/*
 * One shared registry: addListener collects listeners, and dispatchClosed runs each of them once
 * and then forgets them.
 */
package com.vivo.mobilead.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告页关闭后的收尾：关闭时登记的监听在广告页真正离开窗口时各执行一次
 */
public class AdCloseManager {
    public interface CloseListener {
        void onClosed();
    }

    private static final AdCloseManager INSTANCE = new AdCloseManager();

    private final List<CloseListener> listeners = new ArrayList<>();

    public static AdCloseManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addListener(CloseListener listener) {
        // Null, and a listener already held by equals, are ignored, so one registration runs once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** 广告页已离开窗口：执行并清空登记的监听 */
    public void dispatchClosed() {
        List<CloseListener> pending;
        synchronized (this) {
            // Copying and clearing under the lock, then running outside it, sends any listener
            // added during the run to the next dispatch.
            pending = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (CloseListener listener : pending) {
            listener.onClosed();
        }
    }
}
