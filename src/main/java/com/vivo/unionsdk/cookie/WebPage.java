/*
 * Hosts a full-screen WebView that loads a URL taken from the launch params and gives page
 * JavaScript a bridge for reporting login, logout, payment, cookie and anti-addiction events back
 * to the SDK. onCreate builds the layout, configures the WebView, reads the action type, then
 * calls loadUrl, which attaches the JsBridge only after isTrustedUrl accepts the URL. The
 * WebViewClient callbacks keep currentUrl in step with navigation, and each bridge method other
 * than close re-checks currentUrl before acting. actionType and loginCompleted are shared with
 * handleCloseAction, which runs on destroy to report an unfinished login or payment.
 */
package com.vivo.unionsdk.cookie;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.sdkplugin.PluginManager;
import com.vivo.sdkplugin.data.PluginConfig;
import com.vivo.sdkplugin.data.PluginRegistry;
import com.vivo.unionsdk.core.AccountManager;
import com.vivo.unionsdk.core.CookieHelper;
import com.vivo.unionsdk.core.UnionSdkManager;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.pay.PayOrderManager;
import com.vivo.unionsdk.ui.BasePage;
import com.vivo.unionsdk.utils.DensityUtil;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.Map;

/**
 * The activity and params used throughout are not declared here and come from BasePage; they
 * supply the context, the content view and the launch options.
 */
public class WebPage  extends BasePage {

    private WebView webView;
    private TextView errorView;
    private ProgressBar progressBar;
    /**
     * Stays -1 unless setActionType parses a launch value. handleCloseAction only acts on 0 (login
     * outcome) and 1 (payment outcome), so the default does nothing on close.
     */
    private int actionType = -1;
    /**
     * Set by the bridge login callback so that handleCloseAction does not also dispatch a failed
     * login result after a successful one.
     */
    private boolean loginCompleted;
    /**
     * Set when the page calls clearHistory with a nonzero code; doUpdateVisitedHistory consumes it
     * once, on the next history change, so the clear happens after the new entry is recorded.
     */
    private boolean pendingClearHistory;
    /**
     * The URL actually loaded, including the parameter appended by loadUrl; the logout callback
     * reports cookie params against this value rather than against currentUrl.
     */
    private String url;
    //    存放当前WebView Client实际加载的URL
    private volatile String currentUrl;
    /**
     * When true, a back press that cannot step back in WebView history kills the current process
     * before the base class handles it.
     */
    private boolean killProcessOnExit = false;
    /**
     * Exposed to page JavaScript by loadUrl. Its methods run on a WebView background thread rather
     * than the UI thread, so UI work is posted through webView.post or ThreadUtils.runOnUiThread.
     * Exceptions are reported to StabilityMonitor instead of being thrown back to the page.
     */
    public class JsBridge{
        @JavascriptInterface
        public void close() {
            WebPage.this.finish();
        }

        @JavascriptInterface
        public void onPayResult(int code, String orderNumber, String vivoOrderNumber) {
            try {
                // The check uses currentUrl, not the originally loaded url, so a page reached
                // later by navigation must pass isTrustedUrl itself before it can use the bridge.
                if (!isTrustedUrl(currentUrl)) {
                    return;
                }
                PayOrderManager.getInstance().onPayResult(code, orderNumber, vivoOrderNumber);
            }catch (Throwable throwable) {
                StabilityMonitor.getInstance().report(throwable, true);
            }
        }

        @JavascriptInterface
        public void onVivoAccountLogout(int code) {
            try {
                if (!isTrustedUrl(currentUrl)) {
                    return;
                }
                // Only code 1 acts; other codes are ignored. The clear goes through
                // clearAllCookie, which repeats the trust check before calling
                // CookieUtils.clearCookies.
                if (code == 1) {
                    clearAllCookie();
                    if (webView != null) {
                        CookieUtils.reportCookieParams(activity, url);
                    }
                }

            }catch (Throwable throwable) {
                StabilityMonitor.getInstance().report(throwable, true);
            }
        }

