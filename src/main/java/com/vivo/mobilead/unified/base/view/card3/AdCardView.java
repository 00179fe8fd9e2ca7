/*
 * Builds a card-style ad view and fills it from an ad model. bindAd rebuilds every child view,
 * then picks one of four layouts: an app layout or a rating layout for banner, native or download
 * ads, otherwise a text-only or an image-background layout depending on whether the media config
 * has click URLs. It then adds the close button, the optional click and extra views, and reports
 * the bind through onAdBound. Clicks on the card and icon go to the callback's onCardClick, clicks
 * on the action area go to onActionClick, and close clicks go to onCloseClick.
 */
package com.vivo.mobilead.unified.base.view.card3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.appcard.AdBackgroundUtils;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdSpec;
import com.vivo.ad.model.AppAd;
import com.vivo.ad.model.TrackingInfo;
import com.vivo.ad.view.AdImageView2;
import com.vivo.ad.view.ExtraAdView;
import com.vivo.ad.view.ProgressButtonView;
import com.vivo.mobilead.cache.DiskCache;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.clickable.ClickAdBannerButton;
import com.vivo.mobilead.unified.base.view.clickable.ClickAdContainer;
import com.vivo.mobilead.unified.base.view.clickable.NativeClickIndexedView;
import com.vivo.mobilead.util.AdExposureHelper;
import com.vivo.mobilead.util.AdLayoutUtils;
import com.vivo.mobilead.util.AdModelUtils;
import com.vivo.mobilead.util.AdTypeUtils;
import com.vivo.mobilead.util.AdViewUtils;
import com.vivo.mobilead.util.AssetBitmapUtils;
import com.vivo.mobilead.util.BitmapUtils;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DeviceUtils;
import com.vivo.mobilead.util.image.cache.callback.ImageLoadCallback;
import com.vivo.mobilead.util.image.cache.LoadTaskManager;
import com.vivo.mobilead.util.threading.SafeRunnable;

import java.io.File;
import java.util.List;

/**
 * 卡片广告view
 */
public class AdCardView extends AdBaseView implements S8View {

    /**
     * The child views are shared by all four layout builders, and initViews replaces every one of
     * them on each bind, so styling set by one layout does not carry over to the next bind.
     */
    private NativeClickIndexedView adIcon;
    private TextView titleText;
    private ImageView ratingIcon;
    private TextView ratingText;
    private TextView detailText;
    private ImageView starIcon;
    private TextView subtitleText;
    private TextView developerText;
    private TextView sizeText;
    private TextView tagText;
    private ClickAdBannerButton bannerButton;
    private ClickAdContainer clickContainer;
    private RelativeLayout actionContainer;
    private RelativeLayout closeContainer;
    private ImageView closeIcon;
    private ExtraAdView extraAdView;
    private ProgressButtonView progressButton;
    private RelativeLayout container;

    private String textKeyA = HexDecryptUtils.decrypt(new byte[]{}, 123);
    private String textKeyE = HexDecryptUtils.decrypt(new byte[]{}, 34);
    private String textKeyC = Base64DecryptUtils.decrypt(new byte[]{}, 155);

    // 广告数据模型引用（用于传递给回调）
    private AdModel adModel;

    // 关闭按键点击事件回调
    private final View.OnClickListener closeClickListener = new View.OnClickListener() {
        // Forwards a close tap to the callback. It is attached to closeIcon, or to extraAdView
        // when bindExtraAdView moves the close action there.
        @Override
        public void onClick(View v) {
            if (callback != null) {
                callback.onCloseClick();
            }
        }
    };

    /**
     * Handles the action-area clicks from bannerButton, clickContainer and the layouts built by
     * AdLayoutUtils. It passes the current adModel with the widget's own ClickInfo, so the
     * callback gets whatever ad was bound most recently.
     */
    private final AdWidgetClickListener widgetClickListener = new AdWidgetClickListener() {
        @Override
        public void onWidgetClick(View clickView, ClickInfo clickInfo) {
            if (callback != null) {
                callback.onActionClick(adModel,clickInfo);
            }
        }
    };

    /**
     * The constructors chain down to the three-argument form, and it only calls the parent; no
     * child views exist until bindAd runs.
     */
    public AdCardView(Context context) {
        this(context,null);
    }

