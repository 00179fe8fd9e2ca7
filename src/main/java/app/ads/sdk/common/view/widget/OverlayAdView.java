package app.ads.sdk.common.view.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** An ad view laid over the whole game screen. */
public class OverlayAdView extends FrameLayout {

    public OverlayAdView(Context context) {
        super(context);
    }

    /** the screen turned: cover the parent again */
    public void onConfigurationChanged() {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Layout params are null before the view is added to a parent; then only a layout pass is
        // requested.
        if (params != null) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            setLayoutParams(params);
        }
        requestLayout();
    }
}
