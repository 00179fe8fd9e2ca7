/*
 * Wraps a Pangle native express ad in the SDK's VivoNativeExpressView. The constructor moves the
 * ad's rendered view into this view, and destroy tears down this view first and then the Pangle
 * ad. The sourceId, positionId and traceId arguments are not kept.
 */
package com.vivo.mobilead.unified.base.view.nativeexpress;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.vivo.mobilead.unified.IBidding;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

/**
 * The express view of a Pangle ad: holds the ad's rendered view and destroys the ad with the view.
 */
public class PangleExpressView extends VivoNativeExpressView {
    private final TTNativeExpressAd pangleAd;

    public PangleExpressView(Context context, TTNativeExpressAd pangleAd, String sourceId, String positionId, String traceId, IBidding bidding) {
        super(context, null, bidding);
        this.pangleAd = pangleAd;
        View adView = pangleAd == null ? null : pangleAd.getExpressAdView();
        if (adView != null) {
            // A view can have only one parent, so the ad view is detached from any earlier parent
            // before it is added here; otherwise addView would throw.
            if (adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            addView(adView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (pangleAd != null) {
            pangleAd.destroy();
        }
    }
}
