/*
 * Runs a full-screen reward video. A MediaPlayerView fills the layout and hosts the action button,
 * and a UnifiedAdView above it shows close, mute and the countdown. After construction, bindAdInfo
 * reads mute and countdown from the ad's DSP config, sets up the controls and the button, and
 * starts playback. Player progress drives the countdown and the reward, which is granted when the
 * countdown ends in mode 0 or at completion in either mode. The reward, start and completion
 * reports each fire at most once through their flags. Closing reports the close, registers with
 * AdCloseManager and finishes the hosting Activity.
 */
package com.vivo.mobilead.unified.base.view.card2;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.VideoInfo;
import com.vivo.ad.view.FeedbackDialog;
import com.vivo.ad.view.InteractionView;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.player.MediaCallback;
import com.vivo.mobilead.player.MediaPlayerView;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.callback.UnifiedAdCallback;
import com.vivo.mobilead.unified.base.view.clickable.ClickAdBannerButton;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.util.AdClickHandler;
import com.vivo.mobilead.util.AdCloseManager;
import com.vivo.mobilead.util.AdDispatcher;
import com.vivo.mobilead.util.AdReportUtils;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DeviceUtils;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;

/**
 * 激励视频广告页的基类：MediaPlayerView 播放视频，UnifiedAdView 叠加关闭、静音与倒计时；
 * 播放满 rewardSeconds 秒（rewardMode 0）或播完后发放奖励，点击经 AdClickHandler 跳转并上报，
 * 关闭时通知 rewardListener 并结束所在 Activity
 */
public class BaseAdView extends RelativeLayout implements UnifiedAdCallback {
    /**
     * Generated once when the class loads, so every instance shares this id.
     */
    public static final int END_CARD_VIEW_ID = View.generateViewId();
    /** 默认获得奖励所需的播放秒数 */
    private static final int DEFAULT_REWARD_SECONDS = 30;

    /** 结束卡片上按钮与卡片的点击 */
    public interface ActionListener {
        void onAction(ClickInfo clickInfo, int target);

        void onActionWithFlag(ClickInfo clickInfo, int flag);
    }

    protected final Context context;
    protected AdModel adModel;
    protected BackUrlInfo backUrlInfo;
    protected String sourceId;
    protected int sourceAppend;
    protected MediaPlayerView videoPlayer;
    protected UnifiedAdView controlView;
    /** 视频底部的下载/查看按钮 */
    protected View actionView;
    protected View topView;
    protected View adCardView;
    protected View actionBarView;
    protected View appCardView;
    protected InteractionView interactionView;
    protected UnifiedVivoRewardVideoAdListener rewardListener;
    protected MediaListener mediaListener;
    protected ActionListener actionListener;
    protected FeedbackDialog.DialogListener dialogListener;
    protected AdCloseManager.CloseListener closeListener;
    /** 点击跳转结果的回调对象（随 ClickInfo 交给 AdClickHandler） */
    protected AdClickHandler.ClickListener clickListener;
    /**
     * Starts from the DSP config in bindAdInfo and is flipped by toggleMute; both the player and
     * the icon follow it.
     */
    protected boolean muted;
    /**
     * While true, resumePlayback leaves the video paused.
     */
    protected boolean userPaused;
    protected boolean autoPlay = true;
    /**
     * Set at the first completion; it also makes the close button close the page instead of
     * skipping.
     */
    protected boolean completed;
    /**
     * Set by onSkip and onClose; it sends the next close click to onClose.
     */
    protected boolean closed;
    /**
     * Keeps onRewardVerify to a single call; once set, progress no longer changes the countdown.
     */
    protected boolean rewardVerified;
    protected boolean landscape;
    protected boolean clickable = true;
    /** 0：播放满 rewardSeconds 秒即得奖励；1：须播完 */
    protected int rewardMode;
    protected int rewardSeconds = DEFAULT_REWARD_SECONDS;
    protected int clickSource = 1;
    protected int clickResult;
    /**
     * Once set, progress callbacks no longer reach onPlayProgress; nothing in this class clears
     * it.
     */
    private boolean timersStopped;
    /**
     * Set when the user chooses to leave in the retain dialog, so the next onClose does not show
     * the dialog again.
     */
    private boolean exitConfirmed;
    /**
     * Limits onAdShow and the VIDEO_START report to the first onVideoStart.
     */
    private boolean started;

