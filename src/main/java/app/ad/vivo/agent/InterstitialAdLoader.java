/*
 * Keeps each request's SDK interstitial by id from load until close, failure or timeout, and
 * remembers which request is being shown. openAd marks a request as showing before asking the SDK
 * to show it. onAdClose and remove clear that mark only when it belongs to the same request. The
 * showing mark alone decides what dispatchTouchEvent answers.
 */
package app.ad.vivo.agent;

import android.app.Activity;
import android.util.SparseArray;
import android.view.MotionEvent;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;

import ad.display.manager.AdHost;
import ad.display.manager.AdRequest;
import app.config.loader.AppLog2;
import app.launcher.core.LaunchManager;

/** The vivo interstitial (and full-screen) agent: loads an interstitial per request and shows it over the game. */
public class InterstitialAdLoader {

    public static final String TAG = "VivoInterstitial";

    /**
     * An entry exists from loadAd until it is removed, whether or not the ad has become ready.
     */
    private final SparseArray<UnifiedVivoInterstitialAd> interstitialAds = new SparseArray<>();
    /**
     * This is the request whose show was asked for last; it is null once that request closes or is
     * removed.
     */
    private AdRequest showing;

    public void loadAd(final AdRequest request) {
        // The interstitial is built against whatever activity LaunchManager reports as current at
        // load time.
        Activity activity = LaunchManager.obtainInstance().getCurrentActivity();
        AdParams params = new AdParams.Builder(request.getUnitId()).build();
        UnifiedVivoInterstitialAd interstitialAd = new UnifiedVivoInterstitialAd(activity, params, new UnifiedVivoInterstitialAdListener() {
            @Override
            public void onAdReady() {
                AppLog2.debug(TAG, "ready " + request.getDescription());
                request.markReady();
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                AppLog2.debug(TAG, "failed " + vivoAdError.getCode() + " " + vivoAdError.getMsg());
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
                // Only this request's entry and showing mark are cleared before the game hears the
                // close.
                interstitialAds.remove(request.getId());
                if (showing == request) {
                    showing = null;
                }
                request.notifyClosed();
            }
        });
        // The ad is stored before loadAd, so remove can find and destroy it even if the load fails
        // at once.
        interstitialAds.put(request.getId(), interstitialAd);
        interstitialAd.loadAd();
    }

    public void openAd(AdRequest request, AdHost host) {
        UnifiedVivoInterstitialAd interstitialAd = interstitialAds.get(request.getId());
        // This checks only that the request has an entry, which loadAd adds before the SDK reports
        // ready.
        if (interstitialAd == null) {
            request.notifyShowFailed("", "interstitial not loaded");
            return;
        }
        // The mark is set before showAd, so touches are taken from the moment the show is asked
        // for.
        showing = request;
        interstitialAd.showAd();
    }

    public void closeAd(AdRequest request) {
        // Closing an id with no interstitial reports a failure instead of a close.
        if (interstitialAds.get(request.getId()) == null) {
            request.reportFailure("", "no interstitial to close", "", "");
            return;
        }
        remove(request);
        request.notifyClosed();
    }

    public void clearTimeOutAd(AdRequest request) {
        remove(request);
    }

    private void remove(AdRequest request) {
        UnifiedVivoInterstitialAd interstitialAd = interstitialAds.get(request.getId());
        interstitialAds.remove(request.getId());
        // This is an identity comparison: only the same request object clears the mark.
        if (showing == request) {
            showing = null;
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    /** an interstitial covers the game: while one is shown, it takes the game's touches */
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The event itself is not examined; while any interstitial is marked as showing, every
        // touch is taken.
        return showing != null;
    }
}
