/*
 * Watches the accelerometer between start() and stop() and turns strong readings into calls to the
 * attached ShakeHandler. Readings are ignored before listenFrom and during the cool-down after
 * lastShakeAt. The setters only store values, so they take effect only for later events, and
 * setDelayMs must come before start().
 */
package com.vivo.ad.view;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * 摇一摇检测：start() 后（延迟 delayMs）监听加速度计，去掉重力后的加速度超过 textSize（m/s²）、
 * 且横向摆幅不小于 marginX 或纵向摆幅不小于 marginY 时算一次摇动；两次摇动至少间隔 intervalMs
 */
public class ShakeManager implements SensorEventListener {
    private final Context context;
    private long intervalMs;
    private long delayMs;
    private float scaledWidth;
    private float textSize;
    private float marginX;
    private float marginY;
    private long listenFrom;
    /**
     * Elapsed-realtime time of the last accepted shake; 0 means none yet, which turns the
     * cool-down check off; stop() does not reset it.
     */
    private long lastShakeAt;
    private boolean started;
    private ShakeHandler shakeHandler;

    public ShakeManager(Context context) {
        this.context = context;
    }

    public void setIntervalMs(long intervalMs) {
        this.intervalMs = intervalMs;
    }

    public void setDelayMs(long delayMs) {
        this.delayMs = delayMs;
    }

    /** 摇动动画区域的宽度（像素） */
    public void setScaledWidth(float scaledWidth) {
        this.scaledWidth = scaledWidth;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setMarginX(float marginX) {
        this.marginX = marginX;
    }

    public void setMarginY(float marginY) {
        this.marginY = marginY;
    }

    public void setShakeHandler(ShakeHandler shakeHandler) {
        this.shakeHandler = shakeHandler;
    }

    public void start() {
        if (started) {
            return;
        }
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = manager == null ? null : manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            // started is set only when an accelerometer exists, so without one start() can be
            // called again and stop() does nothing.
            started = true;
            listenFrom = SystemClock.elapsedRealtime() + delayMs;
            manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stop() {
        if (!started) {
            return;
        }
        started = false;
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (manager != null) {
            manager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long now = SystemClock.elapsedRealtime();
        // With intervalMs 1000 and a shake at 5000 ms, a reading at 5600 is skipped and one at
        // 6000 passes, because the test is strictly less than.
        if (now < listenFrom || (lastShakeAt > 0 && now - lastShakeAt < intervalMs)) {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // Gravity is removed from the magnitude: a reading of (12, 5, 9.8) has a length of about
        // 16.28, which gives about 6.47 m/s²; a device at rest gives about 0.
        double acceleration = Math.abs(Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH);
        // marginX and marginY are compared with the raw axis values, gravity included; with
        // textSize 5 and marginX 10, the reading above counts because |12| >= 10.
        if (acceleration > textSize && (Math.abs(x) >= marginX || Math.abs(y) >= marginY)) {
            lastShakeAt = now;
            if (shakeHandler != null) {
                shakeHandler.onShake(acceleration);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
