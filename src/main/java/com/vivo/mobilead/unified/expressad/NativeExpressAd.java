/*
 * Wraps an external express ad loader so it can act as a native express ad. loadAd builds a size
 * request and video options, then starts a one-ad load. The shared listener turns each loader
 * callback into a result through handleResult, a report call and, for show, click and close, a
 * call on the caller's listener with the express view. A loaded ad is rendered at once, and
 * success is reported only from the render-success callback. loadBidAd sets loaded and adModel
 * before loading with a token from the model's extra config, and getPrice and the reports read
 * those fields.
 */
package com.vivo.mobilead.unified.expressad;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.constants.Constants.AdConstants;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.strings.StringResources;
import com.vivo.mobilead.unified.base.view.nativeexpress.VideoExpressView;
import com.vivo.mobilead.unified.nativead.BaseNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.util.AdErrorBuilder;
import com.vivo.mobilead.util.AdReportUtils;

import java.util.List;

import thirdparty.ads.sdk.nativead.express.AdRequest;
import thirdparty.ads.sdk.nativead.express.BannerRequest;
import thirdparty.ads.sdk.nativead.express.ExpressAdLoader;
import thirdparty.ads.sdk.nativead.options.NativeAdListener2;
import thirdparty.ads.sdk.util.error.AdLoadError;

