/*
 * A full-screen reward video ad view. bindAdInfo loads the video through ZkViewSDK from its
 * disk-cached path, lays a UnifiedAdView control layer over it, and wires the click, retain-dialog
 * and close handlers. The first pre-draw pass while the view is shown fires onAdShow and the
 * exposure reports. onLoadSuccess starts a once-per-second ticker on a main-thread Handler; it
 * counts elapsed seconds against the reward duration and, when that is reached, calls
 * onRewardVerify and makes the ad closable. bindAdInfo must run before the view is drawn or any
 * callback arrives, because those paths use adInfo and controlView without null checks.
 */
package com.vivo.mobilead.unified.base.view.card2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdLinkInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AppAd;
import com.vivo.mobilead.cache.DiskCache;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.model.ReportConstants;
import com.vivo.mobilead.nnative.ShowRecorder;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.callback.RetainClickListener;
import com.vivo.mobilead.unified.base.callback.VideoControlCallback;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.util.AdClickHandler;
import com.vivo.mobilead.util.AdDispatcher;
import com.vivo.mobilead.util.AdJumpHelper;
import com.vivo.mobilead.util.AdReportUtils;
import com.vivo.mobilead.util.AdTypeUtils;
import com.vivo.mobilead.util.AdViewUtils;
import com.vivo.mobilead.util.ExposureMonitor;
import com.vivo.mobilead.util.jump.JumpCallback;
import com.vivo.mobilead.util.jump.JumpManager;
import com.vivo.mobilead.util.jump.JumpResult;
import com.vivo.mobilead.util.threading.SafeRunnable;
import com.wrapper.ZkViewSDK;

import java.util.HashMap;
import java.util.Map;

public class RewardVideoView2 extends BaseRewardView {

    /**
     * Every ticker post goes through this main-looper handler. releaseHandler sets it to null,
     * after which every "handler != null" guard skips, so the ticker can never be restarted.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Seconds taken from the DSP config. Once elapsedSeconds reaches it the close button is shown,
     * and a value of zero (also the case with no DSP config) makes bindAdInfo show the close
     * layout at once.
     */
    private int videoDuration;

    /**
     * Only ever incremented by the ticker and never reset, so pausing and resuming keeps the
     * count.
     */
    private int elapsedSeconds;

    /**
     * Taken from getCountdownSeconds. It is the tick count at which the reward is granted, and it
     * is also the total passed to showCountdown.
     */
    private int rewardDuration;

    /**
     * Set once, either by the ticker or by a retain-dialog click. It makes those paths call
     * onRewardVerify at most once, and it lets the close button finish the ad without the retain
     * dialog.
     */
    private boolean rewardGranted;

    /**
     * Zero until reportExposure runs with a non-zero report level. It then serves as the key for
     * the ExposureMonitor stop and click calls and for the DSP key on the control view.
     */
    private long startTime = 0;

    private BackUrlInfo backUrlInfo;
    private int adPosition;
    private int pageIndex;
    private String sourceId;
    private AdModel adInfo;

    /**
     * Set by onLoadFailed so that the close button closes straight away instead of offering the
     * retain dialog.
     */
    private boolean loadFailed;

    /**
     * Stays null when there is no video URL, when the context is not an Activity, or when loading
     * returns nothing. The ZkViewSDK calls below still receive it in that case.
     */
    private View videoView;

    private UnifiedAdView controlView;

    /**
     * Starts from the config's isNoCache value, is flipped by the mute button, and is re-applied
     * on every resume.
     */
    private boolean muted;
    /**
     * Keeps the show callback and the exposure reports to a single run per view.
     */
    private boolean shown;

    private MediaListener mediaListener;

    private UnifiedVivoRewardVideoAdListener rewardListener;

    public RewardVideoView2(Context context) {
        this(context, null);
    }

    public RewardVideoView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RewardVideoView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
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

    @Override
    public void init() {
    }

    @Override
    public void setMediaListener(MediaListener listener) {
        this.mediaListener = listener;
    }

