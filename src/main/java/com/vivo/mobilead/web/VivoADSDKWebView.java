/*
 * Activity that reads the ad from its intent extras and closes at once if there is no ad or its
 * URL is empty. Otherwise it sets a CommonWebView with an AdWebViewClient as the content view and
 * loads the URL. The back key steps back through page history before closing the screen, and
 * onDestroy destroys the web view before the activity goes away.
 */
package com.vivo.mobilead.web;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.ad.model.AdModel;
import com.vivo.ic.webview.CommonWebView;

import java.io.Serializable;

/**
 * The SDK's landing page screen: shows the web page of the ad it is started with (the AdModel
 * extra) and closes with the back key.
 */
public class VivoADSDKWebView extends Activity {
    private CommonWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdModel adModel = findAdModel(getIntent().getExtras());
        String url = adModel == null ? null : adModel.getUrl();
        // Returning here leaves webView null, which is why onBackPressed and onDestroy check it.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        webView = new CommonWebView(this, false);
        webView.setWebViewClient(new AdWebViewClient(this, webView, webView, adModel.isVideoType(), false, adModel));
        setContentView(webView);
        webView.loadUrl(url);
    }

    /**
     * Scans every extra and returns the first AdModel value, so the extra's key does not matter.
     * If there are several AdModel extras, which one wins depends on the bundle's key order.
     */
    private static AdModel findAdModel(Bundle extras) {
        if (extras == null) {
            return null;
        }
        for (String key : extras.keySet()) {
            Serializable value = extras.getSerializable(key);
            if (value instanceof AdModel) {
                return (AdModel) value;
            }
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Destroyed before super.onDestroy so the page stops while the activity still exists.
            webView.destroy();
        }
        super.onDestroy();
    }
}