        @JavascriptInterface
        public void clearAllCookie() {
            try {
                LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 232), Base64DecryptUtils.decrypt(new byte[]{}, 165));
                if (!isTrustedUrl(currentUrl)) {
                    return;
                }
                CookieUtils.clearCookies();
            }catch (Throwable throwable) {
                StabilityMonitor.getInstance().report(throwable, true);
            }
        }

        @JavascriptInterface
        public void onVivoAccountLogin(final String accountInfo) {
            try {
                if (!isTrustedUrl(currentUrl)) {
                    return;
                }
                // Set before anything else so that handleCloseAction, run when the page is
                // destroyed, sees the login as done and skips dispatching result code 1.
                loginCompleted = true;
                // The cookie and the PluginConfig are both parsed from the same accountInfo string
                // here, before any thread switch, so the UI task and the worker task share these
                // final values.
                final String cookie = CookieUtils.getCookie2(accountInfo);
                final PluginConfig pluginConfig = CookieUtils.parseOrderInfo(accountInfo);
                AccountManager.getInstance().setLoginInfo(pluginConfig);
                PluginRegistry.getInstance().register(activity.getPackageName(), pluginConfig, null);
                // Dispatching the result, parsing the account for payments and finishing the page
                // run on the UI thread, while the cookie is saved on a worker thread; the two
                // tasks may complete in either order.
                ThreadUtils.runOnUiThread(new SafetyTask() {
                    @Override
                    public void doTask() {
                        AccountManager.getInstance().dispatchLoginResult(0, pluginConfig, -1);
                        PayOrderManager.getInstance().parseAccountInfo(accountInfo);
                        WebPage.this.finish();
                    }
                });

                ThreadUtils.runOnWorkerThread(new SafetyTask() {
                    @Override
                    public void doTask() {
                        CookieHelper.getInstance(activity).saveCookie(pluginConfig, cookie);
                    }
                });
            }catch (Throwable throwable) {
                StabilityMonitor.getInstance().report(throwable, true);
            }
        }

        @JavascriptInterface
        public String getFingerCode() {
            try {
                if (!isTrustedUrl(currentUrl)) {
                    // An untrusted page, or any exception, gets an empty string back rather than
                    // an error.
                    return "";
                }
                return UnionSdkManager.getInstance().getUid();
            }catch (Throwable throwable) {
                StabilityMonitor.getInstance().report(throwable, true);
                return "";
            }
        }

        @JavascriptInterface
        public void clearHistory(int code) {
            try {
                if (!isTrustedUrl(currentUrl)) {
                    return;
                }
                // Code 0 clears history right away, posted to the UI thread because WebView
                // methods must run there. Any other code defers the clear to the next
                // doUpdateVisitedHistory, so the page being navigated to is kept as the current
                // entry.
                if (code == 0) {
                    if (webView != null) {
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                webView.clearHistory();
                            }
                        });
                    }

                } else {
                    pendingClearHistory = true;
                }
            }catch (Throwable throwable) {
                StabilityMonitor.getInstance().report(throwable, true);
            }
        }

        @JavascriptInterface
        public void forceKillGame() {
            try {
                if (!isTrustedUrl(currentUrl)) {
                    return;
                }
                Helpers.killCurrentProcess();
            }catch (Throwable throwable) {
                StabilityMonitor.getInstance().report(throwable, true);
            }
        }

        @JavascriptInterface
        public void restartPay(String orderSerial, String msg) {
            try {
                if (!isTrustedUrl(currentUrl)) {
                    return;
                }
                LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 111), Base64DecryptUtils.decrypt(new byte[]{}, 53)+ orderSerial + HexDecryptUtils.decrypt(new byte[]{}, 196) + msg);
                // The order serial and message are only logged; the payment flow is then told it
                // has finished, with this activity as context.
                PayOrderManager.getInstance().onPayFinished(activity);
            }catch (Throwable throwable) {
                StabilityMonitor.getInstance().report(throwable, true);
            }
        }

        @JavascriptInterface
        public void addAccountSecretParam(String secretParam) {
            try {
                if (!isTrustedUrl(currentUrl)) {
                    return;
                }
                // Hands the page-supplied parameter, with the activity as context, to
                // CookieUtils.syncCookie.
                CookieUtils.syncCookie(activity, secretParam);
            }catch (Throwable throwable) {
                StabilityMonitor.getInstance().report(throwable, true);
            }
        }

        @JavascriptInterface
        public void doAntiAddiction(String realNameFlag, boolean isAdult) {
            LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 121), HexDecryptUtils.decrypt(new byte[]{}, 42));
            try {
                if (!isTrustedUrl(currentUrl)) {
                    return;
                }
                // Both values from the page are passed through unchanged, together with the
                // application context rather than the activity.
                PluginManager.getInstance().runAntiAddiction(activity.getApplicationContext(), realNameFlag, isAdult);
            }catch (Throwable throwable) {
                StabilityMonitor.getInstance().report(throwable, true);
            }
        }
    }

    public WebPage(Activity activity, Map<String, String> params) {
        super(activity, params);
    }


    /**
     * Checks run in order, and any failure returns false: the URL must be non-empty, be http or
     * https, and carry no user info. Then the host is checked against a decoded string and
     * compared by suffix with entries of hosts.
     */
    private boolean isTrustedUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (!URLUtil.isNetworkUrl(url)){
            return false;
        }
        String[] hosts = new String[] {};
        Uri uri = Uri.parse(url);
        // User info is rejected because in a form such as name@host the part before @ is not the
        // host, and it could make a URL look trusted.
        if (uri.getUserInfo() != null) {
            return false;
        }
        String host = uri.getHost();
        LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 50), Base64DecryptUtils.decrypt(new byte[]{}, 65) + host);
        // A host that contains the decoded string is rejected outright, before any suffix
        // comparison.
        if(!host.contains(Base64DecryptUtils.decrypt(new byte[]{}, 232))) {
            for (int i = 0; i < 2; ++i) {
                if (host.endsWith(hosts[i])) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Stacks a full-size WebView, a full-size error TextView hidden on top of it, and a thin
     * horizontal progress bar added last so it draws above both. The result becomes the activity's
     * content view.
     */
    private void setupLayout() {
        // The window resizes for the soft keyboard, so input fields in the page stay visible while
        // typing.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        RelativeLayout layout = new RelativeLayout(activity);
        this.webView = new WebView(activity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layout.addView(webView, params);
        this.errorView = new TextView(activity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(this.errorView, layoutParams);
        errorView.setText(Base64DecryptUtils.decrypt(new byte[]{}, 11));
        errorView.setBackgroundColor(Color.WHITE);
        errorView.setGravity(Gravity.CENTER);
        errorView.setVisibility(View.GONE);
        // While the error view is showing, touches on the WebView are consumed, and lifting the
        // finger hides the error and reloads. When it is hidden, returning false leaves touch
        // handling to the WebView.
        webView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (errorView.getVisibility() != View.VISIBLE) {
                    return false;
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    errorView.setVisibility(View.GONE);
                    if (webView != null) {
                        webView.reload();
                    }
                }
                return true;
            }

        });

        this.progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        RelativeLayout.LayoutParams proParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , DensityUtil.dip2px(activity, 2.0F));
        layout.addView(this.progressBar, proParams);
        // Must run after requestWindowFeature in onCreate, which is why onCreate calls setupLayout
        // only after that call.
        activity.setContentView(layout);
    }

    /**
     * JavaScript and DOM storage are enabled for the bridge pages. The cache mode is set twice;
     * the later LOAD_NO_CACHE wins, so pages are always fetched from the network.
     */
    private void setupWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName(Base64DecryptUtils.decrypt(new byte[]{}, 90));
        settings.setAppCachePath(activity.getCacheDir().getAbsolutePath());
        settings.setDomStorageEnabled(true);
        settings.setSavePassword(false);
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        // Three named JavaScript interfaces are removed before any page loads, so they are absent
        // from every page this WebView shows.
        webView.removeJavascriptInterface(Base64DecryptUtils.decrypt(new byte[]{}, 53));
        webView.removeJavascriptInterface(HexDecryptUtils.decrypt(new byte[]{}, 36));
        webView.removeJavascriptInterface(HexDecryptUtils.decrypt(new byte[]{}, 25));
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                currentUrl = url;
                if (pendingClearHistory && webView != null) {
                    pendingClearHistory = false;
                    webView.clearHistory();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String logStr = Base64DecryptUtils.decrypt(new byte[]{}, 102) + url;

                LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 29), logStr);
                // Hides the progress bar that onPageStarted showed.
                progressBar.setVisibility(View.GONE);

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Updating here as well means redirects and loads that do not pass through
                // shouldOverrideUrlLoading still move currentUrl, and so face the bridge trust
                // check.
                currentUrl = url;
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame failures replace the page and show the error view, which a tap
                // then clears while reloading; failed subresources leave the page alone.
                if (request.isForMainFrame()) {
                    view.loadUrl(HexDecryptUtils.decrypt(new byte[]{}, 24));
                    errorView.setVisibility(View.VISIBLE);
                }
            }

            // Network URLs that pass the check are loaded by this WebView with an extra header
            // carrying the current page URL, reduced by UrlHelpers.getPureUrl. Other schemes are
            // handed to other apps through a browsable intent. Both paths return true.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false for a null URL leaves the WebView to its default handling.
                if (url == null) {
                    return false;
                }
                String logStr = HexDecryptUtils.decrypt(new byte[]{}, 249) + url;
                LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 7), logStr);

                if (URLUtil.isNetworkUrl(url)) {
                    // If this call returns false, the URL is logged and false is returned, so the
                    // WebView navigates to it itself with no extra header; onPageStarted then
                    // updates currentUrl.
                    if (!com.vivo.unionsdk.u.b.OooO00o(url)) {
                        LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 191), Base64DecryptUtils.decrypt(new byte[]{}, 199));
                        return false;
                    }
                    // Set before the load starts, so bridge calls see the new URL immediately.
                    currentUrl = url;
                    String referer = view.getUrl();
                    logStr = Base64DecryptUtils.decrypt(new byte[]{}, 229) + referer;
                    LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 184), logStr);
                    // With no current page URL there is no header value to send, so the URL loads
                    // plainly.
                    if (TextUtils.isEmpty(referer)) {
                        view.loadUrl(url);
                    } else {
                        Map<String, String> headers = new HashMap<String, String>();
                        try {
                            String realRefer = UrlHelpers.getPureUrl(view.getUrl());
                            headers.put(Base64DecryptUtils.decrypt(new byte[]{}, 168), realRefer);
                            view.loadUrl(url, headers);
                        } catch (Exception e) {
                            LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 188), HexDecryptUtils.decrypt(new byte[]{}, 236), e);
                            view.loadUrl(url);
                        }
                    }
                    return true;
                } else {
                    String action = HexDecryptUtils.decrypt(new byte[]{}, 153);
                    try {
                        Uri uri = Uri.parse(url);
                        // Clearing the component and selector keeps the intent implicit, so the
                        // page cannot target a specific activity. The BROWSABLE category limits
                        // matches to activities that declare it.
                        Intent intent = new Intent(action, uri);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        String msg = e.getMessage();
                        LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 214), msg);
                    }
                }
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Mirrors WebView load progress (0 to 100) onto the thin bar shown at the top.
                progressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are opened in the browser instead. If the download URL is the page
                // currently shown, the WebView steps back so it does not remain on that entry.
                Helpers.openByBrowser(activity, url);
                if (TextUtils.equals(url, webView.getUrl())) {
                    webView.goBack();
                }
            }
        });

    }

    /**
     * Empty URLs are ignored. An untrusted URL is not loaded at all, and a named interface is
     * removed. A trusted URL gets a new JsBridge and an extra parameter, triggers a cookie report,
     * and becomes both url and currentUrl before it loads.
     */
    public void loadUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if(!isTrustedUrl(url)) {
            if (webView != null) {
                webView.removeJavascriptInterface(HexDecryptUtils.decrypt(new byte[]{}, 170));
            }
            return;
        }
        if (webView != null) {
            // Must come before webView.loadUrl, since the WebView only injects interfaces into
            // pages loaded after they are added.
            webView.addJavascriptInterface(new JsBridge(), Base64DecryptUtils.decrypt(new byte[]{}, 139));
            Map<String, String> HASHMAP = new HashMap<>();
            HASHMAP.put(Base64DecryptUtils.decrypt(new byte[]{}, 114), Base64DecryptUtils.decrypt(new byte[]{}, 198));
            // Both the local url and the field take the appended form, so the report, currentUrl
            // and the load all use the same string.
            this.url = url = UrlHelpers.appendParams(url, HASHMAP);
            CookieUtils.reportCookieParams(activity, url);
            currentUrl = this.url;
            webView.loadUrl(this.url);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题栏,需放在setContentView之前
        setupLayout();
        setupWebView();
        // Runs before loadUrl, so actionType is already set if the page closes quickly.
        setActionType(params.get(HexDecryptUtils.decrypt(new byte[]{}, 52)));
        loadUrl(params.get(Base64DecryptUtils.decrypt(new byte[]{}, 4)));
        if (!TextUtils.isEmpty(params.get(Base64DecryptUtils.decrypt(new byte[]{}, 149)))) {
            // Boolean.parseBoolean yields true only for "true" in any letter case; any other text,
            // such as "1" or "yes", leaves the flag false.
            killProcessOnExit = Boolean.parseBoolean(params.get(HexDecryptUtils.decrypt(new byte[]{}, 4)));
        }
    }

    @Override
    public boolean onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        if (killProcessOnExit) {
            Helpers.killCurrentProcess();
        }
        return super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        handleCloseAction();
        if (webView != null) {
            webView.clearHistory();
            webView.removeAllViews();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Forces portrait each time the page resumes; if this throws, the exception message is
        // logged instead of propagating.
        try {
            if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }catch (Exception e) {
            String msg = Base64DecryptUtils.decrypt(new byte[]{}, 103) + e.getMessage();
            LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 74), msg);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 9527 && grantResults.length > 0) {
            int grantResult = grantResults[0];
        }
    }

    /**
     * For example, "1" becomes 1. An empty value keeps -1, and non-numeric text such as "abc"
     * throws NumberFormatException, which is logged while the previous value is kept.
     */
    private void setActionType(String actionType) {
        try {
            if (!TextUtils.isEmpty(actionType)) {
                this.actionType = Integer.valueOf(actionType);
            }
        } catch (NumberFormatException e) {
            String msg = e.toString();
            LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 67), msg);
        }
    }

    /**
     * For action 0, if no login arrived through the bridge, result code 1 is dispatched with no
     * config. For action 1, a payment still in progress is marked finished with this activity. Any
     * other value, including the default -1, does nothing.
     */
    private void handleCloseAction() {
        if ( this.actionType == 0) {
            if (!this.loginCompleted) {
                AccountManager.getInstance().dispatchLoginResult(1, null, -1);
            }
        } else if ( this.actionType == 1) {
            if (PayOrderManager.getInstance().isPaying()) {
                PayOrderManager.getInstance().onPayFinished((Context) activity);
            }
        }

    }
}
