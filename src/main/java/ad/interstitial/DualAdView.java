/*
 * Builds one card for each native ad parsed from a config string and lays the cards out in a
 * horizontal row. On attach, each card gets a host that drops its view into that row, and then the
 * whole view goes to the real host. Closing through readAdCount tears every card down, detaches
 * the view and fires the close listener at most once. A click closes the same way after a short
 * delay.
 */
package ad.interstitial;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import ad.display.manager.AdHost;
import ad.display.manager.AdManager;
import ad.display.manager.AdRequest;
import ad.view.feed.AdEventListener;
import ad.view.feed.CloseListener;
import ads.nativead.view.AdActionType;
import ads.nativead.view.NativeAdData;

/**
 * Two native ads side by side in one popup (template 27): the positions come as an ad config array, each is shown
 * in a card view; a close or a click closes both.
 */
public class DualAdView extends FrameLayout implements AdEventListener {

    private final LinearLayout row;
    private final List<NativeAdCardView> cards = new ArrayList<>();
    private CloseListener closeListener;
    private String adType = "";

    public DualAdView(Context context, String adInfos) {
        super(context);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Only requests whose created ad is NativeAdData become cards; adType ends up as the type
        // of the last such request and stays empty if there are none.
        for (AdRequest request : AdManager.getManager().parseAdInfos(adInfos)) {
            AdActionType data = AdManager.getManager().createAd(request);
            if (data instanceof NativeAdData) {
                cards.add(new NativeAdCardView(context, (NativeAdData) data));
                adType = request.getAdType();
            }
        }
    }

    @Override
    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    @Override
    public void readAdCount() {
        for (NativeAdCardView card : cards) {
            card.readAdCount();
        }
        // Clearing the list means a second call reaches no card again.
        cards.clear();
        if (getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) getParent()).removeView(this);
        }
        // The listener is nulled before it is called, so onClose runs at most once even when
        // readAdCount is called again, for example by the delayed click.
        if (closeListener != null) {
            CloseListener listener = closeListener;
            closeListener = null;
            listener.onClose();
        }
    }

    @Override
    public void onClick() {
        // The close runs 500 ms after the click rather than inline.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                readAdCount();
            }
        }, 500L);
    }

    /** each card goes into this view's row, then this view into the host */
    @Override
    public void onAdAttached(final AdHost adHost) {
        AdHost rowHost = new AdHost() {
            @Override
            public Activity getActivity() {
                return adHost != null ? adHost.getActivity() : null;
            }

            @Override
            public void addADView(View view, String adParams) {
                // Zero width with weight 1 gives each card an equal share of the row; two cards
                // each take half.
                row.addView(view, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            }
        };
        for (NativeAdCardView card : cards) {
            card.onAdAttached(rowHost);
        }
        if (adHost != null) {
            adHost.addADView(this, adType);
        } else {
            // Without a host, the manager places the view by the ad type.
            AdManager.getManager().addViewForType(this, adType);
        }
    }
}
