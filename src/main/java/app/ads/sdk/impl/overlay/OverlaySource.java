package app.ads.sdk.impl.overlay;

/** The source an overlay ad of the ad API is made from. */
public interface OverlaySource {
}
