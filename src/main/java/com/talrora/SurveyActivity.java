/*
 * Shows a web survey in a WebView and reports its outcome through ResultDispatcher. onCreate
 * inflates the layout, finds the WebView, reads the target URL from the launching intent and then
 * configures and loads the page, so bindViews and the url read must both come before setupWebView.
 * Script on the page reports back through JsBridge.showDescription, which sets dismissed and
 * dispatches that value. If the activity finishes while dismissed is still false, onPause
 * dispatches false.
 */
package com.talrora;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ly.ttkpbl.vivo.R;

import app.ads.bridge.ResultDispatcher;
import app.config.loader.AppLog2;

public class SurveyActivity extends AppCompatActivity {

    /**
     * Tag passed to AppLog2 when the bridge logs a result.
     */
    public String logTag = Base64DecryptUtils.decrypt(new byte[]{}, 143);

    /**
     * Taken from an intent extra in onCreate; when null, setupWebView shows a toast and finishes
     * instead of loading.
     */
    public String url;
    public WebView webView;
    /**
     * Becomes true only when the page reports the one accepted result string; onPause reads it to
     * decide whether to dispatch false on exit.
     */
    public boolean dismissed = false;

    /**
     * Must run before setupWebView, which dereferences webView straight away.
     */
    public final void bindViews() {
        webView = (WebView) findViewById(R.id.game_webview_survey);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void setupWebView() {

        /*
         * 配置 WebSettings 相关信息
         */
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDisplayZoomControls(false);

        webView.getSettings().setJavaScriptEnabled(true); // 支持javascript
        /*
         * 设置 JavaScript 交互接口
         */
        webView.addJavascriptInterface(new JsBridge(), Base64DecryptUtils.decrypt(new byte[]{}, 219));
        webView.getSettings().setDomStorageEnabled(true);

        webView.requestFocus();
        webView.getSettings().setUseWideViewPort(true);//设置此属性，可任意比例缩放。大视图模式
        webView.getSettings().setLoadWithOverviewMode(true);//和setUseWideViewPort(true)一起解决网页自适应问题。缩放至屏幕的大小

        if (Build.VERSION.SDK_INT >= 21) { // .LOLLIPOP
            // Under API 21 this call is absent, so the WebView keeps that platform's default
            // mixed-content handling.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        if (Build.VERSION.SDK_INT >= 26) { // .O
            webSettings.setSafeBrowsingEnabled(true);
        }

        // After finish the method does not return, so the WebViewClient below is still installed
        // on the finishing activity.
        if (url != null) {
            webView.loadUrl(url);
        } else {
            final String locale = this.getResources().getConfiguration().locale.getLanguage();
            // Picks one of two messages by comparing the device language, ignoring case, with a
            // decrypted code.
            Toast.makeText(this, locale.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 72)) ? HexDecryptUtils.decrypt(new byte[]{}, 235) : HexDecryptUtils.decrypt(new byte[]{}, 251), Toast.LENGTH_SHORT).show();
            this.finish();
        }

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Every finished page triggers one more loadUrl with a decrypted string before the
                // base handler runs.
                view.loadUrl(HexDecryptUtils.decrypt(new byte[]{}, 48));
                super.onPageFinished(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView the host handled the link, and loading it here
                // keeps navigation inside this view.
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey);

        /*
         * 绑定Views 并配置WebView 相关信息
         */
        this.bindViews();
        url = getIntent().getStringExtra(HexDecryptUtils.decrypt(new byte[]{}, 228));
        this.setupWebView();
        // Reset after setup; setupWebView itself never writes this field.
        dismissed = false; // 初始化
    }

    @Override
    public void onPause() {
        super.onPause();
        // isFinishing separates a real exit from going to the background, so a failure is reported
        // only when the survey is being closed without an accepted result.
        if (!dismissed && isFinishing()) {
            ResultDispatcher.getInstance().dispatchResponse(false);
        }
    }

    /*
     * JavaScript Native 交互桥梁
     */
    public final class JsBridge {

        /**
         * Called from page script, not on the UI thread. A null result throws at equals. Any call
         * dispatches, and a result other than the accepted string also dispatches false.
         */
        @JavascriptInterface
        public void showDescription(String result) {
            AppLog2.debug(logTag, HexDecryptUtils.decrypt(new byte[]{}, 177) + url + Base64DecryptUtils.decrypt(new byte[]{}, 11) + result);
            dismissed = result.equals(Base64DecryptUtils.decrypt(new byte[]{}, 225));
            ResultDispatcher.getInstance().dispatchResponse(dismissed);
        }
    }
}
