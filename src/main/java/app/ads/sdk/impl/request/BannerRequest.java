package app.ads.sdk.impl.request;

/** The request a full-screen ad of the ad API is made from. */
public interface BannerRequest {
}