public class NativeExpressAd extends BaseNativeExpressAd {
    /**
     * Holds the first ad of the last loaded batch. It is set in onADLoaded and read by
     * createExpressView, which does nothing while it is null.
     */
    private AdRequest nativeAd;
    /**
     * One listener instance is passed to every loader this object creates, so all callbacks work
     * on this object's shared fields: listener, expressView, reportParams, loaded and adModel.
     */
    private ExpressAdLoader.AdListener adListener = new ExpressAdLoader.AdListener() {
        @Override
        public void onADLoaded(List<AdRequest> ads) {
            // An empty or null list, or a null first element, counts as a failure: the error goes
            // through handleResult, a play event with code 402116 is reported, and nothing is
            // rendered.
            if (ads == null || ads.size() <= 0 || ads.get(0) == null) {
                AdErrorBuilder error = new AdErrorBuilder().setMsg(Base64DecryptUtils.decrypt(new byte[]{}, 103)).setCode(402116).setSuccess(false).setSource(AdConstants.MEDIA_SOURCE);
                handleResult(error);
                AdReportUtils.reportPlayEvent(
                        reportParams.token,
                        reportParams.requestId,
                        Base64DecryptUtils.decrypt(new byte[]{}, 179),
                        reportParams.positionId,
                        0,
                        1,
                        2,
                        402116,
                        HexDecryptUtils.decrypt(
                                new byte[]{},
                                203),
                        AdConstants.MEDIA_SOURCE,
                        loaded
                );
                return;
            }
            // Only the first ad is kept, matching the single-ad request made in loadAd; the render
            // outcome arrives through onRenderSuccess or onRenderFail.
            nativeAd = ads.get(0);
            nativeAd.render();
        }

        @Override
        public void onRenderSuccess(AdRequest ad) {
            // Success is reported at render time rather than at load, so callers hear of success
            // only once there is a rendered ad.
            AdErrorBuilder error = new AdErrorBuilder().setSource(AdConstants.MEDIA_SOURCE).setSuccess(true);
            handleResult(error);
            AdReportUtils.reportPlayEvent(
                    reportParams.token,
                    reportParams.requestId,
                    Base64DecryptUtils.decrypt(new byte[]{}, 80),
                    reportParams.positionId,
                    0,
                    1,
                    1,
                    -10000,
                    "",
                    AdConstants.MEDIA_SOURCE,
                    loaded
            );
        }

        @Override
        public void onRenderFail(AdRequest ad) {
            AdErrorBuilder error = new AdErrorBuilder().setMsg(Base64DecryptUtils.decrypt(new byte[]{}, 153)).setCode(402116).setSuccess(false).setSource(AdConstants.MEDIA_SOURCE);
            handleResult(error);
            // The failed ad is destroyed here, but the nativeAd field still references the ad
            // stored in onADLoaded.
            if (ad != null) {
                ad.destroy();
            }
            AdReportUtils.reportPlayEvent(
                    reportParams.token,
                    reportParams.requestId,
                    HexDecryptUtils.decrypt(new byte[]{}, 1),
                    reportParams.positionId,
                    0,
                    1,
                    2,
                    402116,
                    Base64DecryptUtils.decrypt(new byte[]{}, 176),
                    AdConstants.MEDIA_SOURCE,
                    loaded
            );
        }

        @Override
        public void onADExposure(AdRequest ad) {
            // Callers are notified only when both a listener and an express view exist, so
            // createExpressView must have run first; the listener is cast and must be a
            // UnifiedVivoNativeExpressAdListener.
            if (listener != null && expressView != null) {
                ((UnifiedVivoNativeExpressAdListener) listener).onAdShow(expressView);
            }
            // The duration is the time since loadStartTime: a load started at 1000 ms with
            // exposure at 3500 ms reports 2500.
            AdReportUtils.reportDuration(
                    Base64DecryptUtils.decrypt(new byte[]{}, 49),
                    String.valueOf(AdConstants.MEDIA_SOURCE),
                    reportParams.positionId,
                    reportParams.requestId,
                    reportParams.token,
                    System.currentTimeMillis() - loadStartTime,
                    0,
                    loaded);
            // For a bidding ad, adModel is the model stored by loadBidAd.
            AdReportUtils.reportAdAsync(adModel, ApiUrls.EXPOSE_URL, null);
        }

        @Override
        public void onADClicked(AdRequest ad) {
            if (listener != null && expressView != null) {
                ((UnifiedVivoNativeExpressAdListener) listener).onAdClick(expressView);
            }
            AdReportUtils.reportResult(
                    Base64DecryptUtils.decrypt(new byte[]{}, 181),
                    String.valueOf(AdConstants.MEDIA_SOURCE),
                    reportParams.positionId,
                    reportParams.requestId,
                    reportParams.token,
                    0,
                    false,
                    loaded
            );
            AdReportUtils.reportAdAsync(adModel, ApiUrls.CLICK_URL, null);
        }

        @Override
        public void onNoAD(AdLoadError adError) {
            // These defaults stand when the loader passes no error object.
            int code = -1;
            String msg = "";
            if (adError != null) {
                code = adError.getErrorCode();
                msg = adError.getErrorMsg();
            }
            // The caller's error code goes through StringResources.toIntViaHex, while the play
            // event below reports the raw code.
            AdErrorBuilder error = new AdErrorBuilder().setMsg(msg).setCode(StringResources.toIntViaHex(code)).setSuccess(false).setSource(AdConstants.MEDIA_SOURCE);
            handleResult(error);
            AdReportUtils.reportPlayEvent(
                    reportParams.token,
                    reportParams.requestId,
                    Base64DecryptUtils.decrypt(new byte[]{}, 136),
                    reportParams.positionId,
                    0,
                    1,
                    2,
                    code,
                    msg,
                    AdConstants.MEDIA_SOURCE,
                    loaded
            );
        }

        @Override
        public void onADLeftApplication(AdRequest ad) {
        }

        @Override
        public void onADClosed(AdRequest ad) {
            // Uses the same guard as exposure and click, so no close is delivered before
            // createExpressView has built a view.
            if (listener != null && expressView != null) {
                ((UnifiedVivoNativeExpressAdListener) listener).onAdClose(expressView);
            }
        }
    };

    @Override
    public int getPrice() {
        // Until loadBidAd has set loaded, -3002 is returned instead of the base price.
        if (!loaded) {
            return -3002;
        }
        return super.getPrice();
    }

    public NativeExpressAd(Context context, AdParams params) {
        super(context, params);
    }

