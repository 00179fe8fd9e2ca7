package app.ad.vivo.agent;

import android.view.MotionEvent;

import ad.display.manager.AdEventManager;
import ad.display.manager.AdHost;
import ad.display.manager.AdInfo;
import ad.display.manager.AdRequest;
import ad.nativeview.NativeAdManager;

/**
 * The vivo native splash: a native ad of the SDK, shown full screen (NativeAdManager.showNatSplash) as soon as it
 * has loaded.
 */
public class SplashAdController {

    private ad.agent.NativeAdManager loader;
    private AdRequest showing;

    private ad.agent.NativeAdManager getLoader() {
        if (loader == null) {
            loader = new ad.agent.NativeAdManager();
        }
        return loader;
    }

    /** loads the native splash and shows it once it is there */
    public void loadMsg(final AdRequest request) {
        request.setPlacementId(request.getRequestKey());
        AdEventManager.getDefault().loadListeners.put(request.getPlacementId(), new AdEventManager.LoadListener() {
            @Override
            public void onLoadSuccess(AdRequest loaded) {
                AdEventManager.getDefault().loadListeners.remove(loaded.getPlacementId());
                openSplash(loaded, null);
            }

            @Override
            public void onLoadFailed(AdRequest failed, AdInfo info) {
                AdEventManager.getDefault().loadListeners.remove(failed.getPlacementId());
            }

            @Override
            public void onLoadEnd() {
                AdEventManager.getDefault().loadListeners.remove(request.getPlacementId());
            }
        });
        getLoader().loadAD(request);
    }

    public void openSplash(AdRequest request, AdHost host) {
        if (request.getAd() == null) {
            request.reportFailure("", "splash not loaded", "", "");
            return;
        }
        showing = request;
        NativeAdManager.getInstance().showNatSplash(request.getAd());
    }

    public void clearTimeOutAd(AdRequest request) {
        getLoader().clearTimeOutAd(request);
    }

    public void onPause() {
        getLoader().onPause();
    }

    public void onResume() {
        getLoader().onResume();
    }

    /** the splash covers the game: while it is up it takes the game's touches */
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (showing != null && showing.getStatus() == AdRequest.STATUS_IDLE) {
            showing = null;
        }
        return showing != null;
    }
}