    public BaseAdView(Context context) {
        this(context, null, 0);
    }

    public BaseAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Read once here, so the card layout keeps the orientation the view was created in.
        this.landscape = DeviceUtils.isLandscape(context);
        // Pauses the video while a feedback dialog is open and resumes it (unless userPaused) when
        // the dialog closes.
        this.dialogListener = new FeedbackDialog.DialogListener() {
            @Override
            public void onShow() {
                onDialogShow();
            }

            @Override
            public void dismiss() {
                onDialogDismiss();
            }
        };
        this.actionListener = new ActionListener() {
            @Override
            public void onAction(ClickInfo clickInfo, int target) {
                // The target becomes the click source in the report; the bottom button passes 2.
                clickInfo.setClickSource(target);
                performClick(clickInfo);
            }

            @Override
            public void onActionWithFlag(ClickInfo clickInfo, int flag) {
                // This path sets the ClickInfo's type from the flag instead of its source.
                clickInfo.setType(flag);
                performClick(clickInfo);
            }
        };
        // Added to AdCloseManager in onClose; when the manager reports a close, the player is
        // released through onDestroyView.
        this.closeListener = new AdCloseManager.CloseListener() {
            @Override
            public void onClosed() {
                onDestroyView();
            }
        };
        // Called from the constructor, so an override in a subclass runs before that subclass's
        // own field initialisers.
        initLayout();
    }

    /** 建立视频与控制层 */
    public void initLayout() {
        // The player is the bottom layer and also hosts the action button added in bindActionView.
        videoPlayer = new MediaPlayerView(context);
        videoPlayer.setId(View.generateViewId());
        videoPlayer.setMediaCallback(new MediaCallback() {
            @Override
            public void onVideoPrepared() {
                if (mediaListener != null) {
                    mediaListener.onVideoCached();
                }
            }

            @Override
            public void onVideoStart() {
                onVideoStarted();
            }

            @Override
            public void onVideoPause() {
                if (mediaListener != null) {
                    mediaListener.onVideoPause();
                }
            }

            @Override
            public void onVideoResume() {
                if (mediaListener != null) {
                    mediaListener.onVideoPlay();
                }
            }

            @Override
            public void onProgressUpdate(int position, int duration) {
                // After stopTimers (on error, completion, skip, close or destroy), progress no
                // longer moves the countdown or grants the reward.
                if (!timersStopped) {
                    onPlayProgress(position);
                }
            }

            @Override
            public void onVideoCompletion() {
                onVideoComplete();
            }

            @Override
            public void onVideoError(int code, int extra, String message) {
                // A failed video stops the countdown, informs the caller and lets the user close
                // at once, without a reward.
                stopTimers();
                if (mediaListener != null) {
                    mediaListener.onVideoError(new VivoAdError(code, message));
                }
                showFallbackView();
            }
        });
        addView(videoPlayer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        controlView = new UnifiedAdView(context);
        controlView.addCloseLayout(context);
        controlView.addMuteView(context, 0);
        // Added after the player, so the controls are drawn above the video.
        addView(controlView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 绑定广告并开始播放
     *
     * @param sourceAppend 请求位置
     * @param height       底部导航栏高度，静音按钮让开它
     */
    public void bindAdInfo(AdModel adModel, BackUrlInfo backUrlInfo, String sourceId, int sourceAppend, int height) {
        this.adModel = adModel;
        this.backUrlInfo = backUrlInfo;
        this.sourceId = sourceId;
        this.sourceAppend = sourceAppend;
        // isNoCache is used as the initial mute state. A positive countdown replaces the 30 s
        // default, so 15 means the reward comes at 15 s of playback in mode 0.
        AdConfig config = adModel.getDspInfo();
        if (config != null) {
            muted = config.isNoCache();
            if (config.getCountdownSeconds() > 0) {
                rewardSeconds = config.getCountdownSeconds();
            }
        }
        controlView.bindAd(adModel, this);
        controlView.setMute(height);
        controlView.setMuteUi(muted);
        controlView.setRewardCountSecond(rewardSeconds);
        controlView.addBottomAdView(sourceId);
        videoPlayer.setMuted(muted);
        videoPlayer.setAdData(adModel);
        // The button has to exist before layoutEndCard and showEndCardDialog, which act only on
        // actionView; playback starts last, once everything is set up.
        bindActionView();
        layoutEndCard();
        showEndCardDialog();
        startPlayback();
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener listener) {
        this.rewardListener = listener;
    }

    public void startPlayback() {
        videoPlayer.startPlayback();
    }

    public void pausePlayback() {
        videoPlayer.pause();
    }

    public void resumePlayback() {
        if (!userPaused) {
            videoPlayer.resume();
        }
    }

    private void onVideoStarted() {
        if (mediaListener != null) {
            mediaListener.onVideoStart();
            // Every start is also reported to the media listener as play.
            mediaListener.onVideoPlay();
        }
        if (!started) {
            started = true;
            if (rewardListener != null) {
                rewardListener.onAdShow();
            }
            AdDispatcher.dispatchAdSimple(adModel, ApiUrls.ReportType.VIDEO_START, sourceId);
        }
    }

    /** 播放进度（毫秒）：倒计时到 0 时发放奖励（rewardMode 0） */
    public void onPlayProgress(long position) {
        // Position is truncated to whole seconds: with rewardSeconds 30, 12,500 ms gives 30 - 12 =
        // 18 s left, and from 30,000 ms on the result is 0 or less.
        int remaining = rewardSeconds - (int) (position / 1000L);
        if (rewardVerified) {
            return;
        }
        // In mode 1 the countdown stays at 0 and the reward waits for onVideoComplete.
        if (remaining <= 0 && rewardMode == 0) {
            verifyReward();
            controlView.showCloseButton();
        } else {
            controlView.showCountdown(Math.max(remaining, 0), rewardSeconds);
        }
    }

    /** 视频播完：发放奖励，可关闭 */
    public void onVideoComplete() {
        if (mediaListener != null) {
            mediaListener.onVideoCompletion();
        }
        // Repeat completions still reach the media listener but are not reported again.
        if (!completed) {
            completed = true;
            AdDispatcher.dispatchAdSimple(adModel, ApiUrls.ReportType.VIDEO_COMPLETE, sourceId);
        }
        // Timers stop before the reward, so later progress callbacks leave the close button alone.
        stopTimers();
        verifyReward();
        controlView.showCloseButton();
    }

    private void verifyReward() {
        if (!rewardVerified) {
            rewardVerified = true;
            if (rewardListener != null) {
                rewardListener.onRewardVerify();
            }
        }
    }

    /** 关闭广告页：未获奖励且须播完时先弹挽留框 */
    public void onClose() {
        // The retain dialog appears only in mode 1, while the reward is unearned and the video
        // unfinished, and only until the user confirms the exit. In mode 0 closing goes straight
        // through.
        if (!rewardVerified && !completed && !exitConfirmed && rewardMode == 1) {
            pausePlayback();
            controlView.showDialog();
            return;
        }
        closed = true;
        stopTimers();
        if (rewardListener != null) {
            rewardListener.onAdClose();
        }
        // Reports the close with the ad's tip text and the player's current position.
        AdReportUtils.reportBasic(adModel, sourceId, adModel == null ? null : adModel.getTipText(), 1,
                videoPlayer.getCurrentPosition(), 7);
        // Registered before finishing, so the listener is in place when onDetachedFromWindow
        // dispatches the closed event.
        AdCloseManager.getInstance().addListener(closeListener);
        // Only a context that is itself an Activity is finished; a wrapped context is left open.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    /** 跳过视频：停止播放，可关闭 */
    public void onSkip() {
        // Skipping does not close the page: it stops the countdown, pauses and offers the close
        // button. Because closed is set, the next close click calls onClose, which in mode 1 can
        // still show the retain dialog first.
        closed = true;
        stopTimers();
        pausePlayback();
        controlView.showCloseButton();
    }

    public void toggleMute() {
        muted = !muted;
        videoPlayer.setMuted(muted);
        controlView.setMuteUi(muted);
    }

    /** 停止倒计时（不再处理播放进度） */
    public void stopTimers() {
        timersStopped = true;
    }

    /** 控制层恢复可用：可关闭，静音图标与状态一致 */
    public void updateControls() {
        controlView.setCloseClickable(true);
        controlView.setMuteClickable(true);
        controlView.setMuteUi(muted);
    }

    /** 视频不能播放：直接可关闭 */
    public void showFallbackView() {
        updateControls();
        controlView.showCloseButton();
    }

    /** 播完后的进度展示：倒计时归零 */
    public void showCompletedProgress(int duration) {
        // Duration is in ms; 15,800 shows a total of 15 s with 0 left.
        controlView.showCountdown(0, duration / 1000);
        controlView.showCloseLayout();
    }

    /** 视频旁的广告卡片：横屏放在右侧，竖屏放在视频下方（竖版素材用紧凑样式） */
    private void layoutEndCard() {
        if (landscape) {
            showLandscapeEndCard();
        } else {
            VideoInfo video = adModel == null ? null : adModel.getPlayerConfig();
            // A video taller than wide (720x1280) uses the square layout; equal or wider sizes, or
            // no player config, use the portrait layout.
            if (video != null && video.getHeight() > video.getWidth()) {
                showSquareEndCard();
            } else {
                showPortraitEndCard();
            }
        }
    }

    /** 卡片内容就绪后展示；基类的卡片即视频底部的按钮 */
    public void showEndCardDialog() {
        if (actionView != null) {
            actionView.setVisibility(VISIBLE);
        }
    }

    /** 横屏：按钮收窄靠右 */
    public void showLandscapeEndCard() {
        placeActionView(DensityUtils.dpToPx(context, 240), ALIGN_PARENT_RIGHT, 16);
    }

    /** 竖屏横版素材：按钮铺满底部 */
    public void showPortraitEndCard() {
        placeActionView(ViewGroup.LayoutParams.MATCH_PARENT, ALIGN_PARENT_LEFT, 16);
    }

    /** 竖版素材：按钮铺满底部，让开底部导航区 */
    public void showSquareEndCard() {
        placeActionView(ViewGroup.LayoutParams.MATCH_PARENT, ALIGN_PARENT_LEFT, 48);
    }

    private void placeActionView(int width, int alignRule, int bottomMarginDp) {
        // addRule exists only on RelativeLayout params, hence the type check.
        if (actionView == null || !(actionView.getLayoutParams() instanceof LayoutParams)) {
            return;
        }
        LayoutParams params = (LayoutParams) actionView.getLayoutParams();
        params.width = width;
        // Rules accumulate on the same params, so a second placement keeps the earlier alignment
        // as well.
        params.addRule(alignRule);
        params.bottomMargin = DensityUtils.dpToPx(context, bottomMarginDp);
        actionView.setLayoutParams(params);
    }

    public void hideEndCard() {
        if (actionView != null) {
            actionView.setVisibility(GONE);
        }
    }

    /** 点击跳转时暂停视频（须播完的激励在回来后续播） */
    public void pauseForClick() {
        pausePlayback();
    }

    /** 上报一次点击 */
    public void handleClick(ClickInfo clickInfo, boolean autoDL, String action) {
        // clickResult comes from the AdClickHandler call that performClick makes just before this.
        clickInfo.setClickResult(clickResult);
        // The click report carries the down and up coordinates; the action report that follows
        // carries clickSource.
        AdDispatcher.dispatchAdWithType(adModel, ApiUrls.ReportType.CLICK, clickInfo.downX, clickInfo.downY,
                clickInfo.upX, clickInfo.upY, -999, -999, -999, -999, null, sourceId, ApiUrls.AdListener.CLICK);
        AdReportUtils.reportAdAction(adModel, clickSource, clickInfo, sourceId, autoDL, clickInfo.actionType, -999);
    }

    private void performClick(ClickInfo clickInfo) {
        // In mode 1 the video pauses, so playback does not run on while the user is taken away.
        if (rewardMode == 1) {
            pauseForClick();
        }
        clickInfo.setSourceId(sourceId).setBackUrlInfo(backUrlInfo).setClickListener(clickListener);
        // Stored so handleClick can attach the result of the jump to the report.
        clickResult = AdClickHandler.handleAdClickFallback(getContext(), adModel, clickInfo);
        handleClick(clickInfo, false, "");
        if (rewardListener != null) {
            rewardListener.onAdClick();
        }
    }

    /** 移去上一次加到视频上的按钮 */
    public void removeStaleViews() {
        // Lets bindAdInfo run again without leaving an earlier button inside the player.
        if (actionView != null && actionView.getParent() instanceof ViewGroup) {
            ((ViewGroup) actionView.getParent()).removeView(actionView);
        }
    }

    /** 视频底部的下载/查看按钮 */
    public View getActionView() {
        // A new button is built on each call; its clicks are dropped while clickable is false and
        // otherwise go to actionListener with target 2.
        ClickAdBannerButton button = new ClickAdBannerButton(context);
        button.setText(adModel);
        button.setOnAWClickListener(new AdWidgetClickListener() {
            @Override
            public void onWidgetClick(View view, ClickInfo clickInfo) {
                if (clickable) {
                    actionListener.onAction(clickInfo, 2);
                }
            }
        });
        // 44 dp high with 16 dp side and bottom margins, which is 88 px and 32 px at density 2.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 44));
        int margin = DensityUtils.dpToPx(context, 16);
        params.setMargins(margin, 0, margin, margin);
        button.setLayoutParams(params);
        return button;
    }

    private void bindActionView() {
        removeStaleViews();
        actionView = getActionView();
        actionView.setId(View.generateViewId());
        ((LayoutParams) actionView.getLayoutParams()).addRule(ALIGN_PARENT_BOTTOM);
        // Added to the player rather than this layout, so it sits over the video and below
        // controlView.
        videoPlayer.addView(actionView);
    }

    /** 释放播放器 */
    public void onDestroyView() {
        stopTimers();
        // Counting stops before the player is reset, so no late progress reaches the countdown.
        videoPlayer.reset();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Each detach dispatches the closed event, which reaches closeListener once onClose has
        // registered it.
        AdCloseManager.getInstance().dispatchClosed();
    }

    @Override
    public void onMuteClick() {
        toggleMute();
    }

    @Override
    public void onCloseClick() {
        // Once the video is finished, rewarded or skipped, the close button closes the page;
        // before that it skips.
        if (completed || rewardVerified || closed) {
            onClose();
        } else {
            onSkip();
        }
    }

    @Override
    public void onDialogShow() {
        pausePlayback();
    }

    @Override
    public void onDialogDismiss() {
        resumePlayback();
    }

    @Override
    public void onDialogContinue() {
        resumePlayback();
    }

    @Override
    public void onDialogExit() {
        // Set before onClose, so the retain check lets this close go through.
        exitConfirmed = true;
        onClose();
    }
}
