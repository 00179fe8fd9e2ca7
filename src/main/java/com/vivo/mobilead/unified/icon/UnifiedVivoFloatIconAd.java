/*
 * Loads an icon ad through BaseAd and shows it as a 60 dp square over the activity's decor view.
 * onAdLoaded and onAdFailed pass load results to the listener. showAd builds a frame that holds
 * the clickable icon image and a close button, places it at the caller's coordinates and reports
 * the show. removeIcon detaches the frame on close, on a repeated showAd and on destroy.
 */
package com.vivo.mobilead.unified.icon;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.BaseAd;
import com.vivo.mobilead.unified.base.ErrorCodes;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.view.clickable.ClickableAdView;
import com.vivo.mobilead.util.DensityUtils;

/**
 * A small floating icon ad that the caller places at (x, y) over its activity.
 */
public class UnifiedVivoFloatIconAd extends BaseAd<UnifiedVivoFloatIconAdListener> {
    /** AdListTask's style of a float icon ad. */
    static final int AD_TYPE = 7;
    /**
     * Side length of the icon in dp; the close button is a third of it.
     */
    private static final int ICON_DP = 60;

    private FrameLayout iconView;

    public UnifiedVivoFloatIconAd(Activity activity, AdParams adParams, UnifiedVivoFloatIconAdListener listener) {
        super(activity, adParams, listener);
    }

    @Override
    protected int getAdType() {
        return AD_TYPE;
    }

    @Override
    protected void onAdLoaded(AdModel model) {
        if (adCallback != null) {
            adCallback.onAdReady();
        }
    }

    @Override
    protected void onAdFailed(VivoAdError error) {
        if (adCallback != null) {
            adCallback.onAdFailed(error);
        }
    }

    /** Shows the loaded icon in activity's window, its top left corner at (x, y) pixels. */
    public void showAd(Activity activity, int x, int y) {
        // Showing before a successful load, or with a missing or finishing activity, reports
        // SHOW_ERROR through onAdFailed and shows nothing.
        if (adModel == null || activity == null || activity.isFinishing()) {
            onAdFailed(new VivoAdError(ErrorCodes.SHOW_ERROR, "float icon not loaded or no activity"));
            return;
        }
        // Removing any icon left by an earlier showAd first keeps only one icon on screen.
        removeIcon();
        int size = DensityUtils.dpToPx(activity, ICON_DP);
        iconView = new FrameLayout(activity);
        ClickableAdView imageView = createAdImageView(activity, adModel.getIconUrl(), ImageView.ScaleType.FIT_CENTER, new Runnable() {
            @Override
            public void run() {
                if (adCallback != null) {
                    adCallback.onAdClick();
                }
            }
        });
        iconView.addView(imageView, new FrameLayout.LayoutParams(size, size));
        TextView closeView = createCloseView(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeIcon();
                if (adCallback != null) {
                    adCallback.onAdClose();
                }
            }
        });
        // For example, at a density where 60 dp is 180 px, the close button is 60 px square in the
        // top end corner.
        int closeSize = size / 3;
        iconView.addView(closeView, new FrameLayout.LayoutParams(closeSize, closeSize, Gravity.TOP | Gravity.END));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        // Negative coordinates are clamped to 0, so the icon never starts above or left of the
        // decor view; e.g. (-20, 300) becomes (0, 300).
        params.leftMargin = Math.max(0, x);
        params.topMargin = Math.max(0, y);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(iconView, params);
        reportShow();
        if (adCallback != null) {
            adCallback.onAdShow();
        }
    }

    /**
     * Detaches the icon from whatever parent holds it and forgets it, so calling it again, or with
     * no icon, does nothing.
     */
    private void removeIcon() {
        if (iconView != null && iconView.getParent() instanceof ViewGroup) {
            ((ViewGroup) iconView.getParent()).removeView(iconView);
        }
        iconView = null;
    }

    @Override
    public void destroy() {
        removeIcon();
        super.destroy();
    }
}
