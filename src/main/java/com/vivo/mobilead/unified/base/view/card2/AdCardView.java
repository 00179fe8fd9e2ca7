/*
 * A vertical ad card holds an icon/title/description block (AppCardView) and a click-dispatching
 * download button, and can add one extra section below them. The caller first picks a shape with
 * showDetailLayout, showBottomLayout or showCompactLayout, then calls bindAd, because bindAd only
 * fills whichever of detailView or bottomView already exists. dispatchTouchEvent saves the point
 * where the finger lifts, and onClick builds the ClickInfo from it. Exposure is bound once per
 * attach, on the first pre-draw, and layoutMode picks its style. bindDescription can later colour
 * the first DSP button's text and show it on the icon block.
 */
package com.vivo.mobilead.unified.base.view.card2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.appcard.AdBackgroundUtils;
import com.vivo.ad.appcard.AppCardView;
import com.vivo.ad.model.ActionButton;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AppAd;
import com.vivo.ad.view.FeedbackDialog;
import com.vivo.mobilead.cache.DiskCache;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.AdBottomView;
import com.vivo.mobilead.unified.base.view.AdDetailView;
import com.vivo.mobilead.unified.base.view.clickable.ClickDispatchView;
import com.vivo.mobilead.util.AdDisplayUtils;
import com.vivo.mobilead.util.AdExposureHelper;
import com.vivo.mobilead.util.AdJumpHelper;
import com.vivo.mobilead.util.AdTypeUtils;
import com.vivo.mobilead.util.AdViewUtils;
import com.vivo.mobilead.util.DisplayUtils;
import com.vivo.mobilead.util.image.cache.callback.ImageLoadCallback;
import com.vivo.mobilead.util.image.cache.LoadTaskManager;
import com.vivo.mobilead.util.threading.SafeRunnable;

import java.io.File;
import java.util.List;

/**
 * Clicks on the card's own background come through onClick. Clicks on the icon and on the button
 * go straight to the listeners handed to setBgClick and setBtnClick.
 */
public class AdCardView extends LinearLayout implements View.OnClickListener, S1View {

    /**
     * This holds the icon, title, description, score row and the coloured action text set by
     * bindDescription.
     */
    private AppCardView iconView;
    private ClickDispatchView buttonView;
    private AdDetailView detailView;
    private AdBottomView bottomView;
    private LinearLayout contentLayout;
    private AdModel adModel;
    /**
     * The last four fields are written only on ACTION_UP in dispatchTouchEvent, so they stay 0
     * until a touch has ended. onClick reads them to fill in the ClickInfo.
     */
    private int localTouchX = 0;
    private int localTouchY = 0;
    private int rawTouchX = 0;
    private int rawTouchY = 0;
    private AdWidgetClickListener clickListener;
    private String adTitle;
    /**
     * Y of the last ACTION_DOWN, in view coordinates. onTouchEvent uses it to tell a drag from a
     * tap.
     */
    private float touchStartY = 0;
    public AdCardView(Context context) {
        this(context, null);
    }

