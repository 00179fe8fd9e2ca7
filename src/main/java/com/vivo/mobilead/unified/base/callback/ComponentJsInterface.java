package com.vivo.mobilead.unified.base.callback;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * The JavaScript interface of an ad's web view: hands the page's component events to the listener
 * on the main thread.
 */
public class ComponentJsInterface {
    private final WebView webView;
    private final ComponentListener listener;

    public ComponentJsInterface(Context context, WebView webView, ComponentListener listener) {
        this.webView = webView;
        this.listener = listener;
    }

    /**
     * The page calls this on a WebView background thread. The listener runs later on the web
     * view's thread, and the event is dropped when either is missing.
     */
    @JavascriptInterface
    public void onComponentEvent(final String event, final String data) {
        if (listener == null || webView == null) {
            return;
        }
        webView.post(new Runnable() {
            @Override
            public void run() {
                listener.onComponentEvent(event, data);
            }
        });
    }
}
