/*
 * Loads an interstitial through BaseAd, then fetches its image before telling the listener the ad
 * is ready. showAd builds an AdDialog2 fed by DialogContent, which reads the shared bitmap and the
 * ad model, and wires the dialog's click, show and dismiss events to the listener. The dialog
 * field holds the dialog from creation until dismiss, so destroy can close an open one. If no ad
 * has loaded, showAd reports SHOW_ERROR instead.
 */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;

import com.vivo.ad.dialog2.AdDialog2;
import com.vivo.ad.dialog2.AdEventListener;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.ErrorCodes;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.util.image.cache.LoadTaskManager;
import com.vivo.mobilead.util.image.cache.callback.ImageLoadCallback;

/**
 * An interstitial ad: loads one ad and its image, then shows it in the SDK's ad dialog (AdDialog2).
 */
public class UnifiedVivoInterstitialAd extends InterstitialAd {
    private final Activity activity;
    /**
     * Set by the image load; until then DialogContent reports isLoading as true.
     */
    private Bitmap bitmap;
    private AdDialog2 dialog;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams adParams, UnifiedVivoInterstitialAdListener listener) {
        super(activity, adParams, listener);
        this.activity = activity;
    }

    @Override
    protected void onAdLoaded(final AdModel model) {
        // onAdReady waits for the image. An image failure becomes an ad failure: the loader's
        // error is converted to this package's VivoAdError, keeping its code and message.
        LoadTaskManager.getInstance().load(imageUrlOf(model), new ImageLoadCallback() {
            @Override
            public void onBitmapLoaded(String imageUrl, Bitmap loaded) {
                bitmap = loaded;
                if (adCallback != null) {
                    adCallback.onAdReady();
                }
            }

            @Override
            public void onLoadFailed(com.vivo.mobilead.model.VivoAdError error) {
                onAdFailed(new VivoAdError(error.getCode(), error.getErrorMsg()));
            }
        });
    }

    @Override
    protected void onAdFailed(VivoAdError error) {
        if (adCallback != null) {
            adCallback.onAdFailed(error);
        }
    }

    public void showAd() {
        if (adModel == null || activity == null || activity.isFinishing()) {
            onAdFailed(new VivoAdError(ErrorCodes.SHOW_ERROR, "interstitial not loaded or no activity"));
            return;
        }
        // The ad is read once into a final local, so the dialog and its content keep the ad that
        // was current when showAd ran.
        final AdModel model = adModel;
        dialog = new AdDialog2(activity, model, model.getRewardConfig(), new DialogContent(model), adParams.getPositionId(),
                new AdWidgetClickListener() {
                    @Override
                    public void onWidgetClick(View view, ClickInfo clickInfo) {
                        // Every widget click in the dialog goes through BaseAd's handleClick
                        // first; only then does the listener hear onAdClick.
                        handleClick(view, clickInfo);
                        if (adCallback != null) {
                            adCallback.onAdClick();
                        }
                    }
                }, null, 0);
        dialog.setShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                // The show is reported when the dialog is actually shown, not when showAd is
                // called.
                reportShow();
                if (adCallback != null) {
                    adCallback.onAdShow();
                }
            }
        });
        dialog.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Clearing the field on dismiss keeps destroy from dismissing a dialog that is
                // already gone.
                dialog = null;
                if (adCallback != null) {
                    adCallback.onAdClose();
                }
            }
        });
        dialog.show();
    }

    @Override
    public void destroy() {
        if (dialog != null) {
            // An open dialog is dismissed before BaseAd tears down the ad.
            dialog.dismiss();
        }
        super.destroy();
    }

    /** What the ad dialog shows: the loaded image and the ad's texts. */
    private class DialogContent implements AdEventListener {
        private final AdModel model;

        DialogContent(AdModel model) {
            this.model = model;
        }

        @Override
        public boolean isLoading() {
            // True while the image has not arrived. It reads the outer class's bitmap field, so an
            // image that arrives later is seen by this same content object.
            return bitmap == null;
        }

        @Override
        public boolean isVideo() {
            return model.isVideoType();
        }

        @Override
        public boolean isNoAd() {
            return false;
        }

        @Override
        public boolean isGif() {
            return false;
        }

        @Override
        public Bitmap getBitmap() {
            return bitmap;
        }

        @Override
        public Bitmap getStaticBitmap() {
            return bitmap;
        }

        @Override
        public String getGifUrl() {
            return null;
        }

        @Override
        public int getType() {
            return model.getMaterialType();
        }

        @Override
        public int getTemplateType() {
            return model.getStyleType();
        }

        @Override
        public String getTitle() {
            // The media config's title is used when there is one; an ad without a media config
            // shows its app name.
            return model.getMediaConfig() != null ? model.getMediaConfig().getTitle() : model.getAppName();
        }

        @Override
        public String getDescription() {
            return model.getDescription();
        }
    }
}
