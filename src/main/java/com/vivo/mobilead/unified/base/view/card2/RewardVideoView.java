/*
 * Runs a full-screen reward video ad built from a virtual-view card. bindAdInfo reads the ad's
 * config, picks the close panel, binds the named card views and starts the video player. process
 * and the AdInteraction callbacks turn card events into click reports, mute toggles, dialogs and
 * closes. The shared playListener feeds playback progress into the reward countdown, the
 * reward-verified flag, a stalled-playback check and the threshold that decides how a close is
 * handled. playState, read from config, picks which of four paths sends the exposure report.
 * Closing ends in closeAdOnEnd or closeAd, which stop playback, cancel the ReportTimer entry keyed
 * by showTime and may finish the host Activity.
 */
package com.vivo.mobilead.unified.base.view.card2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.dialog.ListDialog;
import com.vivo.ad.model.ActionButton;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AppAd;
import com.vivo.ad.model.ExposureRule;
import com.vivo.ad.model.VideoInfo;
import com.vivo.ad.view.FeedbackDialog;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.event.EventData;
import com.vivo.advv.vaf.virtualview.event.IEventProcessor;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.advv.vaf.virtualview.view.line.NativeLine;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.cache.DiskCache;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.ViewProvider;
import com.vivo.mobilead.nnative.NativeBridge;
import com.vivo.mobilead.constants.Constants.AdConstants;
import com.vivo.mobilead.player.PlayerListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.dynamic.AdInteraction;
import com.vivo.mobilead.unified.base.j.layout.LayoutUtils;
import com.vivo.mobilead.unified.base.j.widget.LottieNativeView;
import com.vivo.mobilead.unified.base.dynamic.widget.RatingWidget;
import com.vivo.mobilead.unified.base.j.widget.StateImageWidget;
import com.vivo.mobilead.unified.base.j.widget.TextWidget;
import com.vivo.mobilead.unified.base.dynamic.widget.VideoPlayerWidget;
import com.vivo.mobilead.unified.base.strings.StringResources;
import com.vivo.mobilead.unified.base.view.ProgressPanel;
import com.vivo.mobilead.unified.base.view.SimplePanel;
import com.vivo.mobilead.unified.base.view.TipView;
import com.vivo.mobilead.unified.base.view.overlay.AdContentBinder;
import com.vivo.mobilead.unified.base.view.card2.overlay.OverlayListener;
import com.vivo.mobilead.unified.base.view.panel.AdPanel;
import com.vivo.mobilead.unified.base.view.panel.item.ActionItem;
import com.vivo.mobilead.unified.base.view.panel.listener.ActionListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.util.AdClickHandler;
import com.vivo.mobilead.util.AdDispatcher;
import com.vivo.mobilead.util.AdDisplayUtils;
import com.vivo.mobilead.util.AdFlags;
import com.vivo.mobilead.util.AdJumpHelper;
import com.vivo.mobilead.util.AdModelUtils;
import com.vivo.mobilead.util.AdReportUtils;
import com.vivo.mobilead.util.AdTypeUtils;
import com.vivo.mobilead.util.AdViewUtils;
import com.vivo.mobilead.util.DeviceState;
import com.vivo.mobilead.util.AssetBitmapUtils;
import com.vivo.mobilead.util.LogUtils;
import com.vivo.mobilead.util.NetworkUtils;
import com.vivo.mobilead.util.ReportTimer;
import com.vivo.mobilead.util.threading.SafeRunnable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Acts both as the card's event processor (process) and as the click target of the animated view
 * (the onClick variants). The progress poller built in startProgressTimer calls initProgressReport
 * or reportShow on its own executor thread, not on the main thread.
 */
public class RewardVideoView extends BaseRewardView implements IEventProcessor, AdInteraction {

    /**
     * Total length in milliseconds from the last onProgress call; used in place of the player's
     * duration once videoPlayer has been released.
     */
    public long duration;
    public MediaListener mediaListener;
    public UnifiedVivoRewardVideoAdListener rewardListener;
    public ViewBase closeButton;
    public VideoPlayerWidget videoPlayer;
    public TextWidget endCardView;
    private NativeText titleText;
    private NativeImage iconImage;
    private NativeImage actionImage;
    private NativeText tipText;
    private NativeText countdownText;
    private NativeLine dividerLine;
    public LottieNativeView dynamicView;
    public StateImageWidget imagePairView;
    public AdModel adModel;
    public BackUrlInfo backUrlInfo;
    /**
     * Replaced by a new single-thread executor on each onVideoStart, and shut down by its own task
     * or by stopTimers.
     */
    private ScheduledExecutorService scheduler;
    public String sourceAppend;
    /**
     * Guards onPlayExit so the play-exit report is sent at most once.
     */
    private boolean progressReported;
    public int requestPosition;
    /**
     * Value returned by the last AdClickHandler.handleAdClickWithCallback call in reportClick; it
     * is copied into every later click report.
     */
    public int clickResult;
    private boolean windowFocused;
    public String adId;
    private String dynamicKey;//动态标签key值
    /**
     * Raw screen coordinates of the latest touch, taken after super.dispatchTouchEvent;
     * handleClickFallback puts them into its ClickInfo.
     */
    private int rawTouchX;
    private int rawTouchY;
    private String videoUrl;
    /**
     * Set once VIDEO_COMPLETE has been dispatched; openWebViewActivity and closeAd also read it to
     * pick the page name and the close state.
     */
    public boolean completionReported;
    /**
     * Read from the config's loop flag, then forced to 0 by bindVideoInfo unless getMaxRetry() is
     * 9 and a cover url exists. It picks the exposure path: 0 makes the poller call
     * initProgressReport, 1 makes the poller call reportShow, 2 makes onVideoStart call
     * reportShow, and 3 makes the first pre-draw call reportShow.
     */
    private int playState;
    /**
     * Set only in onError here. Once set, onResume returns at once and a close click shows the
     * panel instead of ending.
     */
    private boolean clicked;
    private boolean jumpStarted;
    /**
     * True while a dialog or the panel is showing, so that onResume does not restart playback
     * underneath it.
     */
    public boolean interacting;
    /**
     * Taken from getBit(maxPlays, 3) in bindAdInfo; it switches handleCloseClick between its two
     * close rules.
     */
    public boolean useVideoPolicy;
    /**
     * Marks playback that must be resumed later: after an error while offline, or after buffering
     * while the window lacks focus.
     */
    private boolean resumePending;
    private FeedbackDialog adDialog;
    /**
     * Player resume position saved in onError and restored by onResume when resumePending is set.
     */
    private long resumeProgress;
    public long currentPosition;

    /**
     * Set from AdDisplayUtils.isDeeplinkAd. When true, clicks and the end of playback show the end
     * card through showEndCard instead of opening a web view.
     */
    private boolean fromCache = false;
    public boolean muted = false;
    /**
     * Set by closeAdOnEnd; after that, showCurrentTip does nothing.
     */
    private boolean adFinished = false;
    /**
     * tipShown and autoStart are set by the cover callbacks. In showEndCard, with a positive
     * endCardDelay, the close entry shows at once only when tipShown is false and autoStart is
     * true.
     */
    private boolean tipShown = false;
    private boolean autoStart = false;
    /**
     * Every path that grants the reward (onVideoStart, onProgress, verifyReward, onVideoComplete)
     * checks this flag and sets it before calling onRewardVerify.
     */
    public volatile boolean rewardVerified = false;
    /**
     * Set once playback passes tipThreshold percent, or on error. After that, a close click
     * outside the video policy shows the panel instead of closing.
     */
    private boolean thresholdReached = false;
    public boolean tipHidden = false;
    /**
     * Percentage of the video, overwritten from config. Once it is crossed, the countdown views
     * are shown or hidden.
     */
    private int tipThreshold = 80;
    /**
     * Number of onProgress calls between stall checks, overwritten from config.
     */
    private int checkInterval = 5;
    /**
     * Seconds of playback needed to earn the reward, overwritten from config. A value of 0 grants
     * the reward as soon as playback starts.
     */
    private int rewardSeconds = 30;
    private int progressTick = 0;
    /**
     * Progress in milliseconds recorded at the last stall check that passed; the next check
     * compares against it.
     */
    private long showTipText = 0L;
    /**
     * Countdown start in whole seconds, computed by updateRemaining.
     */
    private int remainingSeconds = 0;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Seconds before the end card's close entry appears; showEndCard multiplies it by 1000 for
     * postDelayed.
     */
    private long endCardDelay = 0L;
    /**
     * False from bindAdInfo until onPrepared or onError. It is also dropped in the last 500 ms of
     * the video; process swallows card events while it is false.
     */
    private boolean touchEnabled = false;
    /**
     * Gates the mute toggle in process; stopTimers sets it back to true.
     */
    private boolean toggleEnabled = true;
    private boolean startReported = false;
    /**
     * Value last passed to showEndCard; handleExit reads it to tell an end card shown on close
     * from one shown by a click.
     */
    private boolean closing = false;
    private boolean skipEnabled = true;
    /**
     * Time of the exposure report. It is also the key for the ReportTimer schedule, cancel and
     * notifyClick calls.
     */
    public long showTime = 0L;

