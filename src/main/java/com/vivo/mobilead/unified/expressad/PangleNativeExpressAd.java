/*
 * Adapts a Pangle template ad to the base express ad flow. Both load and loadBidAd go through
 * loadAd, which checks preconditions, builds a one-ad AdSlot from adParams and asks the Pangle SDK
 * for an ad. The first returned ad is stored in pangleAd, given the shared interaction listener
 * and a dislike callback, and then rendered. Render success or failure and SDK errors go to
 * handleResult and to play-event reports. createExpressView wraps pangleAd, so it needs a load
 * that has already returned an ad, and the loaded flag set in loadBidAd is passed to every report
 * and gates getPrice.
 */
package com.vivo.mobilead.unified.expressad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.constants.Constants.AdConstants;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.strings.StringResources;
import com.vivo.mobilead.unified.base.view.nativeexpress.PangleExpressView;
import com.vivo.mobilead.unified.nativead.BaseNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.util.AdErrorBuilder;
import com.vivo.mobilead.util.AdReportUtils;
import com.vivo.mobilead.util.NetworkUtils;
import com.vivo.mobilead.util.PangleSdkHolder;

import java.util.List;

/**
 * 穿山甲模板广告对接类
 **/

public class PangleNativeExpressAd extends BaseNativeExpressAd {

    /**
     * 穿山甲信息流广告对象
     */
    private TTNativeExpressAd pangleAd;


    public PangleNativeExpressAd(Context context, AdParams adParams) {
        super(context, adParams);
    }

    /**
     * Returns -3001 while loaded is false, which in this class means loadBidAd has not run yet;
     * otherwise the base price is used.
     */
    @Override
    public int getPrice() {
        if (!loaded) return -3001;
        return super.getPrice();
    }

    /**
     * Passes the current pangleAd together with the report ids and this instance; before a load
     * callback has stored an ad, pangleAd is still null here.
     */
    @Override
    public void createExpressView() {
        expressView = new PangleExpressView(context, pangleAd, reportParams.sourceId,
                reportParams.positionId, reportParams.traceId, this);
    }

