/*
 * Shows an ad's landing page in an AdWebView and reports its events to a ContentCallback. loadAd
 * stores the ad and its source. startLoad or onShow opens the page's URL at most once, guarded by
 * the loaded flag. onShow and onHide resume and pause the web view and tell the callback, and
 * every finger lift on the page counts as a click. Call loadAd before startLoad or onShow; until
 * then load does nothing.
 */
package com.vivo.mobilead.unified.base.view.overlay;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.util.AdDisplayUtils;

/**
 * H5 广告内容：在 AdWebView 中打开广告的落地页，展示、隐藏与点击时通知 ContentCallback
 */
public class H5ContentView extends FrameLayout {
    private final AdWebView webView;
    private AdModel adModel;
    private ContentCallback webCallback;
    private int from;
    private int preloadFlag;
    /**
     * Set once a URL has been handed to the web view; loadAd resets it so that a new ad loads
     * again.
     */
    private boolean loaded;

    public H5ContentView(Context context) {
        super(context);
        webView = new AdWebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && webCallback != null) {
                    webCallback.onAdClicked(from, false, ApiUrls.ClickScene.TAP);
                }
                // Returning false leaves the touch to the web view, so the page still scrolls and
                // follows links while the click is reported.
                return false;
            }
        });
    }

    /** 智能 H5：页面脚本可用 */
    public void setSmartH5(boolean smartH5) {
        webView.getSettings().setJavaScriptEnabled(smartH5);
    }

    public void loadAd(AdModel adModel, String reportId, BackUrlInfo backUrlInfo, int position, int sourceType) {
        this.adModel = adModel;
        this.from = sourceType;
        this.loaded = false;
        webView.loadAd(adModel, reportId);
    }

    /** 点击上报的来源 */
    public void setFrom(int from) {
        this.from = from;
    }

    /** 0：加入页面即加载；否则展示时再加载 */
    public void setPreloadFlag(int preloadFlag) {
        this.preloadFlag = preloadFlag;
    }

    public void startLoad() {
        // With preloadFlag 0 the page loads right away. With any other value, e.g. 1, nothing
        // happens here and the page loads on the first onShow.
        if (preloadFlag == 0) {
            load();
        }
    }

    public void onShow() {
        load();
        webView.onResume();
        if (webCallback != null) {
            webCallback.onShowTip(webView.getUrl());
        }
    }

    public void onHide() {
        webView.onPause();
        if (webCallback != null) {
            webCallback.onHideTip();
        }
    }

    public void setWebCallback(ContentCallback webCallback) {
        this.webCallback = webCallback;
    }

    public void destroy() {
        removeView(webView);
        webView.destroy();
    }

    private void load() {
        if (loaded || adModel == null) {
            return;
        }
        // An ad without a target URL leaves loaded false, so a later call tries again.
        String url = AdDisplayUtils.getTargetUrl(adModel);
        if (!TextUtils.isEmpty(url)) {
            loaded = true;
            webView.loadUrl(url);
        }
    }
}
