package app.ads.sdk.impl.callback;

/** Callback of a native ad of the ad API. */
public interface NativeAdCallback {
}
