/*
 * An ImageView that reports taps to a widget click listener together with touch coordinates. Each
 * down and up event stores its screen and view-local position before normal dispatch. A click then
 * builds a ClickInfo from the most recent values. Nothing is sent while no listener is set.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;

/**
 * A clickable image of an ad.
 * Records where the user touched it, for the click report; a click goes to the ad's click listener (subclasses add their click area).
 */
public class ClickableImageView extends ImageView implements View.OnClickListener {
    protected AdWidgetClickListener clickListener;
    protected int rawX;
    protected int rawY;
    protected int touchX;
    protected int touchY;

    public ClickableImageView(Context context) {
        super(context);
        // Self-registration is required for onClick to fire; a caller's own setOnClickListener
        // would override it.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (clickListener != null) {
            clickListener.onWidgetClick(view, ClickInfo.create(rawX, rawY, touchX, touchY, false, ApiUrls.AdListener.DEFAULT));
        }
    }

    public void setOnADWidgetClickListener(AdWidgetClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Up follows down and overwrites it, so the reported coordinates are where the touch
        // ended.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();
            touchX = (int) event.getX();
            touchY = (int) event.getY();
        }
        // Normal dispatch continues, so the image's click detection still works.
        return super.dispatchTouchEvent(event);
    }
}
