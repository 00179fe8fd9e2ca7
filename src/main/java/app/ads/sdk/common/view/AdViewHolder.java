package app.ads.sdk.common.view;

import app.ads.sdk.common.view.widget.FloatAdView;
import app.ads.sdk.common.view.widget.OverlayAdView;

/** The float and overlay ad views on screen, which the game's activity re-lays out when the screen turns. */
public class AdViewHolder {

    /**
     * Plain static fields: null until assigned, and read without a lock.
     */
    public static OverlayAdView overlayAdView;

    public static FloatAdView floatAdView;
}
