/*
 * Keeps two maps keyed by request id: the SDK banner object from load time, and its view once it
 * is ready. It also tracks the one view currently shown. loadBanner fills the first map, onAdReady
 * the second, and openBanner reads the view and places it. remove, used on failure, close and
 * timeout, clears both entries and destroys the SDK object. dispatchTouchEvent tests touches
 * against the shown view.
 */
package app.ad.vivo.agent;

import android.app.Activity;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import ad.display.manager.AdHost;
import ad.display.manager.AdManager2;
import ad.display.manager.AdRequest;
import app.config.loader.AppLog2;
import app.launcher.core.LaunchManager;

/**
 * The vivo banner agent: loads a banner per request, puts its view into the host (at the rect the game gave, if it
 * gave one) and takes it out again.
 */
public class FeeInfo {

    public static final String TAG = "VivoBanner";

    /**
     * An id gets a view only after onAdReady, so this map can lag behind bannerAds.
     */
    private final SparseArray<UnifiedVivoBannerAd> bannerAds = new SparseArray<>();
    private final SparseArray<View> bannerViews = new SparseArray<>();
    /**
     * This is the view last placed by openBanner; remove clears it when that request's view goes.
     */
    private View shownView;

    public void loadBanner(final AdRequest request) {
        // The banner is built against whatever activity LaunchManager reports as current at load
        // time.
        Activity activity = LaunchManager.obtainInstance().getCurrentActivity();
        AdParams params = new AdParams.Builder(request.getUnitId()).build();
        UnifiedVivoBannerAd bannerAd = new UnifiedVivoBannerAd(activity, params, new UnifiedVivoBannerAdListener() {
            @Override
            public void onAdReady(View adView) {
                AppLog2.debug(TAG, "ready " + request.getDescription());
                // The view is stored before markReady, so it is already in the map once the
                // request counts as ready.
                bannerViews.put(request.getId(), adView);
                request.markReady();
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                AppLog2.debug(TAG, "failed " + vivoAdError.getCode() + " " + vivoAdError.getMsg());
                // The entries are cleared and the SDK object destroyed before the failure is
                // reported.
                remove(request);
                request.reportFailure("", "", vivoAdError.getCode() + "", vivoAdError.getMsg());
            }

            @Override
            public void onAdShow() {
                request.onShown();
            }

            @Override
            public void onAdClick() {
                request.notifyClick();
            }

            @Override
            public void onAdClose() {
                remove(request);
                request.notifyClosed();
            }
        });
        // The ad is stored before loadAd, so remove can find and destroy it even if the load fails
        // at once.
        bannerAds.put(request.getId(), bannerAd);
        bannerAd.loadAd();
    }

    public void openBanner(AdRequest request, AdHost host) {
        View view = bannerViews.get(request.getId());
        // A missing view (not ready yet, or already removed) or a null host reports a show failure
        // whose message says which one.
        if (view == null || host == null) {
            request.notifyShowFailed("", view == null ? "banner not loaded" : "no host");
            return;
        }
        // A view that already has a parent is on screen, so showing it again does nothing.
        if (view.getParent() != null) {
            return;
        }
        int width = request.getInt(AdManager2.KEY_WIDTH);
        int height = request.getInt(AdManager2.KEY_HEIGHT);
        // Only a positive width and height set a fixed size, and then x and y become the left and
        // top margins. For example, width 320, height 50, x 0 and y 100 give a 320 by 50 banner
        // with a top margin of 100. Otherwise the view keeps its own layout params.
        if (width > 0 && height > 0) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            params.leftMargin = request.getInt(AdManager2.KEY_X);
            params.topMargin = request.getInt(AdManager2.KEY_Y);
            view.setLayoutParams(params);
        }
        shownView = view;
        host.addADView(view, request.getAdType());
    }

    public void closeBanner(AdRequest request) {
        UnifiedVivoBannerAd bannerAd = bannerAds.get(request.getId());
        // Closing an id with no banner reports a failure instead of a close.
        if (bannerAd == null) {
            request.reportFailure("", "no banner to close", "", "");
            return;
        }
        remove(request);
        request.notifyClosed();
    }

    public void clearTimeOutAd(AdRequest request) {
        remove(request);
    }

    private void remove(AdRequest request) {
        UnifiedVivoBannerAd bannerAd = bannerAds.get(request.getId());
        // This is compared before the view leaves the map, so shownView is cleared when it is this
        // request's view.
        if (bannerViews.get(request.getId()) == shownView) {
            shownView = null;
        }
        bannerAds.remove(request.getId());
        bannerViews.remove(request.getId());
        // The SDK object is destroyed only after both entries are gone.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
    }

    /** whether the touch lands on the shown banner (the banner takes it, not the game) */
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (shownView == null || event == null) {
            return false;
        }
        // Raw screen coordinates are truncated to ints and tested against the view's on-screen
        // rect; a view with no visible part gives false.
        Rect rect = new Rect();
        return shownView.getGlobalVisibleRect(rect) && rect.contains((int) event.getRawX(), (int) event.getRawY());
    }
}