    /**
     * Click routing handed to AdClickHandler for card and end-card clicks; a cached ad always
     * diverts to the end card.
     */
    private AdClickHandler.ClickListener clickCallback = new AdClickHandler.ClickListener() {
        @Override
        public void onAdClicked(AdModel model) {
            if (fromCache) {
                showEndCard(false, 1);
            } else {
                openWebViewActivity(false, 1);
            }
        }

        // Returns true when the click was handled here: the end card for cached ads, or a web view
        // for video-type models.
        @Override
        public boolean shouldInterceptClick(AdModel model) {
            if (fromCache) {
                showEndCard(false, 1);
                return true;
            }
            // jumpStarted marks that a web view was opened for a video-type ad.
            if (model.isVideoType()) {
                jumpStarted = true;
                openWebViewActivity(false, 1);
                return true;
            }
            AppAd appAd = model.getRewardConfig();
            if (fromCache && appAd != null && appAd.getJumpType() == 1) {
                showEndCard(false, 1);
                return true;
            }
            if (appAd != null && appAd.getJumpType() == 1 && model.isVideoType()
                    && !AdJumpHelper.isPackageInstalled(context, appAd.getPackageName())) {
                jumpStarted = true;
                openWebViewActivity(false, 1);
                return true;
            }
            return false;
        }
    };

