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

    public RewardAdView(Context context) {
        super(context);
    }

    private void initCardView() {
        cardView = new AdCardView(context);
        cardView.setId(cardViewId);
        cardView.setDialogListener(dialogListener);
        cardView.setBtnClick(cardClickListener);
        cardView.setBgClick(actionClickListener);
    }

    private void addActionView() {
        postDelayed(new SafeRunnable() {
            @Override
            public void safelyRun() {
                prepareLayout(); // 准备布局参数
                actionView = createActionView(); // 创建actionView
                if (actionView != null) {
                    actionView.setId(AdViewUtils.generateViewId());
                    if (actionView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                        // 设置底部对齐
                        ((RelativeLayout.LayoutParams) actionView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    }
                    container.addView(actionView);
                }
            }
        }, 100); // 延迟100毫秒加载actionView
    }


    @Override
    public void hideButtonView() {
        super.hideButtonView();
        cardView.setVisibility(GONE);
    }

    @Override
    public void bindActionInfo() {
        if (!isLandscape) {
            cardView.bindDescription(adModel);
        }
    }

    public final AdWidgetClickListener cardClickListener = new AdWidgetClickListener() {
        @Override
        public void onWidgetClick(View v, ClickInfo clickInfo) {
            if (rewardCallback != null && adModel != null && clickInfo != null) {
                int clickType = 3;
                if(!isLandscape) {
                    clickType = 0;
                }
                clickInfo.setRawX(0).setRawY(0);
                rewardCallback.onCardClick(clickInfo, clickType);
            }
        }
    };

    public final AdWidgetClickListener actionClickListener = new AdWidgetClickListener() {
        @Override
        public void onWidgetClick(View v, ClickInfo clickInfo) {
            if (rewardCallback != null && actionEnabled && adModel != null && clickInfo != null) {
                rewardCallback.onActionClick(clickInfo, 4);
            }
        }
    };

    @Override
    public void layoutSideCard() {
        initCardView();
        LayoutParams cardLp = new LayoutParams(DisplayUtils.dpToPx(context, 334), LayoutParams.MATCH_PARENT);
        cardLp.addRule(ALIGN_PARENT_RIGHT);
        addView(cardView, cardLp);
        cardView.showDetailLayout();
        cardView.bindAd(adModel,posId);
        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        lp.addRule(LEFT_OF, cardView.getId());
        container.setLayoutParams(lp);

        closeView.setCloseTextColor(HexDecryptUtils.decrypt(new byte[]{}, 238));
        closeView.setCloseSize(getContext(), DisplayUtils.dpToPxTyped(getContext(), 20));
        closeView.bringToFront();
        closeView.setRewardCloseBg(null);

        addActionView();
    }

    @Override
    public void layoutBottomCard() {
        initCardView();
        LayoutParams cardLp = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(context, 334));
        cardLp.addRule(ALIGN_PARENT_BOTTOM);
        addView(cardView, cardLp);
        cardView.showBottomLayout();
        cardView.bindAd(adModel,posId);
        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        lp.addRule(ABOVE, cardView.getId());
        container.setLayoutParams(lp);
        closeView.setCloseSize(getContext(), DisplayUtils.dpToPxTyped(getContext(), 350.3f));
        closeView.bringToFront();

        addActionView();
    }

    @Override
    public void layoutCompactBottom() {
        initCardView();
        LayoutParams cardLp = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(context, 288));
        cardLp.addRule(ALIGN_PARENT_BOTTOM);
        addView(cardView, cardLp);
        cardView.showCompactLayout();
        cardView.bindAd(adModel,posId);
        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        lp.addRule(ABOVE,cardView.getId());
        container.setLayoutParams(lp);

        closeView.setCloseSize(getContext(), DisplayUtils.dpToPxTyped(getContext(), 449.3f));
        closeView.bringToFront();

        addActionView();
    }

    @Override
    public void bindAd(AdModel adModel, BackUrlInfo backUrlInfo, String adTransId, int interactionType, int backTime) {
        super.bindAd(adModel, backUrlInfo, adTransId, interactionType, backTime);
    }

    @Override
    public void setBlackBackground() {
        super.setBlackBackground();
        setBackgroundColor(Color.BLACK);
    }

    @Override
    public void onProgress(long progress) {
        super.onProgress(progress);
    }
}
