/*
 * Finds the current activity and the ad layer's float view, returning if either is null, then on
 * the UI thread moves the view into that activity's content frame and shows it.
 */
package sdk.game.feature;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ads.sdk.common.view.AdViewHolder;
import app.ads.sdk.common.view.widget.FloatAdView;
import app.launcher.core.LaunchManager;

/**
 * Puts the game's floating view (the float ad view the ad layer holds) over the activity in front.
 */
public class FloatWindow {

    public static void showFloat() {
        Activity activity = LaunchManager.obtainInstance().getCurrentActivity();
        FloatAdView view = AdViewHolder.floatAdView;
        if (activity == null || view == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            ViewGroup content = activity.findViewById(android.R.id.content);
            // A view can have only one parent, so it is detached from any other frame before
            // addView, which would otherwise throw.
            if (view.getParent() != content) {
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            view.setVisibility(View.VISIBLE);
        });
    }
}
