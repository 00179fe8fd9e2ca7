package app.ads.sdk.common.view.box;

/** The game's callback for the ad box (handed to GameManager.registerBoxCallback). */
public interface BoxCallback {
}
