/*
 * A TextView that forwards its clicks to a widget click listener along with where it was touched.
 * Touch positions are captured in dispatchTouchEvent before normal handling. onClick then packs
 * the last captured raw and local coordinates into a ClickInfo. A null listener means the click is
 * dropped.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;

/**
 * A clickable text of an ad.
 * Records where the user touched it, for the click report; a click goes to the ad's click listener (subclasses add their click area).
 */
public class AdTouchView extends TextView implements View.OnClickListener {
    protected AdWidgetClickListener widgetClickListener;
    protected int clickRawX;
    protected int clickRawY;
    protected int clickX;
    protected int clickY;

    public AdTouchView(Context context) {
        super(context);
        // Sets itself as the click listener; replacing it with setOnClickListener would stop the
        // widget callback.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (widgetClickListener != null) {
            widgetClickListener.onWidgetClick(view, ClickInfo.create(clickRawX, clickRawY, clickX, clickY, false, ApiUrls.AdListener.DEFAULT));
        }
    }

    public void setOnADWidgetClickListener(AdWidgetClickListener listener) {
        this.widgetClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Only down and up are stored, and up comes last, so the click carries the lift-off
        // position.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
            clickRawX = (int) event.getRawX();
            clickRawY = (int) event.getRawY();
            clickX = (int) event.getX();
            clickY = (int) event.getY();
        }
        // Delegates to super after recording, so text selection and click handling behave as in a
        // plain TextView.
        return super.dispatchTouchEvent(event);
    }
}
