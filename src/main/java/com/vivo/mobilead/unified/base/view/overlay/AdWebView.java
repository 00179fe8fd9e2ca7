/*
 * A transparent WebView for H5 ads. loadAd stores the ad and installs a web view client that
 * reports an ad event with code 1 on each load error. setLightComponentsListener adds a JavaScript
 * bridge only when the listener is non-null, so a null listener leaves the page without that
 * bridge.
 */
package com.vivo.mobilead.unified.base.view.overlay;

import android.content.Context;
import android.webkit.WebView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdModel;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.callback.ComponentJsInterface;
import com.vivo.mobilead.unified.base.callback.ComponentListener;
import com.vivo.mobilead.util.AdReportUtils;
import com.vivo.mobilead.web.AdWebViewClient;

/**
 * 文件描述：广告H5 WebView
 */
public class AdWebView extends CommonWebView implements S9View {
    private AdModel adModel;
    private ComponentListener callback;

    private String jsInterfaceName = Base64DecryptUtils.decrypt(new byte[]{}, 18);
    private String textD = HexDecryptUtils.decrypt(new byte[]{-115}, 185);
    private String textE = HexDecryptUtils.decrypt(new byte[]{115}, 70);

    public AdWebView(Context context) {
        super(context, false);
        initWebView();
    }

    public void setLightComponentsListener(ComponentListener callback) {
        this.callback = callback;
        if (this.callback != null) {
            addJavascriptInterface(new ComponentJsInterface(getContext(), this, this.callback), Base64DecryptUtils.decrypt(new byte[]{}, 170));
        }
    }

    private void initWebView() {
        // A background color of 0 makes the view fully transparent, so the views below show
        // through.
        setBackgroundColor(0);
        bringToFront();
    }

    public void loadAd(final AdModel adModel, final String reportId) {
        // The model is stored even when it is null; the error handler reads this field, so it
        // reports against the most recent loadAd.
        this.adModel = adModel;
        if (adModel == null) {
            return;
        }

        AdConfig dspInfo = adModel.getDspInfo();
        if (dspInfo != null) {
            // Copies the DSP config's isAutoPlay value into the inherited isCookieAccess flag;
            // without a DSP config the flag is left unchanged.
            isCookieAccess = dspInfo.isAutoPlay();
        }
        setWebViewClient(new AdWebViewClient(getContext(), this, this, adModel.isVideoType(), false, adModel) {
            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
                // The parent handler runs first, and then the event is reported for the current
                // model and the reportId captured here.
                AdReportUtils.reportAdEventWithCode(AdWebView.this.adModel, reportId, 1);
            }
        });
    }

}
