package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.IBidding;
import com.vivo.mobilead.unified.base.callback.MediaListener;

/**
 * The view of a native express ad, rendered by the SDK or by a third-party network, that the
 * caller adds to its layout.
 */
public class VivoNativeExpressView extends FrameLayout {
    protected final AdModel adModel;
    protected final IBidding bidding;
    protected MediaListener mediaListener;

    public VivoNativeExpressView(Context context, AdModel adModel, IBidding bidding) {
        super(context);
        this.adModel = adModel;
        this.bidding = bidding;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    /** The bidding price of the ad in this view. */
    public int getPrice() {
        // -1 stands for no price: the view was built without an IBidding.
        return bidding == null ? -1 : bidding.getPrice();
    }

    public void destroy() {
        // Only the child views go; adModel, bidding and mediaListener stay set.
        removeAllViews();
    }
}
