/*
 * Registers for accelerometer events when attached to a window and unregisters when detached, so
 * it only measures while in a window. Each reading updates the strongest value seen. The first
 * time a reading exceeds distanceThreshold, it reports one widget click through the listener
 * inherited from the base image view.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.model.ClickInfo;

/**
 * An ad image that also opens the ad when the phone is shaken: while it is on screen it listens to
 * the accelerometer; an acceleration (gravity removed) above the threshold is a click.
 */
public class ShakeView extends AdImageView2 implements SensorEventListener {
    private float distanceThreshold = 10.0f;
    private double distance;
    /**
     * Set by the first shake over the threshold and never cleared, so each instance reports at
     * most one click, even across detach and reattach.
     */
    private boolean shaken;

    public ShakeView(Context context) {
        super(context);
    }

    public void setDistanceThreshold(float distanceThreshold) {
        this.distanceThreshold = distanceThreshold;
    }

    /** The strongest shake measured so far (m/s², gravity removed). */
    public double getDistance() {
        return distance;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        SensorManager manager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = manager == null ? null : manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering before super.onDetachedFromWindow stops events once the view leaves the
        // window.
        SensorManager manager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        if (manager != null) {
            manager.unregisterListener(this);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        double acceleration = Math.abs(Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH);
        // Updated before the threshold test, so getDistance also reports the peak of weak shakes.
        distance = Math.max(distance, acceleration);
        if (acceleration > distanceThreshold && !shaken) {
            // shaken is set even when there is no listener, so a shake that comes before a
            // listener is set reports no click, and no later shake will.
            shaken = true;
            if (widgetClickListener != null) {
                widgetClickListener.onWidgetClick(this, ClickInfo.create(-999, -999, -999, -999, false, ApiUrls.AdListener.DEFAULT));
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
