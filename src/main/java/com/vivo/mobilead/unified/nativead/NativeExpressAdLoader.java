/*
 * Loads a native ad from the vivo server through UnifiedAd and renders it into a
 * VivoNativeExpressView: an image 180 dp tall with the title over its bottom edge. A success or
 * failure is first handed to the AdCallback as an AdErrorBuilder tagged with the VIVO source, then
 * to the caller's listener. load requests a new ad; loadBidAd skips the request and renders an ad
 * that bidding already returned.
 */
package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.constants.Constants.AdConstants;
import com.vivo.mobilead.listener.AdCallback;
import com.vivo.mobilead.unified.UnifiedAd;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.view.clickable.ClickableAdView;
import com.vivo.mobilead.util.AdErrorBuilder;
import com.vivo.mobilead.util.DensityUtils;

/**
 * The vivo source of a native express ad: loads a native ad from the vivo ad server and renders it
 * (image and title) in a VivoNativeExpressView.
 */
public class NativeExpressAdLoader extends UnifiedAd {
    /** AdListTask's style of a native ad. */
    private static final int AD_TYPE = 5;

    /**
     * Receives the ready, show, click and failure events; it may be null, so each use is guarded.
     */
    private final UnifiedVivoNativeExpressAdListener listener;
    private AdCallback resultCallback;
    private long exposureTime;
    private String serialNumber;

    public NativeExpressAdLoader(Context context, AdParams adParams, UnifiedVivoNativeExpressAdListener listener) {
        super(context, adParams);
        this.listener = listener;
    }

    public void setResultCallback(AdCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    public void load() {
        loadAd();
    }

    /** Renders an ad that the bidding already chose. */
    public void loadBidAd(AdModel model, long loadStartTime) {
        // The bid ad is stored as the current ad before rendering; loadStartTime is not used.
        adModel = model;
        onAdLoaded(model);
    }

    public void setExposureTime(long exposureTime) {
        this.exposureTime = exposureTime;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    @Override
    protected int getAdType() {
        return AD_TYPE;
    }

    @Override
    protected void onAdLoaded(AdModel model) {
        final VivoNativeExpressView view = new VivoNativeExpressView(context, model, null) {
            // Guards the show report: if the view is removed and added again, reportShow and
            // onAdShow do not run a second time.
            private boolean shown;

            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                if (!shown) {
                    shown = true;
                    reportShow();
                    if (listener != null) {
                        listener.onAdShow(this);
                    }
                }
            }
        };
        ClickableAdView imageView = createAdImageView(context, imageUrlOf(model), ImageView.ScaleType.CENTER_CROP, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdClick(view);
                }
            }
        });
        // The image fills the width at a fixed height of 180 dp, e.g. 540 px at density 3.
        view.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 180)));
        TextView titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        // A translucent black background keeps the white title readable over the image.
        titleView.setBackgroundColor(0x66000000);
        // The title comes from the media config when there is one, otherwise from the app name.
        titleView.setText(model.getMediaConfig() != null ? model.getMediaConfig().getTitle() : model.getAppName());
        view.addView(titleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM));
        // The source choice learns of the success before the listener gets onAdReady with the
        // view.
        if (resultCallback != null) {
            resultCallback.onAdResult(new AdErrorBuilder().setSource(AdConstants.VIVO).setSuccess(true));
        }
        if (listener != null) {
            listener.onAdReady(view);
        }
    }

    @Override
    protected void onAdFailed(VivoAdError error) {
        if (resultCallback != null) {
            // The failure is marked unsuccessful and carries the error's code and message.
            resultCallback.onAdResult(new AdErrorBuilder().setSource(AdConstants.VIVO)
                    .setErrorCode(error.getCode()).setErrorMsg(error.getMsg()).setSuccess(false));
        }
        if (listener != null) {
            listener.onAdFailed(error);
        }
    }
}
