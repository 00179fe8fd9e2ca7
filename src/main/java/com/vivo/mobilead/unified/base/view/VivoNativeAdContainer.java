package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.model.ClickInfo;

/**
 * The container a caller wraps a native ad's views in: it tells the SDK when the ad is on screen
 * and where the user touched it, for the exposure and click reports.
 */
public class VivoNativeAdContainer extends FrameLayout {
    public interface OnShownListener {
        void onShown();
    }

    private OnShownListener onShownListener;
    private int rawX;
    private int rawY;
    private int touchX;
    private int touchY;

    public VivoNativeAdContainer(Context context) {
        super(context);
    }

    public void setOnShownListener(OnShownListener listener) {
        this.onShownListener = listener;
        // A listener set on a container already attached and shown fires at once; a null listener
        // here would throw.
        if (isAttachedToWindow() && isShown()) {
            listener.onShown();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Fires on every attach, even if the container is not visible yet, so a re-attached
        // container reports again.
        if (onShownListener != null) {
            onShownListener.onShown();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Intercepting sees touches aimed at child views before they handle them. The UP
        // overwrites the DOWN, so the report holds the last UP seen.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_DOWN) {
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();
            touchX = (int) event.getX();
            touchY = (int) event.getY();
        }
        // Returning super's result keeps child views receiving the touches.
        return super.onInterceptTouchEvent(event);
    }

    /** The click report's data for the last touch on this ad. */
    public ClickInfo createClickInfo() {
        return ClickInfo.create(rawX, rawY, touchX, touchY, false, ApiUrls.AdListener.DEFAULT);
    }
}
