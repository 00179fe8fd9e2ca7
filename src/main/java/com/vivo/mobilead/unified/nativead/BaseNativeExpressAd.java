package com.vivo.mobilead.unified.nativead;

import android.content.Context;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.listener.AdCallback;
import com.vivo.mobilead.unified.IBidding;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.AdErrorBuilder;
import com.vivo.mobilead.util.DensityUtils;

/**
 * One source of a native express ad (the vivo ad server or a third-party network): loads its ad,
 * hands its load result to the source choice (AdCallback) and builds the express view of the
 * chosen ad. The caller's listener (a UnifiedVivoNativeExpressAdListener) gets the view's events.
 */
public abstract class BaseNativeExpressAd implements IBidding {
    /** The ids that the source's load and event reports carry. */
    public static class ReportParams {
        public String token;
        public String requestId;
        public String positionId;
        public String sourceId;
        public String traceId;
    }

    protected final Context context;
    protected final AdParams adParams;
    protected final ReportParams reportParams = new ReportParams();
    /**
     * Held as Object, though setListener only stores a UnifiedVivoNativeExpressAdListener.
     */
    protected Object listener;
    protected VivoNativeExpressView expressView;
    protected AdModel adModel;
    /** The ad was loaded for bidding (its price is known). */
    protected boolean loaded;
    protected long loadStartTime;
    protected long exposureTime;
    protected String serialNumber;
    /**
     * Private, so subclasses pass their result through handleResult.
     */
    private AdCallback resultCallback;

    protected BaseNativeExpressAd(Context context, AdParams adParams) {
        this.context = context;
        this.adParams = adParams;
        // The load clock starts at construction, not when load() is called.
        this.loadStartTime = System.currentTimeMillis();
        // With null params the position and source ids stay null in reports.
        if (adParams != null) {
            reportParams.positionId = adParams.getPositionId();
            reportParams.sourceId = adParams.getSourceAppend();
        }
    }

    public abstract void load();

    public abstract void loadBidAd(AdModel adModel, long loadStartTime);

    /** Builds expressView from the loaded ad, once this source was chosen. */
    public void createExpressView() {
        // a source that builds its view while loading (the vivo source) has set expressView already
    }

    public void setListener(UnifiedVivoNativeExpressAdListener listener) {
        this.listener = listener;
    }

    public void setResultCallback(AdCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    public VivoNativeExpressView getExpressView() {
        return expressView;
    }

    /** Hands this source's load result to the source choice. */
    protected void handleResult(AdErrorBuilder result) {
        // Without a result callback, the result is dropped.
        if (resultCallback != null) {
            resultCallback.onAdResult(result);
        }
    }

    @Override
    public int getPrice() {
        // -1 when no ad is loaded.
        return adModel == null ? -1 : adModel.getEcpmValue();
    }

    public void setExposureTime(long exposureTime) {
        this.exposureTime = exposureTime;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    /** The express view width in pixels for a width in dp (0: the network's default). */
    protected static int getExpressWidth(Context context, int widthDp) {
        // Zero or negative widths give 0, the network's default. For example, 300 dp at density 2
        // gives 600 px.
        return widthDp > 0 ? DensityUtils.dpToPx(context, widthDp) : 0;
    }
}
