/*
 * Lets an ad take a NativeAdCallback; FullscreenAd and NativeAd both extend it.
 */
package app.ads.api;

import app.ads.sdk.impl.callback.NativeAdCallback;

public interface AdEventListener {
   void registerListener(NativeAdCallback callback);
}
