package com.vivo.mobilead.nnative;

import android.view.View;
import android.view.ViewParent;

import com.vivo.mobilead.nnative.viewcallback.S14View;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.nnative.viewcallback.S2View;
import com.vivo.mobilead.nnative.viewcallback.S3View;
import com.vivo.mobilead.nnative.viewcallback.S4View;
import com.vivo.mobilead.nnative.viewcallback.S5View;
import com.vivo.mobilead.nnative.viewcallback.S6View;
import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.nnative.viewcallback.S9View;

/**
 * Click areas of the SDK's ad views: which area a clicked view is (the SnView it implements) and
 * whether the click may jump (only once an ad has been shown).
 */
public class NativeManager {
    /**
     * One process-wide instance; once set, the shown flag is never cleared.
     */
    private static final NativeManager INSTANCE = new NativeManager();

    /**
     * Volatile so a write from one thread is seen by a later read on another.
     */
    private volatile boolean adShown;

    public static NativeManager getInstance() {
        return INSTANCE;
    }

    /** An ad has been shown: its clicks may jump from now on. */
    void onAdShown() {
        adShown = true;
    }

    /** The click area of view or of the nearest ancestor that is one; 0 when none is. */
    public int getArea(View view) {
        // Walks up from view towards the root, e.g. a TextView inside an S3View layout gives 3.
        View current = view;
        while (current != null) {
            int area = areaOf(current);
            if (area != 0) {
                return area;
            }
            ViewParent parent = current.getParent();
            // Stops at the view root, whose parent is not a View.
            current = parent instanceof View ? (View) parent : null;
        }
        return 0;
    }

    /** Whether a click on view jumps to the ad's target. */
    public boolean handlerJump(View view) {
        // Returns false until any ad has been shown, even for a view inside a click area.
        return adShown && getArea(view) != 0;
    }

    /**
     * The checks run in this order, so a view implementing several markers gets the first match,
     * e.g. S1View over S14View.
     */
    private static int areaOf(View view) {
        if (view instanceof S1View) {
            return 1;
        } else if (view instanceof S2View) {
            return 2;
        } else if (view instanceof S3View) {
            return 3;
        } else if (view instanceof S4View) {
            return 4;
        } else if (view instanceof S5View) {
            return 5;
        } else if (view instanceof S6View) {
            return 6;
        } else if (view instanceof S7View) {
            return 7;
        } else if (view instanceof S8View) {
            return 8;
        } else if (view instanceof S9View) {
            return 9;
        } else if (view instanceof S14View) {
            return 14;
        }
        return 0;
    }
}
