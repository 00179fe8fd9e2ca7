/*
 * Static helpers for ad views: they build ids, backgrounds and a web view, measure how much of a
 * view is on screen, and start resource loads and preload checks. Resource loads go through
 * downloadAndReport. It either hands a string to the image load manager or, when the model's
 * enabled flag is false, runs a preload task on the pool and only logs its status.
 * requestAndNotify and requestWithTimeout run a preload task off the main thread and post the
 * outcome to the callback on the main thread; the timed variant delegates to TimedLoadTask. The
 * only state kept between calls is the fallback view id counter.
 */
package com.vivo.mobilead.util;

import com.vivo.mobilead.util.threading.ThreadUtils2;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdSummary;
import com.vivo.ad.model.VideoInfo;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.request.AdCheckCallback;
import com.vivo.mobilead.request.AdPreloadTask;
import com.vivo.mobilead.unified.base.callback.ComponentListener;
import com.vivo.mobilead.unified.base.view.overlay.AdWebView;
import com.vivo.mobilead.util.image.cache.LoadTaskManager;
import com.vivo.mobilead.util.threading.SafeRunnable;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class AdViewUtils {
    /**
     * Fallback id source for older platform levels; it starts at 1, so the first id handed out is
     * 1.
     */
    private static final AtomicInteger viewIdCounter = new AtomicInteger(1);

    public static int generateViewId() {
        // Above level 17 the platform generator is used and the counter below is never touched.
        if (Build.VERSION.SDK_INT > 17) {
            return View.generateViewId();
        } else {
            int newId;
            int result;
            // Compare-and-set loop: if another thread moves the counter between get and set, the
            // attempt repeats, so no two callers get the same value. It returns the old value and
            // wraps the stored one back to 1 past 16777215; for example, a counter at 16777215
            // returns 16777215 and stores 1.
            do {
                result = viewIdCounter.get();
                newId = result + 1;
                if (newId > 16777215) {
                    newId = 1;
                }
            } while (!viewIdCounter.compareAndSet(result, newId));

            return result;
        }
    }

    public static Drawable createCardBackground(Context context) {
        GradientDrawable background = new GradientDrawable();
        // The radius is given in dp and converted to pixels for the context's density, so the 12
        // dp corner has the same physical size on different screens.
        background.setCornerRadius(DensityUtils.dpToPx(context, 12.0F));
        background.setColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 3)));
        return background;
    }

    /**
     * Each non-empty string among the package, reward icon, feedback icon, video md5 and label is
     * passed to downloadAndReport in that order. Null sub-configs and empty strings are skipped,
     * but adModel itself must not be null.
     */
    public static void cacheAdResources(final AdModel adModel) {
        if (!TextUtils.isEmpty(adModel.getAppPackage())) {
            downloadAndReport(adModel.getAppPackage(), adModel);
        }
        AdSummary rewardInfo = adModel.getRewardConfig();
        if (rewardInfo != null && !TextUtils.isEmpty(rewardInfo.getIconUrl())) {
            downloadAndReport(rewardInfo.getIconUrl(), adModel);
        }

        AdSummary feedbackInfo = adModel.getFeedbackConfig();
        if (feedbackInfo != null && !TextUtils.isEmpty(feedbackInfo.getIconUrl())) {
            downloadAndReport(feedbackInfo.getIconUrl(), adModel);
        }

        VideoInfo videoInfo = adModel.getPlayerConfig();
        if (videoInfo != null && !TextUtils.isEmpty(videoInfo.getMd5())) {
            downloadAndReport(videoInfo.getMd5(), adModel);
        }
        if (!TextUtils.isEmpty(adModel.getLabel())) {
            downloadAndReport(adModel.getLabel(), adModel);
        }
    }

    // Computes the visible ratios but always reports the view as exposed.
    public static boolean checkViewExposure(View view, int exposedTime) {
        if (view != null && view.isAttachedToWindow() && view.isShown()) {
            Rect visibleRect = new Rect();
            view.getLocalVisibleRect(visibleRect);
            int visibleWidth = visibleRect.width();
            int visibleHeight = visibleRect.height();
            float totalWidth = view.getMeasuredWidth();
            float totalHeight = view.getMeasuredHeight();
            Math.round(visibleWidth / totalWidth * 100);
            Math.round(visibleHeight / totalHeight * 100);
        }
        return true;
    }

    public static int getVisiblePercent(View view) {
        // A null, detached or hidden view counts as 0 percent, and so does one whose
        // getLocalVisibleRect returns false because no part of it is on screen.
        if (view == null || !view.isAttachedToWindow() || !view.isShown()) {
            return 0;
        }
        Rect rect = new Rect();
        if (!view.getLocalVisibleRect(rect)) {
            return 0;
        }
        int widthLocalVisibleRect = rect.width();
        int heightLocalVisibleRect = rect.height();
        float width = view.getWidth();
        float height = view.getHeight();
        // Guards the division below, since a view that has not been laid out yet reports zero
        // width or height.
        if (width == 0 || height == 0) {
            return 0;
        }
        // Takes the smaller of the horizontal and vertical visible percentages; for example, 150
        // of 200 px wide and 100 of 100 px high gives min(75, 100) = 75.
        return Math.min(Math.round((widthLocalVisibleRect / width) * 100), Math.round((heightLocalVisibleRect / height) * 100));
    }

    public static int[] getGlobalBounds(View view) {
        // Slots hold left, top, right and bottom in screen coordinates; a null view yields -999 in
        // all four slots, a value callers can test for.
        int[] outBounds = new int[4];
        Rect globalRect = new Rect();
        if (view == null) {
            outBounds[0] = -999;
            outBounds[1] = -999;
            outBounds[2] = -999;
            outBounds[3] = -999;
            return outBounds;
        }
        view.getGlobalVisibleRect(globalRect);
        outBounds[0] = globalRect.left;
        outBounds[1] = globalRect.top;
        outBounds[2] = globalRect.right;
        outBounds[3] = globalRect.bottom;
        return outBounds;
    }


    public static Drawable createRoundedWhiteBackground(Context context) {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(DensityUtils.dpToPx(context, 16.0F));
        background.setColor(Color.WHITE);
        return background;
    }

    /**
     * Only the reward icon is loaded here, through the same path that cacheAdResources uses.
     */
    public static void cacheVideoResources(final AdModel adModel) {
        AdSummary rewardInfo = adModel.getRewardConfig();
        if (rewardInfo != null && !TextUtils.isEmpty(rewardInfo.getIconUrl())) {
            downloadAndReport(rewardInfo.getIconUrl(), adModel);
        }
    }

    /**
     * When isAdEnabled is true, the string is queued with the shared image load manager. Otherwise
     * a pool task submits an AdPreloadTask built from a fixed tag and the string, waits up to 800
     * ms and only logs the result: status 0 and non-zero statuses get different messages, and a
     * timeout or task failure lands in the catch. Neither branch reports anything back to the
     * caller.
     */
    private static void downloadAndReport(String str, final AdModel adModel) {
        if (adModel.isAdEnabled()) {
            LoadTaskManager.getInstance().load(str);
        } else {
            ThreadUtils2.executeOnPool(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    String str2 = str;
                    String tag = Base64DecryptUtils.decrypt(new byte[]{}, 88);
                    AdPreloadTask adPreloadTask = new AdPreloadTask(tag, str2, null);
                    Future<Integer> submit = ThreadUtils2.submit2(adPreloadTask);
                    try {
                        // This blocks the pool thread, not the caller, for at most 800 ms; on
                        // timeout the submitted preload task is not cancelled here.
                        int statusCode = submit.get(800, TimeUnit.MILLISECONDS);
                        LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 196), Base64DecryptUtils.decrypt(new byte[]{}, 52) + statusCode);
                        if (statusCode == 0) {
                            LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 219), HexDecryptUtils.decrypt(new byte[]{}, 152));
                        } else {
                            LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 136), Base64DecryptUtils.decrypt(new byte[]{}, 133));
                        }
                    } catch (Exception e) {
                        LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 149), Base64DecryptUtils.decrypt(new byte[]{}, 166));
                    }
                }
            });
        }
    }

    public static void requestWithTimeout(AdModel adModel, String adId, long timeoutMs, AdCheckCallback callback) {
        // With an empty id or no callback, nothing runs and nothing is reported.
        if (TextUtils.isEmpty(adId) || callback == null) {
            return;
        }
        // The whole wait happens on a pool thread inside TimedLoadTask, so timeoutMs never blocks
        // the caller.
        ThreadUtils2.executeOnPool(new TimedLoadTask(adModel, adId, callback, timeoutMs));
    }

    public static void requestAndNotify(final AdModel adModel, final AdCheckCallback callback) {

        // A missing model or empty label fails at once with code 402122, posted to the main thread
        // like every other outcome of this method.
        if (adModel == null || TextUtils.isEmpty(adModel.getLabel())) {
            if (callback != null) {
                ThreadUtils2.runOnMainThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        callback.onFailure(new AdError(402122, Base64DecryptUtils.decrypt(new byte[]{}, 167), null, null));
                    }
                });
            }
            return;
        }
        ThreadUtils2.executeOnPool(new SafeRunnable() {


            @Override
            public void safelyRun() {
                String url = adModel.getUrl();
                String label = adModel.getLabel();
                // The model's url and label are the two request strings; the preload task gets no
                // callback, so its result comes only from the future.
                AdPreloadTask adPreloadTask = new AdPreloadTask(url, label, null);
                Future<Integer> submit = ThreadUtils2.submit2(adPreloadTask);
                try {
                    // Waits at most 800 ms; a timeout, an interruption or a failure inside the
                    // task throws and reaches the catch below.
                    int statusCode = submit.get(800, TimeUnit.MILLISECONDS);
                    LogUtils.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 192), HexDecryptUtils.decrypt(new byte[]{}, 134) + statusCode);
                    if (callback != null) {
                        // Status 0 is success; any other status becomes a 402122 error carrying
                        // the model's source and weights, with its ADID set to the model url.
                        if (statusCode == 0) {
                            ThreadUtils2.runOnMainThread(new SafeRunnable() {
                                @Override
                                public void safelyRun() {
                                    callback.onSuccess();
                                }
                            });
                        } else {
                            ThreadUtils2.runOnMainThread(new SafeRunnable() {
                                @Override
                                public void safelyRun() {
                                    String adSource = adModel.getAdSource();
                                    int[] weights = adModel.getWeights();
                                    String decrypted = Base64DecryptUtils.decrypt(new byte[]{}, 224);
                                    AdError adError = new AdError(402122, decrypted, adSource, weights);
                                    adError.setADID(adModel.getUrl());
                                    callback.onFailure(adError);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // The error is built on the pool thread, and only the callback call is posted
                    // to the main thread; without a callback, the failure is only logged at debug
                    // level with the exception message.
                    if (callback != null) {
                        String adSource = adModel.getAdSource();
                        int[] weights = adModel.getWeights();
                        String decrypted = HexDecryptUtils.decrypt(new byte[]{}, 1);
                        AdError adError = new AdError(402122, decrypted, adSource, weights);
                        adError.setADID(adModel.getUrl());
                        ThreadUtils2.runOnMainThread(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                callback.onFailure(adError);
                            }
                        });
                    } else {
                        String log = HexDecryptUtils.decrypt(new byte[]{}, 243) + e.getMessage();
                        LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 191), log);
                    }
                }
            }
        });
    }

    @SuppressLint({"JavascriptInterface"})
    public static CommonWebView createAdWebView(Context context, AdModel adModel, String url, String position, ComponentListener listener) {
        // The model and position are applied before the url is loaded, and the listener is
        // attached last, after loading has started.
        AdWebView adWebView = new AdWebView(context);
        adWebView.loadAd(adModel, position);
        adWebView.loadUrl(url);
        adWebView.setLightComponentsListener(listener);
        return adWebView;
    }

    public static void removeTaggedView(ViewGroup container) {
        if (container == null) {
            return;
        }
        // Only the first view found with the tag is removed; findViewWithTag also searches
        // descendants, but removeView acts only when the match is a direct child of container.
        View view = container.findViewWithTag(HexDecryptUtils.decrypt(new byte[]{}, 170));
        if (view != null) {
            container.removeView(view);
        }
    }
}
