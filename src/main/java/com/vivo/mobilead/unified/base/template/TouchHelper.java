/*
 * Turns a touch gesture into a swipe click. ACTION_DOWN clears the points and records the start,
 * and each MOVE and the UP update the last point. At UP, the straight-line distance between start
 * and last point is divided by offset to give a ratio. When that ratio reaches 1 and a listener is
 * set, onClickWithPosition receives the stored autoDL, action string and click type, the ratio and
 * the UP coordinates. The points are then cleared. The setters have to be called before a gesture
 * for their values to be reported with it.
 */
package com.vivo.mobilead.unified.base.template;

import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.AdModel;
import com.vivo.advv.vaf.virtualview.core.ViewBase;

/**
 * 滑动手势（装在 touchView 上）：记录一次触摸的起点与当前点，滑动距离达到 offset（像素）即为一次滑动点击
 */
public class TouchHelper implements View.OnTouchListener {
    private final ViewBase target;
    private final AdModel adModel;
    private Pair<Float, Float> startPoint;
    private Pair<Float, Float> lastPoint;
    private boolean autoDL;
    private String actionString;
    private int clickType;
    private float offset;
    private ClickListener listener;

    public TouchHelper(ViewBase target, View touchView, AdModel adModel) {
        this.target = target;
        this.adModel = adModel;
    }

    public void reset() {
        startPoint = null;
        lastPoint = null;
    }

    /** 记录一个触摸点，第一个点为起点 */
    public void setPoint(Pair<Float, Float> point) {
        // Only the first point after a reset becomes the start; every later point only replaces
        // lastPoint.
        if (startPoint == null) {
            startPoint = point;
        }
        lastPoint = point;
    }

    /** 滑动距离与 offset 之比 */
    public double getRatio() {
        if (startPoint == null || lastPoint == null) {
            return 0;
        }
        double distance = Math.hypot(lastPoint.first - startPoint.first, lastPoint.second - startPoint.second);
        // Start (0,0) and last point (30,40) are 50 px apart, so offset 100 gives 0.5 and no
        // click. With offset 0 or unset, the raw pixel distance is returned, so any move of at
        // least 1 px passes checkRatio.
        return offset > 0 ? distance / offset : distance;
    }

    public boolean checkRatio(double ratio) {
        return ratio >= 1.0;
    }

    public void setAutoDL(boolean autoDL) {
        this.autoDL = autoDL;
    }

    public void setActionString(String actionString) {
        this.actionString = actionString;
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Without an ad model no event is consumed, so the gesture goes on to other handlers.
        if (adModel == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                reset();
                setPoint(new Pair<>(event.getRawX(), event.getRawY()));
                // DOWN has to be consumed, or the MOVE and UP of this gesture are not delivered to
                // this listener.
                return true;
            case MotionEvent.ACTION_MOVE:
                setPoint(new Pair<>(event.getRawX(), event.getRawY()));
                return true;
            case MotionEvent.ACTION_UP:
                setPoint(new Pair<>(event.getRawX(), event.getRawY()));
                double ratio = getRatio();
                if (checkRatio(ratio) && listener != null) {
                    // rawX/rawY are screen coordinates, and getX/getY are relative to the view
                    // that received the touch.
                    listener.onClickWithPosition(target, autoDL, actionString, clickType, ratio,
                            (int) event.getRawX(), (int) event.getRawY(), (int) event.getX(), (int) event.getY());
                }
                // Cleared so getRatio returns 0 until the next DOWN starts a new gesture.
                reset();
                return true;
            default:
                return false;
        }
    }
}
