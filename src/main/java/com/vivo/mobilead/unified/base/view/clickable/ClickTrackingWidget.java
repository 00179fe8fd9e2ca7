/*
 * Interstitial widget that records where a touch is released and reports its clicks as a ClickInfo
 * with those coordinates. onTouchEvent stores the raw and view-relative positions on ACTION_UP
 * before passing the event on, so the click Android triggers from that same ACTION_UP reads the
 * fresh values. The widget registers itself as its own click listener and forwards each ClickInfo
 * to the AdWidgetClickListener set through setOnADWidgetClickListener.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.interstitial.widget.InterstitialWidget;

public class ClickTrackingWidget extends InterstitialWidget implements View.OnClickListener, S1View {

    private AdWidgetClickListener clickListener;
    /**
     * All four coordinates start at 0, so a click triggered without a prior touch, such as
     * performClick from code, reports 0,0.
     */
    private int touchX = 0;
    private int touchY = 0;
    private int rawTouchX = 0;
    private int rawTouchY = 0;
    private String paddingText = Base64DecryptUtils.decrypt(new byte[]{}, 178);
    private String spareText = Base64DecryptUtils.decrypt(new byte[]{}, 235);
    private String extraText = Base64DecryptUtils.decrypt(new byte[]{}, 193);

    public ClickTrackingWidget(Context context) {
        super(context);
        // Replacing this listener through setOnClickListener elsewhere bypasses onClick and so
        // stops every report.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ClickInfo info = new ClickInfo();
        try {
            // An Exception from getArea or handlerJump leaves the listener with the empty
            // ClickInfo; getArea runs first, so its failure also skips handlerJump.
            info = ClickInfo.create(rawTouchX, rawTouchY, touchX, touchY,
                    false, ApiUrls.AdListener.VALUE)
                    .withArea(NativeManager.getInstance().getArea(v))
                    .withJumpUrl(NativeManager.getInstance().handlerJump(v));
        } catch (Exception e) {
        }
        if (clickListener != null) {
            clickListener.onWidgetClick(v, info);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the release point is kept: a drag from 10,10 to 200,300 reports 200,300. The int
        // cast truncates, so 120.7 becomes 120.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            rawTouchX = (int) event.getRawX();
            rawTouchY = (int) event.getRawY();
            touchX = (int) event.getX();
            touchY = (int) event.getY();
        }
        // The fields are assigned before this call because the click is triggered from super's
        // handling of ACTION_UP.
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnADWidgetClickListener(AdWidgetClickListener listener) {
        this.clickListener = listener;
    }
}