    private DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
        @Override public void onShow(DialogInterface dialog) {
            onDialogShow();
        }
    };

    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override public void onDismiss(DialogInterface dialog) {
            onDialogDismiss();
        }
    };

    /**
     * Single listener attached to the video player in bindVideoInfo; every playback-driven state
     * change in the class flows through it.
     */
    public PlayerListener playListener = new PlayerListener() {
        // Ensures the re-enable task near the end of the video is posted only once per listener.
        public boolean delayScheduled = false;
        public Runnable delayedTask = new Runnable() {
            @Override public void run() {
                enableTouch();
            }
        };

        // Sets thresholdReached and clicked, so later closes show the panel and onResume stops
        // restarting playback. Also saves the resume position so that onResume can restart from it
        // once the network is back.
        @Override public void onError(int type, int code, String error) {
            thresholdReached = true;
            clicked = true;
            enableTouch();
            hideAdViews();

            if (mediaListener != null) {
                mediaListener.onVideoError(new VivoAdError(StringResources.toIntViaBase64Alt(type), error));
            }

            VideoPlayerWidget playerWidget = videoPlayer;
            if (playerWidget != null) {
                resumeProgress = playerWidget.getResumePosition();
            }
            // Without network the resume is deferred; onWindowFocusChanged or onResume picks it
            // up.
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                resumePending = true;
            }

            AdReportUtils.reportVideoError(adModel, 1, sourceAppend, adId);
        }

        // Computes the countdown start and draws it at position 0, then lets card touches through.
        @Override public void onPrepared() {
            updateRemaining();
            updateCountdown(remainingSeconds, 0L);
            enableTouch();
        }

        @Override public void onVideoCompletion() {
            onVideoComplete();
        }

        @Override public void onVideoPause() {
            if (mediaListener != null) {
                mediaListener.onVideoPause();
            }
        }

        @Override public void onVideoResume() {
            if (mediaListener != null) {
                mediaListener.onVideoPlay();
            }
        }

        // Runs on each start of playback: it notifies the listeners, may grant the reward, sends
        // the start report and may send the exposure report, then starts the exposure poller.
        @Override public void onVideoStart() {
            VideoPlayerWidget playerWidget = videoPlayer;
            if (playerWidget != null) {
                playerWidget.onPlayStart();
            }

            if (mediaListener != null) {
                mediaListener.onVideoStart();
                mediaListener.onVideoPlay();
            }

            // With playState 0 the exposure goes through initProgressReport, which does not call
            // onAdShow, so the listener is told here.
            if (playState == 0 && rewardListener != null) {
                rewardListener.onAdShow();
            }

            // With rewardSeconds set to 0 the reward is granted as soon as playback starts, before
            // any progress tick.
            if (!rewardVerified && rewardSeconds == 0) {
                rewardVerified = true;
                if (rewardListener != null) {
                    rewardListener.onRewardVerify();
                }
                hideAdViews();
            }

            AdReportUtils.reportAdWithArgs(adModel, sourceAppend, adId, String.valueOf(AdConstants.REPORT_VALUE));

            // VIDEO_START is dispatched only on the first start, even if playback starts again.
            if (!startReported) {
                startReported = true;
                AdDispatcher.dispatchAdSimple(adModel, ApiUrls.ReportType.VIDEO_START, sourceAppend);
            }
            if (playState == 2) {
                reportShow();
            }

            showTipView();

            startProgressTimer();
        }

        // A nonzero buffering percent resumes playback at once if the window has focus; otherwise
        // the resume waits for onWindowFocusChanged.
        @Override public void onBufferingUpdate(int percent) {
            VideoPlayerWidget playerWidget = videoPlayer;
            if (playerWidget != null && percent != 0) {
                if (windowFocused) {
                    playerWidget.resumePlayback();
                } else {
                    resumePending = true;
                }
            }
        }

        // Called for each progress tick. It caches position and duration for use after the player
        // is released, then runs the end-of-video touch lock, the stall check, the reward check,
        // the countdown and the threshold in that order.
        @Override public void onProgress(long progress, long totalDuration) {
            currentPosition = progress;
            duration = totalDuration;

            // Example: with totalDuration 30000 and progress 29600, 400 ≤ 500, so touches stop and
            // delayedTask turns them back on 500 ms later.
            if (totalDuration - progress <= 500L) {
                disableTouch();
                if (!delayScheduled) {
                    delayScheduled = true;
                    postDelayed(delayedTask, 500L);
                }
            }

            progressTick++;
            // Stalled playback check: position hasn't moved since the last check
            if (progressTick % checkInterval == 0) {
                // Example with checkInterval 5: ticks 5, 10, 15 and so on are checked. If the
                // snapshot is 4000 and progress is 4600, the 600 ms gap is under 1000, so playback
                // is treated as stalled and the ad ends through closeAdOnEnd.
                if (Math.abs(showTipText - progress) < 1000L) {
                    stopTimers();
                    if (mediaListener != null) {
                        mediaListener.onVideoError(
                            new VivoAdError(40221, Base64DecryptUtils.decrypt(new byte[]{}, 181)));
                    }
                    VideoPlayerWidget playerWidget = videoPlayer;
                    if (playerWidget != null) {
                        playerWidget.stopOnError();
                    }
                    closeAdOnEnd(adModel);
                    return;
                }

                // The snapshot moves forward only when the check passes, so the next check
                // measures the gap against this position.
                showTipText = progress;
            }

            // Example: with rewardSeconds 30, progress 30000 gives 30 ≥ 30, so the reward is
            // granted and the countdown views are hidden.
            if (!rewardVerified && progress / 1000L >= rewardSeconds) {
                rewardVerified = true;
                if (rewardListener != null) {
                    rewardListener.onRewardVerify();
                }
                hideAdViews();
            }

            // The countdown is redrawn every tick until the reward is granted, then left as it is.
            if (!rewardVerified) {
                updateCountdown(remainingSeconds, progress / 1000L);
            }

            // Example with tipThreshold 80: for totalDuration 30000 and progress 23500,
            // (23500+1000)/30000 ≈ 0.817 > 0.80, so the threshold is reached. The extra 1000 makes
            // it fire about a second early.
            if (!thresholdReached && (float) (progress + 1000L) / totalDuration > tipThreshold / 100.0F) {
                thresholdReached = true;
                if (rewardVerified) {
                    hideAdViews();
                } else {
                    showAdViews();
                }
            }
        }

        // The played time is 0 when the player has already been released.
        @Override public void onPlayExit() {
            if (!progressReported) {
                progressReported = true;
                VideoPlayerWidget playerWidget = videoPlayer;
                long playedTime = playerWidget == null ? 0L : playerWidget.getPlayedTime();
                AdReportUtils.reportPlayExit(adModel, sourceAppend, adId, String.valueOf(AdConstants.REPORT_VALUE), playedTime, videoUrl);
            }
        }
    };

    /**
     * Feedback dialog callbacks; they share the same pause and resume handling as the panel's show
     * and dismiss listeners.
     */
    private FeedbackDialog.DialogListener dialogListener = new FeedbackDialog.DialogListener() {
        @Override public void dismiss() {
            onDialogDismiss();
        }

        @Override public void onShow() {
            onDialogShow();
        }
    };

    /**
     * Removes itself on the first pre-draw, so the playState 3 exposure is sent at most once per
     * attach; onAttachedToWindow adds it again.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override public boolean onPreDraw() {
            getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            if (playState == 3) {
                reportShow();
            }
            return true;
        }
    };

    private Context context;
    private ViewProvider viewProvider;
    private int adStyle;
    private boolean landscape;
    private TipView tipView;
    private AdPanel<AdModel> panel;
    public AdContentBinder rewardCover;

    /**
     * Starts with a SimplePanel; bindAdInfo may replace it with a ProgressPanel once the ad config
     * is known.
     */
    public RewardVideoView(Context context, ViewProvider provider, int adStyle) {
        super(context);
        this.context = context;
        this.viewProvider = provider;
        this.adStyle = adStyle;
        // True only for adStyle 45; it is passed to the cover and changes how the cover callbacks
        // behave.
        this.landscape = adStyle == 45;
        this.tipView = new TipView(context);

        this.panel = new SimplePanel(context);

        this.rewardCover = new AdContentBinder(context);
    }

    private void disableTouch() {
        touchEnabled = false;
    }

    private void enableTouch() {
        touchEnabled = true;
    }

    /**
     * Sends the exposure. It stamps showTime on the view tag and on the model's load and show
     * times, reports the show together with playState, then dispatches EXPOSURE with the view's
     * global bounds.
     */
    private void reportShow() {
        if (rewardListener != null) {
            rewardListener.onAdShow();
        }

        showTime = System.currentTimeMillis();
        setTag(538120228, showTime);
        adModel.setLastLoadTime(showTime);
        adModel.setLastShowTime(showTime);

        AdReportUtils.reportAdShow(adModel, sourceAppend, adId, String.valueOf(AdConstants.REPORT_VALUE), 1, dynamicKey, playState);

        int[] location = AdViewUtils.getGlobalBounds(this);
        AdDispatcher.dispatchAdRange(adModel, ApiUrls.ReportType.EXPOSURE, location[0], location[1], location[2], location[3], sourceAppend);

        NativeBridge.init();
    }

    /**
     * No-op once the ad has finished or the view has no context. Otherwise it picks one of two
     * tips depending on isTipVisible.
     */
    public void showCurrentTip() {
        if (adFinished) {
            return;
        }

        if (getContext() == null) {
            return;
        }

        String tip = isTipVisible() ? Base64DecryptUtils.decrypt(new byte[]{}, 212)
                : Base64DecryptUtils.decrypt(new byte[]{}, 214);
        showTip(tip);
    }

    /**
     * Puts the countdown and the divider in visibility 2 and the tip text in 1, touching only
     * views not already in that state.
     */
    public void hideAdViews() {
        if (countdownText != null && countdownText.getVisibility() != 2) {
            countdownText.setVisibility(2);
        }
        if (dividerLine != null && dividerLine.getVisibility() != 2) {
            dividerLine.setVisibility(2);
        }
        if (tipText != null && tipText.getVisibility() != 1) {
            tipText.setVisibility(1);
        }
    }

    public void showCloseButton() {
        if (closeButton != null) {
            closeButton.setVisibility(1);
        }
    }

    /**
     * Installs a fresh action listener each time the panel is shown, so each show uses the current
     * adModel.
     */
    public void showAdDialog() {
        panel.setActionListener(new ActionListener() {
            @Override
            public void onAction(int action, ActionItem actionItem, ApiUrls.ClickScene clickScene) {
                AdModel model = adModel;

                switch (action) {
                    case 501:
                        // Codes 501 and 504 both end through closeAd(false); 504 only does so when
                        // an ad model is bound.
                        closeAdSkipped();
                        break;
                    case 502:
                        // Code 502 goes through onResume, which still honours the interacting and
                        // clicked guards.
                        onResume();
                        break;
                    case 503:
                        if (model != null && actionItem != null) {
                            // The action code is passed on as fromType, so 503 takes the
                            // reportAndOpen branch in handleCardClick and grants the reward.
                            handleCardClick(actionItem.getX(), actionItem.getY(), action, adModel, clickScene);
                        }
                        break;
                    case 504:
                        if (model != null) {
                            onPanelClose();
                        }
                        break;
                    case 505:
                        if (model != null) {
                            // Likewise, 505 takes the reportAndOpen branch in handleEndCardClick.
                            handleEndCardClick(actionItem.getX(), actionItem.getY(), action, model, clickScene);
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        // With these listeners, showing the panel pauses playback and dismissing it resumes
        // playback.
        panel.setOnDismissListener(dismissListener);
        panel.setOnShowListener(showListener);
        panel.show();
    }

    /**
     * Puts the countdown, the divider and the tip text in visibility 1, skipping views that
     * already have it.
     */
    public void showAdViews() {
        if (countdownText != null && countdownText.getVisibility() != 1) {
            countdownText.setVisibility(1);
        }
        if (dividerLine != null && dividerLine.getVisibility() != 1) {
            dividerLine.setVisibility(1);
        }
        if (tipText != null && tipText.getVisibility() != 1) {
            tipText.setVisibility(1);
        }
    }

    public void showTipView() {
        if (tipView == null) {
            return;
        }

        tipView.show(Base64DecryptUtils.decrypt(new byte[]{}, 216));
    }

    /**
     * Lets the children handle the event first, then records the raw coordinates for
     * handleClickFallback.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean handled = super.dispatchTouchEvent(event);
        rawTouchX = (int) event.getRawX();
        rawTouchY = (int) event.getRawY();
        return handled;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    }

    /**
     * Tracks focus for onBufferingUpdate. Regaining focus performs any resume that was deferred
     * while focus was lost.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        windowFocused = hasWindowFocus;
        if (hasWindowFocus) {
            VideoPlayerWidget playerWidget = videoPlayer;
            if (resumePending && playerWidget != null) {
                playerWidget.resumePlayback();
                resumePending = false;
            }
        }
    }

    /**
     * Returns false only for a null event or one without a view or container. Every other event
     * returns true, including those swallowed while touch is disabled.
     */
    @Override
    public boolean process(EventData event) {

        if (event != null) {

            if (event.mVB == null || event.mContainer == null) {
                return false;
            }

            if (!touchEnabled) {
                return true;
            }

            String action = event.mVB.getAction();
            int rawX = event.rawX;
            int rawY = event.rawY;
            int x = event.x;
            int y = event.y;

            String log = Base64DecryptUtils.decrypt(new byte[]{}, 34) + action + Base64DecryptUtils.decrypt(new byte[]{}, 91) + event.mView.getVisibility() + HexDecryptUtils.decrypt(new byte[]{}, 194) +
                event.mVB.decideFinalVisibility();
            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 17), log);

            // Stays empty unless the non-primary click branch reads a value from the view's action
            // param.
            String actionParam = "";
            // For the primary click action, a single field is read from the view's JSON action
            // param. A missing or unparsable param leaves clickParam empty; the click is then
            // reported and routed through clickCallback.
            if (HexDecryptUtils.decrypt(new byte[]{}, 160).equals(action)) {
                boolean auto = event.mVB.isAutoDL();

                String clickParam;
                if (!TextUtils.isEmpty(event.mVB.getActionParam())) {
                    String param = event.mVB.getActionParam();
                    if (!com.vivo.advv.TextUtils.isEmpty(param)) {
                        try {
                            JSONObject json = new JSONObject(param);
                            clickParam = JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[]{122,113,76,76,113,77,79,67,56,74,88,48,10}, 173), json);
                        } catch (Exception e) {
                            String message = "" + e.getMessage();
                            LogUtils.logError(Base64DecryptUtils.decrypt(new byte[]{}, 91), message);
                            clickParam = "";
                        }
                    } else {
                        clickParam = "";
                    }
                } else {
                    clickParam = "";
                }

                if (rewardListener != null) {
                    rewardListener.onAdClick();
                }

                reportClick(null, new ClickInfo().setAutoDownload(auto).setRawX(rawX).setRawY(rawY).setX(x).setY(y)
                        .setClickScene(ApiUrls.ClickScene.TAP), clickParam, dynamicKey, clickCallback);
            } else if (!com.vivo.advv.TextUtils.isEmpty(action)) {
                event.mVB.isAutoDL();
                if (!TextUtils.isEmpty(event.mVB.getActionParam())) {
                    try {
                        JSONObject json = new JSONObject(event.mVB.getActionParam());
                        actionParam = JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[]{}, 13), json);
                    } catch (Exception e) {
                        String message = Base64DecryptUtils.decrypt(new byte[]{}, 141) + e.getMessage();
                        LogUtils.logError(HexDecryptUtils.decrypt(new byte[]{}, 189), message);
                    }
                }

                ClickInfo clickInfo = new ClickInfo().setRawX(rawX).setRawY(rawY).setX(x).setY(y).setClickResult(clickResult)
                        .setSourceAppend(sourceAppend).setAdId(adId).setAdSource(1).setClickScene(ApiUrls.ClickScene.TAP);
                AdReportUtils.reportAdClick(adModel, clickInfo, actionParam, String.valueOf(AdConstants.REPORT_VALUE), "", -1, dynamicKey);
            }

            // Opens the list dialog only while actionImage has visibility 1. The param's value is
            // mapped to a Gravity value: 2 to BOTTOM (80), 3 to TOP (48), anything else to CENTER
            // (17). If parsing fails, gravity keeps 17 and layoutRatio keeps 0.0.
            if (HexDecryptUtils.decrypt(new byte[]{}, 69).equals(action)) {
                ViewBase image = actionImage;
                if (image != null && image.getVisibility() == 1) {
                    float layoutRatio = 0.0F;
                    int gravity;
                    if (!TextUtils.isEmpty(event.mVB.getActionParam())) {
                        gravity = 17;
                        try {
                            JSONObject json = new JSONObject(event.mVB.getActionParam());
                            int g = JsonParserUtil.getInt(HexDecryptUtils.decrypt(new byte[]{}, 35), json);
                            if (g != 1) {
                                if (g == 2) {
                                    gravity = 80;
                                } else if (g == 3) {
                                    gravity = 48;
                                } else {
                                    gravity = 17;
                                }
                            } else {
                                gravity = 17;
                            }
                            layoutRatio = JsonParserUtil.getFloat(HexDecryptUtils.decrypt(new byte[]{}, 117), json);
                        } catch (Exception e) {
                            String message = Base64DecryptUtils.decrypt(new byte[]{}, 211) + e.getMessage();
                            LogUtils.logError(Base64DecryptUtils.decrypt(new byte[]{}, 34), message);
                        }
                    } else {
                        gravity = 17;
                    }
                    new ListDialog.Builder(context).setModel(adModel)
                            .setSource(sourceAppend)
                            .setOnShowListener(showListener)
                            .setOnDismissListener(dismissListener)
                            .showWithGravity(gravity, layoutRatio);
                }

                // Returns early, so this action never reaches the play, mute, feedback or close
                // checks below.
                return true;
            }

            // Play and pause act on the widget found by name in the container's view tree, not on
            // the videoPlayer field.
            if (Base64DecryptUtils.decrypt(new byte[]{}, 187).equals(action)) {
                ViewBase rootView = event.mContainer.getVirtualView();
                if (rootView != null) {
                    ViewBase target = rootView.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{}, 68));
                    if (target instanceof VideoPlayerWidget) {
                        ((VideoPlayerWidget) target).startPlayback();
                    }
                }
            } else if (HexDecryptUtils.decrypt(new byte[]{}, 239).equals(action)) {
                ViewBase rootView = event.mContainer.getVirtualView();
                if (rootView != null) {
                    ViewBase target = rootView.findViewBaseByName(Base64DecryptUtils.decrypt(new byte[]{}, 53));
                    if (target instanceof VideoPlayerWidget) {
                        ((VideoPlayerWidget) target).pausePlayback();
                    }
                }
            }

            if (HexDecryptUtils.decrypt(new byte[]{}, 153).equals(action)) {

                // While toggleEnabled is false, the mute action is swallowed without changing
                // anything.
                if (!toggleEnabled) {
                    return true;
                }

                ViewBase rootView = event.mContainer.getVirtualView();
                if (rootView != null) {
                    ViewBase target = rootView.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{}, 151));
                    if (target instanceof VideoPlayerWidget) {
                        // Flipping the shared muted flag also affects the cover, since onResume
                        // passes muted to rewardCover.setVideoMuted.
                        muted = !muted;
                        ((VideoPlayerWidget) target).setMuted(muted);
                        ViewBase pairTarget = rootView.findViewBaseByName(Base64DecryptUtils.decrypt(new byte[]{}, 138));
                        if (pairTarget instanceof StateImageWidget) {
                            StateImageWidget pairView = (StateImageWidget) pairTarget;
                            if (muted) {
                                pairView.showFirstFrame();
                            } else {
                                pairView.showSecondFrame();
                            }
                        }
                    }
                }
            } else if (Base64DecryptUtils.decrypt(new byte[]{}, 184).equals(action)) {
                // Both feedback actions report the feedback click; they differ only in the type
                // passed to the dialog (1 or 0).
                AdReportUtils.reportFeedbackClick(adModel, sourceAppend);
                showFeedbackDialog(1);
            } else if (Base64DecryptUtils.decrypt(new byte[]{}, 164).equals(action)) {
                AdReportUtils.reportFeedbackClick(adModel, sourceAppend);
                showFeedbackDialog(0);
            } else if (HexDecryptUtils.decrypt(new byte[]{}, 125).equals(action)) {
                LogUtils.logWarn(HexDecryptUtils.decrypt(new byte[]{}, 166), HexDecryptUtils.decrypt(new byte[]{}, 250));
                // Close goes through handleCloseClick, which may end the ad or show the panel.
                onCloseClick();
            } else if (HexDecryptUtils.decrypt(new byte[]{}, 35).equals(action)) {
                LogUtils.logWarn(HexDecryptUtils.decrypt(new byte[]{}, 239), Base64DecryptUtils.decrypt(new byte[]{}, 142));
                handleExit();
            }
            return true;
        }
        return false;
    }

    @Override
    public void setMediaListener(MediaListener listener) {
        mediaListener = listener;
    }

    @Override
    public void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener adListener) {
        rewardListener = adListener;
    }

    /**
     * Polls every 100 ms from time 0. Position comes from the player, or from currentPosition once
     * the player is gone.
     */
    private void startProgressTimer() {
        scheduler = new ScheduledThreadPoolExecutor(1);
        scheduler.scheduleAtFixedRate(new SafeRunnable() {
            @Override public void safelyRun() {
                VideoPlayerWidget playerWidget = videoPlayer;
                int position = playerWidget == null ? (int) currentPosition : playerWidget.getCurrentPosition();
                if (position > 0) {

                    if (playState == 0) {
                        initProgressReport();
                    }

                    if (playState == 1) {
                        reportShow();
                    }

                    // Shuts down after the first positive position, so each poller sends at most
                    // one exposure.
                    scheduler.shutdown();
                }
            }
        }, 0L, 100L, TimeUnit.MILLISECONDS);
    }

    private void closeAdSkipped() {
        closeAd(false);
    }

    /**
     * Returns true only when this call granted the reward and a listener was there to receive it.
     * The countdown views are hidden even when no listener is set.
     */
    private boolean verifyReward() {
        boolean granted = false;
        if (!rewardVerified) {
            rewardVerified = true;
            if (rewardListener != null) {
                rewardListener.onRewardVerify();
                granted = true;
            }
            hideAdViews();
        }

        return granted;
    }

    /**
     * True when the tip text has visibility 1 or the reward cover is showing.
     */
    private boolean isTipVisible() {
        if (tipText != null && tipText.getVisibility() == 1) {
            return true;
        }
        if (rewardCover.isShowing()) {
            return true;
        }

        return false;
    }

    /**
     * With the video policy, a verified reward closes directly and otherwise playback pauses
     * behind the panel. Without it, a verified reward ends through closeAdOnEnd; an unverified one
     * shows the panel after the threshold or an error, and otherwise ends as well.
     */
    private void handleCloseClick() {
        if (useVideoPolicy) {
            if (rewardVerified) {
                closeAdSkipped();
            } else {
                if (videoPlayer != null) {
                    videoPlayer.pausePlayback();
                }
                showAdDialog();
            }
        } else {
            if (rewardVerified) {
                stopTimers();
                closeAdOnEnd(adModel);
                return;
            }
            if (thresholdReached || clicked) {
                if (videoPlayer != null) {
                    videoPlayer.pausePlayback();
                }
                showAdDialog();
                return;
            }
            stopTimers();
            closeAdOnEnd(adModel);
        }
    }

    /**
     * Sends the status report first. With a nonzero report level, the exposure is deferred through
     * ReportTimer, keyed by showTime, for reportLevel minus 100 ms (1000 gives 900, 50 gives 0).
     * Otherwise the exposure is sent at once.
     */
    private void initProgressReport() {
        AdConfig adConfig = adModel.getDspInfo();

        AdReportUtils.reportAdStatus(adModel, sourceAppend, adId, String.valueOf(AdConstants.REPORT_VALUE), 1, dynamicKey);

        if (adConfig != null && adConfig.getReportLevel() != 0) {
            long reportLevel = adConfig.getReportLevel();
            long delay;
            // 向前提100ms
            if (reportLevel == 0L || (delay = reportLevel - 100L) <= 0L) {
                delay = 0L;
            }

            showTime = System.currentTimeMillis();

            setTag(538120228, showTime);
            adModel.setLastLoadTime(showTime);
            adModel.setLastShowTime(showTime);

            AdPanel<AdModel> panel = this.panel;
            // Only a ProgressPanel receives showTime; a SimplePanel is left untouched.
            if (panel instanceof ProgressPanel) {
                ((ProgressPanel) panel).setProgress(showTime);
            }

            ReportTimer.getInstance().schedule(showTime, new SafeRunnable() {
                @Override public void safelyRun() {
                    AdReportUtils.reportAdSimple(adModel, sourceAppend, adId, String.valueOf(AdConstants.REPORT_VALUE), 1, dynamicKey, -1);
                    int[] location = AdViewUtils.getGlobalBounds(RewardVideoView.this);
                    AdDispatcher.dispatchAdRange(adModel, ApiUrls.ReportType.EXPOSURE, location[0], location[1], location[2], location[3],
                            sourceAppend);
                }
            }, delay, adModel);
        } else {
            AdReportUtils.reportAdSimple(adModel, sourceAppend, adId, String.valueOf(AdConstants.REPORT_VALUE), 1, dynamicKey, -1);

            int[] location = AdViewUtils.getGlobalBounds(this);

            AdDispatcher.dispatchAdRange(adModel, ApiUrls.ReportType.EXPOSURE, location[0], location[1], location[2], location[3], sourceAppend);
        }
    }

    /**
     * Grants the reward if it is still pending, reports the completed and total time, dispatches
     * VIDEO_COMPLETE once, then stops playback and runs the end-of-ad flow.
     */
    public void onVideoComplete() {
        if (!rewardVerified) {
            rewardVerified = true;
            if (rewardListener != null) {
                rewardListener.onRewardVerify();
            }
            hideAdViews();
        }

        if (mediaListener != null) {
            mediaListener.onVideoCompletion();
        }

        VideoPlayerWidget playerWidget = videoPlayer;
        // Falls back to the cached progress values when releaseVideoPlayer has already cleared the
        // field.
        int completedTime = playerWidget == null ? (int) currentPosition : playerWidget.getCurrentPosition();
        int totalDuration = playerWidget == null ? (int) duration : playerWidget.getDuration();

        AdReportUtils.reportAdRequestInfo(adModel, completedTime, totalDuration, 1, sourceAppend, adId);

        if (!completionReported) {
            completionReported = true;
            AdDispatcher.dispatchAdSimple(adModel, ApiUrls.ReportType.VIDEO_COMPLETE, sourceAppend);
        }

        stopTimers();
        closeAdOnEnd(adModel);
    }

    public void hideTipView() {
        if (tipView != null) {
            tipView.hide();
        }
    }

    public void onCloseClick() {
        handleCloseClick();
    }

    /**
     * interacting must be cleared before onResume, because onResume returns at once while it is
     * true.
     */
    public void onDialogDismiss() {
        interacting = false;
        onResume();
    }

    public void onPanelClose() {
        closeAdSkipped();
    }

    /**
     * Setting interacting first keeps any onResume call arriving while the dialog is up from
     * restarting playback.
     */
    public void onDialogShow() {
        interacting = true;
        onPause();
    }

    /**
     * A cached ad whose end card came from a click returns to the card: animation resumes, the
     * player is hidden, the close button shows and the cover is released. Every other case closes
     * the ad with the reported variant and sends an event report. Exceptions are logged and not
     * rethrown.
     */
    public void handleExit() {

        try {
            if (!closing && fromCache) {
                if (dynamicView != null) {
                    dynamicView.resumeAnimation();
                }
                if (videoPlayer != null) {
                    videoPlayer.hidePlayer();
                }
                showCloseButton();
                rewardCover.release();
            } else {
                if (dynamicView != null) {
                    dynamicView.stopAnimation();
                }

                closeAd(true);
                AdReportUtils.reportEvent(this.adModel, this.sourceAppend);
            }
        } catch (Exception e) {
            String message = HexDecryptUtils.decrypt(new byte[]{}, 82) + e.getMessage();
            LogUtils.logError(Base64DecryptUtils.decrypt(new byte[]{}, 213), message);
        }
    }

    public void hideCloseButton() {
        if (closeButton != null) {
            closeButton.setVisibility(2);
        }
    }

    /**
     * Besides stopping playback and the exposure poller, it re-enables the mute toggle and hides
     * the tip. It can run more than once, since shutting down an executor that is already shut
     * down has no effect.
     */
    public void stopTimers() {
        toggleEnabled = true;
        hideTipView();
        VideoPlayerWidget playerWidget = videoPlayer;
        if (playerWidget != null) {
            playerWidget.stopPlayback();
        }
        try {
            if (scheduler != null) {
                scheduler.shutdown();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Clearing the field makes later position lookups fall back to currentPosition and duration,
     * and makes player calls elsewhere skip.
     */
    public void releaseVideoPlayer() {
        VideoPlayerWidget playerWidget = videoPlayer;
        if (playerWidget != null) {
            playerWidget.stopPlayback();
            playerWidget.setVisibility(2);
            videoPlayer = null;
        }
    }

    /**
     * Example: a 15000 ms video with rewardSeconds 30 gives min(15, 30) = 15. A 45000 ms video
     * gives 30.
     */
    private void updateRemaining() {
        if (videoPlayer != null) {
            remainingSeconds = Math.min(videoPlayer.getDuration() / 1000, rewardSeconds);
        }
    }

    /**
     * Reports the animated view's shake values (zeros when there is no such view), then stops
     * playback, cancels the deferred exposure and releases the cover video and the view provider.
     */
    @Override
    public void onDestroy() {
        double startTouchX = 0.0;
        double startTouchY = 0.0;
        double touchRatio = 0.0;
        if (dynamicView != null) {
            startTouchX = dynamicView.startShake();
            startTouchY = dynamicView.stopShake();
            touchRatio = dynamicView.getTouchRatio();
        }
        AdReportUtils.reportAdLocation(adModel, sourceAppend, startTouchX, startTouchY, touchRatio);

        stopTimers();
        ReportTimer.getInstance().cancel(showTime);

        rewardCover.destroyVideo();

        if (viewProvider != null) {
            viewProvider.release();
        }
    }

    @Override
    public void onStartPlayback() {
        showCurrentTip();
    }

    /**
     * Pauses both the main player and the cover video, and mutes the cover so it stays silent
     * while paused.
     */
    @Override
    public void onPause() {
        if (videoPlayer != null) {
            videoPlayer.pausePlayback();
        }
        rewardCover.pauseVideo();
        rewardCover.setVideoMuted(true);
    }

    /**
     * The guards come first. Next, a deferred error resume restarts the player from the saved
     * position. Finally, either the main player resumes or, while the cover shows, the cover video
     * restarts with the current mute state.
     */
    @Override
    public void onResume() {
        if (interacting) {
            return;
        }

        if (clicked) {
            return;
        }

        VideoPlayerWidget playerWidget = videoPlayer;

        if (resumePending && playerWidget != null) {
            resumePending = false;
            playerWidget.stopPlayback();
            playerWidget.setResumePosition(resumeProgress);
        }

        if (!rewardCover.isShowing()) {
            if (playerWidget != null) {
                playerWidget.resumePlayback();
            }
            return;
        }

        rewardCover.startVideo();

        rewardCover.setVideoMuted(muted);
    }

    /**
     * closing tells handleExit which path is closing. The video is paused only when the end card
     * comes from a click, since on close it has already been released. Example: endCardDelay 3
     * shows the cover at once and posts the close entry for 3000 ms later.
     */
    private void showEndCard(boolean closing, int reason) {
        try {
            this.closing = closing;
            if (!closing) {
                if (videoPlayer != null) {
                    videoPlayer.pausePlayback();
                }
            }
            if (dynamicView != null) {
                dynamicView.pauseAnimation();
            }
            AdContentBinder cover = rewardCover;
            if (cover != null) {
                if (endCardDelay > 0L) {
                    if (!tipShown && autoStart) {
                        cover.showCloseEntry();
                    } else {
                        cover.hideCloseEntry();
                    }
                    hideCloseButton();
                    rewardCover.showCover();
                    rewardCover.setShowReason(reason);
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rewardCover.showCloseEntry();
                        }
                    }, endCardDelay * 1000L);
                } else {
                    hideCloseButton();
                    rewardCover.showCover();
                    rewardCover.setShowReason(reason);
                    rewardCover.showCloseEntry();
                }
            }
        } catch (Exception e) {
            String message = HexDecryptUtils.decrypt(new byte[]{}, 195) + e.getMessage();
            LogUtils.logError(HexDecryptUtils.decrypt(new byte[]{}, 54), message);
        }
    }

    private void openWebViewActivity(boolean autoDL, int fromType) {
        String url = Base64DecryptUtils.decrypt(new byte[]{}, 251);
        // The panel is requested only for a user-initiated open after a click or a completion.
        boolean showPanel = !autoDL && (clicked || completionReported);

        String pageName = url;
        if (completionReported && !clicked) {
            pageName = Base64DecryptUtils.decrypt(new byte[]{}, 140);
        }

        VideoPlayerWidget videoPlayer = this.videoPlayer;
        int videoTime = videoPlayer == null ? (int) currentPosition : videoPlayer.getCurrentPosition();

        AdJumpHelper.openWebView(context, adModel, false, false, backUrlInfo, sourceAppend, -1, 1, requestPosition, showPanel, pageName, videoTime, autoDL, fromType);
    }

    /**
     * Notifies onAdClose, reports the close with the current position, cancels the deferred
     * exposure, stops playback and finishes the host when it is an Activity.
     */
    public void closeAd(boolean reported) {

        if (rewardListener != null) {
            rewardListener.onAdClose();
        }

        int completedTime = 0;
        if (videoPlayer != null) {
            completedTime = videoPlayer.getCurrentPosition();
        }
        // false sends the basic close report. true sends the duration report, whose state changes
        // when the video completed without a click.
        if (!reported) {
            AdReportUtils.reportBasic(adModel, sourceAppend, adId, 1, completedTime, 7);
        } else {
            String state = HexDecryptUtils.decrypt(new byte[]{}, 166);
            if (completionReported && !clicked) {
                state = Base64DecryptUtils.decrypt(new byte[]{}, 97);
            }

            AdReportUtils.reportWithDurations(adModel, sourceAppend, adId, -1, completedTime, 16, state, -1, null);
        }
        ReportTimer.getInstance().cancel(showTime);
        stopTimers();
        Context ctx = getContext();
        if (ctx instanceof Activity) {
            ((Activity) ctx).finish();
        }
    }

    /**
     * Fills the title group: the label text and icon, the prefixed title built from logo and
     * button text, and the action image with a default asset when it has no src. It then passes
     * the same title and logo to the cover.
     */
    private void bindImageViews(ViewBase contentView, AdModel adModel, Context context) {
        ViewBase iconGroupView = contentView.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{}, 115));
        if (iconGroupView != null) {
            ViewBase labelTextView = iconGroupView.findViewBaseByName(Base64DecryptUtils.decrypt(new byte[]{}, 14));
            if (labelTextView instanceof NativeText) {
                titleText = ((NativeText) labelTextView);
            }

            ViewBase labelImageView = iconGroupView.findViewBaseByName(Base64DecryptUtils.decrypt(new byte[]{}, 175));
            if (labelImageView instanceof NativeImage) {
                iconImage = ((NativeImage) labelImageView);
            }
        }

        String logoTag = adModel.getLogo();
        String title = adModel.getButtonText();

        if (title == null) {
            title = "";
        }

        Bitmap colorLogo = DiskCache.getInstance().getBitmap(adModel.getLabel());
        // The logo text is prefixed only when no cached bitmap exists for the label. Non-ASCII
        // text is cut to 4 characters and other text to 8; for example "ABCDEFGHIJ" becomes
        // "ABCDEFGH" placed before the button text.
        if (colorLogo == null && !TextUtils.isEmpty(logoTag)) {
            if (DeviceState.containsNonAscii(logoTag)) {
                if (logoTag.length() > 4) {
                    logoTag = logoTag.substring(0, 4);
                }
            } else if (logoTag.length() > 8) {
                logoTag = logoTag.substring(0, 8);
            }
            title = logoTag + title;
        }
        updateTitle(title, colorLogo);

        ViewBase btakealookView = null;
        if (iconGroupView != null) {
            btakealookView = iconGroupView.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{}, 252));
        }
        if (btakealookView instanceof NativeImage) {
            NativeImage image = (NativeImage) btakealookView;
            actionImage = image;
            if (com.vivo.advv.TextUtils.isEmpty(image.getSrc())) {
                image.setImageDrawable(AssetBitmapUtils.loadDrawable(context, Base64DecryptUtils.decrypt(new byte[]{}, 166)), true);
            }
        }
        rewardCover.updateAdImage(title, colorLogo);
    }

    /**
     * Order matters here. The panel is chosen before setData, config values are read before
     * bindAdView builds the player with them, and the cover gets its ad info before bindAdView
     * binds its views.
     */
    @Override public void bindAdInfo(AdModel adModel, BackUrlInfo backUrlInfo, String sourceAppend, int requestPosition, int ds) {
        this.adModel = adModel;
        this.backUrlInfo = backUrlInfo;
        this.sourceAppend = sourceAppend;
        this.adId = adModel.getTipText();
        this.requestPosition = requestPosition;
        this.fromCache = AdDisplayUtils.isDeeplinkAd(adModel);

        if (adModel != null) {
            if (adModel.getDspInfo() != null && context != null) {
                // Only level 1 with a displayStyle other than 1 gets a ProgressPanel; that panel
                // later receives showTime in initProgressReport.
                if (adModel.getDspInfo().getLevel() == 1 && adModel.getDspInfo().getDisplayStyle() != 1) {
                    panel = new ProgressPanel(context, adModel.getDspInfo().getPreloadType());
                } else {
                    panel = new SimplePanel(context);
                }
                this.muted = adModel.getDspInfo().isNoCache();
            }

            AdPanel<AdModel> panel = this.panel;
            if (panel != null) {
                panel.setData(adModel);
            }
        }

        // Touches stay blocked until the player reports onPrepared or onError.
        disableTouch();

        AdConfig adConfig = adModel.getDspInfo();
        if (adConfig != null) {
            // Without dspInfo the defaults stay: 80 percent, 5 ticks, 30 seconds, no end-card
            // delay and skip enabled.
            this.useVideoPolicy = AdJumpHelper.getBit(adConfig.getMaxPlays(), 3) == 1;
            this.tipThreshold = adConfig.getThumbWidth();
            this.checkInterval = adConfig.getPollInterval();
            adConfig.getMaxRetry();
            this.rewardSeconds = adConfig.getCountdownSeconds();
            this.endCardDelay = adConfig.getStartTime();
            this.skipEnabled = adConfig.isSkipEnabled();
            // bindVideoInfo, called from bindAdView below, may still force playState to 0.
            this.playState = adConfig.getLoopFlag();
            this.muted = adConfig.isNoCache();
        }
        rewardCover.setAdInfo(adModel, sourceAppend, backUrlInfo, requestPosition, ds);
        // adParams is null here, so bindAdView keeps the sourceAppend set above.
        bindAdView(adModel, null, context);
        rewardCover.setCachedFlag(fromCache);
        rewardCover.setLandscape(landscape);
        rewardCover.setVideoMuted(muted);

        if (videoPlayer != null) {
            videoPlayer.setMuted(muted);
        }

        rewardCover.setVideoCallback(new OverlayListener() {

            private boolean reported = false;

            // In landscape only tipHidden is cleared. Otherwise tipShown is set, which affects
            // showEndCard, and the callback report is sent at most once through reported.
            @Override
            public void onShowTip(String text) {
                if (landscape) {
                    tipHidden = false;
                } else {
                    tipShown = true;
                    if (!reported) {
                        AdModel model = RewardVideoView.this.adModel;
                        AdReportUtils.reportAdCallback(model, HexDecryptUtils.decrypt(new byte[]{}, 21), sourceAppend, "");
                        reported = true;
                    }
                }
            }

            // autoStart, together with tipShown, decides whether showEndCard shows the close entry
            // right away.
            @Override
            public void onHideTip() {
                tipHidden = true;
                autoStart = true;
            }

            @Override
            public void onAdClicked(int fromType, boolean autoDL, ApiUrls.ClickScene clickScene) {
                // Only in landscape are cover clicks reported here; they use -999 coordinates and
                // interact type 6.
                if (landscape) {
                    ClickInfo info = new ClickInfo().setRawX(-999).setRawY(-999).setX(-999).setY(-999).setTouchX(0.0).setTouchY(0.0)
                            .setInteractType(6).setClickAreaType(1).setClickScene(clickScene);
                    reportAction(info, false, "", -1);
                    if (rewardListener != null) {
                        rewardListener.onAdClick();
                    }
                }
            }

            @Override
            public void onMediaEnd() {
            }
        });
        rewardCover.show();
    }

    /**
     * Does nothing when the context is not a live Activity. A click area of 2 opens in a new tab.
     * The raw coordinates recorded by dispatchTouchEvent are used, then the action is reported
     * with fromType -2.
     */
    private void handleClickFallback(ClickInfo info) {
        Context ctx = getContext();
        if (!(ctx instanceof Activity) || ((Activity) ctx).isFinishing()) {
            return;
        }

        boolean newTab = info.clickAreaType == 2;

        info.setSourceAppend(sourceAppend).setAdId(adId)
            .setBackUrlInfo(backUrlInfo).setAdSource(1).setRequestPosition(requestPosition).setRawX(rawTouchX)
            .setRawY(rawTouchY).setTouchY(0.0).setTouchX(0.0).setNewTab(newTab);

        AdClickHandler.handleAdClickFallback(ctx, adModel, info);

        reportAction(info, false, Base64DecryptUtils.decrypt(new byte[]{}, 60), -2);
    }

    /**
     * Binds all named card views in order: close button, cover, video player, mute images, title,
     * text, end-card and info views, end-card widget, then the animated view. It then registers
     * for events and starts the video.
     */
    private void bindAdView(AdModel adModel, AdParams adParams, Context context) {

        if (adParams != null) {
            sourceAppend = adParams.getSourceAppend();
        }
        if (adParams != null) {
            adParams.getVideoPolicy();
        }

        View cardView = viewProvider.getView();
        if (cardView instanceof IContainer) {

            ViewBase rootView = ((IContainer) cardView).getVirtualView();
            if (rootView != null) {

                ViewBase target = rootView.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{}, 66));
                closeButton = target;
                if (target != null) {
                    target.setVisibility(1);
                }

                // The cover binds its views against the same root before the remaining lookups
                // here.
                rewardCover.bindViews(this, rootView);

                target = rootView.findViewBaseByName(Base64DecryptUtils.decrypt(new byte[]{}, 188));

                // The player is set to autoplay and looping, with duration, height and the mute
                // state applied. Skipping is disabled only when the config turns it off.
                if (target instanceof VideoPlayerWidget) {
                    videoPlayer = (VideoPlayerWidget) target;

                    videoPlayer.setAutoPlay(true);

                    VideoInfo videoInfo = adModel.getPlayerConfig();
                    if (videoInfo != null) {
                        videoPlayer.setDuration(videoInfo.getDuration());
                        videoPlayer.setHeight(videoInfo.getHeight());
                    }

                    videoPlayer.setTitle(adModel.getAppName());
                    videoPlayer.setSubtitle(adModel.getPlayerUrl());

                    if (!skipEnabled) {
                        videoPlayer.setSkipEnabled(false);
                    }
                    videoPlayer.setLooping(true);
                    videoPlayer.setMuted(this.muted);
                }

                int materialType = AdModelUtils.getMaterialType(adModel);

                target = rootView.findViewBaseByName(Base64DecryptUtils.decrypt(new byte[]{}, 219));
                if (target instanceof StateImageWidget) {

                    imagePairView = ((StateImageWidget) target);

                    // Only material type 4 uses the pair widget as a mute indicator. When either
                    // frame name is empty, both fall back to default names, and the frames are set
                    // only when both bitmaps load. Other types put the widget in visibility 2.
                    if (materialType == 4) {
                        String leftImageName = imagePairView.getPrimaryText();
                        String rightImageName = imagePairView.getSecondaryText();

                        if (com.vivo.advv.TextUtils.isEmpty(leftImageName)
                                || com.vivo.advv.TextUtils.isEmpty(rightImageName)) {
                            leftImageName = Base64DecryptUtils.decrypt(new byte[]{}, 159);
                            rightImageName = HexDecryptUtils.decrypt(new byte[]{}, 61);
                        }

                        Bitmap leftFrame = AssetBitmapUtils.loadBitmap(context, leftImageName);
                        Bitmap rightFrame = AssetBitmapUtils.loadBitmap(context, rightImageName);
                        if (leftFrame != null && rightFrame != null) {
                            imagePairView.setFrames(new Bitmap[] { leftFrame, rightFrame });
                        }

                        if (muted) {
                            imagePairView.showFirstFrame();
                        } else {
                            imagePairView.showSecondFrame();
                        }
                    } else {
                        target.setVisibility(2);
                    }

                }

                bindImageViews(rootView, adModel, context);

                bindTextViews(rootView);

                bindEndCardViews(rootView, adModel);

                bindInfoViews(rootView, adModel, context);

                rewardCover.bindAdInfo(context);

                target = rootView.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{}, 191));
                if (target instanceof TextWidget) {
                    endCardView = ((TextWidget) target);
                    endCardView.bindAd(adModel);
                }

                rewardCover.hideLogo();

                target = rootView.findViewBaseByName(Base64DecryptUtils.decrypt(new byte[]{}, 127));

                // The animated view supplies dynamicKey for click reports and sends its clicks to
                // the onClick methods here.
                if (target instanceof LottieNativeView) {
                    dynamicView = ((LottieNativeView) target);
                    dynamicKey = dynamicView.getSource();
                    dynamicView.setClickListener(this);

                    target = rootView.findViewBaseByName(Base64DecryptUtils.decrypt(new byte[]{}, 218));
                    dynamicView.bindAd(this.adModel, target);
                }
            }

            if (viewProvider != null) {
                VafContext vafContext = viewProvider.getVafContext();
                if (vafContext != null) {
                    // The view registers as processor for event id 0, then adds the card and
                    // starts the video. Without a VafContext the card is never added and playback
                    // never starts.
                    vafContext.getEventManager().register(0, this);

                    addView(cardView);

                    bindVideoInfo(adModel);
                }
            }
        }
    }

    /**
     * Code 505 opens through reportAndOpen with clickCallback and grants the reward. Any other
     * code takes the fallback with the same area. Both paths notify onAdClick.
     */
    public void handleEndCardClick(int x, int y, int fromType, AdModel model,
        ApiUrls.ClickScene clickScene) {
        boolean autoDL = AdFlags.isDeepLinkOpen(model);
        if (fromType == 505) {
            reportAndOpen(new ClickInfo().setAutoDownload(autoDL).setInteractType(4).setClickPosition(1)
                    .setClickAreaType(1).setX(x).setY(y).setClickScene(clickScene),
                false, fromType, clickCallback);
            verifyReward();
        } else {
            handleClickFallback(
                new ClickInfo().setAutoDownload(autoDL).setInteractType(4).setClickPosition(1)
                    .setClickAreaType(1).setX(x).setY(y).setClickScene(clickScene));
        }
        if (this.rewardListener != null) {
            this.rewardListener.onAdClick();
        }
    }

    /**
     * Stops the animation and marks the ad finished, so later tips are skipped. With no end-page
     * url: cached ads show the end card, video types open a web view and close, and the rest show
     * the cover's end page. With an end-page url, that page opens and the ad closes.
     */
    private void closeAdOnEnd(AdModel model) {
        if (dynamicView != null) {
            dynamicView.stopAnimation();
        }
        adFinished = true;

        if (TextUtils.isEmpty(model.getEndPageUrl())) {
            releaseVideoPlayer();
            if (fromCache) {
                showEndCard(true, 2);
            } else if (model.isVideoType()) {
                openWebViewActivity(true, 2);
                closeAd(true);
            } else {
                if (closeButton != null) {
                    closeButton.setVisibility(2);
                }
                rewardCover.showEndPage();
                AdReportUtils.reportAdCallback(model, Base64DecryptUtils.decrypt(new byte[]{}, 167), sourceAppend, "");
            }
        } else {
            releaseVideoPlayer();
            AdJumpHelper.startWebViewActivity(getContext(), model, false, false, backUrlInfo, sourceAppend, -1, 1, requestPosition, false, "", -1, false);
            closeAdSkipped();
        }
    }

    /**
     * Binds the tip text, divider and countdown and starts each at visibility 2; an empty tip text
     * gets a default. updateCountdown and showAdViews change their visibility later.
     */
    private void bindTextViews(ViewBase contentView) {
        ViewBase tipTextView = contentView.findViewBaseByName(Base64DecryptUtils.decrypt(new byte[]{}, 235));
        if (tipTextView instanceof NativeText) {
            tipTextView.setVisibility(2);
            tipText = ((NativeText) tipTextView);
            if (com.vivo.advv.TextUtils.isEmpty(tipText.getText())) {
                tipText.setText(HexDecryptUtils.decrypt(new byte[]{}, 13));
            }
        }
        ViewBase switchLine = contentView.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{}, 79));
        if (switchLine instanceof NativeLine) {
            switchLine.setVisibility(2);
            dividerLine = ((NativeLine) switchLine);
        }
        ViewBase countViewBase = contentView.findViewBaseByName(Base64DecryptUtils.decrypt(new byte[]{}, 187));
        if (countViewBase instanceof NativeText) {
            countViewBase.setVisibility(2);
            countdownText = ((NativeText) countViewBase);
        }
    }

    /**
     * Without a bitmap the icon is put in visibility 2. The title is set only when the text is
     * non-empty, so an empty title keeps the layout's text.
     */
    public void updateTitle(String logoTag, Bitmap icon) {
        if (icon != null) {
            if (iconImage != null) {
                iconImage.setBitmap(icon);
            }
        } else {
            if (iconImage != null) {
                iconImage.setVisibility(2);
            }
        }

        if (titleText != null && !TextUtils.isEmpty(logoTag)) {
            titleText.setText(logoTag);
        }
    }

    /**
     * With a reward config, the rating is clamped to the range 4 to 5 (3.2 becomes 4, 5.6 becomes
     * 5) and empty views are filled. Without one, all five info views are put in visibility 2.
     */
    private void bindInfoViews(ViewBase contentView, AdModel adModel, Context context) {
        AppAd rewardConfig = adModel.getRewardConfig();
        ViewBase ratingView = contentView.findViewBaseByName(Base64DecryptUtils.decrypt(new byte[]{}, 25));
        ViewBase ratingText = contentView.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{}, 37));
        ViewBase iterationCount = contentView.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{}, 96));
        ViewBase descriptionView = contentView.findViewBaseByName(Base64DecryptUtils.decrypt(new byte[]{}, 164));
        ViewBase iconImageView = contentView.findViewBaseByName(Base64DecryptUtils.decrypt(new byte[]{}, 3));

        if (rewardConfig != null) {
            float rating = rewardConfig.getRating();
            if (rating < 4) {
                rating = 4f;
            }
            if (rating > 5) {
                rating = 5f;
            }
            if (ratingView instanceof RatingWidget) {
                ((RatingWidget) ratingView).setRating(rating);
            }
            if (ratingText instanceof NativeText) {
                NativeText text = (NativeText) ratingText;
                if (com.vivo.advv.TextUtils.isEmpty(text.getText())) {
                    text.setText(String.valueOf(rating));
                }
            }

            if (descriptionView instanceof NativeText) {
                NativeText text = (NativeText) descriptionView;
                if (com.vivo.advv.TextUtils.isEmpty(text.getText())) {
                    String desc = rewardConfig.getDescription();
                    if (!com.vivo.advv.TextUtils.isEmpty(desc)) {
                        text.setText(desc + Base64DecryptUtils.decrypt(new byte[]{}, 97));
                    }
                }
            }

            if (iconImageView instanceof NativeImage) {
                NativeImage ratingImage = (NativeImage) iconImageView;
                if (com.vivo.advv.TextUtils.isEmpty(ratingImage.getSrc())) {
                    ratingImage.setImageDrawable(AssetBitmapUtils.loadDrawable(context, Base64DecryptUtils.decrypt(new byte[]{}, 4)), true);
                }
            }
        } else {
            if (ratingView != null) {
                ratingView.setVisibility(2);
            }
            if (ratingText != null) {
                ratingText.setVisibility(2);
            }
            if (iterationCount != null) {
                iterationCount.setVisibility(2);
            }
            if (descriptionView != null) {
                descriptionView.setVisibility(2);
            }
            if (iconImageView != null) {
                iconImageView.setVisibility(2);
            }
        }
    }

    /**
     * videoUrl comes from the config's cover url. The play listener is attached only here, and
     * only when that url and the player both exist, so without them no playback callback ever
     * runs.
     */
    private void bindVideoInfo(AdModel adModel) {
        VideoInfo videoInfo = adModel.getPlayerConfig();

        videoUrl = "";

        if (videoInfo != null) {
            videoUrl = videoInfo.getCoverUrl();
            String url = videoUrl;

            VideoPlayerWidget videoPlayer = this.videoPlayer;
            if (!TextUtils.isEmpty(url) && videoPlayer != null) {
                videoPlayer.setDuration(videoInfo.getDuration());
                videoPlayer.setHeight(videoInfo.getHeight());
                videoPlayer.setTitle(adModel.getAppName());
                videoPlayer.setSubtitle(adModel.getPlayerUrl());
                videoPlayer.setMuted(this.muted);
                videoPlayer.setPlayListener(playListener);
                videoPlayer.resumePlayback();
                videoPlayer.startPlayback();
            }
        }

        // Any other config forces the playState 0 path, where the poller calls initProgressReport.
        if (adModel.getMaxRetry() != 9 || TextUtils.isEmpty(videoUrl)) {
            playState = 0;
        }
    }

    /**
     * Fills empty end-card texts from the reward config, and puts all six views in visibility 2
     * when the ad has no text info.
     */
    private void bindEndCardViews(ViewBase contentView, AdModel adModel) {
        ViewBase titleView = contentView.findViewBaseByName(Base64DecryptUtils.decrypt(new byte[]{}, 11));
        ViewBase adTagView = contentView.findViewBaseByName(Base64DecryptUtils.decrypt(new byte[]{}, 202));
        ViewBase actionTextView = contentView.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{}, 26));
        ViewBase descriptionView = contentView.findViewBaseByName(Base64DecryptUtils.decrypt(new byte[]{}, 148));
        ViewBase versionView = contentView.findViewBaseByName(Base64DecryptUtils.decrypt(new byte[]{}, 234));
        ViewBase urlView = contentView.findViewBaseByName(Base64DecryptUtils.decrypt(new byte[]{}, 198));

        if (AdTypeUtils.hasTextInfo(adModel)) {
            AppAd rewardConfig = adModel.getRewardConfig();
            if (titleView instanceof NativeText) {
                NativeText text = (NativeText) titleView;
                if (com.vivo.advv.TextUtils.isEmpty(text.getText())) {
                    text.setText(rewardConfig.getAppTitle());
                }
            }

            if (adTagView instanceof NativeText) {
                NativeText text = (NativeText) adTagView;
                if (com.vivo.advv.TextUtils.isEmpty(text.getText())) {
                    text.setText(Base64DecryptUtils.decrypt(new byte[]{}, 237) + rewardConfig.getTag());
                }
            }

            if (actionTextView instanceof NativeText) {
                NativeText text = (NativeText) actionTextView;
                if (com.vivo.advv.TextUtils.isEmpty(text.getText())) {
                    // Example: a create-time value of 2048000 gives 2048000 / 1024 = 2000,
                    // followed by a suffix.
                    text.setText(rewardConfig.getCreateTime() / 1024L + HexDecryptUtils.decrypt(new byte[]{}, 172));
                }
            }

            if (descriptionView instanceof NativeText) {
                NativeText text = (NativeText) descriptionView;
                if (com.vivo.advv.TextUtils.isEmpty(text.getText())) {
                    text.setText(Base64DecryptUtils.decrypt(new byte[]{}, 60));
                }
            }

            if (versionView instanceof NativeText) {
                NativeText text = (NativeText) versionView;
                if (com.vivo.advv.TextUtils.isEmpty(text.getText())) {
                    text.setText(HexDecryptUtils.decrypt(new byte[]{}, 13));
                }
            }

            if (urlView instanceof NativeText) {
                NativeText text = (NativeText) urlView;
                if (com.vivo.advv.TextUtils.isEmpty(text.getText())) {
                    text.setText(rewardConfig.getLandingUrl());
                }
            }
        } else {
            if (titleView != null) {
                titleView.setVisibility(2);
            }
            if (adTagView != null) {
                adTagView.setVisibility(2);
            }
            if (actionTextView != null) {
                actionTextView.setVisibility(2);
            }
            if (descriptionView != null) {
                descriptionView.setVisibility(2);
            }
            if (versionView != null) {
                versionView.setVisibility(2);
            }
            if (urlView != null) {
                urlView.setVisibility(2);
            }
        }
    }

    /**
     * Builds a new dialog on every call and stores it in adDialog, then shows it with the given
     * type if it is not already showing.
     */
    private void showFeedbackDialog(int type) {
        if (adModel == null) {
            return;
        }

        FeedbackDialog dialog = adDialog = new FeedbackDialog(getContext(), adModel, sourceAppend);
        if (dialogListener != null) {
            dialog.setDialogListener(dialogListener);
        }
        if (adDialog != null && !adDialog.isShowing()) {
            adDialog.show(type);
        }
    }

    /**
     * Needs a live Activity. It fills the shared click fields, lets AdClickHandler act through the
     * given callback, then reports the action with fromType.
     */
    private void reportAndOpen(ClickInfo info, boolean autoDL, int fromType, AdClickHandler.ClickListener callback) {
        Context context = getContext();
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }

        boolean newTab = info.clickAreaType == 2;

        info.setSourceAppend(sourceAppend).setAdId(adId).setBackUrlInfo(backUrlInfo).setAdSource(1).setRequestPosition(requestPosition).setNewTab(newTab);

        AdClickHandler.handleAdClickWithCallback(context, adModel, info, callback);

        reportAction(info, autoDL, "", fromType);
    }

    /**
     * Code 503 opens with click area 1 through reportAndOpen and grants the reward. Any other code
     * takes the fallback with area 2, which handleClickFallback turns into a new tab. Both paths
     * notify onAdClick.
     */
    public void handleCardClick(int x, int y, int fromType, AdModel model,
        ApiUrls.ClickScene clickScene) {
        boolean autoDl = AdFlags.isAutoDownload(model);

        if (fromType == 503) {
            reportAndOpen(new ClickInfo().setX(x).setY(y).setInteractType(4).setClickPosition(1)
                .setClickAreaType(1).setClickScene(clickScene).setAutoDownload(autoDl), false, fromType, clickCallback);
            verifyReward();
        } else {
            handleClickFallback(
                new ClickInfo().setX(x).setY(y).setInteractType(4).setClickPosition(2)
                    .setClickAreaType(2).setClickScene(clickScene).setAutoDownload(autoDl));
        }

        if (this.rewardListener != null) {
            this.rewardListener.onAdClick();
        }
    }

    public void showTip(String text) {
        if (tipView != null) {
            tipView.show(text);
        }
    }

    /**
     * Returns only on negative inputs; the difference itself is not clamped. Example:
     * remainingSeconds 15 at position 4 seconds shows 11 between the two text parts.
     */
    public void updateCountdown(long duration, long playerPosition) {
        if (duration < 0 || playerPosition < 0) {
            return;
        }

        if (countdownText != null) {
            if (countdownText.getVisibility() != 1) {
                countdownText.setVisibility(1);
            }

            countdownText.setText(Base64DecryptUtils.decrypt(new byte[]{}, 168) + (duration - playerPosition) + HexDecryptUtils.decrypt(new byte[]{}, 156));
        }
    }

    /**
     * The view's w and h values go into the ClickInfo's x and y fields.
     */
    @Override public void onClick(ViewBase view, boolean back, String action, int x, int y, int w, int h) {

        ClickInfo info = new ClickInfo();
        info.setRawX(x).setRawY(y).setX(w).setY(h).setClickScene(ApiUrls.ClickScene.TAP);

        reportClick(null, info, action, dynamicKey, clickCallback);
    }

    @Override public void onClickWithPosition(ViewBase view, boolean back, String action, int fromType, double touchRatio, int x, int y, int w, int h) {

        ClickInfo info = new ClickInfo();
        info.setRawX(x).setRawY(y).setX(w).setY(h).setClickScene(ApiUrls.ClickScene.GESTURE);

        reportClick(null, info, action, dynamicKey, clickCallback);
    }

    /**
     * Rule-driven clicks carry no coordinates, so -999 is used in every coordinate field and the
     * rule is passed on to the dispatch.
     */
    @Override public void onClickWithRule(ViewBase vb, ExposureRule rule, boolean back) {
        String action = LayoutUtils.getActionString(vb);

        ClickInfo info = new ClickInfo();
        info.setRawX(-999).setRawY(-999).setX(-999).setY(-999).setClickScene(ApiUrls.ClickScene.GESTURE);

        reportClick(rule, info, action, dynamicKey, clickCallback);
    }

    /**
     * onAdClick fires before the Activity check, so the listener hears about the click even when
     * nothing is opened. The handler's result is kept in clickResult for later reports.
     */
    private void reportClick(ExposureRule rule, ClickInfo info, String action, String appDownloadTip, AdClickHandler.ClickListener callback) {

        if (rewardListener != null) {
            rewardListener.onAdClick();
        }

        Context context = getContext();
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }

        info.setInteractType(-1).setClickPosition(-1).setSourceAppend(sourceAppend).setAdId(adId).setBackUrlInfo(backUrlInfo)
            .setAdSource(1).setRequestPosition(requestPosition).setNewTab(false);

        clickResult = AdClickHandler.handleAdClickWithCallback(context, adModel, info, callback);

        reportClickAction(rule, info, action, "", -1, appDownloadTip);
    }

    /**
     * Dispatches the CLICK event with -999 for the four unused coordinates, reports the click with
     * the current clickResult, then tells ReportTimer about the click under showTime.
     */
    public void reportClickAction(ExposureRule rule, ClickInfo info, String action, String adEndtySavekey, int clickType, String referer) {

        AdDispatcher.dispatchAdWithType(adModel, ApiUrls.ReportType.CLICK, info.downX, info.downY, info.upX, info.upY, -999, -999, -999, -999, rule, sourceAppend, info.interactType);

        info.setSourceAppend(sourceAppend).setClickResult(clickResult).setAdId(adId).setAdSource(1);
        AdReportUtils.reportAdClick(adModel, info, action, String.valueOf(AdConstants.REPORT_VALUE), adEndtySavekey, clickType, referer);

        ReportTimer.getInstance().notifyClick(showTime);
    }

    /**
     * Builds a fresh ExposureRule from the model's report config sized to the click, dispatches
     * CLICK, and reports the action with the current clickResult before notifying ReportTimer.
     */
    public void reportAction(ClickInfo info, boolean autoDL, String action, int fromType) {
        ExposureRule rule = new ExposureRule(adModel.getReportConfig());
        rule.setWidth(info.width);
        rule.setHeight(info.height);
        AdDispatcher.dispatchAdWithType(adModel, ApiUrls.ReportType.CLICK, info.downX, info.downY, info.upX, info.upY, -999, -999, -999, -999, rule, sourceAppend, info.interactType);

        AdModel model = adModel;
        Map<String, String> extraMap = new HashMap<>();
        if ((fromType == 3 || fromType == 4 || fromType == 505 || fromType == 503)
                && model != null && model.getDspInfo() != null && model.getDspInfo().getLevel() == 1) {
            List<ActionButton> buttons = model.getDspInfo().getButtons();
            if (buttons != null && buttons.size() > 0) {
                ActionButton button = buttons.get(0);
                if (button != null) {
                    int clickCount = button.getClickCount();
                    if (fromType != 505 && fromType != 503) {
                        if (clickCount > 0) {
                            extraMap.put(HexDecryptUtils.decrypt(new byte[]{}, 178), String.valueOf(clickCount));
                        }
                    } else if (clickCount >= 10) {
                        extraMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 71), String.valueOf(10));
                    }
                }
            }
        }
        if (fromType == 505) {
            extraMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 133), String.valueOf(0));
        } else if (fromType == 503) {
            extraMap.put(HexDecryptUtils.decrypt(new byte[]{}, 75), String.valueOf(1));
        }

        info.setClickResult(clickResult).setSourceAppend(sourceAppend).setAdId(adId).setAdSource(1);
        AdReportUtils.reportAdAction(adModel, -1, info, String.valueOf(AdConstants.REPORT_VALUE), autoDL, action, -999);
        ReportTimer.getInstance().notifyClick(showTime);
    }

    public void bindAdClick() {

    }
}
