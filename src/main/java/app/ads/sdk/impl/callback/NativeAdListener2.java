package app.ads.sdk.impl.callback;

/** Listener of a native ad of the ad API. */
public interface NativeAdListener2 {
}
