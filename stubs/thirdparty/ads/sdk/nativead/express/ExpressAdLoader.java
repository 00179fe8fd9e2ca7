// Stand-in for a third-party ad SDK's loader thirdparty.ads.sdk.nativead.express.ExpressAdLoader (not served on
// Maven): every load answers "no fill" through the listener.
package thirdparty.ads.sdk.nativead.express;

import android.content.Context;

import java.util.List;

import thirdparty.ads.sdk.nativead.options.NativeAdListener2;
import thirdparty.ads.sdk.util.error.AdLoadError;

public class ExpressAdLoader {

    /** The SDK's error code for a request that got no ad. */
    public static final int ERROR_NO_FILL = 5004;

    public interface AdListener {
        void onADLoaded(List<AdRequest> ads);

        void onRenderSuccess(AdRequest ad);

        void onRenderFail(AdRequest ad);

        void onADExposure(AdRequest ad);

        void onADClicked(AdRequest ad);

        void onNoAD(AdLoadError error);

        void onADLeftApplication(AdRequest ad);

        void onADClosed(AdRequest ad);
    }

    private final BannerRequest size;
    private final String posId;
    private final AdListener listener;
    private final String token;
    private NativeAdListener2 videoOption;

    public ExpressAdLoader(Context context, BannerRequest size, String posId, AdListener listener) {
        this(context, size, posId, listener, null);
    }

    public ExpressAdLoader(Context context, BannerRequest size, String posId, AdListener listener, String token) {
        this.size = size;
        this.posId = posId;
        this.listener = listener;
        this.token = token;
    }

    public void setVideoOption(NativeAdListener2 videoOption) {
        this.videoOption = videoOption;
    }

    /**
     * The count, token, size and video option are never read, and the listener is called at once
     * on the caller's thread, while a real loader first fetches ads over the network.
     */
    public void loadAd(int count) {
        listener.onNoAD(new AdLoadError(ERROR_NO_FILL, "no fill for " + posId));
    }
}
