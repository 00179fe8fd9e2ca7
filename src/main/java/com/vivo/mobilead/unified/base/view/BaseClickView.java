/*
 * A button TextView that reports clicks to an AdWidgetClickListener together with the last
 * recorded touch coordinates. dispatchTouchEvent records the position at DOWN and at UP. When
 * scroll clicks are enabled, the first MOVE that goes farther than the system touch slop from the
 * DOWN point records its position and calls performClick. The UP that follows is then consumed, so
 * the tap click does not fire a second time. onClick does nothing until a widget listener is set;
 * otherwise handleClick runs before the report. The text follows the bound AdModel through
 * refreshState.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;

/**
 * The download/open button of an ad: shows the ad's button text; when scroll clicks are enabled a
 * finger sliding over it counts as a click. Records where the user touched it, for the click report.
 */
public class BaseClickView extends TextView implements View.OnClickListener {
    protected AdWidgetClickListener widgetClickListener;
    protected int clickRawX;
    protected int clickRawY;
    protected int clickX;
    protected int clickY;
    protected AdModel adModel;
    private boolean scrollClickEnabled = true;
    private boolean scrollClicked;
    private float downX;
    private float downY;

    public BaseClickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both real taps and the performClick triggered by a slide arrive at onClick through this
        // registration.
        setOnClickListener(this);
    }

    public void init() {
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    public void setText(AdModel adModel) {
        this.adModel = adModel;
        refreshState();
    }

    public void refreshState() {
        if (adModel != null) {
            setText(adModel.getButtonText());
        }
    }

    /** Text size of the button, in dp. */
    public void setStyle(int textSizeDp) {
        // Sizes are in dp, so 14 renders as 42 px on a density-3 screen.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeDp);
    }

    public void setScrollClcikEnable(boolean enable) {
        this.scrollClickEnabled = enable;
    }

    /** The button's own part of a click: its text follows the ad's new state. */
    protected void handleClick(View view) {
        refreshState();
    }

    @Override
    public String getText() {
        return super.getText().toString();
    }

    public void setOnAWClickListener(AdWidgetClickListener listener) {
        this.widgetClickListener = listener;
    }

    @Override
    public void onClick(View view) {
        if (widgetClickListener != null) {
            // handleClick runs first, so the button has already refreshed its text when the
            // listener is told.
            handleClick(view);
            widgetClickListener.onWidgetClick(view, ClickInfo.create(clickRawX, clickRawY, clickX, clickY, true, ApiUrls.AdListener.DEFAULT));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Reset at each DOWN, so a gesture can trigger at most one scroll click.
                scrollClicked = false;
                recordTouch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // Slop is in pixels for this display. With slop 24, a move from (10,10) to (30,30)
                // is about 28.3 px, which triggers the click.
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (scrollClickEnabled && !scrollClicked
                        && Math.hypot(event.getX() - downX, event.getY() - downY) > slop) {
                    scrollClicked = true;
                    // The coordinates reported are those where the slide crossed the slop, not the
                    // DOWN point.
                    recordTouch(event);
                    performClick();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Recorded before super handles the UP, so a normal tap reports its lift-off
                // point.
                recordTouch(event);
                // The UP is not passed to super, so TextView never treats this gesture as a tap
                // and the click is not reported twice.
                if (scrollClicked) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    private void recordTouch(MotionEvent event) {
        clickRawX = (int) event.getRawX();
        clickRawY = (int) event.getRawY();
        clickX = (int) event.getX();
        clickY = (int) event.getY();
    }
}
