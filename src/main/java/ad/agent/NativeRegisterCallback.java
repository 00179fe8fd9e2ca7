/*
 * Forwards the ad view's register request to NativeAdManager.registerView. The binder's main view
 * is passed as the ad parent, together with the load listener's request and the ad data captured
 * when the ad loaded.
 */
package ad.agent;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

import ads.nativead.view.NativeAdData;
import ads.nativead.view.ViewBinder;
import ads.nativead.view.AdActionType.ExpressRegisterListener;

public class NativeRegisterCallback implements ExpressRegisterListener {

    public final NativeAdLoadListener listener;
    public final NativeAdData adData;

    public NativeRegisterCallback(NativeAdLoadListener listener, NativeAdData adData) {
        this.listener = listener;
        this.adData = adData;
    }

    @Override
    public void registerAd(ViewBinder mViewBinder, List<View> clickViews, FrameLayout.LayoutParams layoutParams) {
        // The main view is cast to ViewGroup, so a main view of any other type throws
        // ClassCastException here.
        listener.manager.registerView((ViewGroup) mViewBinder.getMainView(), clickViews, listener.request, layoutParams, adData);
    }
}
