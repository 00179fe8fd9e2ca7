/*
 * Adds an end card beside or under the reward video. Each show*EndCard method builds a fresh
 * AdCardView and places it at the right edge (landscape) or the bottom (portrait, square), then
 * anchors the video player to it. It then adjusts the controls and schedules an action view. The
 * card's button and background clicks go to actionListener.
 */
package com.vivo.mobilead.unified.base.view.card2;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.util.AdViewUtils;
import com.vivo.mobilead.util.DisplayUtils;
import com.vivo.mobilead.util.threading.SafeRunnable;

public class RewardVideoEndCardView extends RewardVideoFullView {

    /**
     * Replaced by every show*EndCard call, so hideEndCard and showEndCardDialog act on the latest
     * instance.
     */
    private AdCardView endCardDialog;

    public RewardVideoEndCardView(Context context) {
        super(context);
    }

    /**
     * The fixed END_CARD_VIEW_ID is set before the card is added, because the video player's
     * LEFT_OF or ABOVE rule is built from getId().
     */
    private void createEndCardDialog() {
        endCardDialog = new AdCardView(context);
        endCardDialog.setId(END_CARD_VIEW_ID);
        endCardDialog.setDialogListener(dialogListener);
        endCardDialog.setBtnClick(btnClickListener);
        endCardDialog.setBgClick(bgClickListener);
    }

    /**
     * Forwards only when the listener, ad and click info are all present. Offsets are reset to
     * zero and the target is 3 in landscape and 0 otherwise, e.g. a landscape tap calls
     * onAction(clickInfo, 3).
     */
    public final AdWidgetClickListener btnClickListener = new AdWidgetClickListener() {
        @Override
        public void onWidgetClick(View view, ClickInfo clickInfo) {
            if (actionListener != null && adModel != null && clickInfo != null) {
                int target = 0;
                if (landscape) {
                    target = 3;
                }
                clickInfo.setOffsetX(0d).setOffsetY(0d);
                actionListener.onAction(clickInfo, target);
            }
        }
    };

    /**
     * Unlike the button listener, this also requires clickable and reports through
     * onActionWithFlag with flag 4, leaving offsets as they are.
     */
    public final AdWidgetClickListener bgClickListener = new AdWidgetClickListener() {
        @Override
        public void onWidgetClick(View view, ClickInfo clickInfo) {
            if (actionListener != null && clickable && adModel != null && clickInfo != null) {
                actionListener.onActionWithFlag(clickInfo, 4);
            }
        }
    };


    /**
     * Runs 100 ms later on the UI thread. Stale views are cleared first, then the action view gets
     * a newly generated id, is pinned to the bottom when it has RelativeLayout params, and is
     * added to the video player rather than to this view.
     */
    private void scheduleActionView() {
        postDelayed(new SafeRunnable() {
            @Override
            public void safelyRun() {
                removeStaleViews();
                actionView = getActionView();
                if (actionView != null) {
                    actionView.setId(AdViewUtils.generateViewId());

                    if (actionView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                        ((RelativeLayout.LayoutParams) actionView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    }
                    videoPlayer.addView(actionView);
                }
            }
        }, 100);
    }

    @Override
    public void onPlayProgress(long duration) {
        super.onPlayProgress(duration);
    }

    @Override
    public void initLayout() {
        super.initLayout();
        // Applied after the base layout is built, so any area not covered by a child view shows
        // black.
        setBackgroundColor(Color.BLACK);
    }

    @Override
    public void bindAdInfo(AdModel adModel, BackUrlInfo backUrlInfo, String sourceId, int sourceAppend, int height) {
        super.bindAdInfo(adModel, backUrlInfo, sourceId, sourceAppend, height);
    }


    @Override
    public void hideEndCard() {
        super.hideEndCard();
        endCardDialog.setVisibility(GONE);

    }

    @Override
    public void showEndCardDialog() {
        // Only portrait binds the description; in landscape the call does nothing.
        if (!landscape) {
            endCardDialog.bindDescription(adModel);
        }
    }

    @Override
    public void showLandscapeEndCard() {
        createEndCardDialog();
        // Landscape card is 334dp wide and full height on the right; the video is laid out LEFT_OF
        // it so the two share the width.
        LayoutParams params = new LayoutParams(DisplayUtils.dpToPx(context, 334), LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        addView(endCardDialog, params);
        endCardDialog.showDetailLayout();
        endCardDialog.bindAd(adModel, sourceId);

        LayoutParams videoParams = (LayoutParams) videoPlayer.getLayoutParams();
        videoParams.addRule(RelativeLayout.LEFT_OF, endCardDialog.getId());
        videoPlayer.setLayoutParams(videoParams);
        // Controls are brought to the front after the card is added so the card does not cover
        // them; setMute receives 20dp converted to pixels.
        controlView.setCloseTextColor(Base64DecryptUtils.decrypt(new byte[] {}, 248));
        controlView.setMute(DisplayUtils.dpToPxTyped(getContext(), 20f));
        controlView.bringToFront();
        controlView.setRewardCloseBg(null);
        scheduleActionView();
    }

    @Override
    public void showPortraitEndCard() {
        createEndCardDialog();
        // Portrait card is full width and 334dp tall at the bottom, with the video ABOVE it and
        // 350.3dp in pixels passed to setMute.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(context, 334));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        addView(endCardDialog, params);
        endCardDialog.showBottomLayout();
        endCardDialog.bindAd(adModel, sourceId);

        LayoutParams videoParams = (LayoutParams) videoPlayer.getLayoutParams();
        videoParams.addRule(RelativeLayout.ABOVE, endCardDialog.getId());
        videoPlayer.setLayoutParams(videoParams);
        controlView.setMute(DisplayUtils.dpToPxTyped(getContext(), 350.3f));
        controlView.bringToFront();
        scheduleActionView();
    }

    @Override
    public void showSquareEndCard() {
        createEndCardDialog();
        // Same bottom placement as portrait but 288dp tall with the compact layout; setMute gets
        // 449.3dp in pixels.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(context, 288));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        addView(endCardDialog, params);
        endCardDialog.showCompactLayout();
        endCardDialog.bindAd(adModel, sourceId);

        LayoutParams videoParams = (LayoutParams) videoPlayer.getLayoutParams();
        videoParams.addRule(RelativeLayout.ABOVE, endCardDialog.getId());
        videoPlayer.setLayoutParams(videoParams);
        controlView.setMute(DisplayUtils.dpToPxTyped(getContext(), 449.3f));
        controlView.bringToFront();
        scheduleActionView();
    }
}
