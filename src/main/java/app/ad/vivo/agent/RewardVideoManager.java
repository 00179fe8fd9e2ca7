package app.ad.vivo.agent;

import android.app.Activity;
import android.util.SparseArray;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import ad.display.manager.AdHost;
import ad.display.manager.AdRequest;
import app.config.loader.AppLog2;
import app.launcher.core.LaunchManager;

/**
 * The vivo reward video agent: loads a reward video per request and shows it; the game gets a successful result
 * only when the reward was verified.
 */
public class RewardVideoManager {

    public static final String TAG = "RewardVideoManager";

    private final SparseArray<UnifiedVivoRewardVideoAd> videoAds = new SparseArray<>();
    /**
     * Set by onRewardVerify; read, then dropped, when the video closes.
     */
    private final SparseArray<Boolean> rewarded = new SparseArray<>();
    /**
     * Kept so that release can check each loaded request's status.
     */
    private final SparseArray<AdRequest> requests = new SparseArray<>();
    private AdRequest showing;

    public void loadAd(final AdRequest request) {
        Activity activity = LaunchManager.obtainInstance().getCurrentActivity();
        AdParams params = new AdParams.Builder(request.getUnitId()).build();
        UnifiedVivoRewardVideoAd videoAd = new UnifiedVivoRewardVideoAd(activity, params, new UnifiedVivoRewardVideoAdListener() {
            @Override
            public void onAdReady() {
                AppLog2.debug(TAG, "ready " + request.getDescription());
                request.markReady();
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                AppLog2.debug(TAG, "failed " + error.getCode() + " " + error.getMsg());
                removeAd(request);
                request.reportFailure("", "", error.getCode() + "", error.getMsg());
            }

            @Override
            public void onAdClick() {
                request.notifyClick();
            }

            @Override
            public void onAdShow() {
                request.onShown();
            }

            @Override
            public void onAdClose() {
                // A close from the SDK goes the same way as a close from the game.
                closeAd(request);
            }

            @Override
            public void onRewardVerify() {
                rewarded.put(request.getId(), true);
            }
        });
        videoAds.put(request.getId(), videoAd);
        requests.put(request.getId(), request);
        videoAd.loadAd();
    }

    public void openAd(AdRequest request, AdHost host) {
        UnifiedVivoRewardVideoAd videoAd = videoAds.get(request.getId());
        Activity activity = host != null ? host.getActivity() : null;
        if (videoAd == null || activity == null) {
            request.notifyShowFailed("", videoAd == null ? "video not loaded" : "no activity");
            return;
        }
        showing = request;
        videoAd.showAd(activity);
    }

    /** the video was closed: a reward gives the game its successful result, no reward a failed one */
    public void closeAd(AdRequest request) {
        // Read before removeAd, which drops the reward flag.
        Boolean reward = rewarded.get(request.getId());
        removeAd(request);
        if (showing == request) {
            showing = null;
        }
        // Null, meaning the reward was never verified, counts as no reward.
        if (reward != null && reward) {
            request.notifyClosed();
        } else {
            // Without a reward the game hears a failed show, and the request is released as well.
            request.notifyShowFailed("", "no reward");
            request.release();
        }
    }

    /**
     * Only forgets the ad; the request is not told and the SDK object is not destroyed.
     */
    public void removeAd(AdRequest request) {
        videoAds.remove(request.getId());
        rewarded.remove(request.getId());
        requests.remove(request.getId());
    }

    /** the game goes to the background: videos whose requests have ended are dropped */
    public void release() {
        // Walks backwards, so removing an entry does not shift the next one out of the loop.
        for (int i = requests.size() - 1; i >= 0; i--) {
            AdRequest request = requests.valueAt(i);
            // The shown video is always kept, whatever its request's status.
            if (request != showing && (request.getStatus() == AdRequest.STATUS_IDLE || request.getStatus() == AdRequest.STATUS_ERROR)) {
                removeAd(request);
            }
        }
    }

    /** back in the foreground: a video that closed without telling is no longer shown */
    public void clearState() {
        // Cleared only once the request is no longer in the shown state, so the back key goes to
        // the game again.
        if (showing != null && showing.getStatus() != AdRequest.STATUS_SHOWN) {
            showing = null;
        }
    }

    /** a shown video keeps the back key from the game */
    public boolean isShowing() {
        return showing != null;
    }
}
