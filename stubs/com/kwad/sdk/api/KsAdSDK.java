// Stand-in for Kuaishou's ad SDK com.kwad.sdk.api.KsAdSDK (not served on Maven Central): its load manager
// answers every load "no fill".
package com.kwad.sdk.api;

public class KsAdSDK {

    /** Kuaishou's error code for a request that got no ad. */
    public static final int ERROR_NO_FILL = 40003;
    private static final String SDK_VERSION = "stand-in";

    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager() {
        @Override
        public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
            listener.onError(ERROR_NO_FILL, "no fill for " + scene.getPosId());
        }
    };

    public static String getSDKVersion() {
        return SDK_VERSION;
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
