/*
 * Full-screen reward video view that can replace its base player with a full-screen template view
 * loaded through ZkViewSDK from a disk-cached template path. The switch happens after the video
 * completes, on skip, or on close when replay is enabled. Once showZkView sets fullViewLoaded,
 * pause, resume, mute and close go to the template view instead of the base player. Two bits of
 * the reward config's flags decide whether a side info card appears and whether close or skip
 * switch views. actionCallback reports the template's load result and turns its ad clicks into
 * ClickInfo dispatches.
 */
package com.vivo.mobilead.unified.base.view.card2;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.cache.DiskCache;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.player.VideoPlayer;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.sideinfo.SideInfoView;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.util.AdClickHandler;
import com.vivo.mobilead.util.AdCloseManager;
import com.vivo.mobilead.util.AdDispatcher;
import com.vivo.mobilead.util.AdJumpHelper;
import com.vivo.mobilead.util.AdReportUtils;
import com.vivo.mobilead.util.AdTypeUtils;
import com.vivo.mobilead.util.DisplayUtils;
import com.wrapper.ZkViewSDK;

import java.util.Map;

/**
 * 激励视频 全屏样式view
 */
public class RewardVideoFullView extends BaseAdView {
    /**
     * Null until showZkView loads it; released in onDestroyView.
     */
    private View zkView;
    private RelativeLayout rootLayout;
    /**
     * Built lazily by setEndCardVisible, after which it is only shown or hidden.
     */
    private SideInfoView endCardView;

    //分别代表是否显示视频结束卡片、是否支持激励视频重播
    private int endCardFlag, replayFlag;
    //是否展示了化全屏视图
    private boolean fullViewLoaded = false;

    public RewardVideoFullView(Context context) {
        this(context, null);
    }

    public RewardVideoFullView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RewardVideoFullView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindAdInfo(AdModel adModel, BackUrlInfo backUrlInfo, String sourceId, int sourceAppend, int height) {
        super.bindAdInfo(adModel, backUrlInfo, sourceId, sourceAppend, height);
        // Without a reward config both flags stay 0, so no side card is shown and close and skip
        // fall through to the base behaviour.
        if(adModel.getRewardConfig() != null) {
            //flag，第1位表示是否重播与关闭，第2位表示是否显示side卡片
            int flag = adModel.getRewardConfig().getFlags();
            // endCardFlag == 1 makes showZkView show the side card; replayFlag == 1 lets onClose
            // and onSkip switch to the template view.
            endCardFlag = AdJumpHelper.getBit(flag, 2);
            replayFlag = AdJumpHelper.getBit(flag, 1);
        }
    }

    @Override
    public void onDestroyView() {
        ZkViewSDK.getInstance().release(zkView);
        super.onDestroyView();
    }

    @Override
    public void initLayout() {
        // rootLayout is added before super.initLayout adds its children, so it gets the lowest
        // drawing index and the template view placed inside it draws beneath views added later.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout = new RelativeLayout(context);
        addView(rootLayout, params);
        super.initLayout();
    }

    @Override
    public void startPlayback() {
        // Without autoPlay the base player is not started; the fallback view is shown instead,
        // unless the template view already replaced the video.
        if(autoPlay){
            super.startPlayback();
        } else {
            if(!fullViewLoaded){
                showFallbackView();
            }
        }
    }

    @Override
    public void pausePlayback() {
        // While the template view shows, the base player is bypassed: the template is paused and
        // forced mute, and resumePlayback restores the saved muted state unless userPaused is set.
        if (fullViewLoaded) {
            ZkViewSDK.getInstance().pause(zkView);
            ZkViewSDK.getInstance().setVideoMute(zkView, true);
        } else {
            super.pausePlayback();
        }
    }

    @Override
    public void resumePlayback() {
        if (!userPaused) {
            if (fullViewLoaded) {
                ZkViewSDK.getInstance().resume(zkView);
                ZkViewSDK.getInstance().setVideoMute(zkView, muted);
                return;
            }
            super.resumePlayback();
        }
    }

