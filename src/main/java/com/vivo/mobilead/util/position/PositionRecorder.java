/*
 * Lazily created singleton that stores the last recorded position ID and the time of that record
 * call in milliseconds.
 */
package com.vivo.mobilead.util.position;

/**
 * 记下最近一次跳转所在的广告位与时间
 */
public class PositionRecorder {
    private static volatile PositionRecorder instance;

    private volatile String lastPositionId;
    private volatile long lastTime;

    public static PositionRecorder getInstance() {
        // Double-checked locking: because the field is volatile, threads that skip the lock still
        // see a fully built instance.
        if (instance == null) {
            synchronized (PositionRecorder.class) {
                if (instance == null) {
                    instance = new PositionRecorder();
                }
            }
        }
        return instance;
    }

    public void record(String positionId) {
        lastPositionId = positionId;
        // Wall-clock time, so it shifts if the device clock changes.
        lastTime = System.currentTimeMillis();
    }
}
