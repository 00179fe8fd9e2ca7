package com.vivo.mobilead.web;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vivo.ad.model.AdModel;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.util.LogUtils;

/**
 * The web view client of the SDK's ad pages: web links load in the page, other links (deeplinks,
 * app store) open the app that handles them.
 */
public class AdWebViewClient extends WebViewClient {
    private static final String TAG = "AdWebViewClient";
    private final Context context;

    public AdWebViewClient(Context context, WebView webView, CommonWebView commonWebView, boolean isVideo, boolean inBackground, AdModel adModel) {
        this.context = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // Returning false lets the WebView load http and https links itself, in the page.
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Required when the context is not an Activity, since starting an activity from any other
        // context needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.logWarn(TAG, "no app for " + scheme);
        }
        // Returns true even when no app handles the link, so the page stays where it is and the
        // link is dropped.
        return true;
    }
}
