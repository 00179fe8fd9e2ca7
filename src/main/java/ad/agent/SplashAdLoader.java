/*
 * Loads a splash ad through the vivo unified splash SDK and places its view either into a caller's
 * AdHost or into a layout that AdManager looks up by tag. loadSplash may hold back the first load
 * until three seconds after the SDK init time, then fetchSplashAD builds the AdParams and a
 * listener that reports each lifecycle event. A null request or one whose id is -1 is handled as
 * an untracked splash, reported by placement id through the static AdRequest.report; other
 * requests get their own callbacks. Ready views of tracked requests are kept by ad id so
 * openSplash can show them, and closeAd removes them.
 */
package ad.agent;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

import ad.display.manager.AdHost;
import ad.display.manager.AdManager;
import ad.display.manager.AdRequest;
import app.config.device.DeviceUtils;
import app.config.loader.AppLog2;
import app.config.loader.MainHandler;
import app.launcher.config.ConfigDataLoader;
import app.launcher.core.LaunchManager;
import app.ad.view.scan.VivoAdInitializer;

public class SplashAdLoader {
    private static final String TAG = null;

    /**
     * Set in onAdReady for untracked requests; closeAd sets it back to null at its end.
     */
    private View mAdView;
    /**
     * 开屏广告实例
     */
    private UnifiedVivoSplashAd vivoSplashAd;
    /**
     * Only the first loadSplash call checks the startup delay; the flag is cleared before the
     * check, so every later call loads at once.
     */
    private boolean isFirstTime = true;
    /**
     * Ready ad views keyed by AdRequest.getAdId(), filled in onAdReady for tracked requests, read
     * by openSplash and removed per id in closeAd; a second view for the same id replaces the
     * first.
     */
    private SparseArray<View> mAdViewArray = new SparseArray();


