/*
 * Wraps a Kuaishou SDK feed ad as a native express ad. Both load and loadBidAd funnel into
 * loadFeedAd. loadBidAd first marks the instance loaded and supplies a bid response string.
 * loadFeedAd asks the SDK for feed ads and reports the outcome through handleResult and
 * AdReportUtils. On success the first ad is kept in feedAd, and createExpressView must then run to
 * wrap its view in a FeedAdView and attach video settings and the interaction listener. That
 * listener forwards show, click and dislike events to the caller's listener. The loaded flag gates
 * getPrice and is passed into the tracking reports.
 */
package com.vivo.mobilead.unified.expressad;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.constants.Constants.AdConstants;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.strings.StringResources;
import com.vivo.mobilead.unified.base.view.nativeexpress.FeedAdView;
import com.vivo.mobilead.unified.nativead.BaseNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.util.AdErrorBuilder;
import com.vivo.mobilead.util.AdReportUtils;
import com.vivo.mobilead.util.NetworkUtils;

import java.util.List;

public class KsFeedNativeAd extends BaseNativeExpressAd {

    /**
     * Assigned only in the successful onFeedAdLoad branch; while it is null, createExpressView
     * does nothing.
     */
    private KsFeedAd feedAd;

    public KsFeedNativeAd(Context context, AdParams adParams) {
        super(context, adParams);
    }

    @Override
    public void load() {
        // Passing null means no bid response is set on the scene, so the SDK performs a plain
        // request.
        loadFeedAd(null);
    }

