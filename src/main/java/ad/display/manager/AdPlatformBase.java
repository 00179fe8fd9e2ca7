/*
 * Routes ad requests from one abstract base to per-format agents: banner, interstitial and
 * full-screen, splash, reward video, and a message agent that handles feed, draw, template and
 * express ads. The load, open, close and timeout-clear paths each read the request's ad type and
 * match it against a fixed set of decoded type names, first by hash and then by equality. They
 * then call the matching agent if that agent field is set. Loading is gated on the init agent:
 * until it reports initialized, or while a load delay is configured, the request is re-posted to
 * the main handler instead of being dispatched. Subclasses supply the agents, checkAD and getName,
 * and the lifecycle hooks here do nothing by default.
 */
package ad.display.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.MotionEvent;

import app.config.loader.AppLog2;
import app.config.loader.MainHandler;
import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import ad.display.manager.agent.AdAgent;
import ad.display.manager.agent.BannerAgent;
import ad.display.manager.agent.InitAgent;
import ad.display.manager.agent.InterstitialAgent;
import ad.display.manager.agent.MsgAgent;
import ad.display.manager.agent.RewardVideoAgent;
import ad.display.manager.agent.SplashAgent;
import ads.nativead.view.NativeAdData;

public abstract class AdPlatformBase
{
    /**
     * Set by a virtual call while this base is being constructed, so a subclass override of
     * getLogTag runs before that subclass's own field initializers have run.
     */
    public String TAG = getLogTag();
    /**
     * The agent fields are public and start null; every routing method below skips a null agent
     * without calling onError, so an unset agent makes that ad type a silent no-op.
     */
    public BannerAgent baseBannerAgent;
    public InitAgent baseInitAgent;
    public InterstitialAgent baseIntersitialAgent;
    public MsgAgent baseMsgAgent;
    public RewardVideoAgent baseRewardVideoAgent;
    public SplashAgent baseSplashAgent;
    /**
     * Zero means loadAD dispatches at once when init is done; any nonzero value makes every load
     * go through a delayed post, scaled by 1000 before posting.
     */
    private int delayLoadAdTime = 0;

