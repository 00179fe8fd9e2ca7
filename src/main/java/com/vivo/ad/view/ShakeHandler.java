/*
 * Turns a detected shake into a click report: ShakeManager calls onShake with the measured
 * strength, and the handler passes the source view, its action string, the shake trigger code, the
 * strength and the animation view's screen position to the click listener.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.view.View;

import com.vivo.ad.model.AdModel;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.mobilead.unified.base.j.layout.LayoutUtils;
import com.vivo.mobilead.unified.base.template.ClickListener;

/**
 * 把一次摇动交给广告：动画在屏幕上可见时，以摇动强度为比例通知点击监听（触发方式 2：摇动）
 */
public class ShakeHandler {
    private static final int FROM_SHAKE = 2;

    private final View animationView;
    private final ViewBase source;
    private final ClickListener listener;
    private final boolean autoDL;

    public ShakeHandler(Context context, ShakeManager shakeManager, View animationView, AdModel adModel,
                        ViewBase source, ClickListener listener, boolean autoDL) {
        this.animationView = animationView;
        this.source = source;
        this.listener = listener;
        this.autoDL = autoDL;
    }

    public void onShake(double strength) {
        // isShown is false unless the view and all its ancestors are visible and attached, so
        // shakes arriving while the animation is hidden or off screen are dropped.
        if (listener == null || animationView == null || !animationView.isShown()) {
            return;
        }
        int[] location = new int[2];
        animationView.getLocationOnScreen(location);
        listener.onClickWithPosition(source, autoDL, LayoutUtils.getActionString(source), FROM_SHAKE, strength,
                location[0], location[1], -999, -999);
    }
}
