package app.ad.view.scan;

import android.app.Dialog;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Keeps track of the vivo SDK's ad views that are on screen (the close button of the ad dialog
 * and the action button of a template ad), held weakly, so that the game's ad layer can find them.
 */
public class AdViewFinder {
    /**
     * Held weakly, so a dismissed dialog or removed view is not kept alive; each bind replaces the
     * previous reference.
     */
    private static WeakReference<View> splashCloseButton = new WeakReference<>(null);
    private static WeakReference<Dialog> splashWindow = new WeakReference<>(null);
    private static WeakReference<View> templateView = new WeakReference<>(null);

    public static void bindSplashWindow(View closeButton, Dialog dialog) {
        splashCloseButton = new WeakReference<>(closeButton);
        splashWindow = new WeakReference<>(dialog);
    }

    public static void bindTemplateView(View view) {
        templateView = new WeakReference<>(view);
    }
}
