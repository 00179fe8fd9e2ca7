package ad.interstitial;

import android.view.View;

/** Puts an ad view in front of its siblings; views added in turn end up stacked in that order. */
public class OrderTaskQueue {

    public static void add(View view) {
        // A view that is not attached has no siblings to go in front of, so it is left alone.
        if (view != null && view.getParent() != null) {
            view.bringToFront();
        }
    }
}
