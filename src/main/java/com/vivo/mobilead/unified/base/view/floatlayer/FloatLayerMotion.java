/*
 * Float layer that shows an image loaded from config.getLabel() across a RelativeLayout. The layer
 * consumes every touch event. On ACTION_UP it computes the swipe's distance, angle and speed from
 * the stored down point. A swipe longer than the system touch slop is reported to the callback as
 * a widget click. The getters return the values of the last finished gesture. release detaches the
 * listener and the view.
 */
package com.vivo.mobilead.unified.base.view.floatlayer;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdFeedInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.unified.UnifiedAd;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.feedback.AdLoader;

/**
 * One float layer of an ad: its image over the ad, which the user swipes to open the ad. The swipe's
 * angle (degrees), distance (px) and speed (px/s) are kept for the report.
 */
public class FloatLayerMotion {
    private final RelativeLayout layerView;
    private final AdWidgetClickListener callback;
    private final int touchSlop;
    private float downRawX;
    private float downRawY;
    private long downTime;
    private double angle;
    private double distance;
    private double speed;

    public FloatLayerMotion(Context context, AdModel adModel, int orientation, AdWidgetClickListener callback, AdFeedInfo config, AdLoader loader) {
        this.callback = callback;
        // The scaled slop in px, the same unit as the raw coordinates it is compared against.
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        layerView = new RelativeLayout(context);
        final ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        layerView.addView(imageView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // config must be non-null here.
        UnifiedAd.loadImage(imageView, config.getLabel());
        layerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onLayerTouch(v, event);
            }
        });
    }

    private boolean onLayerTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downTime = event.getEventTime();
                // Returning true on DOWN is what makes the later UP reach this listener.
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // Example: dx 300 and dy -400 give a distance of 500 px.
                distance = Math.hypot(dx, dy);
                // Negating dy turns screen y, which grows downward, into counterclockwise degrees
                // from the right. dx 300 and dy -400 give about 53.13°.
                angle = Math.toDegrees(Math.atan2(-dy, dx));
                // Clamped to at least 1 ms, so equal event times cannot divide by zero.
                long duration = Math.max(1L, event.getEventTime() - downTime);
                // Converts px per ms into px per second. Example: 500 px over 250 ms gives 2000
                // px/s.
                speed = distance * 1000d / duration;
                // Taps within the slop still update angle, distance and speed, but trigger no
                // click.
                if (distance > touchSlop && callback != null) {
                    callback.onWidgetClick(v, ClickInfo.create((int) downRawX, (int) downRawY, (int) event.getRawX(), (int) event.getRawY(), false, ApiUrls.AdListener.DEFAULT));
                }
                return true;
            default:
                // MOVE and CANCEL are consumed too. A cancelled gesture leaves the old down values
                // until the next DOWN overwrites them.
                return true;
        }
    }

    public RelativeLayout getLayerView() {
        return layerView;
    }

    public double getAngle() {
        return angle;
    }

    public double getDistance() {
        return distance;
    }

    public double getSpeed() {
        return speed;
    }

    public void release() {
        // After this, touches on the layer no longer produce clicks.
        layerView.setOnTouchListener(null);
        if (layerView.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) layerView.getParent()).removeView(layerView);
        }
    }
}
