/*
 * On load, builds a white full-screen FrameLayout holding the ad image and a skip label, sets the
 * countdown from the model's skip time (5 when that is not positive) and gives the view to the
 * caller through onAdReady. Attaching the view to a window reports the show, calls onAdShow and
 * starts a one-second countdown on a main-thread Handler. The countdown reaching zero ends the ad
 * with onAdTimeOver, and a tap on the label ends it with onAdSkip. The finished flag, shared by
 * finish, onSplashShown and destroy, lets at most one of these two end callbacks fire.
 */
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.BaseAd;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.view.clickable.ClickableAdView;
import com.vivo.mobilead.util.DensityUtils;

/**
 * A full-screen splash ad: loads one splash ad, hands its view to the caller (onAdReady), counts
 * down while it is shown and ends with skip, time over or a click.
 */
public class UnifiedVivoSplashAd extends BaseAd<UnifiedVivoSplashAdListener> {
    /** AdListTask's style of a splash ad. */
    static final int AD_TYPE = 2;
    private static final int DEFAULT_SECONDS = 5;

    /**
     * Uses the main looper, so countdown ticks run on the UI thread that owns skipView.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FrameLayout splashView;
    private TextView skipView;
    private int secondsLeft;
    private boolean finished;

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams adParams) {
        super(activity, adParams, listener);
    }

    @Override
    protected int getAdType() {
        return AD_TYPE;
    }

    @Override
    protected void onAdLoaded(AdModel model) {
        splashView = new FrameLayout(context) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                // Each attach while not finished reports the show again and restarts the tick loop
                // from the current secondsLeft.
                onSplashShown();
            }

            @Override
            protected void onDetachedFromWindow() {
                super.onDetachedFromWindow();
                // Detaching only drops pending ticks; finished stays false and no end callback
                // fires.
                handler.removeCallbacksAndMessages(null);
            }
        };
        splashView.setBackgroundColor(Color.WHITE);
        // A click only forwards onAdClick; the countdown keeps running.
        ClickableAdView imageView = createAdImageView(context, imageUrlOf(model), ImageView.ScaleType.CENTER_CROP, new Runnable() {
            @Override
            public void run() {
                if (adCallback != null) {
                    adCallback.onAdClick();
                }
            }
        });
        splashView.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        skipView = new TextView(context);
        skipView.setTextColor(Color.WHITE);
        skipView.setBackgroundColor(0x99000000);
        int padding = DensityUtils.dpToPx(context, 8);
        skipView.setPadding(padding, padding / 2, padding, padding / 2);
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(true);
            }
        });
        FrameLayout.LayoutParams skipParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        // Margins are left, top, right, bottom: with padding at 8 dp that is 8, 24, 16 and 8 dp.
        skipParams.setMargins(padding, padding * 3, padding * 2, padding);
        splashView.addView(skipView, skipParams);
        // A skip time of 3 gives 3 seconds; 0 or a negative value gives DEFAULT_SECONDS.
        secondsLeft = model.getSkipTime() > 0 ? model.getSkipTime() : DEFAULT_SECONDS;
        updateSkipText();
        if (adCallback != null) {
            adCallback.onAdReady(splashView);
        }
    }

    @Override
    protected void onAdFailed(VivoAdError error) {
        if (adCallback != null) {
            adCallback.onAdFailed(error);
        }
    }

    private void onSplashShown() {
        if (finished) {
            return;
        }
        reportShow();
        if (adCallback != null) {
            adCallback.onAdShow();
        }
        // The first tick comes one second after the show.
        handler.postDelayed(countdown, 1000L);
    }

    private final Runnable countdown = new Runnable() {
        @Override
        public void run() {
            // Starting at 5, the ticks at 1 to 4 seconds show 4, 3, 2 and 1. The fifth tick, at 5
            // seconds, reaches 0 and finishes.
            secondsLeft--;
            if (secondsLeft <= 0) {
                finish(false);
            } else {
                updateSkipText();
                handler.postDelayed(this, 1000L);
            }
        }
    };

    private void updateSkipText() {
        skipView.setText(secondsLeft + " | skip");
    }

    private void finish(boolean skipped) {
        if (finished) {
            return;
        }
        finished = true;
        // Drops the queued tick so that a skip is not followed by onAdTimeOver.
        handler.removeCallbacksAndMessages(null);
        if (adCallback != null) {
            if (skipped) {
                adCallback.onAdSkip();
            } else {
                adCallback.onAdTimeOver();
            }
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Set here so that a later attach of the view does nothing and no end callback can fire
        // after destroy.
        finished = true;
        handler.removeCallbacksAndMessages(null);
    }
}