    /**
     * Shared by both loadAD paths, the immediate one and the delayed one. Each recognised type is
     * mapped to an index, and the index selects one load method on one agent; the request is
     * passed on unchanged.
     */
    private void dispatchAdByType(final String adType, final AdRequest request) {
        // Stays -1 when no name matches, which sends the second switch to its default branch.
        int index = -1;
        // The hash switch only narrows the choice to one candidate name; the equals check confirms
        // it, because different strings can share a hash, and a failed check leaves index at -1. A
        // null ad type throws here before any agent is reached.
        switch (adType.hashCode()) {
            case -1643404568: {
                if(!adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 171))) {
                    break;
                }

                index = 0;
                break;
            }
            case -1396342996: {
                if(!adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 86))) {
                    break;
                }

                index = 1;
                break;
            }
            case -985760068: {
                if(!adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 29))) {
                    break;
                }

                index = 2;
                break;
            }
            case -895866265: {
                if(!adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 60))) {
                    break;
                }

                index = 3;
                break;
            }
            case 108417: {
                if(!adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 106))) {
                    break;
                }

                index = 4;
                break;
            }
            case 3091780: {
                if(!adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 36))) {
                    break;
                }

                index = 5;
                break;
            }
            case 3226745: {
                if(!adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 112))) {
                    break;
                }

                index = 6;
                break;
            }
            case 112202875: {
                if(!adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 189))) {
                    break;
                }

                index = 7;
                break;
            }
            case 115328330: {
                if(!adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 162))) {
                    break;
                }

                index = 8;
                break;
            }
            case 433879839: {
                if(!adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 141))) {
                    break;
                }

                index = 9;
                break;
            }
            case 797318756: {
                if(!adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 160))) {
                    break;
                }

                index = 10;
                break;
            }
        }

        // Four of the type names (indices 0, 4, 5 and 8) go to different load methods on the same
        // message agent.
        switch (index) {
            case 0: {
                MsgAgent msgAgent = this.baseMsgAgent;
                if(msgAgent != null) {
                    msgAgent.loadFeedAd(request);
                }

                break;
            }
            case 1: {
                BannerAgent bannerAgent = this.baseBannerAgent;
                if(bannerAgent != null) {
                    bannerAgent.loadBanner(request);
                }

                break;
            }
            case 2: {
                InterstitialAgent interstitialAgent = this.baseIntersitialAgent;
                if(interstitialAgent != null) {
                    interstitialAgent.loadInterstitial(request);
                }

                break;
            }
            case 3: {
                SplashAgent splashAgent = this.baseSplashAgent;
                if(splashAgent != null) {
                    splashAgent.loadSplash(request);
                }

                break;
            }
            case 4: {
                MsgAgent msgAgent = this.baseMsgAgent;
                if(msgAgent != null) {
                    msgAgent.loadMsgAd(request);
                }

                break;
            }
            case 5: {
                MsgAgent msgAgent = this.baseMsgAgent;
                if(msgAgent != null) {
                    msgAgent.loadDrawAd(request);
                }

                break;
            }
            // Two distinct type names both end in the template load.
            case 6:
            case 10: {
                MsgAgent msgAgent = this.baseMsgAgent;
                if(msgAgent != null) {
                    msgAgent.loadTemplateAd(request);
                }

                break;
            }
            case 7: {
                RewardVideoAgent rewardVideoAgent = this.baseRewardVideoAgent;
                if(rewardVideoAgent != null) {
                    rewardVideoAgent.loadRewardVideo(request);
                }

                break;
            }
            case 8: {
                MsgAgent msgAgent = this.baseMsgAgent;
                if(msgAgent != null) {
                    msgAgent.loadExpressAd(request);
                }

                break;
            }
            case 9: {
                InterstitialAgent interstitialAgent = this.baseIntersitialAgent;
                if(interstitialAgent != null) {
                    interstitialAgent.loadFullScreen(request);
                }

                break;
            }
            default: {
                // Unrecognised types are reported back through the request with an empty code
                // string rather than thrown.
                request.onError("", Base64DecryptUtils.decrypt(new byte[]{}, 137));
            }
        }
    }

    /**
     * Empty default hook; a platform that needs early setup overrides this and
     * applicationOnCreate.
     */
    public void applicationAttachBaseContext(final Application app, final Context base) {
    }

    public void applicationOnCreate(final Application app) {
    }

    /**
     * Left to each platform. Nothing in this base calls it.
     */
    public abstract void checkAD(final AdRequest request);

    /**
     * Cancels a pending timeout on whichever agent owns this ad type, identified by the request's
     * key rather than by the request object.
     */
    public void clearTimeOutAd(final AdRequest request) {
        AppLog2.debug(this.TAG, Base64DecryptUtils.decrypt(new byte[]{}, 93) + request.getAdType());
        String adType = request.getAdType();
        int index = -1;
        // This match covers thirteen names, two more than the load path accepts, so a type can
        // have its timeout cleared here even though dispatchAdByType would reject it.
        switch (adType.hashCode()) {
            case -2143881299: {
                if(!adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 145))) {
                    break;
                }

                index = 0;
                break;
            }
            case -1733298371: {
                if(!adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 48))) {
                    break;
                }

                index = 1;
                break;
            }
            case -1396342996: {
                if(!adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 123))) {
                    break;
                }

                index = 2;
                break;
            }
            case -985760068: {
                if(!adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 246))) {
                    break;
                }

                index = 3;
                break;
            }
            case -895866265: {
                if(!adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 6))) {
                    break;
                }

                index = 4;
                break;
            }
            case 108417: {
                if(!adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 18))) {
                    break;
                }

                index = 5;
                break;
            }
            case 3091780: {
                if(!adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 154))) {
                    break;
                }

                index = 6;
                break;
            }
            case 3226745: {
                if(!adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 79))) {
                    break;
                }

                index = 7;
                break;
            }
            case 112202875: {
                if(!adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 168))) {
                    break;
                }

                index = 8;
                break;
            }
            case 115328330: {
                if(!adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 184))) {
                    break;
                }

                index = 9;
                break;
            }
            case 433879839: {
                if(!adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 168))) {
                    break;
                }

                index = 10;
                break;
            }
            case 797318756: {
                if(!adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 55))) {
                    break;
                }

                index = 11;
                break;
            }
            case 2027751386: {
                if(!adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 3))) {
                    break;
                }

                index = 12;
                break;
            }
        }

        // Holds one agent reference chosen below. Every path that reaches the call after the
        // switch has assigned it.
        AdAgent agent;
        switch (index) {
            // Eight of the thirteen types, including both names that only this method knows, are
            // cleared through the message agent.
            case 0: 
            case 1: 
            case 5: 
            case 6: 
            case 7: 
            case 9: 
            case 11: 
            case 12: {
                agent = this.baseMsgAgent;
                break;
            }
            case 2: {
                agent = this.baseBannerAgent;
                break;
            }
            case 3: 
            case 10: {
                agent = this.baseIntersitialAgent;
                break;
            }
            case 4: {
                agent = this.baseSplashAgent;
                break;
            }
            case 8: {
                agent = this.baseRewardVideoAgent;
                break;
            }
            // The early return is required: without it, agent would be read unassigned on the
            // unmatched path.
            default: {
                request.onError("", Base64DecryptUtils.decrypt(new byte[]{}, 80));
                return;
            }
        }

        // A type that is known but has no agent set ends here without an error, unlike an unknown
        // type.
        if(agent == null) {
            return;
        }

        agent.clearTimeOut(request.getRequestKey());
    }

    /**
     * Closes a shown ad; only five types are closable, so feed, message, draw and template types
     * fall to the error branch.
     */
    public void closeAD(final AdRequest request) {
        AppLog2.debug(this.TAG, Base64DecryptUtils.decrypt(new byte[]{}, 16) + request.getAdType());
        String adType = request.getAdType();
        int index = -1;
        // The cases are listed in a different order from the other methods, but each index is
        // assigned explicitly, so the order has no effect.
        switch (adType.hashCode()) {
            case 433879839: {
                if(!adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 22))) {
                    break;
                }

                index = 4;
                break;
            }
            case 112202875: {
                if(!adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 141))) {
                    break;
                }

                index = 3;
                break;
            }
            case -895866265: {
                if(!adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 59))) {
                    break;
                }

                index = 2;
                break;
            }
            case -985760068: {
                if(!adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 70))) {
                    break;
                }

                index = 1;
                break;
            }
            case -1396342996: {
                if(!adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 74))) {
                    break;
                }

                index = 0;
                break;
            }
        }

        switch (index) {
            case 0: {
                BannerAgent bannerAgent = this.baseBannerAgent;
                if(bannerAgent != null) {
                    bannerAgent.closeBanner(request);
                }

                break;
            }
            case 1: {
                InterstitialAgent interstitialAgent = this.baseIntersitialAgent;
                if(interstitialAgent != null) {
                    interstitialAgent.closeInterstitial(request);
                }

                break;
            }
            case 2: {
                SplashAgent splashAgent = this.baseSplashAgent;
                if(splashAgent != null) {
                    // Splash closing takes no request, so the splash agent is expected to track
                    // which splash it is showing.
                    splashAgent.closeSplash();
                }

                break;
            }
            case 3: {
                RewardVideoAgent rewardVideoAgent = this.baseRewardVideoAgent;
                if(rewardVideoAgent != null) {
                    rewardVideoAgent.closeRewardVideo(request);
                }

                break;
            }
            case 4: {
                InterstitialAgent interstitialAgent = this.baseIntersitialAgent;
                if(interstitialAgent != null) {
                    interstitialAgent.closeFullScreen(request);
                }

                break;
            }
            default: {
                // Same error reporting as the other routers: an empty code and a decoded message.
                request.onError("", HexDecryptUtils.decrypt(new byte[]{}, 205));
            }
        }
    }

    /**
     * Default hooks below are no-ops or fixed answers: no native ad, init reports success, and
     * back presses are not consumed.
     */
    public void dispatchTouchEvent(final MotionEvent ev) {
    }

    public int getDelayLoadAdTime() {
        return this.delayLoadAdTime;
    }

    public String getLogTag() {
        return AdPlatformBase.class.getSimpleName();
    }

    public abstract String getName();

    public NativeAdData getNativeAd(final AdRequest request) {
        return null;
    }

    public boolean init(final Activity activity) {
        return true;
    }

    /**
     * Entry point for loading. It either dispatches now or schedules itself again on the main
     * handler.
     */
    public void loadAD(final AdRequest request) {
        AppLog2.debug(this.TAG, Base64DecryptUtils.decrypt(new byte[]{}, 161) + request.getAdType());
        String adType = request.getAdType();
        InitAgent initAgent = this.baseInitAgent;
        // Because && binds tighter than ||, this reads as (agent present and not initialized) or
        // (delay nonzero). A missing init agent counts as ready.
        if(initAgent != null && !initAgent.initialized || this.delayLoadAdTime != 0) {
            AppLog2.debug(this.TAG, request.getAdName() + Base64DecryptUtils.decrypt(new byte[]{}, 15) + request.getAdType());
            // Snapshot taken at call time. If init was already done, the deferral was caused only
            // by the delay, so the retry must dispatch directly; re-entering loadAD would find the
            // delay still nonzero and reschedule forever.
            final boolean initDone = initAgent == null || initAgent.initialized;
            // A new Runnable is created on each deferral, so two loads of the same request
            // schedule two independent retries.
            Runnable retry = new Runnable() {
                @Override
                public void run() {
                    if (initDone) {
                        AdPlatformBase.this.dispatchAdByType(adType, request);
                    } else {
                        // Init was pending, so this re-enters loadAD to test the condition again.
                        // It keeps polling every 2000 ms for as long as init stays unfinished.
                        AdPlatformBase.this.loadAD(request);
                    }
                }
            };
            // wait for init, or for the configured delay once init is done
            long delay = 2000L;
            if(this.baseInitAgent == null || this.baseInitAgent.initialized) {
                // Example: delayLoadAdTime 3 with init done posts after 3000. With init still
                // pending at first, the first post uses 2000; the re-entry then finds init done
                // and posts again with 3000 before dispatching, for about 5000 in total.
                delay = this.delayLoadAdTime * 1000;
            }
            MainHandler.postDelayed(retry, delay);
            return;
        }

        // Reached only when init is done (or there is no init agent) and no delay is set.
        this.dispatchAdByType(adType, request);
    }

    /**
     * Starts source initialization only while the init agent exists and has not yet reported
     * initialized. Once initialized, or with no init agent, the call does nothing.
     */
    public void loadAdSource(final AdParams2 params) {
        InitAgent initAgent = this.baseInitAgent;
        if(initAgent != null && !initAgent.initialized) {
            this.baseInitAgent.initSource(params, new InitAgent.SourceLoadListener() {
            });
        }
    }

    /**
     * Default does nothing. Platforms that load and show in one step override it.
     */
    public void loadAndShowAD(final AdRequest request) {
    }

    public boolean onBackPressed() {
        return false;
    }

    public void onDestroy() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    /**
     * Shows an already loaded ad. The host is forwarded only to banner and splash, the two formats
     * that are given a container here.
     */
    public void openAD(final AdRequest request, final AdHost host) {
        AppLog2.debug(this.TAG, HexDecryptUtils.decrypt(new byte[]{}, 226) + request.getAdType());
        String adType = request.getAdType();
        int index = -1;
        switch (adType.hashCode()) {
            case -1643404568: {
                if(!adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 199))) {
                    break;
                }

                index = 0;
                break;
            }
            case -1396342996: {
                if(!adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 36))) {
                    break;
                }

                index = 1;
                break;
            }
            case -985760068: {
                if(!adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 108))) {
                    break;
                }

                index = 2;
                break;
            }
            case -895866265: {
                if(!adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 46))) {
                    break;
                }

                index = 3;
                break;
            }
            case 112202875: {
                if(!adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 177))) {
                    break;
                }

                index = 4;
                break;
            }
            case 433879839: {
                if(!adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 90))) {
                    break;
                }

                index = 5;
                break;
            }
        }

        // The type at index 0 is recognised, so it avoids the error branch below, but it triggers
        // no agent.
        switch (index) {
            case 0: {
                // this type is matched but not opened here
                break;
            }
            case 1: {
                BannerAgent bannerAgent = this.baseBannerAgent;
                if(bannerAgent != null) {
                    bannerAgent.showBanner(request, host);
                }

                break;
            }
            case 2: {
                InterstitialAgent interstitialAgent = this.baseIntersitialAgent;
                if(interstitialAgent != null) {
                    interstitialAgent.showInterstitial(request);
                }

                break;
            }
            case 3: {
                SplashAgent splashAgent = this.baseSplashAgent;
                if(splashAgent != null) {
                    splashAgent.showSplash(request, host);
                }

                break;
            }
            case 4: {
                RewardVideoAgent rewardVideoAgent = this.baseRewardVideoAgent;
                if(rewardVideoAgent != null) {
                    rewardVideoAgent.showRewardVideo(request);
                }

                break;
            }
            case 5: {
                InterstitialAgent interstitialAgent = this.baseIntersitialAgent;
                if(interstitialAgent != null) {
                    interstitialAgent.showFullScreen(request);
                }

                break;
            }
            default: {
                // Any type outside these six, including message, draw and template types, is
                // reported as an error.
                request.onError("", HexDecryptUtils.decrypt(new byte[]{}, 58));
            }
        }
    }

    /**
     * Opens a splash directly from ids instead of an AdRequest, bypassing the type match.
     */
    public void openSplash(String appId, final String s, final String id1, String slotId) {
        SplashAgent splashAgent = this.baseSplashAgent;
        if(splashAgent != null) {
            // The splash agent receives the current init agent before each open, so it sees the
            // latest assignment even if baseInitAgent was replaced after the splash agent was
            // created.
            splashAgent.initAgent = this.baseInitAgent;
            splashAgent.openSplash(appId, s, id1, slotId);
            return;
        }

        // With no splash agent, the attempt is only logged together with a stack trace. No
        // callback is made, because there is no request to notify.
        AppLog2.debugWithStack(this.TAG, Base64DecryptUtils.decrypt(new byte[]{}, 192));
    }

    /**
     * No range check is done. Zero disables deferral, and any other value defers every load in
     * loadAD by that value times 1000.
     */
    public void setDelayLoadAdTime(final int delayLoadAdTime) {
        this.delayLoadAdTime = delayLoadAdTime;
    }
}
