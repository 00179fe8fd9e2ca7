/*
 * Shows a native ad full screen. onCreate reads an int id from the intent, looks up the ad data in
 * NativeAdManager and hands it to an InterstitialView. The view's close listener ends the
 * activity, and the AdHost lets the view install itself as the activity's content.
 */
package com.hostapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import ad.display.manager.AdHost;
import ad.interstitial.InterstitialView;
import ad.nativeview.NativeAdManager;
import ads.nativead.view.NativeAdData;
import ad.view.feed.CloseListener;

/**
 * Shows a loaded native ad full screen in its own activity (the request id comes as an extra); closing the ad ends
 * the activity.
 */
public class AdDisplayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this extra the id is -1.
        int id = getIntent().getIntExtra(Base64DecryptUtils.decrypt(new byte[]{}, 57), -1);
        Object data = NativeAdManager.getInstance().getNativeDataById(id);
        // Anything other than NativeAdData for the id, including no data at all, ends the activity
        // before any view is built.
        if (!(data instanceof NativeAdData)) {
            finish();
            return;
        }
        InterstitialView adView = new InterstitialView(this, (NativeAdData) data);
        adView.setCloseListener(new CloseListener() {
            @Override
            public void onClose() {
                finish();
            }
        });
        adView.onAdAttached(new AdHost() {
            @Override
            public Activity getActivity() {
                return AdDisplayActivity.this;
            }

            @Override
            public void addADView(View view, String adParams) {
                // The ad view replaces the whole content at full size; adParams is not used.
                setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        });
    }
}
