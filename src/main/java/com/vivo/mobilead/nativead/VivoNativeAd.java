/*
 * Turns a loaded ad model into a native response for the caller. The base ad class handles the
 * request for ad type 5 at the given position. onAdLoaded then hands back a one-item list, or
 * onAdFailed hands back an AdError. The inner Response maps model fields to the NativeResponse
 * getters, and registerView wires show and click handling onto the caller's container. On the
 * first show and on each click, Response sets the outer adModel field to its own model before it
 * calls reportShow or handleClick.
 */
package com.vivo.mobilead.nativead;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.BaseAd;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.vivo.mobilead.util.AdJumpHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A native (self-rendered) ad: loads one ad and hands its material to the caller as a NativeResponse.
 */
public class VivoNativeAd extends BaseAd<NativeAdListener> {
    /** AdListTask's style of a native ad. */
    static final int AD_TYPE = 5;


    public VivoNativeAd(Context context, NativeAdParams nativeAdParams, NativeAdListener listener) {
        // A null params object passes a null position id to AdParams.Builder instead of failing
        // here.
        super(context, new AdParams.Builder(nativeAdParams == null ? null : nativeAdParams.getPositionId()).build(), listener);
    }

    @Override
    protected int getAdType() {
        return AD_TYPE;
    }

    @Override
    protected void onAdLoaded(AdModel model) {
        // Each successful load gives a list that holds exactly one response wrapping the model.
        if (adCallback != null) {
            List<NativeResponse> responses = new ArrayList<>();
            responses.add(new Response(model));
            adCallback.onADLoaded(responses);
        }
    }

    @Override
    protected void onAdFailed(VivoAdError error) {
        if (adCallback != null) {
            // The SDK error's code and message are copied into the public AdError; the two
            // remaining arguments are null.
            adCallback.onNoAD(new AdError(error.getCode(), error.getMsg(), null, null));
        }
    }

    /**
     * The class is inner (non-static) so it can reach the outer ad's callback, context and
     * adModel. The shown flag keeps this response from reporting a show twice.
     */
    private class Response implements NativeResponse {
        private final AdModel model;
        private boolean shown;

        Response(AdModel model) {
            this.model = model;
        }

        @Override
        public int getAPPStatus() {
            // Returns 2 when the ad is not a download ad or has no package name. Otherwise it
            // returns 1 if that package is installed and 0 if not.
            if (!model.isDownloadType() || TextUtils.isEmpty(model.getAppPackage())) {
                return 2;
            }
            return AdJumpHelper.isPackageInstalled(context, model.getAppPackage()) ? 1 : 0;
        }

        @Override
        public int getMaterialMode() {
            // Video is checked first, so a model flagged as both video and image reports 4. Any
            // other type passes the model's own material type through unchanged.
            if (model.isVideoType()) {
                return 4;
            }
            if (model.isImageType()) {
                return 1;
            }
            return model.getMaterialType();
        }

        @Override
        public String getTitle() {
            // Uses the media config's title when a media config exists, and falls back to the app
            // name when it does not.
            return model.getMediaConfig() != null ? model.getMediaConfig().getTitle() : model.getAppName();
        }

        @Override
        public String getDesc() {
            return model.getDescription();
        }

        @Override
        public String getIconUrl() {
            return model.getIconUrl();
        }

        @Override
        public String getAdMarkUrl() {
            return model.getLogo();
        }

        @Override
        public List<String> getImgUrl() {
            List<String> urls = model.getUrlList();
            // Returns an empty list instead of null when the model has no image urls.
            return urls != null ? urls : Collections.<String>emptyList();
        }

        @Override
        public void registerView(VivoNativeAdContainer container, View clickView) {
            // Delegates with no video view, so no playback is started.
            registerView(container, clickView, null);
        }

        @Override
        public void registerView(final VivoNativeAdContainer container, View clickView, NativeVideoView videoView) {
            container.setOnShownListener(new VivoNativeAdContainer.OnShownListener() {
                @Override
                public void onShown() {
                    // Only the first onShown of this response reports and calls onAdShow; any
                    // later call returns early.
                    if (shown) {
                        return;
                    }
                    shown = true;
                    // Points the outer ad's adModel at this response's model before reportShow
                    // runs.
                    adModel = model;
                    reportShow();
                    if (adCallback != null) {
                        adCallback.onAdShow(Response.this);
                    }
                }
            });
            // With no click view given, the whole container gets the click listener.
            View target = clickView != null ? clickView : container;
            target.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Click info is taken from the container at click time and passed with the
                    // clicked view to handleClick. Unlike shows, clicks are not deduplicated.
                    ClickInfo clickInfo = container.createClickInfo();
                    adModel = model;
                    handleClick(v, clickInfo);
                    if (adCallback != null) {
                        adCallback.onClick(Response.this);
                    }
                }
            });
            // Playback starts at registration only when a video view is given and the model has a
            // player config.
            if (videoView != null && model.getPlayerConfig() != null) {
                videoView.setAdData(model);
                videoView.start();
            }
        }
    }
}
