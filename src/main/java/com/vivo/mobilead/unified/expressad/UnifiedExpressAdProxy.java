/*
 * Wraps a NativeExpressAdLoader behind the BaseNativeExpressAd interface. Load, bid load, exposure
 * time and serial number calls are delegated to the loader, its result callback is routed into
 * handleResult, and its click, show, failure and close events are passed on to this instance's
 * listener. The ready event is not passed on; it stores the view in expressView. Java runs field
 * initializers after super returns and before the rest of the constructor, so nativeAd is already
 * built when setResultCallback is called.
 */
package com.vivo.mobilead.unified.expressad;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.listener.AdCallback;
import com.vivo.mobilead.constants.Constants.AdConstants;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.nativead.BaseNativeExpressAd;
import com.vivo.mobilead.unified.nativead.NativeExpressAdLoader;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.util.AdErrorBuilder;

public class UnifiedExpressAdProxy extends BaseNativeExpressAd {

    public UnifiedExpressAdProxy(Context context, AdParams adParams) {
        super(context, adParams);
        nativeAd.setResultCallback(new AdCallback() {
            @Override
            public void onAdResult(AdErrorBuilder adError) {
                handleResult(adError);
            }
        });
    }


    /**
     * Declared above nativeAd because initializers run in textual order; placed below it, the
     * loader would receive a null listener. Each callback checks listener at the time the event
     * fires.
     */
    private UnifiedVivoNativeExpressAdListener adListener = new UnifiedVivoNativeExpressAdListener() {
        @Override
        public void onAdClick(VivoNativeExpressView nativeResponse) {
            if (listener != null) {
                ((UnifiedVivoNativeExpressAdListener) listener).onAdClick(nativeResponse);
            }
        }

        @Override
        public void onAdShow(VivoNativeExpressView nativeResponse) {
            if (listener != null) {
                ((UnifiedVivoNativeExpressAdListener) listener).onAdShow(nativeResponse);
            }
        }

        @Override
        public void onAdFailed(VivoAdError error) {
            if (listener != null) {
                ((UnifiedVivoNativeExpressAdListener) listener).onAdFailed(error);
            }
        }

        @Override
        public void onAdReady(VivoNativeExpressView nativeResponse) {
            // Only records the view, so createExpressView-style access through expressView works
            // after the loader reports ready.
            expressView = nativeResponse;
        }

        @Override
        public void onAdClose(VivoNativeExpressView nativeResponse) {
            if (listener != null) {
                ((UnifiedVivoNativeExpressAdListener) listener).onAdClose(nativeResponse);
            }
        }
    };

    /**
     * context and adParams are the base fields already set by the super constructor.
     */
    private final NativeExpressAdLoader nativeAd = new NativeExpressAdLoader(context, adParams, adListener);

    @Override
    public void load() {
        // Fails with 40218 when the SDK manager is uninitialized or the context, params or
        // position id are missing; loadBidAd delegates without this check.
        if (!AdManager.getInstance().isInitialized() || context == null || adParams == null || TextUtils.isEmpty(adParams.getPositionId())) {
            handleResult(new AdErrorBuilder()
                    .setSource(AdConstants.VIVO)
                    .setErrorCode(40218)
                    .setErrorMsg(HexDecryptUtils.decrypt(new byte[]{},29))
                    .setSuccess(false));
            return;
        }
        nativeAd.load();
    }

    @Override
    public void loadBidAd(@NonNull AdModel adModel, long loadStartTime) {
        nativeAd.loadBidAd(adModel, loadStartTime);
    }

    @Override
    public void setExposureTime(long exposureTime) {
        nativeAd.setExposureTime(exposureTime);
    }

    @Override
    public void setSerialNumber(String sn) {
        nativeAd.setSerialNumber(sn);
    }
}