    public AdCardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The other two constructors chain to this one, so every way of building the card creates
        // the child views. Field initializers run after super() and before this call, so the
        // string fields and layoutMode are set before initViews.
        initViews();
    }

    /**
     * bindDescription appends this to the action text when it is missing, then searches for it to
     * decide where each colour span starts.
     */
    private String suffix = HexDecryptUtils.decrypt(new byte[]{}, 150);

    /** 1 → bottom, 2 → detail */
    private int layoutMode = 1;

    private String promoText = HexDecryptUtils.decrypt(new byte[]{}, 91);
    private String ctaText = Base64DecryptUtils.decrypt(new byte[]{}, 176);
    private String labelText = Base64DecryptUtils.decrypt(new byte[]{}, 97);

    /**
     * Children go into contentLayout in a fixed order: the icon block, then the button from
     * initButton. Any detail or bottom section added later therefore sits below the button.
     */
    private void initViews() {
        setId(AdViewUtils.generateViewId());
        setOnClickListener(this);
        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(VERTICAL);
        // -1 is MATCH_PARENT for both width and height, so contentLayout fills the card.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1,-1);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        contentLayout.setLayoutParams(layoutParams);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(contentLayout);
        // 初始化 AppCardView
        iconView = new AppCardView(getContext());
        // 让 AppCardView 使用自己定义的尺寸（比如宽度 match_parent，高度 wrap_content）
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayout.addView(iconView, p);
        initButton(contentLayout);
    }

    /**
     * 侧边卡片：添加详情视图，描述单行显示
     */
    public void showDetailLayout() {
        // 创建 AdDetailView 并添加到内容布局中
        detailView = new AdDetailView(getContext());
        LayoutParams detailParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        detailParams.topMargin = DisplayUtils.dpToPx(getContext(), 18f);
        // The detail view goes below the button with an 18dp gap above it, because the button was
        // added in the constructor.
        contentLayout.addView(detailView, detailParams);
        layoutMode = 2;
        // 内容布局靠底部对齐
        contentLayout.setGravity(Gravity.BOTTOM);
        setBackground(AdBackgroundUtils.createDetailBackground(getContext(), 16f, Base64DecryptUtils.decrypt(new byte[]{}, 113)));
        int leftPadding = DisplayUtils.dpToPx(getContext(), 23.3f);
        int topPadding = DisplayUtils.dpToPx(getContext(), 16f); // 可根据需要调整
        contentLayout.setPadding(leftPadding, 0, leftPadding, topPadding);
        TextView desc = iconView.getDescView();
        if(desc!=null){
            // The description is capped at 247dp and cut to one line with an end ellipsis, so a
            // long text cannot push the layout taller.
            desc.setMaxWidth(DisplayUtils.dpToPx(getContext(), 247f));
            desc.setEllipsize(TextUtils.TruncateAt.END);
            desc.setSingleLine();
        }
        //调整样式
        detailView.applyDetailStyle();
    }

    /**
     * 底部卡片：添加底部视图
     */
    public void showBottomLayout() {
        // 创建 AdBottomView 并添加到内容布局中
        bottomView = new AdBottomView(getContext());
        LayoutParams detailParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayout.addView(bottomView, detailParams);
        layoutMode = 1;
        // 内容布局靠底部对齐
        contentLayout.setGravity(Gravity.BOTTOM);
        setBackground(AdBackgroundUtils.createBottomBackground(getContext(), 16f, Base64DecryptUtils.decrypt(new byte[]{}, 170)));
        // 内容布局内部的左右上下间距
        int leftRightPadding = DisplayUtils.dpToPx(getContext(), 46.3f);
        int topPadding        = DisplayUtils.dpToPx(getContext(), 29.6f);

        int bottomPadding     = DisplayUtils.dpToPx(getContext(), 16f);  // 底部防止贴底
        // The padding is 46.3dp left and right, 29.6dp on top and 16dp at the bottom, all turned
        // into pixels for the current screen density.
        contentLayout.setPadding(leftRightPadding, topPadding, leftRightPadding, bottomPadding);
    }

    /**
     * 底部小卡片：添加详情视图，描述最多显示一行
     */
    public void showCompactLayout() {
        // 创建 AdDetailView 并添加到内容布局中
        detailView = new AdDetailView(getContext());
        LayoutParams detailParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayout.addView(detailView, detailParams);
        layoutMode = 1;
        // 内容布局靠底部对齐
        contentLayout.setGravity(Gravity.BOTTOM);
        setBackground(AdBackgroundUtils.createBottomBackground(getContext(), 16f, Base64DecryptUtils.decrypt(new byte[]{}, 190)));
        // 内容布局内部的左右上下间距
        int leftRightPadding = DisplayUtils.dpToPx(getContext(), 30f);
        int bottomPadding     = DisplayUtils.dpToPx(getContext(), 18f);  // 底部防止贴底
        contentLayout.setPadding(leftRightPadding, 0, leftRightPadding, bottomPadding);
        // 下载按钮上下的距离
        LayoutParams layoutParams = (LayoutParams) buttonView.getLayoutParams();
        layoutParams.topMargin = DisplayUtils.dpToPx(getContext(), 17f);
        layoutParams.bottomMargin = DisplayUtils.dpToPx(getContext(), 14f);

        TextView desc = iconView.getDescView();
        if(desc!=null){
            desc.setMaxLines(1);
            desc.setEllipsize(TextUtils.TruncateAt.END);
            desc.setSingleLine();
        }

        //调整样式
        detailView.applyCompactStyle();
    }

    /**
     * Scroll-click is turned off on the button. Together with onTouchEvent's drag check, this
     * keeps swipes across the card from counting as clicks.
     */
    private void initButton(LinearLayout parent) {
        buttonView = new ClickDispatchView(getContext());
        buttonView.init();
        buttonView.setScrollClcikEnable(false);
        LayoutParams params = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.topMargin = DisplayUtils.dpToPx(getContext(), 21.3f);
        params.bottomMargin = DisplayUtils.dpToPx(getContext(), 18f);
        parent.addView(buttonView, params);
    }

    /**
     * The listener removes itself before doing anything else, so exposure is bound only once per
     * attach. Returning true lets the current frame draw. The style is BOTTOM when layoutMode is 1
     * and DETAIL otherwise.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            getViewTreeObserver().removeOnPreDrawListener(this);
            AdExposureHelper.bindExposure(getContext(), adModel,
                    iconView.getTvTitle(), adTitle, buttonView, AdCardView.this, layoutMode == 1 ? AdBackgroundUtils.Style.BOTTOM : AdBackgroundUtils.Style.DETAIL, 2);
            return true;
        }
    };

    /**
     * The coordinates are saved before the event goes to the children, so a tap that ends on a
     * child still leaves its lift point here. The raw values are screen coordinates and the others
     * are relative to this card.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            rawTouchX = (int) ev.getRawX();
            rawTouchY = (int) ev.getRawY();
            localTouchX = (int) ev.getX();
            localTouchY = (int) ev.getY();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is added again on each attach and removed on detach, so re-attaching the
        // card binds exposure again on the next frame.
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    /**
     * Nothing happens when no background listener is set. Otherwise the click is reported with the
     * coordinates saved by dispatchTouchEvent.
     */
    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            ClickInfo clickInfo = ClickInfo.create(
                    rawTouchX,
                    rawTouchY,
                    localTouchX,
                    localTouchY,
                    false,
                    ApiUrls.AdListener.DEFAULT)
                    .setView(v);

            clickListener.onWidgetClick(v, clickInfo);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    }

    /**
     * On ACTION_UP, a vertical move of more than 1 pixel since ACTION_DOWN returns true without
     * calling super, so no click fires. For example, down at y=100 and up at y=103 gives 3 and no
     * click; up at y=100.5 gives 0.5, so super handles the event and onClick runs.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                final float deltaYDistance = Math.abs(event.getY() - touchStartY);
                if(deltaYDistance > 1) {
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * The same listener handles both background clicks (through onClick) and icon clicks inside
     * the icon block.
     */
    public void setBgClick(AdWidgetClickListener clickListener) {
        this.clickListener = clickListener;
        if(iconView!=null){
            iconView.setIconClick(clickListener);
        }
    }

    public void setBtnClick(AdWidgetClickListener clickEvent) {
        if (buttonView != null) {
            buttonView.setOnAWClickListener(clickEvent);
        }
    }

    public void setDownloadBtn(AdModel adModel) {
        if (buttonView != null) {
            buttonView.setText(adModel);
        }
    }

    /**
     * The title starts as the ad description; for vivo ads it becomes the app title when reward
     * config exists. When the value from getAppPackageName has the checked ending, the icon loads
     * asynchronously and iconBitmap stays null. The GIF is then written on the UI thread through
     * post. Otherwise the bitmap comes straight from DiskCache. A rating of -1 means no score:
     * vivo ads with a rating show it, with description as download count and createTime as size.
     */
    public void bindAd(@NonNull AdModel adModel, String posId) {
        this.adModel = adModel;
        adTitle = AdDisplayUtils.getDescription(adModel);
        if (AdTypeUtils.isVivoAd(adModel)) {
            AppAd appAd = adModel.getRewardConfig();
            if (appAd != null) {
                adTitle = appAd.getAppTitle();
            }
        }
        String desc = AdDisplayUtils.getIconUrl(adModel);
        Bitmap iconBitmap  = null;
        AppAd appAd = adModel.getRewardConfig();
        String iconUrl = AdDisplayUtils.getAppPackageName(adModel);
        if (!TextUtils.isEmpty(iconUrl) && iconUrl.endsWith(HexDecryptUtils.decrypt(new byte[]{}, 238))) {
            LoadTaskManager.getInstance().load(iconUrl, new ImageLoadCallback() {
                @Override
                public void onGifLoaded(String url, byte[] bytes, File file) {
                    super.onGifLoaded(url, bytes, file);
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            iconView.writeIcon(bytes, file);
                        }
                    });
                }
            });
        } else {
            iconBitmap = DiskCache.getInstance().getBitmap(iconUrl);
        }
        // On the async branch this is called with null first; onGifLoaded fills the icon later.
        iconView.setIcon(iconBitmap);
        iconView.setTitle(adTitle);
        iconView.setDesc(desc);
        float score = -1;
        String description = "";
        long size =0;
        if (appAd != null) {
            score = appAd.getRating();
            description = appAd.getDescription();
            size = appAd.getCreateTime();
        }
        if (AdTypeUtils.isVivoAd(adModel)) {
            if (score == -1) {
                iconView.setLlScoreState(false);
            } else {
                iconView.setLlScoreState(true);
                iconView.setScore(score);
                iconView.setDownloadCount(description);
                iconView.setAppSize(size);
            }

        } else {
            iconView.hideScore();
        }
        setDownloadBtn(adModel);
        // Only the section created by a show*Layout call exists, so bindAd before any of those
        // calls binds neither.
        if(detailView!=null) {
            detailView.bindAd(adModel,true,posId);
        }
        if(bottomView!=null) {
            bottomView.bindAd(adModel,true,posId);
        }
    }

    /**
     * Only the first DSP button is used. The method returns quietly when DSP info, the button
     * list, the first button or its text is missing or empty.
     */
    public void bindDescription(AdModel adModel){
        if (adModel.getDspInfo() == null || adModel.getDspInfo().getButtons() == null) {
            return ;
        }
        List<ActionButton> actionButtons = adModel.getDspInfo().getButtons();
        if (actionButtons == null || actionButtons.size() <= 0) {
            return;
        }
        ActionButton buttonTmp = actionButtons.get(0);
        if(buttonTmp!=null&&buttonTmp.getText()!=null&&!buttonTmp.getText().isEmpty()) {
            final String text;
            String str = buttonTmp.getText();
            // When the reward config's package is installed, the shown text is swapped for a fixed
            // string. The button model is also changed: its type becomes 10 and its text is
            // replaced, which changes the shared AdModel.
            if ((adModel.getRewardConfig() != null) && adModel.getDspInfo() != null && AdJumpHelper.isPackageInstalled(getContext(), adModel.getRewardConfig().getPackageName())) {
                str = Base64DecryptUtils.decrypt(new byte[]{}, 6);
                buttonTmp.setButtonType(10);
                String packageCase = Base64DecryptUtils.decrypt(new byte[]{}, 252);
                buttonTmp.setText(packageCase);
            }
            if(!str.contains(suffix)) {
                text = str +suffix;
            }else{
                text = str;
            }
            // 1. 构建可加样式的文本
            SpannableStringBuilder spannable = new SpannableStringBuilder(text);
            // Spans are head [0,end1), suffix [end1,end1+2) and tail [end2,length). For a
            // 4-character text without the suffix, end1 is 4, so the head covers 0–4, the suffix
            // span 4–6, and the tail whatever follows index 6.
            int end1 = text.indexOf(suffix);
            if(end1!=-1) {
                // 2. 后缀之前的文本设置前景色
                ForegroundColorSpan foregroundHead = new ForegroundColorSpan(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 86)));
                spannable.setSpan(foregroundHead, 0, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                int end2 = end1 + 2;
                ForegroundColorSpan foregroundSuffix = new ForegroundColorSpan(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 250)));
                spannable.setSpan(foregroundSuffix, end1, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan foregroundTail = new ForegroundColorSpan(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 141)));
                spannable.setSpan(foregroundTail, end2, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                iconView.showAction(spannable);
            }
        }
    }

    public void setDialogListener(FeedbackDialog.DialogListener mDialogListener) {

    }
}