    @Override
    public void load() {
        // A plain load passes no token, so loadAd builds the loader without one.
        loadAd(null);
    }

    // token is only passed when loading a bidding ad
    public void loadAd(String token) {
        // A missing context or params, or an empty position id, fails at once through
        // handleResult, with no loader created and no event reported.
        if (context == null || adParams == null || TextUtils.isEmpty(adParams.getPositionId())) {
            AdErrorBuilder errorBuilder = new AdErrorBuilder().setSource(AdConstants.MEDIA_SOURCE).setCode(402116).setMsg(HexDecryptUtils.decrypt(new byte[]{}, 185)).setSuccess(false);
            handleResult(errorBuilder);
            return;
        }
        // A positive width replaces the default request: a width of 360 gives BannerRequest(360,
        // -2), while 0 keeps BannerRequest(-1, -2).
        int width = getExpressWidth(context, adParams.getNativeExpressWidth());
        BannerRequest bannerRequest = new BannerRequest(-1, -2);
        if (width > 0) {
            bannerRequest = new BannerRequest(width, -2);
        }
        // This local shadows the AdRequest field of the same name; the field is set only in
        // onADLoaded.
        ExpressAdLoader nativeAd;
        // A null or empty token picks the constructor without a token, and any other value picks
        // the bidding constructor.
        if (TextUtils.isEmpty(token)) {
            nativeAd = new ExpressAdLoader(context, bannerRequest, adParams.getPositionId(), adListener);
        } else {
            nativeAd = new ExpressAdLoader(context, bannerRequest, adParams.getPositionId(), adListener, token);
        }
        // Videos autoplay muted and stay muted on the detail page, while the autoplay policy comes
        // from adParams.
        NativeAdListener2.Builder videoParams = new NativeAdListener2.Builder();
        videoParams.setAutoPlayMuted(true);
        videoParams.setAutoPlayPolicy(adParams.getVideoPolicy());
        videoParams.setDetailPageMuted(true);
        NativeAdListener2 videoPolicy = videoParams.build();
        nativeAd.setVideoOption(videoPolicy);
        // Asks for exactly one ad; the results come back through adListener.
        nativeAd.loadAd(1);
        // This event is reported right after the load request is issued, before any callback can
        // arrive.
        AdReportUtils.reportDelayedEvent(
                reportParams.token,
                reportParams.requestId,
                HexDecryptUtils.decrypt(new byte[]{}, 73),
                1,
                0,
                1,
                AdConstants.MEDIA_SOURCE,
                1,
                loaded
        );
    }

    @Override
    public void createExpressView() {
        if (nativeAd == null) {
            return;
        }
        // The view receives this object and the report ids; storing it in expressView enables the
        // show, click and close notifications.
        VideoExpressView bannerView = new VideoExpressView(context, nativeAd, reportParams.positionId, reportParams.requestId, reportParams.token, this);
        expressView = bannerView;
    }

    @Override
    public void loadBidAd(AdModel adModel, long elapsedTime) {
        // A bid without a model or extra config fails before loaded or adModel change.
        if (adModel == null || adModel.getExtraConfig() == null) {
            AdErrorBuilder error = new AdErrorBuilder().setMsg(HexDecryptUtils.decrypt(new byte[]{}, 45)).setCode(402116).setSuccess(false).setSource(AdConstants.MEDIA_SOURCE);
            handleResult(error);
            return;
        }
        try {
            // Both fields are set before loading starts, so getPrice returns the base price and
            // reports carry loaded as true even if the load later fails.
            loaded = true;
            this.adModel = adModel;
            // The extra config's name is passed as the token, so a non-empty name selects the
            // bidding loader.
            loadAd(adModel.getExtraConfig().getName());
        } catch (Exception e) {
            AdErrorBuilder error = new AdErrorBuilder().setMsg(Base64DecryptUtils.decrypt(new byte[]{}, 242)).setCode(402116).setSuccess(false).setSource(AdConstants.MEDIA_SOURCE);
            handleResult(error);
        }
    }
}