    @Override
    public void onVideoComplete() {
        if (mediaListener != null) {
            mediaListener.onVideoCompletion();
        }
        // Duration falls back to 0 without a player and is reported as both the played and the
        // total time.
        int duration = videoPlayer == null ? 0 : videoPlayer.getDuration();
        AdReportUtils.reportAdRequestInfo(adModel, duration, duration, 1, sourceId, adModel.getTipText());
        // completed ensures VIDEO_COMPLETE is dispatched once even if completion is signalled
        // again.
        if (!completed) {
            completed = true;
            AdDispatcher.dispatchAdSimple(adModel, ApiUrls.AdEvent.VIDEO_COMPLETE, sourceId);
        }
        stopTimers();
        //播放完成：(奖励校验SUCCESS)
        if (rewardMode == 0 && !rewardVerified) {
            // rewardMode 0 grants the reward at completion; rewardVerified keeps onRewardVerify to
            // one call.
            rewardVerified = true;
            if (rewardListener != null) {
                rewardListener.onRewardVerify();
            }
        }
        showZkView();
    }

    @Override
    public void onClose() {
        //关闭全屏
        if (fullViewLoaded) {
            // With the template showing, close ends the ad: listeners are told, the close is
            // reported with the current position (0 without a player), and a hosting Activity is
            // finished.
            if (rewardListener != null) {
                rewardListener.onAdClose();
            }
            if (rewardMode == 1) {
                if (!rewardVerified) {
                    controlView.showCloseButton();
                }
            }
            int position = videoPlayer == null ? 0 : videoPlayer.getCurrentPosition();
            AdReportUtils.reportBasic(adModel, sourceId, adModel.getTipText(), 1, position, 7);
            AdCloseManager.getInstance().addListener(closeListener);
            if (getContext() instanceof Activity) {
                ((Activity)getContext()).finish();
            }
        } else {
            // Before the template view appears, a repeated close (closed set) or replayFlag 0 uses
            // the base close. With replay on, a verified reward switches to the template view,
            // while replayFlag 1 with rewardVerified false only reveals the close button and keeps
            // the video view.
            if (closed) {
                super.onClose();
            } else {
                if (replayFlag == 1) {
                    //支持重播
                    if (rewardVerified) {
                        showZkView();
                    } else {
                        //如果未拿到激励需要展示关闭按钮
                        controlView.showCloseButton();
                    }
                } else {
                    super.onClose();
                }
            }
        }
    }

    @Override
    public void onSkip() {
        // Switches to the template view only when not closed, replay is on and rewardMode is 0;
        // e.g. rewardMode 1 always takes the base skip.
        if (!closed && replayFlag == 1 && rewardMode == 0) {
            showZkView();
        } else {
            super.onSkip();
        }
    }

    @Override
    public void onPlayProgress(long duration) {
        super.onPlayProgress(duration);
    }

    @Override
    public void toggleMute() {
        // Keeps its own muted toggle and returns, so the base player is not touched.
        if (fullViewLoaded) {
            muted = !muted;
            ZkViewSDK.getInstance().setVideoMute(zkView, muted);
            return;
        }
        super.toggleMute();
    }

    @Override
    public void setMediaListener(MediaListener mediaListener) {
        super.setMediaListener(mediaListener);
    }