    @Override
    public void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener listener) {
        this.rewardListener = listener;
    }

    /**
     * Runs once per second. Example with rewardDuration 30 and videoDuration 15: ticks 1 to 29
     * show countdown(30, n), tick 15 also shows the close button, and tick 30 grants the reward.
     * With rewardDuration 15 and videoDuration 30, tick 15 grants the reward and releases the
     * handler, so the close button is never shown from here.
     */
    private class CountDown extends SafeRunnable {

        @Override
        public void safelyRun() {
            elapsedSeconds++;
            if (elapsedSeconds >= rewardDuration && !rewardGranted) {
                rewardGranted = true;
                if (rewardListener != null) {
                    rewardListener.onRewardVerify();
                }
                // 翻转为可关闭
                controlView.showCloseLayout();
                // With the handler now null, the repost below is skipped and the ticker ends for
                // good.
                releaseHandler();
            } else if (rewardGranted) {
                controlView.showCloseLayout();
            } else {
                controlView.showCountdown(rewardDuration, elapsedSeconds);
            }
            // Checked on every tick whichever branch ran, so the close button can appear while the
            // reward countdown is still going.
            if (elapsedSeconds >= videoDuration) {
                controlView.showCloseButton();
            }

            if (handler != null) {
                handler.postDelayed(this, 1000);
            }
        }
    }

    /**
     * A single runnable instance, so removeCallbacksAndMessages and postDelayed always act on the
     * same ticker and never stack two of them. userPaused is set by the pause button and makes
     * onResume do nothing until play is pressed.
     */
    private CountDown ticker = new CountDown();
    private boolean userPaused;

    /**
     * 用于曝光判断是否显示
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {

        @Override
        public boolean onPreDraw() {
            // isShown is true only when this view and all its ancestors are visible. Returning
            // true never blocks the draw.
            if (!shown && isShown()) {
                shown = true;
                if (rewardListener != null) {
                    rewardListener.onAdShow();
                }
                reportExposure();
            }
            return true;
        }
    };


    /**
     * The basic show report is always sent first. With a non-zero report level, the start time is
     * stamped on the view tag, the ad and the control view, and the detailed show report plus
     * screen bounds are left to ExposureMonitor to run. Otherwise both are sent right away, and
     * the show is recorded in either case.
     */
    private void reportExposure() {
        AdConfig adConfig = adInfo.getDspInfo();
        AdReportUtils.reportAdWithDefaults(adInfo, controlView.getIconStatus(), sourceId, adInfo.getTipText(), String.valueOf(com.vivo.mobilead.constants.Constants.AdConstants.AD_TYPE), pageIndex, -999);
        if (adConfig != null && adConfig.getReportLevel() != 0) {
            // This one timestamp is shared, so stopMonitor and onAdClicked can later find the same
            // monitor entry.
            startTime = System.currentTimeMillis();
            setTag(538120228, startTime);
            adInfo.setLastLoadTime(startTime);
            controlView.setDSPLongKey(startTime);
            ExposureMonitor.getInstance().startMonitor(this, adConfig, new SafeRunnable() {
                @Override
                public void safelyRun() {
                    AdReportUtils.reportAdEvent(adInfo, controlView.getIconStatus(), sourceId, adInfo.getTipText(), String.valueOf(com.vivo.mobilead.constants.Constants.AdConstants.AD_TYPE), pageIndex, -999, Integer.MAX_VALUE, -1);

                    // 上报曝光区域坐标
                    int[] bounds = AdViewUtils.getGlobalBounds(RewardVideoView2.this);
                    // The four bounds values are passed through in order as the exposed range.
                    AdDispatcher.dispatchAdRange(adInfo, ReportConstants.EventType.SHOW, bounds[0], bounds[1], bounds[2], bounds[3], sourceId);
                }
            }, adInfo);
        } else {
            AdReportUtils.reportAdEvent(adInfo, controlView.getIconStatus(), sourceId, adInfo.getTipText(), String.valueOf(com.vivo.mobilead.constants.Constants.AdConstants.AD_TYPE), pageIndex, -999, Integer.MAX_VALUE, -1);
            // 上报曝光区域坐标
            int[] bounds = AdViewUtils.getGlobalBounds(this);
            AdDispatcher.dispatchAdRange(adInfo, ReportConstants.EventType.SHOW, bounds[0], bounds[1], bounds[2], bounds[3], sourceId);
        }
        ShowRecorder.record();
    }


    /**
     * Handles actions from the retain dialog. It does nothing if called before controlView exists.
     */
    private void bindRetainListener() {
        if (controlView != null) {
            controlView.setInteractiveRetainClickListener(new RetainClickListener() {
                @Override
                public void onRetainClick(ClickInfo info, int type) {
                    switch (type) {
                        case 503:
                        case 505:
                            // The jump callback is registered before the click is handled, so the
                            // resulting JumpResult reaches clickHandler.
                            JumpManager.register(adInfo, clickHandler);
                            Map<String, String> reportParams = new HashMap<>();
                            reportParams.put(HexDecryptUtils.decrypt(new byte[]{}, 28), String.valueOf(10));
                            // Type 505 marks the click as not real and type 503 marks it as real,
                            // each adding its own extra report entry.
                            if (type == 505) {
                                reportParams.put(HexDecryptUtils.decrypt(new byte[]{}, 111), String.valueOf(0));
                                info.setRealClick(false);
                            } else {
                                reportParams.put(HexDecryptUtils.decrypt(new byte[]{}, 129), String.valueOf(1));
                                info.setRealClick(true);
                            }
                            info.setSourceId(sourceId).setTipText(adInfo.getTipText()).setBackUrlInfo(backUrlInfo).setPageIndex(pageIndex).setAdPosition(adPosition);
                            // The returned jump result is stored into info further down, just
                            // before the action report.
                            int jumpTarget = AdClickHandler.handleAdClickByCallback(getContext(), adInfo, info, null);
                            // A retain click grants the reward if it has not been granted yet. The
                            // handler is left running, so the ticker carries on in its
                            // rewardGranted branch.
                            if (!rewardGranted) {
                                rewardGranted = true;
                                if (rewardListener != null) {
                                    rewardListener.onRewardVerify();
                                }
                                controlView.showCloseLayout();
                            }
                            AdDispatcher.dispatchAd(adInfo, ReportConstants.EventType.CLICK, 0, 0, info.upX, info.upY, -999, -999, -999, -999, sourceId, info.clickArea);
                            // 根据广告类型和安装状态确定上报的动作类型
                            int actionType = -1;
                            if (adInfo.isImageType() || adInfo.isNativeType()) {
                                actionType = 3;
                            } else {
                                AppAd appConfig = adInfo.getRewardConfig();
                                if (appConfig != null) {
                                    if (adInfo.isDownloadType()) {
                                        if (!AdJumpHelper.isPackageInstalled(getContext(), appConfig.getPackageName())) {
                                            // 未安装
                                            actionType = 4;
                                        } else {
                                            actionType = 2;
                                        }
                                    } else {
                                        if (!AdJumpHelper.isPackageInstalled(getContext(), appConfig.getPackageName())) {
                                            //未安装
                                            actionType = 1;
                                        } else {
                                            AdLinkInfo linkInfo = adInfo.getBannerConfig();
                                            if (linkInfo != null && 1 == linkInfo.getType()) {
                                                actionType = 3;
                                            } else {
                                                actionType = 2;
                                            }
                                        }
                                    }
                                }
                            }
                            info.setRawX(0.0).setRawY(0.0).setClickMode(1).setJumpResult(jumpTarget).setClickScene(4);
                            AdReportUtils.reportAdActionWithExtras(adInfo, actionType, info, String.valueOf(com.vivo.mobilead.constants.Constants.AdConstants.AD_TYPE), false, "", -999, reportParams);
                            break;
                        // Closes the ad with the report values used only for this type.
                        case 504:
                            closeAd(504);
                            break;
                    }
                }
            });
        }
    }

    /**
     * Reports that the retain dialog was shown, but only when both the ad and its DSP config are
     * present.
     */
    private void bindRetainReportListener() {
        if (controlView != null) {
            controlView.setRetainReportShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    if (adInfo != null && adInfo.getDspInfo() != null) {
                        AdReportUtils.reportRetainShow(1, adInfo.getDspInfo().getRetainType(), adInfo, sourceId, adInfo.getTipText(), String.valueOf(com.vivo.mobilead.constants.Constants.AdConstants.AD_TYPE), 1);
                    }
                }
            });
        }
    }

    /**
     * Permanent: after this, onResume and onLoadSuccess can no longer start the ticker.
     */
    private void releaseHandler() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Pauses and mutes the video and drops any pending tick. The handler is kept so that onResume
     * can restart the ticker.
     */
    @Override
    public void onPause() {
        ZkViewSDK.getInstance().pause(videoView);
        ZkViewSDK.getInstance().setVideoMute(videoView, true);

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Does nothing while the user has paused. Otherwise pending ticks are cleared before the new
     * post so only one ticker runs, and counting resumes a full second after this call.
     */
    @Override
    public void onResume() {
        if (!userPaused) {
            ZkViewSDK.getInstance().resume(videoView);
            ZkViewSDK.getInstance().setVideoMute(videoView, muted);

            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(ticker, 1000);
            }
        }
    }

    /**
     * Stops the exposure monitor using startTime, which may still be zero, then detaches the draw
     * listener, releases the video and unregisters the jump callback.
     */
    @Override
    public void onDestroy() {
        ExposureMonitor.getInstance().stopMonitor(startTime);
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        ZkViewSDK.getInstance().release(videoView);
        JumpManager.unregister(adInfo);
    }


    /**
     * 更新跳过文案
     */
    public void updateCloseText() {
        // Returns early before bindAdInfo has created controlView. Otherwise the tip text depends
        // on whether closing is currently enabled.
        if (getContext() == null || controlView == null) {
            return;
        }
        String closeText = controlView.isCloseEnabled() ? Base64DecryptUtils.decrypt(new byte[]{}, 128) : Base64DecryptUtils.decrypt(new byte[]{}, 168);
        controlView.showTip(closeText);
    }

    /**
     * Shared by user widget clicks and dynamic-view clicks. It sends the click report and dispatch
     * using the caller's coordinates and tells ExposureMonitor about the click under startTime.
     */
    private void reportClickAction(ClickInfo info) {
        info.setSourceId(sourceId).setTipText(adInfo.getTipText()).setPageIndex(pageIndex);
        AdReportUtils.reportAdWithTarget(adInfo, controlView.getIconStatus(), info, String.valueOf(com.vivo.mobilead.constants.Constants.AdConstants.AD_TYPE));

        AdDispatcher.dispatchAd(adInfo, ReportConstants.EventType.CLICK, info.downX, info.downY, info.upX, info.upY, -999, -999, -999, -999, sourceId, info.clickArea);
        ExposureMonitor.getInstance().onAdClicked(startTime);
    }


    @Override
    public void bindAdInfo(AdModel adModel, BackUrlInfo backUrlInfo, String sourceId, int adPosition, int pageIndex) {

        // The fields are stored before the null check, so a null model leaves controlView unset
        // and all later callbacks must not run.
        this.adInfo = adModel;
        this.sourceId = sourceId;
        this.pageIndex = pageIndex;

        this.backUrlInfo = backUrlInfo;
        this.adPosition = adPosition;

        if (adModel == null) {
            return;
        }

        // 渲染Video视频
        if (adModel.getShakeConfig() != null && !TextUtils.isEmpty(adModel.getShakeConfig().getUrl())) {
            long s = System.currentTimeMillis();
            if (viewContext instanceof Activity) {
                videoView = ZkViewSDK.getInstance().loadFullView((Activity) viewContext , viewContext.getApplicationContext(), DiskCache.getInstance().getPath(adModel.getShakeConfig().getUrl()), true, null, 0, null, actionCallBack);
            }
            // A non-Activity context also leaves videoView null, so it takes the same error path
            // as a failed load.
            if (null != videoView) {
                addView(videoView);
            } else if (null != mediaListener) {
                mediaListener.onVideoError(new VivoAdError(402129, HexDecryptUtils.decrypt(new byte[]{}, 105)));
            }
        }
        if (adModel.getDspInfo() != null) {
            AdConfig adConfig = adModel.getDspInfo();
            videoDuration = adConfig.getVideoDuration();
            rewardDuration = adConfig.getCountdownSeconds();
            // Bit 2 of getMaxPlays only picks the boolean passed to setupClickArea. Both branches
            // attach clickListener.
            if (1 == AdJumpHelper.getBit(adConfig.getMaxPlays(), 2)) {
                setupClickArea(adModel, true, clickListener);
            } else {
                setupClickArea(adModel, false, clickListener);
            }
            muted = adConfig.isNoCache();
        }

        controlView = new UnifiedAdView(viewContext);
        controlView.addCloseLayout(viewContext);
        controlView.addMuteView(viewContext, 0);
        controlView.setMuteUi(muted);
        // The control layer is added after the video and fills the parent, so it is drawn above
        // the video.
        RelativeLayout.LayoutParams controlViewParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        addView(controlView, controlViewParam);
        controlView.bindAd(adModel, videoCallback);
        controlView.addBottomAdView(sourceId);
        controlView.showTip(Base64DecryptUtils.decrypt(new byte[]{}, 67));
        if (AdTypeUtils.shouldShowInfoLayout(adModel)) {
            controlView.showAppInfo(sourceId);
        }
        // With a zero duration the close layout shows immediately, without waiting for any tick.
        if (videoDuration == 0) {
            controlView.showCloseLayout();
        }
        // Applies the configured mute once the video exists, since onResume only re-applies it
        // later.
        if (videoView != null) {
            ZkViewSDK.getInstance().setVideoMute(videoView, muted);
        }
        // Bound last because both binders return early while controlView is null.
        bindRetainListener();
        bindRetainReportListener();
    }

    /**
     * Handles a real user tap on the ad area (auto click false, real click true, mode 2, scene 5),
     * then reports it and notifies onAdClick.
     */
    private AdWidgetClickListener clickListener = new AdWidgetClickListener() {
        @Override
        public void onWidgetClick(View view, ClickInfo info) {
            JumpManager.register(adInfo, clickHandler);
            info.setAutoClick(false).setRealClick(true).setSourceId(sourceId).setTipText(adInfo.getTipText()).setBackUrlInfo(backUrlInfo).setPageIndex(pageIndex).setClickMode(2).setClickScene(5).setAdPosition(adPosition);
            int jumpTarget = AdClickHandler.handleAdClickFallback(getContext(), adInfo, info);
            info.setJumpResult(jumpTarget);
            reportClickAction(info);
            if (rewardListener != null) {
                rewardListener.onAdClick();
            }
        }
    };
    private VideoControlCallback videoCallback = new VideoControlCallback() {
        @Override
        public void onVideoComplete() {
        }

        @Override
        public void onButtonClick(ClickInfo clickInfo) {
        }

        @Override
        public void onPhoneClick(ClickInfo clickInfo) {
        }

        @Override
        public void onClose() {
            closeAd(0);
        }

        // Goes through onResume, so a user pause still blocks the resume.
        @Override
        public void onResumeRequest() {
            onResume();
        }

        // 音量点击
        @Override
        public void onMuteClick() {
            // Flips the shared flag so that a later onResume restores the user's choice.
            muted = !muted;
            ZkViewSDK.getInstance().setVideoMute(videoView, muted);
        }

        @Override
        public void onPlayClick() {
            userPaused = false;
            onResume();
        }

        // 暂停点
        @Override
        public void onPauseClick() {
            // The flag is set before onPause so the pause sticks across lifecycle resumes.
            userPaused = true;
            onPause();
        }

        @Override
        public void onCloseClick() {
            // After a failed load, or once the reward is granted, the ad closes at once. Otherwise
            // the retain dialog is shown first.
            if (loadFailed) {
                closeAd(0);
                return;
            }
            if (rewardGranted) {
                closeAd(0);
            } else {
                controlView.showDialog();
            }
        }
    };

    /**
     * Calls onAdClose, finishes the host Activity if there is one, sends a report whose values
     * differ for 504 versus every other id, and stops exposure monitoring.
     */
    private void closeAd(int clickId) {
        if (rewardListener != null) {
            rewardListener.onAdClose();
        }

        Context context = getContext();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
        if (clickId == 504) {
            AdReportUtils.reportBasic(adInfo, sourceId, adInfo.getTipText(), 1, 0, 7);
        } else {
            AdReportUtils.reportBasic(adInfo, sourceId, adInfo.getTipText(), 5, 0, 6);
        }
        ExposureMonitor.getInstance().stopMonitor(startTime);
    }

    /**
     * Jump results are handled only when the view's context is an Activity; otherwise they are
     * dropped.
     */
    private JumpCallback clickHandler = new JumpCallback() {
        @Override
        public void onResult(JumpResult result) {
            Context context = getContext();
            if (context instanceof Activity) {
                JumpManager.handleResult(result, adInfo, (Activity) context);
            }
        }
    };

    /**
     * Of these callbacks, only doAdClick, onLoadSuccess and onLoadFailed do anything.
     */
    private final ZkViewSDK.ActionCallBack actionCallBack = new ZkViewSDK.ActionCallBack() {
        @Override
        public void preLoadInfo(Map params, Map extras) {

        }

        @Override
        public void doAdClick(Map params, String scene, ZkViewSDK.Event type, int index, String tagCode, int clickArea, Map extras) {
            // Any exception in the click handling is caught and dropped, which skips the rest of
            // the reporting and the onAdClick callback.
            try {
                JumpManager.register(adInfo, clickHandler);
                ClickInfo info = new ClickInfo();
                // Marked as not a real click, unlike a widget tap.
                info.setSourceId(sourceId).setTipText(adInfo.getTipText()).setBackUrlInfo(backUrlInfo).setPageIndex(pageIndex).setAdPosition(adPosition).setRealClick(false);
                int jumpTarget = AdClickHandler.handleAdClickFallback(getContext(), adInfo, info);
                info.setJumpResult(jumpTarget).setClickScene(6).setClickMode(1).setScreenDownX(-999).setScreenDownY(-999).setScreenUpX(-999).setScreenUpY(-999).setClickSource(ReportConstants.ClickSource.DYNAMIC_VIEW);
                reportClickAction(info);
                if (rewardListener != null) {
                    rewardListener.onAdClick();
                }
            } catch (Exception ignored) {
            }
        }

        @Override
        public void doOtherAction(Map params, String scene, ZkViewSDK.Event type, int index, Map extras) {

        }

        @Override
        public void doAction(Map params, String scene, ZkViewSDK.Event type, String tagCode, int index, Map extras) {

        }

        @Override
        public void onVideoStart(Map params, String scene, int duration, int width, Map extras) {

        }

        @Override
        public void onVideoPause(Map params, String scene, int duration, int width, int height, Map extras) {

        }

        @Override
        public void onVideoProgress(Map params, String scene, int duration, int playTime, int width, Map extras) {

        }

        @Override
        public void onVideoPlayEnd(Map params, String scene, int duration, int width, int height, Map extras) {

        }

        @Override
        public void onSceneExpose(Map params, String scene, String orientation, int type, Map extras) {

        }

        @Override
        public void onLoadSuccess(Map params, String scene, int duration, Map extras) {
            // Shows the full countdown at zero elapsed and starts the ticker one second later. If
            // the handler was already released, only the display and the report happen.
            controlView.showCountdown(rewardDuration, 0);
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(ticker, 1000);
            }
            // 上报loadSuccess
            AdReportUtils.reportAdLoadResult(adInfo, HexDecryptUtils.decrypt(new byte[]{}, 171), adInfo.getAdSource(), Base64DecryptUtils.decrypt(new byte[]{}, 96), 1, 0);
        }

        @Override
        public void onLoadFailed(Map params, String scene, Map extras) {
            // Lets the close button close directly, shows it, and reports the load failure with
            // error code 402135 to both the media listener and the load report.
            loadFailed = true;
            controlView.showCloseButton();
            if (null != mediaListener) {
                mediaListener.onVideoError(new VivoAdError(402135, Base64DecryptUtils.decrypt(new byte[]{}, 208)));
            }
            // 上报loadFailed
            AdReportUtils.reportAdLoadResult(adInfo, Base64DecryptUtils.decrypt(new byte[]{}, 15), adInfo.getAdSource(), HexDecryptUtils.decrypt(new byte[]{}, 156), 0, 402135);
        }
    };
}