    public AdCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Takes the smaller of 360dp and the smaller of the status bar and navigation bar heights,
     * then subtracts 15dp twice for the left and right margins. The app, rating and text-only
     * layouts use it as the container width, and the image layout uses it as the frame width and
     * the blur crop width.
     */
    @Override
    public int getDefaultWidth() {
        return Math.min(DensityUtils.dpToPx(getContext(),360),Math.min(DeviceUtils.getStatusBarHeight(),DeviceUtils.getNavigationBarHeight())) - DensityUtils.dpToPx(getContext(),15) *2;
    }

    /**
     * A fixed 90dp height, also used as the crop height for the blurred background.
     */
    @Override
    public int getDefaultHeight() {
        return DensityUtils.dpToPx(getContext(),90);
    }

    @Override
    public void bindAd(AdModel adModel, int viewType) {

        // 1. 先保存广告数据引用
        this.adModel = adModel;

        // 2. 初始化所有子View和布局
        initViews(getContext());

        // 3. 根据广告类型构建不同布局
        if (adModel.isBannerType() || adModel.isNativeType() || adModel.isDownloadType()) {
            // Within the banner, native and download types, an ad that AdTypeUtils counts as an
            // app ad gets the app layout, with size and tag rows and a progress button. Every
            // other ad of these types gets the rating layout.
            if (AdTypeUtils.isAppAd(adModel)){
                buildAppLayout(adModel);
            }else {
                buildRatingLayout(adModel);
            }
        } else {
            // For the remaining types, a missing media config, a null click URL list or an empty
            // list all lead to the text-only layout. Only a non-empty list leads to the image
            // layout, which uses the first URL as its background image.
            TrackingInfo mediaConfig = adModel.getMediaConfig();
            boolean isTextOnly = mediaConfig == null
                    || mediaConfig.getClickUrls() == null
                    || mediaConfig.getClickUrls().size() <= 0;

            if (isTextOnly) {
                buildTextOnlyLayout(adModel);
            } else {
                buildImageBackgroundLayout(adModel);
            }
        }

        // 4. 初始化关闭按钮
        initCloseButton();

        // 5. 绑定广告内容
        bindClickContainer(adModel);
        // The order of these calls matters. bindExtraAdView reads closeIcon and closeContainer,
        // which initCloseButton creates. bindClickContainer adds to actionContainer, which
        // initViews creates. Calling either one earlier would dereference null fields on the first
        // bind.
        bindExtraAdView(adModel);

        // pendingAd is cleared once the views reflect this ad, before onAdBound is called.
        pendingAd = null;

        // 6. 通知绑定完成
        onAdBound(this,adModel);
    }

