package app.ads.sdk.impl.listener;

/** Listener of an ad of the ad API. */
public interface AdListener {
}
