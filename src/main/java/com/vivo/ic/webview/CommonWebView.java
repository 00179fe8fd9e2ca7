/*
 * WebView subclass that turns on JavaScript and DOM storage when built, and applies the
 * isCookieAccess flag to the global CookieManager on every loadUrl. It exposes a callback object
 * to pages only when built with needAddJsInterface, and latches a flag on the first finger-up
 * touch.
 */
package com.vivo.ic.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 公共 WebView：开启 JS，按需允许 Cookie，记录用户是否点击过页面
 */
public class CommonWebView extends WebView {
    private static final String JS_CALLBACK_NAME = "webCallBack";

    /**
     * Read by loadUrl. Because CookieManager.getInstance is process-wide, the value set here
     * affects other WebViews too.
     */
    protected boolean isCookieAccess;
    private final boolean needAddJsInterface;
    private boolean clicked;

    @SuppressLint("SetJavaScriptEnabled")
    public CommonWebView(Context context, boolean needAddJsInterface) {
        super(context);
        this.needAddJsInterface = needAddJsInterface;
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    @Override
    public void loadUrl(String url) {
        CookieManager.getInstance().setAcceptCookie(isCookieAccess);
        super.loadUrl(url);
    }

    /**
     * 网页回调对象，需要 JS 接口时注册给页面
     */
    @SuppressLint("JavascriptInterface")
    public void setWebCallBack(Object callBack) {
        if (needAddJsInterface && callBack != null) {
            // Registered under the name in JS_CALLBACK_NAME; without needAddJsInterface, the call
            // does nothing and gives no signal.
            addJavascriptInterface(callBack, JS_CALLBACK_NAME);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Once true it stays true, since nothing in the class clears it.
            clicked = true;
        }
        return super.onTouchEvent(event);
    }

    public boolean isClick() {
        return clicked;
    }
}