    public void loadSplash(String adPlacementId, AdRequest request, AdHost adView) {
        if (isFirstTime) {
            AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 98), Base64DecryptUtils.decrypt(new byte[]{}, 12));
            isFirstTime = false;
            //3秒内不做预加载
            long time = VivoAdInitializer.getInstance().getInitTime();
            long diff = System.currentTimeMillis() - time;
            if (diff < 3000L && diff > 0L) {
                MainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 99), HexDecryptUtils.decrypt(new byte[]{}, 51));
                        // The activity is read when the delayed task runs, not when it is posted,
                        // so it is the one current after the wait.
                        Activity activity = LaunchManager.obtainInstance().getCurrentActivity();
                        fetchSplashAD(activity, adPlacementId, request, adView);
                    }
                }, 3000L - diff);
                // Returning here keeps the immediate load below from also running.
                return;
            }
        }

        Activity activity = LaunchManager.obtainInstance().getCurrentActivity();
        fetchSplashAD(activity, adPlacementId, request, adView);
    }

    /**
     * Shows a view that an earlier load stored for this request id; with no stored view, a failure
     * is reported with empty extra fields.
     */
    public void openSplash(AdRequest request, AdHost adView) {
        View ad = mAdViewArray.get(request.getAdId());
        if (ad != null) {
            openAd(ad, request, adView);
        } else {
            request.reportFailure(Base64DecryptUtils.decrypt(new byte[]{}, 130),
                    Base64DecryptUtils.decrypt(new byte[]{}, 145), "", "");
        }
    }


    public void onPause() {

    }

    public void onResume() {

    }


    /**
     * 加载开屏广告
     */
    private void fetchSplashAD(final Activity activity, final String adPlacementId, final AdRequest request, final AdHost bannerAdView) {
        // For an untracked request, a splash view built from the config fills a tagged layout at
        // full size (-1 is MATCH_PARENT) while the ad loads.
        if (request == null || request.getAdId() == -1) {
            View adViewLayout = ConfigDataLoader.getConfig().createSplashView(activity, ConfigDataLoader.getConfig().getSplashConfig());
            AdManager.getManager().getLayoutByTag(HexDecryptUtils.decrypt(new byte[]{}, 25))
                    .addView(adViewLayout, new ViewGroup.LayoutParams(-1, -1));
        }
        AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 238), Base64DecryptUtils.decrypt(new byte[]{}, 252) + (request == null ? -1 : request.getAdId()));

        //创建开屏广告请求参数AdParams
        AdParams.Builder adParamsBuilder = new AdParams.Builder(adPlacementId);
        // The SDK fetch timeout is 3000 ms.
        adParamsBuilder.setFetchTimeout(3000);
        // Orientation code 2 is passed when the activity is not portrait, 1 when it is.
        if (!DeviceUtils.isPortrait(activity)) {
            adParamsBuilder.setSplashOrientation(2);
        } else {
            adParamsBuilder.setSplashOrientation(1);
        }
        //创建开屏广告实例
        vivoSplashAd = new UnifiedVivoSplashAd(activity, new UnifiedVivoSplashAdListener() {
            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 185), HexDecryptUtils.decrypt(new byte[]{}, 183) + vivoAdError.getCode() + Base64DecryptUtils.decrypt(new byte[]{}, 137) + vivoAdError.getMsg());
                // Every callback chooses the same way: tracked requests get their own callbacks,
                // untracked ones a static report by placement id.
                if (request != null && request.getAdId() != -1) {
                    request.reportError(HexDecryptUtils.decrypt(new byte[]{}, 20), "",
                            vivoAdError.getCode() + "", vivoAdError.getMsg());
                } else {
                    AdRequest.report(HexDecryptUtils.decrypt(new byte[]{}, 168), AdRequest.LogLevel.FAILED, adPlacementId);
                }
                // A failed load still runs closeAd, so the stored view and the tagged layout are
                // cleared as after a normal end.
                closeAd(adPlacementId, request);
            }

            @Override
            public void onAdReady(View view) {
                AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 210), Base64DecryptUtils.decrypt(new byte[]{}, 38));
                // Untracked views are opened with no host, so openAd puts them into a tagged
                // layout.
                if (request == null || request.getAdId() == -1) {
                    mAdView = view;
                    AdRequest.report(HexDecryptUtils.decrypt(new byte[]{}, 186), AdRequest.LogLevel.READY, adPlacementId);
                    openAd(view, request, null);
                } else {
                    // Stored before markReady and openAd so openSplash can find the view by id
                    // later.
                    mAdViewArray.put(request.getAdId(), view);
                    request.markReady();
                    openAd(view, request, bannerAdView);
                }
            }

            @Override
            public void onAdShow() {
                AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 122), HexDecryptUtils.decrypt(new byte[]{}, 242));
                if (request != null && request.getAdId() != -1) {
                    request.onShown();
                } else {
                    AdRequest.report(Base64DecryptUtils.decrypt(new byte[]{}, 75), AdRequest.LogLevel.SHOW, adPlacementId);
                }
            }

            @Override
            public void onAdTimeOver() {
                AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 235), HexDecryptUtils.decrypt(new byte[]{}, 148));
                if (request != null && request.getAdId() != -1) {
                    // Time running out and a skip both finish a tracked request; an untracked one
                    // reports SKIP then CLOSE.
                    request.onFinished();
                } else {
                    AdRequest.report(Base64DecryptUtils.decrypt(new byte[]{}, 146), AdRequest.LogLevel.SKIP, adPlacementId);
                    AdRequest.report(Base64DecryptUtils.decrypt(new byte[]{}, 222), AdRequest.LogLevel.CLOSE, adPlacementId);
                }
                closeAd(adPlacementId, request);
            }

            @Override
            public void onAdClick() {
                AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 58), HexDecryptUtils.decrypt(new byte[]{}, 215));
                if (request != null && request.getAdId() != -1) {
                    request.handleClick();
                } else {
                    AdRequest.report(Base64DecryptUtils.decrypt(new byte[]{}, 37), AdRequest.LogLevel.CLICK, adPlacementId);
                }
            }

            @Override
            public void onAdSkip() {
                AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 124), Base64DecryptUtils.decrypt(new byte[]{}, 62));
                if (request != null && request.getAdId() != -1) {
                    request.onFinished();
                } else {
                    AdRequest.report(HexDecryptUtils.decrypt(new byte[]{}, 141), AdRequest.LogLevel.SKIP, adPlacementId);
                    AdRequest.report(HexDecryptUtils.decrypt(new byte[]{}, 71), AdRequest.LogLevel.CLOSE, adPlacementId);
                }
                closeAd(adPlacementId, request);
            }
        }, adParamsBuilder.build());
        //主动调用loadAd函数加载广告
        vivoSplashAd.loadAd();
    }

    /**
     * 展示已加载的广告
     */
    private void openAd(View adView, AdRequest request, AdHost bannerAdView) {
        AppLog2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 102), HexDecryptUtils.decrypt(new byte[]{}, 129) + (request == null ? -1 : request.getAdId()));
        // A tagged layout is emptied before the new view is placed.
        AdManager.getManager().getLayoutByTag(HexDecryptUtils.decrypt(new byte[]{}, 76)).removeAllViews();
        // Without a request or host, the view goes into a tagged layout at full size; an exception
        // from addView is caught and printed, so display fails without crashing.
        if (request == null || bannerAdView == null) {
            if (adView != null) {
                try {
                    AdManager.getManager().getLayoutByTag(HexDecryptUtils.decrypt(new byte[]{}, 254))
                            .addView(adView, new ViewGroup.LayoutParams(-1, -1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                AppLog2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 14), Base64DecryptUtils.decrypt(new byte[]{}, 145));
            }
        } else {
            // With both a request and a host, the host receives the view along with a label
            // string.
            bannerAdView.addADView(adView, Base64DecryptUtils.decrypt(new byte[]{}, 186));
        }
    }

    // 关闭广告
    private void closeAd(String adPlacementId, AdRequest request) {
        AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 167), HexDecryptUtils.decrypt(new byte[]{}, 57));

        // Untracked requests report NOT_FOUND here and keep no stored view.
        if (request == null || request.getAdId() == -1) {
            AdRequest.report(Base64DecryptUtils.decrypt(new byte[]{}, 204), AdRequest.LogLevel.NOT_FOUND, adPlacementId);
        } else {
            mAdView = mAdViewArray.get(request.getAdId());
            // After this, openSplash for the same id reports a failure until a new load stores a
            // view.
            mAdViewArray.remove(request.getAdId());
            // The request is released only on the tracked path.
            request.release();
        }
        // A tagged layout is emptied on both paths, removing any ad view placed in it.
        AdManager.getManager().getLayoutByTag(Base64DecryptUtils.decrypt(new byte[]{}, 99))
                .removeAllViews();
        mAdView = null;
    }

    public void clearTimeOutAd(AdRequest request) {
    }
}