    /**
     * A non-empty winnerPrice is attached to the slot through withBid, while load passes null and
     * so skips it. Any failed precondition reports error 402114 through handleResult and returns
     * before the request or any report is sent.
     */
    public void loadAd(String winnerPrice) {
        if (!PangleSdkHolder.isInitialized() || context == null || adParams == null || TextUtils.isEmpty(adParams.getPositionId())) {
            handleResult(new AdErrorBuilder()
                    .setSource(AdConstants.PANGLE)
                    .setErrorCode(402114)
                    .setErrorMsg(HexDecryptUtils.decrypt(new byte[]{},28))
                    .setSuccess(false));
            return;
        }

        // Auto-play stays false for every video policy other than 0 and 1.
        boolean isAutoPlay = false;
        int vp = this.adParams.getVideoPolicy();
        switch (vp) {
            case 0: //按网络类型决定是否自动播放
                // For policy 0, auto-play is on only when getNetworkType2 returns exactly 100.
                isAutoPlay = NetworkUtils.getNetworkType2(context)
                        == 100;
                break;
            case 1: //自动播放
                isAutoPlay = true;
                break;
        }

        AdSlot.Builder adSlot = new AdSlot.Builder()
                .setCodeId(this.adParams.getPositionId())
                .setIsAutoPlay(isAutoPlay)
                .setAdCount(1);
        if (!TextUtils.isEmpty(winnerPrice)) {
            adSlot.withBid(winnerPrice);
        }
        // The accepted size is width by 0; when the computed width is zero or negative, no size is
        // set on the slot.
        int width = getExpressWidth(context,
                this.adParams.getNativeExpressWidth());

        if (width > 0) {
            adSlot.setExpressViewAcceptedSize(width, 0);
        }

        // The request is asynchronous, so the listener runs later and the delayed-event report
        // below is sent right after the request is issued, before any result arrives.
        PangleSdkHolder.get().createAdNative(context)
                .loadNativeExpressAd(adSlot.build(), new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onNativeExpressAdLoad(
                            List<TTNativeExpressAd> list) {
                        // A null list, an empty list or a null first element all count as a
                        // failure with code 402114, reported as a play event with status 2.
                        if (list == null || list.size() <= 0 || list.get(0) == null) {
                            handleResult(new AdErrorBuilder()
                                    .setSource(AdConstants.PANGLE)
                                    .setErrorCode(402114)
                                    .setErrorMsg(HexDecryptUtils.decrypt(new byte[]{},254))
                                    .setSuccess(false));
                            AdReportUtils.reportPlayEvent(
                                    reportParams.traceId,
                                    reportParams.positionId,
                                    HexDecryptUtils.decrypt(new byte[]{}, 149),
                                    reportParams.sourceId,
                                    0,
                                    1,
                                    2,
                                    402114,
                                    HexDecryptUtils.decrypt(new byte[]{}, 61),
                                    AdConstants.PANGLE, loaded);
                            return;
                        }

                        // Only the first ad is used. The interaction listener is attached before
                        // render because the render result comes back through its onRenderSuccess
                        // and onRenderFail.
                        pangleAd = list.get(0);
                        pangleAd.setExpressInteractionListener(interactionListener);
                        bindPangleAd(pangleAd);
                        pangleAd.render();
                    }

                    @Override
                    public void onError(int errorCode, String s) {
                        // The SDK code goes through toIntViaBase64 before handleResult, while the
                        // raw code is what the play-event report receives.
                        handleResult(new AdErrorBuilder()
                                .setSource(AdConstants.PANGLE)
                                .setErrorCode(StringResources.toIntViaBase64(errorCode))
                                .setErrorMsg(s)
                                .setSuccess(false));
                        AdReportUtils.reportPlayEvent(
                                reportParams.traceId,
                                reportParams.positionId,
                                Base64DecryptUtils.decrypt(new byte[]{},158),
                                reportParams.sourceId,
                                0,
                                1,
                                2,
                                errorCode, s,
                                AdConstants.PANGLE, loaded);

                    }
                });

