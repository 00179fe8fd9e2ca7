/*
 * At the end of the video this view places an AdCardView next to or under the video player and
 * anchors the player against it. It then moves the control view and, 100ms later, adds an action
 * view at the bottom of the player. Each orientation variant (landscape, portrait, square) builds
 * a fresh card through initCardView, then picks the matching card layout before binding the ad.
 * Button clicks and background or icon clicks on the card reach actionListener through two
 * separate listeners.
 */
package com.vivo.mobilead.unified.base.view.card2;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.util.AdViewUtils;
import com.vivo.mobilead.util.DisplayUtils;
import com.vivo.mobilead.util.threading.SafeRunnable;

public class RewardAdView extends BaseAdView {

    private AdCardView cardView;

    public RewardAdView(Context context) {
        super(context);
    }

    /**
     * The two listener fields are set when the object is built, so they are non-null here. The
     * fixed END_CARD_VIEW_ID lets the player be placed with LEFT_OF or ABOVE against the card.
     */
    private void initCardView() {
        cardView = new AdCardView(context);
        cardView.setId(END_CARD_VIEW_ID);
        cardView.setDialogListener(dialogListener);
        cardView.setBtnClick(cardClickListener);
        cardView.setBgClick(actionClickListener);
    }

    private void addActionView() {
        // After 100ms, removeStaleViews runs before getActionView builds the new view.
        // ALIGN_PARENT_BOTTOM is added only when the view's params are RelativeLayout params.
        postDelayed(new SafeRunnable() {
            @Override
            public void safelyRun() {
                removeStaleViews(); // 准备布局参数
                actionView = getActionView(); // 创建actionView
                if (actionView != null) {
                    actionView.setId(AdViewUtils.generateViewId());
                    if (actionView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                        // 设置底部对齐
                        ((RelativeLayout.LayoutParams) actionView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    }
                    videoPlayer.addView(actionView);
                }
            }
        }, 100); // 延迟100毫秒加载actionView
    }


    @Override
    public void hideEndCard() {
        super.hideEndCard();
        cardView.setVisibility(GONE);
    }

    @Override
    public void showEndCardDialog() {
        // The card's action text is coloured and shown only when not in landscape.
        if (!landscape) {
            cardView.bindDescription(adModel);
        }
    }

    public final AdWidgetClickListener cardClickListener = new AdWidgetClickListener() {
        @Override
        public void onWidgetClick(View v, ClickInfo clickInfo) {
            // The click type is 3 in landscape and 0 otherwise. Raw coordinates are set to 0
            // before forwarding, so a tap at screen point (500, 1200) reaches onAction as (0, 0).
            if (actionListener != null && adModel != null && clickInfo != null) {
                int clickType = 3;
                if(!landscape) {
                    clickType = 0;
                }
                clickInfo.setRawX(0).setRawY(0);
                actionListener.onAction(clickInfo, clickType);
            }
        }
    };

    public final AdWidgetClickListener actionClickListener = new AdWidgetClickListener() {
        @Override
        public void onWidgetClick(View v, ClickInfo clickInfo) {
            // Background and icon clicks go through only while clickable is set, and they are
            // forwarded with flag 4.
            if (actionListener != null && clickable && adModel != null && clickInfo != null) {
                actionListener.onActionWithFlag(clickInfo, 4);
            }
        }
    };

    @Override
    public void showLandscapeEndCard() {
        // The card is 334dp wide, full height and aligned right, with the side detail layout. It
        // must be added and given its layout before bindAd, so the detail view exists to be bound.
        initCardView();
        LayoutParams cardLp = new LayoutParams(DisplayUtils.dpToPx(context, 334), LayoutParams.MATCH_PARENT);
        cardLp.addRule(ALIGN_PARENT_RIGHT);
        addView(cardView, cardLp);
        cardView.showDetailLayout();
        cardView.bindAd(adModel,sourceId);
        LayoutParams lp = (LayoutParams) videoPlayer.getLayoutParams();
        lp.addRule(LEFT_OF, cardView.getId());
        videoPlayer.setLayoutParams(lp);

        controlView.setCloseTextColor(HexDecryptUtils.decrypt(new byte[]{}, 238));
        controlView.setMute(DisplayUtils.dpToPxTyped(getContext(), 20));
        controlView.bringToFront();
        controlView.setRewardCloseBg(null);

        addActionView();
    }

    @Override
    public void showPortraitEndCard() {
        initCardView();
        // The card is 334dp tall at the bottom with the bottom layout, and the player is placed
        // above it.
        LayoutParams cardLp = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(context, 334));
        cardLp.addRule(ALIGN_PARENT_BOTTOM);
        addView(cardView, cardLp);
        cardView.showBottomLayout();
        cardView.bindAd(adModel,sourceId);
        LayoutParams lp = (LayoutParams) videoPlayer.getLayoutParams();
        lp.addRule(ABOVE, cardView.getId());
        videoPlayer.setLayoutParams(lp);
        controlView.setMute(DisplayUtils.dpToPxTyped(getContext(), 350.3f));
        controlView.bringToFront();

        addActionView();
    }

    @Override
    public void showSquareEndCard() {
        initCardView();
        // The card is 288dp tall at the bottom with the compact layout, and the player sits above
        // it.
        LayoutParams cardLp = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(context, 288));
        cardLp.addRule(ALIGN_PARENT_BOTTOM);
        addView(cardView, cardLp);
        cardView.showCompactLayout();
        cardView.bindAd(adModel,sourceId);
        LayoutParams lp = (LayoutParams) videoPlayer.getLayoutParams();
        lp.addRule(ABOVE,cardView.getId());
        videoPlayer.setLayoutParams(lp);

        controlView.setMute(DisplayUtils.dpToPxTyped(getContext(), 449.3f));
        controlView.bringToFront();

        addActionView();
    }

    @Override
    public void bindAdInfo(AdModel adModel, BackUrlInfo backUrlInfo, String adTransId, int interactionType, int backTime) {
        super.bindAdInfo(adModel, backUrlInfo, adTransId, interactionType, backTime);
    }

    @Override
    public void initLayout() {
        super.initLayout();
        // The black fills any area the player and card leave uncovered, such as letterbox bands.
        setBackgroundColor(Color.BLACK);
    }

    @Override
    public void onPlayProgress(long progress) {
        super.onPlayProgress(progress);
    }
}
