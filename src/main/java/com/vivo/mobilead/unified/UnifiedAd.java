package com.vivo.mobilead.unified;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.nnative.NativeBridge;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.ErrorCodes;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.clickable.ClickableAdView;
import com.vivo.mobilead.util.AdClickHandler;
import com.vivo.mobilead.util.AdDispatcher;
import com.vivo.mobilead.util.AdLoadTask;
import com.vivo.mobilead.util.image.cache.LoadTaskManager;
import com.vivo.mobilead.util.image.cache.callback.ImageLoadCallback;

import java.util.List;

/**
 * The common part of the SDK's ad types: loads one ad of its type through the SDK's request path
 * (AdLoadTask, which asks the ad server and checks the answer) and reports its show and click.
 */
public abstract class UnifiedAd {
    protected final Context context;
    protected final AdParams adParams;
    protected AdModel adModel;
    /**
     * Set by destroy. Load results that arrive afterwards are dropped.
     */
    protected boolean destroyed;

    protected UnifiedAd(Context context, AdParams adParams) {
        this.context = context;
        this.adParams = adParams;
    }

    /** The ad type the server is asked for (AdListTask's style). */
    protected abstract int getAdType();

    /**
     * Called with the first ad of the answer, and only if the ad is not destroyed.
     */
    protected abstract void onAdLoaded(AdModel adModel);

    protected abstract void onAdFailed(VivoAdError error);

    public void loadAd() {
        // Fails at once with PARAMS_ERROR, and no request is sent.
        if (context == null || adParams == null || TextUtils.isEmpty(adParams.getPositionId())
                || !AdManager.getInstance().isInitialized()) {
            onAdFailed(new VivoAdError(ErrorCodes.PARAMS_ERROR, "position id missing or SDK not initialised"));
            return;
        }
        String posId = adParams.getPositionId();
        // The position id is sent as both the position and the slot id.
        AdLoadTask.newInstance()
                .setPosId(posId)
                .setSlotId(posId)
                .setAppKey(AdManager.getInstance().getAppId())
                .setPackageName(context.getPackageName())
                .setLoadMode(getAdType())
                .setTimeoutMillis(adParams.getFetchTimeout())
                .setListener(new AdLoadTask.AdLoadListener() {
                    @Override
                    public void onSuccess(List<AdModel> list) {
                        // After destroy neither onAdLoaded nor onAdFailed runs.
                        if (destroyed) {
                            return;
                        }
                        // An empty answer is reported as NO_AD.
                        if (list == null || list.isEmpty()) {
                            onAdFailed(new VivoAdError(ErrorCodes.NO_AD, "no ad"));
                            return;
                        }
                        // Only the first ad is used. The rest of the list is ignored.
                        adModel = list.get(0);
                        onAdLoaded(adModel);
                    }

                    @Override
                    public void onError(AdError adError) {
                        if (!destroyed) {
                            // The server's code and message are passed through unchanged.
                            onAdFailed(new VivoAdError(adError.getErrorCode(), adError.getErrorMsg()));
                        }
                    }
                })
                .run();
    }

    /** Reports the exposure of the loaded ad. */
    protected void reportShow() {
        // Does nothing before a load succeeds or after destroy, because both leave adModel null.
        if (adModel != null) {
            NativeBridge.init();
            AdDispatcher.dispatchAdSimple(adModel, ApiUrls.ReportType.EXPOSURE, adParams.getPositionId());
        }
    }

    /** Handles a click on the ad's view: jump (download, deeplink, landing page) and click report. */
    protected void handleClick(View view, ClickInfo clickInfo) {
        // After destroy, clicks neither jump nor report.
        if (adModel == null) {
            return;
        }
        // The jump starts from the clicked view's context when there is one, else from the ad's
        // context. The click report is sent after the jump.
        AdClickHandler.handleAdClick(view != null ? view.getContext() : context, adModel, clickInfo);
        AdDispatcher.dispatchAdSimple(adModel, ApiUrls.ReportType.CLICK, adParams.getPositionId());
    }

    /** The ad's image: its first material image, else its icon. */
    protected static String imageUrlOf(AdModel model) {
        // Falls back to the icon when the material list is null or empty.
        List<String> images = model.getUrlList();
        return images != null && !images.isEmpty() ? images.get(0) : model.getIconUrl();
    }

    /** A clickable view of the ad's image at url: a click jumps and is reported, then onClicked runs. */
    protected ClickableAdView createAdImageView(Context viewContext, String url, ImageView.ScaleType scaleType, final Runnable onClicked) {
        // onClicked must not be null. It runs even when handleClick did nothing because no ad was
        // loaded.
        ClickableAdView imageView = new ClickableAdView(viewContext, 0);
        imageView.setScaleType(scaleType);
        imageView.setOnADWidgetClickListener(new AdWidgetClickListener() {
            @Override
            public void onWidgetClick(View view, ClickInfo clickInfo) {
                handleClick(view, clickInfo);
                onClicked.run();
            }
        });
        loadImage(imageView, url);
        return imageView;
    }

    /** The close button of an ad view. */
    public static TextView createCloseView(Context viewContext, View.OnClickListener onClose) {
        TextView closeView = new TextView(viewContext);
        closeView.setText("×");
        closeView.setTextColor(Color.WHITE);
        // Black at alpha 0x99, about 60 percent opaque.
        closeView.setBackgroundColor(0x99000000);
        closeView.setGravity(Gravity.CENTER);
        closeView.setOnClickListener(onClose);
        return closeView;
    }

    /** Shows the ad image at url in view, through the SDK's image cache. */
    public static void loadImage(final ImageView view, String url) {
        // There is no failure callback, so the view stays empty if the image never loads.
        LoadTaskManager.getInstance().load(url, new ImageLoadCallback() {
            @Override
            public void onBitmapLoaded(String imageUrl, final Bitmap bitmap) {
                // post runs setImageBitmap on the view's thread, whatever thread the callback
                // comes on.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        view.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    public void destroy() {
        // A later loadAd still sends a request, but its result is dropped.
        destroyed = true;
        adModel = null;
    }
}