        // Sent once for each loadAd call that gets past the precondition check.
        AdReportUtils.reportDelayedEvent(
                reportParams.traceId,
                reportParams.positionId,
                HexDecryptUtils.decrypt(new byte[]{},185),
                1,
                0,
                1,
                AdConstants.PANGLE,
                1, loaded);
    }


    @Override
    public void loadBidAd(AdModel adModel, long loadStartTime) {
        // A missing model or extra config fails with 402114 and leaves loaded and adModel
        // unchanged.
        if (adModel == null || adModel.getExtraConfig() == null) {
            handleResult(new AdErrorBuilder()
                    .setSource(AdConstants.PANGLE)
                    .setErrorMsg(Base64DecryptUtils.decrypt(new byte[]{},229))
                    .setErrorCode(402114)
                    .setSuccess(false));
            return;
        }
        try {
            // loaded is set before the request, so getPrice and every report for this load see
            // true even if the load later fails. The extra config's name is passed as the winner
            // price.
            loaded = true;
            this.adModel = adModel;
            loadAd(adModel.getExtraConfig().getName());
        } catch (Exception e) {
            // Catches only exceptions thrown synchronously from loadAd; failures that arrive later
            // come through the SDK callbacks instead.
            handleResult(new AdErrorBuilder()
                    .setSource(AdConstants.PANGLE)
                    .setErrorMsg(Base64DecryptUtils.decrypt(new byte[]{},69))
                    .setErrorCode(402114)
                    .setSuccess(false));
        }
    }

    @Override
    public void load() {
        // A plain load sends no bid price.
        loadAd(null);
    }


    /**
     * Attached to each ad returned in loadAd; listener, expressView, pangleAd, reportParams and
     * adModel are read when a callback fires, not when it is attached.
     */
    private TTNativeExpressAd.AdInteractionListener interactionListener = new TTNativeExpressAd.AdInteractionListener() {
        @Override
        public void onAdDismiss() {
            // The close event is forwarded only when both a listener and an express view exist.
            if (listener != null && expressView != null) {
                ((UnifiedVivoNativeExpressAdListener) listener).onAdClose(expressView);
            }
        }

        @Override
        public void onRenderSuccess(View view, float v, float v1) {
            // A successful render, not the load callback, is what reports success, logged as a
            // play event with status 1 and code -10000.
            handleResult(new AdErrorBuilder()
                    .setSource(AdConstants.PANGLE)
                    .setSuccess(true));
            AdReportUtils.reportPlayEvent(
                    reportParams.traceId,
                    reportParams.positionId,
                    Base64DecryptUtils.decrypt(new byte[]{},66),
                    reportParams.sourceId,
                    0,
                    1,
                    1,
                    -10000,
                    "",
                    AdConstants.PANGLE, loaded);
        }

        @Override
        public void onRenderFail(View view, String s, int i) {
            // The error code is converted as in onError, and the ad is destroyed after the result
            // has been handed on.
            handleResult(new AdErrorBuilder()
                    .setSource(AdConstants.PANGLE)
                    .setErrorCode(StringResources.toIntViaBase64(i))
                    .setErrorMsg(s)
                    .setSuccess(false));
            if (pangleAd != null) {
                pangleAd.destroy();
            }
            AdReportUtils.reportPlayEvent(
                    reportParams.traceId,
                    reportParams.positionId,
                    Base64DecryptUtils.decrypt(new byte[]{},149),
                    reportParams.sourceId,
                    0,
                    1,
                    2,
                    i, s, AdConstants.PANGLE, loaded);

        }

        @Override
        public void onAdShow(View view, int i) {
            if (listener != null && expressView != null) {
                ((UnifiedVivoNativeExpressAdListener) listener).onAdShow(expressView);
            }
            // Exposure time runs from loadStartTime to the moment the ad is shown.
            long exposureTime = System.currentTimeMillis() - loadStartTime;
            AdReportUtils.reportDuration(
                    HexDecryptUtils.decrypt(new byte[]{},84),
                    String.valueOf(AdConstants.PANGLE),
                    reportParams.sourceId, reportParams.positionId,
                    reportParams.traceId, exposureTime,
                    0, loaded);
            AdReportUtils.reportAdAsync(adModel, ApiUrls.AdModel.SHOW, null);
        }

        @Override
        public void onAdClicked(View view, int i) {
            if (listener != null && expressView != null) {
                ((UnifiedVivoNativeExpressAdListener) listener).onAdClick(expressView);
            }
            // Click is reported with the same ids as the show event, followed by an asynchronous
            // click report for adModel.
            AdReportUtils.reportResult(
                    HexDecryptUtils.decrypt(new byte[]{},81),
                    String.valueOf(AdConstants.PANGLE),
                    reportParams.sourceId,
                    reportParams.positionId,
                    reportParams.traceId,
                    0, false, loaded);
            AdReportUtils.reportAdAsync(adModel, ApiUrls.AdModel.CLICK, null);
        }

    };

    /**
     * A dislike callback needs an Activity, so no callback is bound for any other context.
     * Choosing a reason closes the ad through onAdClose, while cancel and show are ignored.
     */
    private void bindPangleAd(TTNativeExpressAd ad) {
        if (ad == null) return;
        if (context != null && context instanceof Activity) {
            ad.setDislikeCallback((Activity) context, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int i, String s, boolean b) {
                    if (listener != null) {
                        ((UnifiedVivoNativeExpressAdListener) listener).onAdClose(expressView);
                    }
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onShow() {

                }
            });
        }
    }
}
