package app.ads.core.util.callback.listener;

/** Handler that the ad SDK API hands results to. */
public interface CallbackHandler {
}
