/*
 * Base class for card ad views. Every touch passes through dispatchTouchEvent, which saves the raw
 * down and up positions in protected fields before normal dispatch. showAd binds at once when the
 * view is attached. Otherwise it keeps the ad until onAttachedToWindow binds it. Subclasses call
 * onAdBound after binding, which reports the show to the CardCallback.
 */
package com.vivo.mobilead.unified.base.view.card3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.util.AdModelUtils;

/**
 * 卡片广告的基类：记下最近一次触摸的按下、抬起坐标（点击上报用），广告在 view 加入窗口后再绑定，
 * 点击、关闭与展示交给 CardCallback
 */
public abstract class AdBaseView extends RelativeLayout {

    /** 卡片的点击、关闭与展示 */
    public interface CardCallback {
        void onCardClick(AdModel adModel, ClickInfo clickInfo);

        void onActionClick(AdModel adModel, ClickInfo clickInfo);

        void onCloseClick();

        /**
         * Receives the view and ad passed to onAdBound.
         */
        void onAdShow(AdBaseView view, AdModel adModel);
    }

    protected CardCallback callback;
    /** 等待 view 加入窗口后再绑定的广告 */
    protected AdModel pendingAd;
    /**
     * Only read when pendingAd is non-null.
     */
    private int pendingViewType;
    /** 卡片上的标题行（首次绑定时创建） */
    protected TextView attachedLayout;
    /** 下载按钮的样式 */
    protected int buttonStyle;
    /**
     * Raw screen pixels, truncated to int, from the most recent ACTION_DOWN. upX and upY hold the
     * same for ACTION_UP.
     */
    protected int downX;
    protected int downY;
    protected int upX;
    protected int upY;

    public AdBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract int getDefaultWidth();

    public abstract int getDefaultHeight();

    public abstract void bindAd(AdModel adModel, int viewType);

    public void setCallback(CardCallback callback) {
        this.callback = callback;
    }

    public void setButtonStyle(int buttonStyle) {
        this.buttonStyle = buttonStyle;
    }

    /** 展示广告：已加入窗口时立即绑定，否则等加入窗口时绑定 */
    public void showAd(AdModel adModel, int viewType) {
        if (isAttachedToWindow()) {
            bindAd(adModel, viewType);
        } else {
            // When this branch is skipped, pendingAd keeps whatever it held before.
            pendingAd = adModel;
            pendingViewType = viewType;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // pendingAd is not cleared after binding, so each later attach binds it again.
        if (pendingAd != null) {
            bindAd(pendingAd, pendingViewType);
        }
    }

    /** 绑定完成：通知展示 */
    protected void onAdBound(AdBaseView view, AdModel adModel) {
        if (callback != null) {
            callback.onAdShow(view, adModel);
        }
    }

    protected String getAdTitle(AdModel adModel) {
        return AdModelUtils.getAdTitle(adModel);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Records the position before dispatch, so the values are set even when a child consumes
        // the event.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int) ev.getRawX();
            downY = (int) ev.getRawY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            upX = (int) ev.getRawX();
            upY = (int) ev.getRawY();
        }
        return super.dispatchTouchEvent(ev);
    }
}