    public void loadFeedAd(String response) {
        // Fails fast without touching the SDK when context, network, params or position id are
        // missing.
        if (context == null || !NetworkUtils.isNetworkAvailable(context) || adParams == null || TextUtils.isEmpty(adParams.getPositionId())) {
            AdErrorBuilder adErrorBuilder = new AdErrorBuilder().setSource(AdConstants.KUAISHOU).setCode(402130).setMessage(Base64DecryptUtils.decrypt(new byte[]{}, 151)).setSuccess(false);
            handleResult(adErrorBuilder);
            return;
        }
        try {
            // The position id must be numeric: a value such as "abc" makes Long.parseLong throw,
            // which the catch below turns into a load failure.
            KsScene.Builder builder = new KsScene.Builder(Long.parseLong(adParams.getPositionId()));
            // Only the bidding path supplies a response; an empty string is treated the same as
            // null.
            if (!TextUtils.isEmpty(response)) {
                builder.setBidResponseV2(response);
            }
            KsAdSDK.getLoadManager().loadConfigFeedAd(builder.build(),
                    new KsLoadManager.FeedAdListener() {
                        @Override
                        public void onError(int errCode, String msg) {
                            // The SDK code is converted with StringResources.toIntViaHexAlt for
                            // the error result, while the raw errCode still goes into the play
                            // report.
                            AdErrorBuilder adErrorBuilder = new AdErrorBuilder().setSource(AdConstants.KUAISHOU).setCode(StringResources.toIntViaHexAlt(errCode)).setMessage(msg).setSuccess(false);
                            handleResult(adErrorBuilder);
                            AdReportUtils.reportPlayEvent(reportParams.requestId, reportParams.positionId, Base64DecryptUtils.decrypt(new byte[]{}, 182), reportParams.token, 0, 1, 2, errCode, msg, AdConstants.KUAISHOU, loaded);
                        }

                        @Override
                        public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
                            // Success requires entry 0 to exist and to yield a view for this
                            // context. Any further entries are ignored. getFeedView is called
                            // again later in createExpressView.
                            if (null == list || list.size() <= 0 || list.get(0) == null || list.get(0).getFeedView(context) == null) {
                                AdErrorBuilder adErrorBuilder = new AdErrorBuilder().setSource(AdConstants.KUAISHOU).setCode(402130).setMessage(HexDecryptUtils.decrypt(new byte[]{}, 24)).setSuccess(false);
                                handleResult(adErrorBuilder);
                                AdReportUtils.reportPlayEvent(reportParams.requestId, reportParams.positionId, Base64DecryptUtils.decrypt(new byte[]{}, 177), reportParams.token, 0, 1, 2, 402130, HexDecryptUtils.decrypt(new byte[]{}, 53), AdConstants.KUAISHOU, loaded);
                                return;
                            }
                            feedAd = list.get(0);
                            AdErrorBuilder adErrorBuilder = new AdErrorBuilder().setSource(AdConstants.KUAISHOU).setSuccess(true);
                            handleResult(adErrorBuilder);
                            AdReportUtils.reportPlayEvent(reportParams.requestId, reportParams.positionId, Base64DecryptUtils.decrypt(new byte[]{}, 155), reportParams.token, 0, 1, 1, -10000, "", AdConstants.KUAISHOU, loaded);
                        }
                    });
            // Sent right after the request is submitted, not from a callback.
            AdReportUtils.reportDelayedEvent(reportParams.requestId, reportParams.positionId, HexDecryptUtils.decrypt(new byte[]{}, 143), 1, 0, 1, AdConstants.KUAISHOU, 1, loaded);
        } catch (Exception e) {
            // Catches synchronous failures such as a non-numeric position id or an exception while
            // building or submitting the request.
            AdErrorBuilder adErrorBuilder = new AdErrorBuilder().setSource(AdConstants.KUAISHOU).setCode(402130).setMessage(HexDecryptUtils.decrypt(new byte[]{}, 117)).setSuccess(false);
            handleResult(adErrorBuilder);
        }
    }

    @Override
    public void loadBidAd(AdModel adModel, long price) {
        if (adModel == null || adModel.getExtraConfig() == null) {
            AdErrorBuilder adErrorBuilder = new AdErrorBuilder().setMessage(Base64DecryptUtils.decrypt(new byte[]{}, 29)).setCode(402130).setSuccess(false).setSource(AdConstants.KUAISHOU);
            handleResult(adErrorBuilder);
            return;
        }
        try {
            // loaded and adModel are set before loading, so getPrice and the reports treat this as
            // a bidding load even if the request later fails.
            loaded = true;
            this.adModel = adModel;
            // The extra config's name carries the bid response that reaches setBidResponseV2.
            loadFeedAd(adModel.getExtraConfig().getName());
        } catch (Exception e) {
            AdErrorBuilder adErrorBuilder = new AdErrorBuilder().setMessage(HexDecryptUtils.decrypt(new byte[]{}, 127)).setCode(402130).setSuccess(false).setSource(AdConstants.KUAISHOU);
            handleResult(adErrorBuilder);
        }
    }

    /**
     * Builds the express view from the loaded feed ad.
     */
    @Override
    public void createExpressView() {
        // If no ad is loaded or its view is null, expressView is left unassigned.
        if (feedAd != null) {
            View feedView = feedAd.getFeedView(context);

            if (feedView != null) {
                // A policy of 0 auto-starts only when getNetworkType2 returns 100, a policy of 1
                // always auto-starts, and any other value never does; sound is always disabled.
                int videoPolicy = adParams.getVideoPolicy();
                boolean isAutoStart;
                if (videoPolicy == 0) {
                    isAutoStart = NetworkUtils.getNetworkType2(context) == 100;
                } else {
                    isAutoStart = videoPolicy == 1;
                }
                KsAdVideoPlayConfig videoPlayConfig = new KsAdVideoPlayConfig.Builder()
                        .videoSoundEnable(false)
                        .dataFlowAutoStart(isAutoStart)
                        .build();
                feedAd.setVideoPlayConfig(videoPlayConfig);
                feedAd.setAdInteractionListener(interactionListener);

                // The FeedAdView is given this ad object along with the SDK view.
                expressView = new FeedAdView(context, feedView, this);
            }
        }
    }

    @Override
    public int getPrice() {
        // Instances not loaded through loadBidAd return -3003 instead of the base price.
        if (!loaded) return -3003;
        return super.getPrice();
    }

    /**
     * The listener is assumed to be a UnifiedVivoNativeExpressAdListener; the casts below depend
     * on it.
     */
    private KsFeedAd.AdInteractionListener interactionListener = new KsFeedAd.AdInteractionListener() {
        @Override
        public void onAdClicked() {
            // The caller callback is skipped when no express view exists, but both reports are
            // still sent.
            if (listener != null && expressView != null) {
                ((UnifiedVivoNativeExpressAdListener)listener).onAdClick(expressView);
            }
            AdReportUtils.reportResult(HexDecryptUtils.decrypt(new byte[]{}, 240), String.valueOf(AdConstants.KUAISHOU), reportParams.token, reportParams.positionId, reportParams.requestId, 0, false, loaded);
            AdReportUtils.reportAdAsync(adModel, ApiUrls.Event.CLICK, null);
        }

        @Override
        public void onAdShow() {
            if (listener != null && expressView != null) {
                ((UnifiedVivoNativeExpressAdListener)listener).onAdShow(expressView);
            }
            // Duration is measured from the inherited loadStartTime to the moment the SDK reports
            // the ad shown.
            AdReportUtils.reportDuration(HexDecryptUtils.decrypt(new byte[]{}, 6), String.valueOf(AdConstants.KUAISHOU), reportParams.token, reportParams.positionId, reportParams.requestId, System.currentTimeMillis() - loadStartTime, 0, loaded);
            AdReportUtils.reportAdAsync(adModel, ApiUrls.Event.SHOW, null);
        }

        @Override
        public void onDislikeClicked() {
            // Unlike show and click, the close callback fires even when expressView is null.
            if (listener != null) {
                ((UnifiedVivoNativeExpressAdListener)listener).onAdClose(expressView);
            }
        }

        // Download tips dialog events are deliberately ignored.
        @Override
        public void onDownloadTipsDialogShow() {
        }

        @Override
        public void onDownloadTipsDialogDismiss() {
        }
    };
}