    @Override
    public void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener listener) {
        super.setRewardVideoAdListener(listener);
    }

    /**
     * Clears overlays left by the base view before the template shows. actionView is removed from
     * whatever parent holds it, since the end card subclass adds it to the video player.
     */
    private void removeOverlayViews() {
        if (topView != null) {
            removeView(topView);
        }
        if (adCardView != null) {
            removeView(adCardView);
        }
        if (actionBarView != null) {
            removeView(actionBarView);
        }
        if (actionView != null) {
            ViewParent parent = actionView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup)parent).removeView(actionView);
            }
        }
    }

    //渲染、展示zkview
    private void showZkView() {
        // The template id keys DiskCache for the local path. Loading needs an Activity context;
        // with any other context zkView keeps its previous value.
        String realId =  adModel.getPlayerConfig().getTemplateId();
        String realPath = DiskCache.getInstance().getPath(realId);
        if (context instanceof Activity) {
            zkView = ZkViewSDK.getInstance().loadFullView((Activity)context, context.getApplicationContext(), realPath, true, null, 0, null, actionCallback);
        }
        if (zkView != null) {
            rootLayout.addView(zkView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            // A failed load is reported as code 402129. The steps below still run, and
            // fullViewLoaded is still set.
            if (mediaListener != null) {
                mediaListener.onVideoError(new VivoAdError(402129, HexDecryptUtils.decrypt(new byte[]{}, 143)));
            }
        }
        fullViewLoaded = true;

        // Timers stop and the end card and overlays are removed before the controls are
        // reconfigured for the template view.
        updateControls();
        stopTimers();
        hideEndCard();
        removeOverlayViews();

        // rewardMode 0 hides the progress. In rewardMode 1 after completion, the progress is shown
        // as finished using the player's duration, or 0 without a player.
        if (rewardMode == 0) {
            controlView.hideProgress();
        }
        if (completed && rewardMode == 1) {
            VideoPlayer player = videoPlayer;

            if (player != null) {
                showCompletedProgress(player.getDuration());
            } else {
                showCompletedProgress(0);
            }
        }
        controlView.setCloseClickable(true);
        controlView.setMuteClickable(true);
        controlView.setMuteUi(muted);
        controlView.setMute(0);
        controlView.reattachControls();
        if (appCardView != null) {
            removeView(appCardView);
        }
        // A bottom ad view is added only for video ads, then the template resumes with the current
        // mute state.
        if (AdTypeUtils.isVideoAd(adModel)) {
            controlView.addBottomAdView(sourceId);
        }
        ZkViewSDK.getInstance().resume(zkView);
        ZkViewSDK.getInstance().setVideoMute(zkView, muted);

        if (endCardFlag == 1) {
            setEndCardVisible(true);
        }
    }

    /**
     * 结束卡片显示、隐藏
     * @param visible
     */
    private void setEndCardVisible(boolean visible) {
        // Created at most once, while endCardView is null and a context exists, and hides the
        // interaction view at that point; later calls only toggle visibility.
        if (visible) {
            if (endCardView == null && getContext() != null) {
                final Context context = getContext();

                if (interactionView != null) {
                    interactionView.hideInteraction();
                }

                endCardView = new SideInfoView(getContext());
                endCardView.bindAd(adModel, context);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                // Bottom right, raised 86dp when the player layout type is 2 and 126dp otherwise.
                if (adModel != null && adModel.getPlayerConfig() != null && adModel.getPlayerConfig().getLayoutType() == 2) {
                    params.bottomMargin = DisplayUtils.dpToPxTyped(context, 86);
                } else {
                    params.bottomMargin = DisplayUtils.dpToPxTyped(context, 126);
                }

                endCardView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                addView(endCardView, params);
                endCardView.setDownloadListener(new AdWidgetClickListener() {
                    @Override
                    public void onWidgetClick(View view, ClickInfo clickInfo) {
                        if (rewardMode == 1) {
                            pauseForClick();
                        }
                        // Side card clicks are type 5, action 2, click source 1, notify on, zero
                        // offsets. In rewardMode 1 playback pauses first. The handler result is
                        // stored in clickResult before handleClick and onAdClick run.
                        clickInfo.setNotify(true)
                                .setSourceId(sourceId)
                                .setTipText(adModel.getTipText())
                                .setBackUrlInfo(backUrlInfo)
                                .setClickSource(1)
                                .setType(5)
                                .setOffsetX(0d)
                                .setOffsetY(0d)
                                .setAction(2)
                                .setClickListener(clickListener);

                        clickResult = AdClickHandler.handleAdClickFallback(getContext(), adModel, clickInfo);
                        handleClick(clickInfo, false, "");
                        if (rewardListener != null) {
                            rewardListener.onAdClick();
                        }
                    }
                });
            }
            // Visibility is written only when it differs from the wanted state.
            if (endCardView != null && endCardView.getVisibility() != View.VISIBLE) {
                endCardView.setVisibility(View.VISIBLE);
            }
        } else {
            if (endCardView != null && endCardView.getVisibility() != View.GONE) {
                endCardView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Handles only load success, load failure and ad clicks; the other template events are
     * ignored.
     */
    private final ZkViewSDK.ActionCallBack actionCallback = new ZkViewSDK.ActionCallBack() {
        @Override
        public void onVideoStart(Map view, String currentStyle, int adCount, int videoDuration, Map extro) {
        }

        @Override
        public void onVideoPause(Map view, String currentStyle, int adCount, int duration, int videoDuration, Map extro) {
        }

        @Override
        public void onVideoProgress(Map view, String currentStyle, int adCount, int duration, int videoDuration, Map extro) {
        }

        @Override
        public void onVideoPlayEnd(Map view, String currentStyle, int adCount, int duration, int videoDuration, Map extro) {
        }

        @Override
        public void onLoadSuccess(Map view, String currentStyle, int adCount, Map extro) {
            // Reports a successful load with result 1 and code 0.
            AdReportUtils.reportAdLoadResult(adModel,
                    HexDecryptUtils.decrypt(new byte[]{}, 92),
                    adModel.getPosId(),
                    Base64DecryptUtils.decrypt(new byte[]{}, 204),
                    1, 0);
        }

        @Override
        public void onLoadFailed(Map view, String currentStyle, Map extro) {
            // Progress is hidden and close made clickable so the view can still be closed. The
            // error is sent as 402140 and the load report as result 0 with code 402135.
            controlView.hideProgress();
            controlView.setCloseClickable(true);
            if (mediaListener != null) {
                mediaListener.onVideoError(
                        new VivoAdError(
                                402140,
                                HexDecryptUtils.decrypt(new byte[]{}, 161)
                        )
                );
            }
            AdReportUtils.reportAdLoadResult(adModel,
                    HexDecryptUtils.decrypt(new byte[]{}, 144),
                    adModel.getPosId(),
                    Base64DecryptUtils.decrypt(new byte[]{}, 114),
                    0, 402135);
        }

        @Override
        public void doAction(Map view, String currentStyle, ZkViewSDK.Event event, String action, int index, Map extro) {
        }

        @Override
        public void doOtherAction(Map view, String currentStyle, ZkViewSDK.Event event, int index, Map extro) {
        }

        @Override
        public void onSceneExpose(Map view, String currentStyle, String exposeInfo, int index, Map extro) {
        }

        @Override
        public void doAdClick(Map view, String currentStyle, ZkViewSDK.Event event, int index, String value, int flag, Map extro) {
            // In rewardMode 1 playback pauses first. The fallback handler receives a ClickInfo
            // with notify off, source, tip text, back URL, click source and listener only. Type 6,
            // action 1, local coordinates of -999, raw coordinates from the down event and the
            // handler's result are added afterwards for handleClick.
            try {
                if (rewardMode == 1) {
                    pauseForClick();
                }
                ClickInfo clickInfo =
                        new ClickInfo();

                clickInfo.setNotify(false)
                        .setSourceId(sourceId)
                        .setTipText(adModel.getTipText())
                        .setBackUrlInfo(backUrlInfo)
                        .setClickSource(clickSource)
                        .setClickListener(clickListener);

                int result = AdClickHandler.handleAdClickFallback(getContext(), adModel, clickInfo);

                clickInfo.setType(6)
                        .setLocalX(-999)
                        .setLocalY(-999)
                        .setRawX(event.downX)
                        .setRawY(event.downY)
                        .setOffsetX(0)
                        .setOffsetY(0)
                        .setClickResult(result)
                        .setAction(1)
                        .setTarget(ApiUrls.AdListener.CLICK_TARGET);

                handleClick(clickInfo, false, "");
                if (rewardListener != null) {
                    rewardListener.onAdClick();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void preLoadInfo(Map view, Map extro) {
        }
    };
}
