package com.vivo.mobilead.unified.interstitial.widget;

import android.content.Context;

import com.vivo.ad.view.ClickableWidget;

/**
 * A clickable element of an interstitial ad. Records where the user touched it, for the click report; a click goes to
 * the ad's click listener (subclasses add their click area).
 */
public class InterstitialWidget extends ClickableWidget {

    /**
     * Adds nothing. All of its click handling comes from ClickableWidget.
     */
    public InterstitialWidget(Context context) {
        super(context);
    }
}