    private void initViews(Context context) {
        // Removing all children first makes each bind start from an empty view, so calling bindAd
        // again does not stack a second layout on top of the first.
        removeAllViews();

        // A tap on the card itself builds a ClickInfo from the down and up coordinates recorded by
        // the base view, plus the jump and area info for the tapped view.
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    ClickInfo clickInfo = new ClickInfo();
                    // If building the ClickInfo throws, the empty ClickInfo created just above is
                    // kept, so onCardClick is still called rather than the click being lost.
                    try {
                        clickInfo = ClickInfo.create(downX, downY, upX, upY, false, ApiUrls.AdListener.defaultListener)
                                .setJumpInfo(NativeManager.getInstance().handlerJump(v))
                                .setAreaInfo(NativeManager.getInstance().getArea(v));
                    }catch (Throwable e){
                    }
                    callback.onCardClick(adModel, clickInfo);
                }
            }
        });

        // The card gets a rounded background with a 16 radius.
        setBackground(AdBackgroundUtils.getRoundedBackground(getContext(),16,HexDecryptUtils.decrypt(new byte[]{},  54)));

        // The icon is 60dp square with 15dp left margin and 14dp top and bottom margins, which
        // totals 88dp of vertical space inside the 90dp card. It gets a generated id so the info
        // layouts can be placed RIGHT_OF it.
        adIcon = new NativeClickIndexedView(context,DensityUtils.dpToPx(context,15));
        int adIconSize = DensityUtils.dpToPx(context, 60);
        RelativeLayout.LayoutParams infoButtonParams = new RelativeLayout.LayoutParams(adIconSize, adIconSize);
        infoButtonParams.leftMargin = DensityUtils.dpToPx(context, 15);
        int topBottomMargin = DensityUtils.dpToPx(context, 14);
        infoButtonParams.topMargin = topBottomMargin;
        infoButtonParams.bottomMargin = topBottomMargin;
        adIcon.setLayoutParams(infoButtonParams);
        adIcon.setId(AdViewUtils.generateViewId());
        adIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        // Icon taps are reported as card clicks, not action clicks, using the ClickInfo the icon
        // supplies.
        adIcon.setOnADWidgetClickListener(new AdWidgetClickListener() {
            @Override
            public void onWidgetClick(View clickView, ClickInfo clickInfo) {
                if (callback != null) {
                    callback.onCardClick(adModel,clickInfo);
                }
            }
        });

        // Every text view is single-line. Most of them also ellipsize at the end, so long ad text
        // is cut rather than wrapped inside the fixed-height card.
        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        titleText.setTextColor(Color.BLACK);
        titleText.setTypeface(Typeface.DEFAULT_BOLD);
        titleText.setSingleLine();
        titleText.setEllipsize(TextUtils.TruncateAt.END);

        ratingIcon = new ImageView(context);
        LinearLayout.LayoutParams ratingIconParams = new LinearLayout.LayoutParams(DensityUtils.dpToPx(context,8.0f),DensityUtils.dpToPx(context,9));
        ratingIconParams.rightMargin = DensityUtils.dpToPx(context,3);
        ratingIcon.setImageDrawable(AssetBitmapUtils.loadDrawable(context,Base64DecryptUtils.decrypt(new byte[]{}, 10)));
        ratingIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        ratingIcon.setLayoutParams(ratingIconParams);

        ratingText = new TextView(context);
        ratingText.setTextSize(TypedValue.COMPLEX_UNIT_SP,11f);
        ratingText.setTextColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{},  178)));
        ratingText.setSingleLine();
        ratingText.setIncludeFontPadding(false);

        detailText = new TextView(context);
        detailText.setTextSize(TypedValue.COMPLEX_UNIT_SP,11);
        detailText.setTextColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{},  35)));
        detailText.setSingleLine();
        detailText.setAlpha(0.7f);
        detailText.setIncludeFontPadding(false);

        starIcon = new ImageView(context);
        starIcon.setImageDrawable(AssetBitmapUtils.loadDrawable(context,Base64DecryptUtils.decrypt(new byte[]{}, 249)));
        LinearLayout.LayoutParams starIconParams = new LinearLayout.LayoutParams(DensityUtils.dpToPx(context,7.42f),DensityUtils.dpToPx(context,7.4f));
        starIconParams.leftMargin = DensityUtils.dpToPx(context,4.3f);
        starIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        starIcon.setLayoutParams(starIconParams);

        subtitleText = new TextView(context);
        subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        subtitleText.setTextColor(Color.BLACK);
        subtitleText.setAlpha(0.5f);
        subtitleText.setSingleLine();
        subtitleText.setEllipsize(TextUtils.TruncateAt.END);

        developerText = new TextView(context);
        developerText.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        developerText.setTextColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{},  178)));
        developerText.setSingleLine();
        developerText.setAlpha(0.5f);

        sizeText = new TextView(context);
        sizeText.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        sizeText.setTextColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{},  223)));
        sizeText.setSingleLine();
        sizeText.setAlpha(0.5f);

        tagText = new TextView(context);
        tagText.setTextSize(TypedValue.COMPLEX_UNIT_SP,9);
        tagText.setTextColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 1)));
        tagText.setSingleLine();
        tagText.setEllipsize(TextUtils.TruncateAt.END);


        // actionContainer is pinned to the parent's right edge, vertically centred, with a 15dp
        // right margin. Its generated id is what the info layouts anchor LEFT_OF, so the text
        // stops before the button.
        actionContainer = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams actionContainerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);

        bannerButton = new ClickAdBannerButton(context);
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        bannerButton.setLayoutParams(buttonParams);

        actionContainer.setId(AdViewUtils.generateViewId());
        actionContainerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        actionContainerLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        actionContainerLayoutParams.rightMargin = DensityUtils.dpToPx(context,15);
        actionContainer.setLayoutParams(actionContainerLayoutParams);
        actionContainer.addView(bannerButton);
        // bannerButton starts as the click target for the action area. bindClickContainer may
        // later clear this listener when it adds a clickContainer.
        bannerButton.setOnAWClickListener(widgetClickListener);
    }

    /**
     * closeContainer is added straight to this view with 8dp left and 2.33dp top margins, after
     * the layout container, so it comes later among the children.
     */
    private void initCloseButton() {
        closeContainer = new RelativeLayout(getContext());

        closeIcon = new ImageView(getContext());
        // The icon is given 16dp square FrameLayout params. bindExtraAdView only resizes it when
        // its current params are RelativeLayout params.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                DensityUtils.dpToPx(getContext(), 16.0f),
                DensityUtils.dpToPx(getContext(), 16.0f)
        );
        closeIcon.setLayoutParams(params);
        closeIcon.setImageDrawable(AssetBitmapUtils.loadDrawable(getContext(), HexDecryptUtils.decrypt(new byte[]{}, 69)));
        closeIcon.setOnClickListener(closeClickListener);
        FrameLayout.LayoutParams CloseContainerParams = new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        CloseContainerParams.leftMargin = DensityUtils.dpToPx(getContext(),8);
        CloseContainerParams.topMargin = DensityUtils.dpToPx(getContext(),2.33f);
        closeContainer.addView(closeIcon);
        addView(closeContainer,CloseContainerParams);
    }

    // 应用下载布局
    private void buildAppLayout(AdModel adModel) {
        Context context = getContext();
        // The container gets the default width and height, and the info column sits between adIcon
        // and actionContainer through RIGHT_OF and LEFT_OF on their generated ids.
        addView(container = new RelativeLayout(context), getDefaultWidth(), getDefaultHeight());

        LinearLayout infoLayout = new LinearLayout(context);
        infoLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams infoLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        infoLayoutParams.leftMargin = DensityUtils.dpToPx(context,10);
        infoLayoutParams.rightMargin = DensityUtils.dpToPx(context,11);
        infoLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        infoLayoutParams.addRule(RelativeLayout.RIGHT_OF,adIcon.getId());
        infoLayoutParams.addRule(RelativeLayout.LEFT_OF,actionContainer.getId());



        // The first row under the title holds developerText, a 1dp by 10dp divider and sizeText.
        LinearLayout ratingLayout = new LinearLayout(context);
        ratingLayout.setGravity(Gravity.CENTER_VERTICAL);
        ratingLayout.setOrientation(LinearLayout.HORIZONTAL);
        ratingLayout.addView(developerText);
        int bottomMargin = DensityUtils.dpToPx(context,4);

        View dividerLine2 = new View(context);
        LinearLayout.LayoutParams dividerLine2Params = new LinearLayout.LayoutParams(DensityUtils.dpToPx(context,1),DensityUtils.dpToPx(context,10));
        dividerLine2Params.leftMargin = DensityUtils.dpToPx(context,7);
        dividerLine2Params.rightMargin = DensityUtils.dpToPx(context,7);
        dividerLine2.setLayoutParams(dividerLine2Params);
        dividerLine2.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 45)));
        ratingLayout.addView(dividerLine2);

        ratingLayout.addView(sizeText);

        LinearLayout tagLayout = new LinearLayout(context);
        tagLayout.setOrientation(LinearLayout.HORIZONTAL);
        tagLayout.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout.LayoutParams tagTextParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // tagText has weight 1 while the divider and progressButton have weight 0, so tagText
        // takes the width left over after the other two are measured.
        tagTextParams.weight = 1;
        tagLayout.addView(tagText, tagTextParams);

        View dividerLine = new View(context);
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                DensityUtils.dpToPx(context, 1),
                DensityUtils.dpToPx(context, 8)
        );
        int margin = DensityUtils.dpToPx(context, 4);
        dividerParams.leftMargin = margin;
        dividerParams.rightMargin = margin;
        dividerParams.weight = 0;
        dividerLine.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 130)));
        tagLayout.addView(dividerLine, dividerParams);

        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        buttonParams.weight = 0;
        progressButton = new ProgressButtonView(getContext());
        progressButton.setStyle(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 218)), 9);
        progressButton.setId(AdViewUtils.generateViewId());
        tagLayout.addView(progressButton, buttonParams);


        infoLayout.addView(titleText);
        LinearLayout.LayoutParams ratingParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        ratingParams.topMargin = bottomMargin;
        infoLayout.addView(ratingLayout,ratingParams);
        LinearLayout.LayoutParams tagTxtParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tagTxtParams.topMargin = bottomMargin;
        infoLayout.addView(tagLayout,tagTxtParams);

        // AdLayoutUtils receives the previous attachedLayout and its result is stored back, so the
        // base view always holds the one from the latest layout. Its clicks go to
        // widgetClickListener.
        attachedLayout = AdLayoutUtils.applyLayout(getContext(), infoLayout, adModel, attachedLayout, widgetClickListener);

        container.addView(adIcon);
        container.addView(infoLayout,infoLayoutParams);
        container.addView(actionContainer);

        // The icon image loads asynchronously from the URL returned by AdModelUtils.getAdSubTitle;
        // see loadImage.
        loadImage(adIcon,AdModelUtils.getAdSubTitle(adModel));

        AppAd appAd = adModel.getRewardConfig();
        // The developer and size row is hidden when there is no AppAd or when the ad is a download
        // type. In that case developerText, sizeText, tagText and the title are not filled here.
        if (appAd != null) {
            if (adModel.isDownloadType()){
                ratingLayout.setVisibility(GONE);
            }else {
                if (!TextUtils.isEmpty(appAd.getTag())) {
                    String rawTag = appAd.getTag();
                    // A decrypted prefix is joined to the tag and the result is cut to 8
                    // characters. For example, a 12-character result shows only its first 8
                    // characters, and one of 8 or fewer is shown whole.
                    String appCategoryTag = Base64DecryptUtils.decrypt(new byte[]{}, 226).concat(rawTag);
                    String truncatedTag = appCategoryTag.length() > 8 ? appCategoryTag.substring(0, 8) : appCategoryTag;
                    developerText.setText(truncatedTag);
                }
                // Divides getCreateTime by 1024 and casts to int, with any result of 0 or less
                // shown as 1. For example, 5000 gives 4 and 500 gives 1. A decrypted unit suffix
                // is then added.
                int fileSize = (int) (appAd.getCreateTime() / 1024);
                fileSize = fileSize <= 0 ? 1 : fileSize;
                sizeText.setText(fileSize + Base64DecryptUtils.decrypt(new byte[]{}, 31));

                tagText.setText(appAd.getLandingUrl());

                AdExposureHelper.applyText(getContext(), adModel, titleText, appAd.getUrl());
            }
        }else {
            ratingLayout.setVisibility(GONE);
        }

        // The progress button is bound on every path through this method, including when the AppAd
        // row is hidden.
        progressButton.bindAd(adModel, buttonStyle);

        //点击容器
        bannerButton.reset();
        bannerButton.refresh();
        bannerButton.setText(adModel);
    }

    // 评分信息布局
    private void buildRatingLayout(AdModel adModel) {
        Context context = getContext();
        // Built like the app layout, but the row under the title shows a rating icon, the rating
        // value, a divider, the description and a star icon, and the subtitle sits below that row.
        addView(container = new RelativeLayout(context), getDefaultWidth(), getDefaultHeight());

        //title,rating,detail
        LinearLayout infoLayout = new LinearLayout(context);
        infoLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams infoLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        infoLayoutParams.leftMargin = DensityUtils.dpToPx(context,10);
        infoLayoutParams.rightMargin = DensityUtils.dpToPx(context,11);
        infoLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        infoLayoutParams.addRule(RelativeLayout.RIGHT_OF,adIcon.getId());
        infoLayoutParams.addRule(RelativeLayout.LEFT_OF,actionContainer.getId());


        LinearLayout ratingLayout = new LinearLayout(context);
        ratingLayout.setGravity(Gravity.CENTER_VERTICAL);
        ratingLayout.setOrientation(LinearLayout.HORIZONTAL);
        ratingLayout.addView(ratingIcon);
        ratingLayout.addView(ratingText);

        View dividerLine = new View(context);
        LinearLayout.LayoutParams dividerLineParams = new LinearLayout.LayoutParams(DensityUtils.dpToPx(context,1),DensityUtils.dpToPx(context,8));
        dividerLineParams.leftMargin = DensityUtils.dpToPx(context,7);
        dividerLineParams.rightMargin = DensityUtils.dpToPx(context,7);
        dividerLineParams.topMargin = DensityUtils.dpToPx(context,0.33f);
        dividerLine.setLayoutParams(dividerLineParams);
        dividerLine.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 96)));
        dividerLine.setAlpha(0.7f);
        ratingLayout.addView(dividerLine);

        ratingLayout.addView(detailText);
        ratingLayout.addView(starIcon);

        infoLayout.addView(titleText);
        int bottomMargin = DensityUtils.dpToPx(context,4);
        LinearLayout.LayoutParams ratingParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        ratingParams.topMargin = bottomMargin;
        infoLayout.addView(ratingLayout,ratingParams);
        LinearLayout.LayoutParams subTitleParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        subTitleParams.topMargin = bottomMargin;
        infoLayout.addView(subtitleText,subTitleParams);

        attachedLayout = AdLayoutUtils.applyLayout(getContext(), infoLayout, adModel, attachedLayout, widgetClickListener);

        container.addView(adIcon);
        container.addView(infoLayout,infoLayoutParams);
        container.addView(actionContainer);

        loadImage(adIcon,AdModelUtils.getAdSubTitle(adModel));

        // The title is set only when a media config exists. Without one, titleText keeps no text
        // from this bind.
        TrackingInfo linkInfo = adModel.getMediaConfig();
        if (linkInfo != null) {
            AdExposureHelper.applyText(getContext(), adModel, titleText, linkInfo.getSubtitle());
        }
        AppAd appInfo = adModel.getRewardConfig();
        if (appInfo != null) {
            if (adModel.isDownloadType()){
                ratingLayout.setVisibility(GONE);
            }else {
                // The rating is shown as String.valueOf of the number, so a rating of 4.5 displays
                // as "4.5".
                ratingText.setText(String.valueOf(appInfo.getRating()));
                detailText.setText(getAppDescription(appInfo));
            }
        }else {
            ratingLayout.setVisibility(GONE);
        }

        // subtitleText is always set from getAdTitle, whether or not the rating row is visible.
        subtitleText.setText(getAdTitle(adModel));

        //点击容器
        bannerButton.reset();
        bannerButton.refresh();
        bannerButton.setText(adModel);
    }

    // 带背景图的布局
    private void buildImageBackgroundLayout(AdModel adModel) {
        // A rounded frame of the default size is the outer card, and a 52dp-tall container is
        // centred vertically inside it to hold the text and the action button.
        Context context = getContext();
        FrameLayout frameLayout = new FrameLayout(context);
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(getDefaultWidth(),getDefaultHeight());
        frameLayout.setBackground(AdBackgroundUtils.getRoundedBackground(context, 16, HexDecryptUtils.decrypt(new byte[]{}, 73)));

        addView(frameLayout, frameLayoutParams);

        container = new RelativeLayout(context);

        LinearLayout infoLayout = new LinearLayout(context);
        infoLayout.setOrientation(LinearLayout.VERTICAL);

        // Title and subtitle are turned white and bold with a drop shadow so they stay readable
        // over the image. The subtitle's alpha is reset to full, overriding the 0.5 set in
        // initViews.
        titleText.setTextColor(Color.WHITE);
        titleText.setTypeface(Typeface.DEFAULT_BOLD);
        titleText.setShadowLayer(4,0,4, Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 131)));


        subtitleText.setTextColor(Color.WHITE);
        subtitleText.setTypeface(Typeface.DEFAULT_BOLD);
        subtitleText.setShadowLayer(4,0,4, Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 142)));
        subtitleText.setAlpha(1f);

        infoLayout.addView(titleText);
        infoLayout.addView(subtitleText);

        RelativeLayout.LayoutParams infoLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        infoLayoutParams.leftMargin = DensityUtils.dpToPx(context,24);
        int topBottomMargin = DensityUtils.dpToPx(context,27);
        infoLayoutParams.topMargin = topBottomMargin;
        infoLayoutParams.bottomMargin = topBottomMargin;
        infoLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        infoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // The text column is pinned left with a 24dp margin and ends LEFT_OF actionContainer. This
        // works because actionContainer keeps the id set in initViews.
        infoLayoutParams.addRule(RelativeLayout.LEFT_OF,actionContainer.getId());


        container.addView(infoLayout,infoLayoutParams);

        RelativeLayout.LayoutParams actionContainerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        actionContainerLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        actionContainerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        actionContainerLayoutParams.rightMargin = DensityUtils.dpToPx(context,15);
        // actionContainer is re-added here with new params, replacing the MATCH_PARENT height it
        // got in initViews.
        container.addView(actionContainer,actionContainerLayoutParams);

        //点击容器
        bannerButton.reset();
        bannerButton.refresh();
        bannerButton.setText(adModel);

        TrackingInfo trackingInfo = adModel.getMediaConfig();
        if (trackingInfo != null) {
            AdExposureHelper.applyText(getContext(), adModel, titleText, trackingInfo.getSubtitle());

            List<String> imageList = trackingInfo.getClickUrls();
            if (imageList != null && !imageList.isEmpty()){
                String imgUrl = imageList.get(0);
                // The image is only read from the disk cache, and nothing is fetched here. On a
                // cache miss the container keeps no image background.
                Bitmap bitmap = DiskCache.getInstance().getBitmap(imgUrl);
                if (bitmap != null) {
                    // The raw cached bitmap is shown at once. It is later replaced by a version
                    // that is centre-cropped to the default size, blurred, and given rounded
                    // corners of 16dp.
                    container.setBackground(new BitmapDrawable(bitmap));

                    Bitmap resizedBitmap = BitmapUtils.centerCrop(bitmap, getDefaultWidth(), getDefaultHeight());
                    BitmapUtils.blurAsync(resizedBitmap, 1f, 50, new BitmapUtils.BlurCallback() {
                        @Override
                        public void onBlurFinished(Bitmap blurredBitmap) {
                            Bitmap bgBitmap = createRoundedBitmap(blurredBitmap, DensityUtils.dpToPx(context, 16));
                            // The background is only replaced when the rounded bitmap was produced
                            // and a container is currently set.
                            if (bgBitmap != null && container != null) {
                                container.setBackground(new BitmapDrawable(context.getResources(), bgBitmap));
                            }

                        }
                    });
                }
            }
        }

        subtitleText.setText(getAdTitle(adModel));

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getDefaultWidth(),DensityUtils.dpToPx(context,52));
        layoutParams.gravity =  Gravity.CENTER_VERTICAL;
        frameLayout.addView(container,layoutParams);

        // Unlike the other layouts, the whole frame rather than the text column is passed to
        // AdLayoutUtils, after the container has been added to it.
        attachedLayout = AdLayoutUtils.applyLayout(getContext(), frameLayout, adModel, attachedLayout, widgetClickListener);
    }

    // 纯文本布局
    private void buildTextOnlyLayout(AdModel adModel) {
        // This is the simplest layout: title and subtitle stacked on the left with a 24dp margin,
        // and the action button on the right. There is no icon and no image.
        Context context = getContext();
        addView(container = new RelativeLayout(context), getDefaultWidth(), getDefaultHeight());

        LinearLayout infoLayout = new LinearLayout(context);
        infoLayout.setOrientation(LinearLayout.VERTICAL);

        infoLayout.addView(titleText);
        infoLayout.addView(subtitleText);

        // applyLayout runs before infoLayout is placed in the container, which differs from the
        // app and rating layouts, where it runs before the container additions too.
        attachedLayout = AdLayoutUtils.applyLayout(getContext(), infoLayout, adModel, attachedLayout, widgetClickListener);

        RelativeLayout.LayoutParams infoLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        infoLayoutParams.leftMargin = DensityUtils.dpToPx(context,24);
        int topBottomMargin = DensityUtils.dpToPx(context,27);
        infoLayoutParams.topMargin = topBottomMargin;
        infoLayoutParams.bottomMargin = topBottomMargin;
        infoLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        infoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        infoLayoutParams.addRule(RelativeLayout.LEFT_OF,actionContainer.getId());

        container.addView(infoLayout,infoLayoutParams);

        RelativeLayout.LayoutParams actionContainerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        actionContainerLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        actionContainerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        actionContainerLayoutParams.rightMargin = DensityUtils.dpToPx(context,15);
        container.addView(actionContainer,actionContainerLayoutParams);

        TrackingInfo linkInfo = adModel.getMediaConfig();
        if (linkInfo != null) {
            AdExposureHelper.applyText(getContext(), adModel, titleText, linkInfo.getSubtitle());
        }

        subtitleText.setText(getAdTitle(adModel));

        //点击容器
        bannerButton.reset();
        bannerButton.refresh();
        bannerButton.setText(adModel);
    }

    /**
     * 绑定广告点击容器
     */
    private void bindClickContainer(AdModel adModel) {
        AdSpec attr = adModel.createAdResult();
        // Does nothing when createAdResult returns null. Otherwise bannerButton is bound with mode
        // 1, and a click container is only added when the spec has a size.
        if (attr != null) {
            // 清理旧的点击容器
            if (clickContainer != null) {
                actionContainer.removeView(clickContainer);
            }

            bannerButton.bind(adModel, 1);

            // 仅当有尺寸信息才创建点击容器
            if (attr.hasSize()) {
                // When a click container is added, bannerButton's listener is cleared and the
                // container takes over action clicks through widgetClickListener. Each action tap
                // therefore reaches onActionClick from one source only.
                clickContainer = new ClickAdContainer(getContext());
                bannerButton.setOnAWClickListener(null);
                clickContainer.setOnADWidgetClickListener(widgetClickListener);
                clickContainer.setDataToView(attr);
                actionContainer.addView(clickContainer);
            }
        }
    }

    private void bindExtraAdView(AdModel adModel) {
        // Does nothing when getAdInfoDetail returns null. Otherwise the close icon is set to
        // FIT_XY and may be centred and resized from the spec, with 16 as the default value passed
        // to the resolve calls.
        AdSpec attr = adModel.getAdInfoDetail();
        if (attr != null) {
            extraAdView = new ExtraAdView(getContext());

            ViewGroup.LayoutParams CloseIconParams = closeIcon.getLayoutParams();
            closeIcon.setScaleType(ImageView.ScaleType.FIT_XY);
            if (CloseIconParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams closeParams = (RelativeLayout.LayoutParams) CloseIconParams;
                closeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                closeParams.width = attr.resolveWidthPx(getContext(),16);
                closeParams.height = attr.resolveHeightPx(getContext(),16);
                closeIcon.setLayoutParams(closeParams);
            }

            // With a sized spec, the close action moves from closeIcon to extraAdView, which is
            // placed inside closeContainer. This avoids two listeners for one close tap.
            if (attr.hasSize()) {
                closeIcon.setOnClickListener(null);
                extraAdView.setDataToView(attr);
                extraAdView.setOnClickListener(closeClickListener);
                closeContainer.addView(extraAdView);
            }
        }
    }

    /**
     * 获取应用描述文本
     * @param appInfo 应用信息对象
     * @return 格式化后的应用描述字符串
     */
    private String getAppDescription(AppAd appInfo) {
        // A non-null AppAd with a non-empty description gives the description plus a decrypted
        // suffix. A null AppAd or an empty description gives a decrypted fallback string instead.
        return (appInfo != null && !TextUtils.isEmpty(appInfo.getDescription())) ? appInfo.getDescription() + Base64DecryptUtils.decrypt(new byte[]{}, 33) : Base64DecryptUtils.decrypt(new byte[]{}, 138);
    }

    private Bitmap createRoundedBitmap(Bitmap bitmap, float radius) {
        // The output has the same size as the input and uses ARGB_4444. A rounded rectangle is
        // drawn first as a mask, then the bitmap is drawn with SRC_IN, so only pixels inside the
        // rounded shape remain and the corners stay transparent.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rectF, paint);
        return output;
    }

    /**
     * adIcon is passed here, so NativeClickIndexedView must be an AdImageView2. Both loader
     * callbacks post their work to this view, so the image is applied through the view's message
     * queue rather than on the loader's thread.
     */
    private void loadImage(AdImageView2 imageView,String url) {
        LoadTaskManager.getInstance().load(url, new ImageLoadCallback() {
            @Override
            public void onBitmapLoaded(String s, Bitmap bitmap) {
                post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (imageView != null){
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }

            @Override
            public void onGifLoaded(String url, byte[] bytes, File file) {
                post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (imageView != null) {
                            // A GIF result gets a decrypted overlay color with rounded corners
                            // first, and then its bytes and file are handed to the image view.
                            imageView.setGifRoundWithOverlayColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 123)));
                            imageView.setGifData(bytes, file);
                        }
                    }
                });
            }
        });
    }
}
