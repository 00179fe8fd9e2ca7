/*
 * Turns a loaded ad into a banner: a frame with the ad image, full width and 60 dp high, and a 16
 * dp close button in its top end corner, handed to the caller through onAdReady. The frame reports
 * the show and calls onAdShow the first time it is attached to a window. A click on the image
 * jumps and is reported before onAdClick. The close button destroys the ad, which detaches the
 * frame, and then calls onAdClose.
 */
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.view.clickable.ClickableAdView;
import com.vivo.mobilead.util.DensityUtils;

/**
 * A banner ad: loads one ad and hands the caller a banner view with the ad image and a close button.
 */
public class UnifiedVivoBannerAd extends BannerAd {
    private FrameLayout bannerView;

    public UnifiedVivoBannerAd(Activity activity, AdParams adParams, UnifiedVivoBannerAdListener listener) {
        super(activity, adParams, listener);
    }

    @Override
    protected void onAdLoaded(AdModel model) {
        bannerView = new FrameLayout(context) {
            // Guards against attaching more than once, so a frame moved between parents reports
            // its show only once.
            private boolean shown;

            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                if (!shown) {
                    shown = true;
                    reportShow();
                    // The callback can be null here because the SDK clears it with
                    // setAdCallback(null) when it releases the ad.
                    if (adCallback != null) {
                        adCallback.onAdShow();
                    }
                }
            }
        };
        ClickableAdView imageView = createAdImageView(context, imageUrlOf(model), ImageView.ScaleType.FIT_XY, new Runnable() {
            @Override
            public void run() {
                if (adCallback != null) {
                    adCallback.onAdClick();
                }
            }
        });
        bannerView.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 60)));
        TextView closeView = createCloseView(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // destroy runs before onAdClose, so by the time the caller hears of the close the
                // frame is out of its parent and the model is cleared.
                destroy();
                if (adCallback != null) {
                    adCallback.onAdClose();
                }
            }
        });
        int closeSize = DensityUtils.dpToPx(context, 16);
        bannerView.addView(closeView, new FrameLayout.LayoutParams(closeSize, closeSize, Gravity.TOP | Gravity.END));
        if (adCallback != null) {
            adCallback.onAdReady(bannerView);
        }
    }

    @Override
    protected void onAdFailed(VivoAdError error) {
        if (adCallback != null) {
            adCallback.onAdFailed(error);
        }
    }

    @Override
    public void destroy() {
        // Detaches the banner from whatever parent the caller added it to. When it was never
        // added, getParent is null and the instanceof test skips the removal.
        if (bannerView != null && bannerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
        bannerView = null;
        super.destroy();
    }
}
