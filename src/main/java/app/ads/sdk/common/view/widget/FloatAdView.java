package app.ads.sdk.common.view.widget;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

/** A small ad view floating over the game at a position of its own. */
public class FloatAdView extends FrameLayout {

    public FloatAdView(Context context) {
        super(context);
    }

    /** the screen turned: keep the view inside the new screen */
    public void onConfigurationChanged() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // A view larger than the screen gets limit 0 and is pinned to the edge. Example: screen
        // 1080, view 300, x 900 becomes 780.
        float maxX = Math.max(0, metrics.widthPixels - getWidth());
        float maxY = Math.max(0, metrics.heightPixels - getHeight());
        setX(Math.min(Math.max(0, getX()), maxX));
        setY(Math.min(Math.max(0, getY()), maxY));
    }
}
