package com.vivo.mobilead.unified.base.view.nativeexpress;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.mobilead.unified.IBidding;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

/**
 * The express view of a third-party feed ad: holds the network's own feed view.
 */
public class FeedAdView extends VivoNativeExpressView {
    public FeedAdView(Context context, View feedView, IBidding bidding) {
        super(context, null, bidding);
        // A view can have only one parent. Detaching feedView from any earlier container first
        // keeps addView from throwing IllegalStateException.
        if (feedView.getParent() instanceof ViewGroup) {
            ((ViewGroup) feedView.getParent()).removeView(feedView);
        }
        addView(feedView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
