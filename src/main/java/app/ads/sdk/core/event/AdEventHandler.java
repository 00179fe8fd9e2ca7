package app.ads.sdk.core.event;

/** Handler of an ad's events (the ad API's listeners take it; the API has no implementation in the app). */
public interface AdEventHandler {
}
