/*
 * Builds the body of a fixed-width ad dialog and switches it between layouts once the ad data is
 * known. initAdContent creates the whole view tree up front: a host view holding a media container
 * (main image, optional shake overlay and a vertical text column) plus a separate full-size
 * background image. For summary-type ads the column also gets price, top-info and bottom-info
 * rows. initDialogViews needs all of those views to exist, and then either shows the background
 * image alone or shows the media container, filling texts and images from the callback and the ad
 * model. Clicks go to the shared widget click listener, and dismissal reports a location or shake
 * distance.
 */
package com.vivo.ad.dialog2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AppAd;
import com.vivo.ad.model.DisplayConfig;
import com.vivo.ad.view.InteractionView;
import com.vivo.ad.view.RatingView;
import com.vivo.ad.view.ShakeView;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.player.VideoPlayer;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.clickable.CallbackClickView;
import com.vivo.mobilead.unified.base.view.clickable.ClickAdBannerButton;
import com.vivo.mobilead.unified.base.view.clickable.NativeClickIndexedView;
import com.vivo.mobilead.unified.base.view.clickable.NativeClickView;
import com.vivo.mobilead.unified.base.view.clickable.NativeSizedClickView;
import com.vivo.mobilead.unified.base.view.clickable.TouchTrackingClickView;
import com.vivo.mobilead.unified.base.view.feedback.AdLoader;
import com.vivo.mobilead.unified.base.view.feedback.ViewIdHelper;
import com.vivo.mobilead.util.AdExposureHelper;
import com.vivo.mobilead.util.AdLayoutUtils;
import com.vivo.mobilead.util.AdReportUtils;
import com.vivo.mobilead.util.AdTypeChecker;
import com.vivo.mobilead.util.AdTypeUtils;
import com.vivo.mobilead.util.AssetBitmapUtils;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.image.cache.LoadTaskManager;
import com.vivo.mobilead.util.image.cache.callback.ImageLoadCallback;
import com.vivo.mobilead.util.threading.SafeRunnable;
import com.vivo.mobilead.util.tracker.AdDismissTracker;

import java.io.File;

import app.ad.view.scan.AdViewFinder;

/**
 * View fields are assigned in initAdContent, in its summary-only helpers or in initDialogViews,
 * and stay null until the code that builds them has run.
 */
public class AdDialog2 extends AdDialog implements DialogInterface.OnShowListener, AdLoader {
    /**
     * Call-to-action button; it gets tag 9 and setOnAWClickListener, while the other clickable
     * views here get tag 8 and setOnADWidgetClickListener.
     */
    public ClickAdBannerButton ctaButton;
    public TextView descView2;
    public NativeClickView iconContainer;
    /**
     * Icon inside iconContainer; it receives either a static bitmap or GIF data, depending on
     * callback.isGif().
     */
    public NativeClickIndexedView iconView;
    public TextView titleView2;
    /**
     * Root of the InteractionView added to contentLayout2 in initAdContent; initDialogViews
     * removes it again for type-20 ads.
     */
    private View extraTagView;
    /**
     * Vertical text column inside mediaContainer; its children are added in display order, and
     * initDialogViews may swap its layout params to anchor it at the bottom.
     */
    private LinearLayout contentLayout2;
    private TouchTrackingClickView mediaContainer;
    private NativeSizedClickView mainImageView;
    /**
     * Full-size image that is visible only in the image-only branch of initDialogViews.
     */
    public NativeSizedClickView blurBackgroundView;
    private RatingView ratingView;
    /**
     * Reassigned every time an InteractionView is built, so dismiss reads location values from the
     * one assigned last.
     */
    private InteractionView interactionView;
    /**
     * Created only in the image-only branch of initDialogViews for feed ads; dismiss reads its
     * distance before shakeBackupView's.
     */
    private ShakeView shakeView;
    /**
     * Created in initAdContent for feed ads and laid over mainImageView at the same size; it is
     * the fallback distance source in dismiss.
     */
    private ShakeView shakeBackupView;

    public AdDialog2(Context context, AdModel adModel, AppAd adInfo, AdEventListener callback, String adId, AdWidgetClickListener adCallback, VideoPlayer config, int styleType) {
        super(context, adModel, adInfo, callback, adId, adCallback, config, styleType);

        // Width starts at 260 dp converted to pixels; summary-type ads get 276 dp instead, and the
        // height always wraps the content.
        int screenWidth = DensityUtils.dpToPxTyped(getContext(), 260f);

        if (AdTypeUtils.isSummaryType(adModel)){
            screenWidth = DensityUtils.dpToPxTyped(getContext(), 276f);
        }

        // rootLayout is inherited from the superclass and installed here with the width computed
        // above.
        setContentView(rootLayout, new ViewGroup.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * The parameter is an ARGB color value, not a resource id: callers pass a parsed color or -1,
     * which as an int is 0xFFFFFFFF, opaque white. RoundRectShape takes eight radii, an x and y
     * pair for each of the four corners, so every corner gets the same 3.33 dp radius. Null inner
     * arguments give a solid shape with no inset hole.
     */
    private Drawable createRoundRectDrawable(int backgroundColorId) {
        int radius = DensityUtils.dpToPxTyped(getContext(), 3.33f);
        float[] outerRadii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        RoundRectShape roundRectShape = new RoundRectShape(outerRadii, null, null);
        ShapeDrawable drawable = new ShapeDrawable(roundRectShape);
        drawable.getPaint().setColor(backgroundColorId);
        drawable.getPaint().setStyle(Paint.Style.FILL);
        return drawable;
    }

    /**
     * Hides or shows descView and ctaView from the top info block. Both exist only after
     * addTopInfoViews, so the null checks let this run for any ad type.
     */
    private void setNameVisibility(int visibility) {
        if (descView != null) {
            descView.setVisibility(visibility);
        }

        if (ctaView != null) {
            ctaView.setVisibility(visibility);
        }
    }

    /**
     * Does the same for versionView from the bottom row and adTagView from the price row, which
     * are also built only for summary-type ads.
     */
    private void setInfoVisibility(int visibility) {
        if (versionView != null) {
            versionView.setVisibility(visibility);
        }

        if (adTagView != null) {
            adTagView.setVisibility(visibility);
        }
    }

    /**
     * Builds the top info block for summary-type ads: a horizontal row of descView, sloganView and
     * sourceView above ctaView, all inside one clickable container. initDialogViews fills these
     * views later, so this must run first. Text and shadow colors are parsed from strings decoded
     * at runtime.
     */
    private void addTopInfoViews() {
        CallbackClickView descContainer = new CallbackClickView(getContext());
        LinearLayout.LayoutParams descContainerLp = new LinearLayout.LayoutParams(-2, -2);
        descContainer.setOrientation(LinearLayout.VERTICAL);

        LinearLayout descItem1Container = new LinearLayout(getContext());
        descItem1Container.setOrientation(LinearLayout.HORIZONTAL);

        descView = new TextView(getContext());
        descView.setGravity(Gravity.CENTER);
        descView.setTextColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 0x40)));
        descView.setShadowLayer(DensityUtils.dpToPxTyped(getContext(), 1), 0, DensityUtils.dpToPxTyped(getContext(), 1), Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 123)));
        descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        // Single line with an end ellipsis; initDialogViews also caps it at 7 ems before setting
        // the ad title.
        descView.setSingleLine();
        descView.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams descView1Lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A 3 dp right margin separates each item in the row from the next.
        descView1Lp.rightMargin = DensityUtils.dpToPx(getContext(), 3f);
        descItem1Container.addView(descView, descView1Lp);

        sloganView = new TextView(getContext());
        sloganView.setTextColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 143)));
        sloganView.setShadowLayer(DensityUtils.dpToPxTyped(getContext(), 1), 0, DensityUtils.dpToPxTyped(getContext(), 1), Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 0xc4)));
        sloganView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        sloganView.setSingleLine();
        sloganView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams sloganViewLp = new LinearLayout.LayoutParams(-2, -2);
        sloganViewLp.rightMargin = DensityUtils.dpToPx(getContext(), 3f);
        descItem1Container.addView(sloganView, sloganViewLp);

        sourceView = new TextView(getContext());
        sourceView.setTextColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 0x3)));
        sourceView.setShadowLayer(DensityUtils.dpToPxTyped(getContext(), 1), 0, DensityUtils.dpToPxTyped(getContext(), 1), Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 72)));
        sourceView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        sourceView.setSingleLine();
        sourceView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        descItem1Container.addView(sourceView);

        ctaView = new TextView(getContext());
        ctaView.setGravity(Gravity.CENTER);
        ctaView.setEllipsize(TextUtils.TruncateAt.END);
        ctaView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        ctaView.setTextColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 0xa8)));
        ctaView.setShadowLayer(DensityUtils.dpToPxTyped(getContext(), 1), 0, DensityUtils.dpToPxTyped(getContext(), 1), Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 0x7a)));
        descContainer.addView(descItem1Container);
        descContainer.addView(ctaView);
        // Tag 8 matches the other content containers; clicks go straight to adCallback and do not
        // pass through this dialog's onWidgetClick.
        descContainer.setTag(8);
        descContainer.setOnADWidgetClickListener(adCallback);
        // Appended after whatever contentLayout2 already holds, which in initAdContent puts it
        // after the rating and interaction rows and before the CTA button.
        contentLayout2.addView(descContainer, descContainerLp);
    }

    /**
     * Builds the bottom row for summary-type ads: version text followed by subtitle text, added
     * after the CTA button with 13 dp above and 10 dp below, and centered.
     */
    private void addBottomInfoViews() {
        CallbackClickView bottomGroupContainer = new CallbackClickView(getContext());
        bottomGroupContainer.setOrientation(LinearLayout.HORIZONTAL);
        versionView = new TextView(getContext());
        versionView.setEllipsize(TextUtils.TruncateAt.END);
        versionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        versionView.setTextColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 139)));
        LinearLayout.LayoutParams adTagViewLp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        adTagViewLp1.gravity = Gravity.CENTER;
        adTagViewLp1.topMargin = DensityUtils.dpToPxTyped(getContext(), 13);
        adTagViewLp1.bottomMargin = DensityUtils.dpToPxTyped(getContext(), 10);
        bottomGroupContainer.addView(versionView);
        subtitleView = new TextView(getContext());
        subtitleView.setEllipsize(TextUtils.TruncateAt.END);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        subtitleView.setTextColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 157)));
        bottomGroupContainer.addView(subtitleView);
        bottomGroupContainer.setTag(8);
        bottomGroupContainer.setOnADWidgetClickListener(adCallback);
        contentLayout2.addView(bottomGroupContainer, adTagViewLp1);
    }

    /**
     * Builds the price row for summary-type ads: adTagView and brandView side by side in 20 sp
     * text, added directly after the title. In the type-20 branch initDialogViews hides the title
     * and shows the ad title in adTagView instead.
     */
    private void addPriceViews() {
        CallbackClickView rootView = new CallbackClickView(getContext());
        rootView.setOrientation(LinearLayout.HORIZONTAL);

        rootView.setGravity(Gravity.CENTER_HORIZONTAL);

        this.adTagView = new TextView(getContext());
        this.adTagView.setTextColor(android.graphics.Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 33)));
        this.adTagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        this.adTagView.setSingleLine();
        this.adTagView.setEllipsize(TextUtils.TruncateAt.END);
        // A 3 dp right padding keeps adTagView's text off brandView.
        this.adTagView.setPadding(0, 0, DensityUtils.dpToPxTyped(getContext(), 3f), 0);
        this.adTagView.setGravity(Gravity.CENTER);
        rootView.addView(adTagView);

        this.brandView = new TextView(getContext());
        this.brandView.setTextColor(android.graphics.Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 53)));
        this.brandView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        this.brandView.setSingleLine();
        this.brandView.setEllipsize(TextUtils.TruncateAt.END);
        this.brandView.setGravity(Gravity.CENTER);
        rootView.addView(brandView);

        rootView.setTag(8);
        rootView.setOnADWidgetClickListener(adCallback);

        // Full width with wrapped height, and 10 dp of margin above and below.
        LinearLayout.LayoutParams rootViewLp = new LinearLayout.LayoutParams(-1, -2);
        rootViewLp.topMargin = rootViewLp.bottomMargin = DensityUtils.dpToPx(getContext(), 10f);

        contentLayout2.addView(rootView, rootViewLp);
    }

    /**
     * The shake threshold is the display config's base height when one is present, otherwise
     * 10.0f. Callers reach this only after checking that the report config is non-null and a feed,
     * so getReportConfig() is not null here.
     */
    private ShakeView createShakeView() {
        ShakeView shakeView = new ShakeView(getContext());
        DisplayConfig displayConfig = adModel.getReportConfig().getDisplayConfig();
        if (displayConfig != null) {
            shakeView.setDistanceThreshold(displayConfig.getBaseHeight());
        } else {
            shakeView.setDistanceThreshold(10.0f);
        }
        return shakeView;
    }

    /**
     * Marks clickInfo as a feedback click: -999 in all four coordinates in place of touch
     * positions, clickable, click type 3 and source FEEDBACK. It then forwards the click to
     * adCallback with no view. Nothing is sent when adCallback is null, and a null clickInfo is
     * forwarded unchanged.
     */
    @Override
    public void openFeedback(ClickInfo clickInfo) {
        if (adCallback != null) {
            if (clickInfo != null) {
                clickInfo.setDownX(-999).setDownY(-999).setUpX(-999).setUpY(-999).setClickable(true).setClickType(3).setSource(ApiUrls.AdListener.FEEDBACK);
            }
            adCallback.onWidgetClick(null, clickInfo);
        }
    }

    @Override
    public void dismiss() {
        // The superclass closes the dialog first; the location report and dismiss tracking follow.
        super.dismiss();
        // All three values stay 0 unless an InteractionView supplies them.
        double latitude = 0, longitude = 0;
        double accuracy = 0;
        if (interactionView != null) {
            latitude = interactionView.getLatitude();
            longitude = interactionView.getLongitude();
            accuracy = interactionView.getAccuracy();
        }

        // For feed ads, accuracy is replaced by a shake distance, with shakeView taking precedence
        // over shakeBackupView. For example, an interaction accuracy of 12.0 and a shakeView
        // distance of 3.5 reports 3.5.
        if (adModel != null && adModel.getReportConfig() != null && adModel.getReportConfig().isFeed()) {
            if (shakeView != null) {
                accuracy = shakeView.getDistance();
            } else if (shakeBackupView != null) {
                accuracy = shakeBackupView.getDistance();
            }
        }

        // The location is reported even when every value is 0; AdDismissTracker is notified last.
        AdReportUtils.reportAdLocation(adModel, adId, latitude, longitude, accuracy);
        AdDismissTracker.onDismiss(adModel);
    }

    /**
     * Creates every view the dialog may show, whichever branch initDialogViews picks later; that
     * method mostly toggles visibility and fills content. The host view is full width and 266.67
     * dp tall. Children added later to the same parent draw above earlier ones, so
     * blurBackgroundView sits over mediaContainer, and contentLayout2 sits over mainImageView and
     * shakeBackupView.
     */
    @Override
    public void initAdContent() {
        RelativeLayout.LayoutParams hostViewLp;
        RelativeLayout.LayoutParams sAreaLp;

        int contentHeight = DensityUtils.dpToPxTyped(getContext(), 266.67f);

        hostView = new TouchTrackingClickView(getContext());
        LinearLayout.LayoutParams hostViewLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, contentHeight);
        hostView.setLayoutParams(hostViewLayoutParam);
        hostView.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 0x80)));
        contentLayout.addView(hostView);

        // 图片区域
        mediaContainer = new TouchTrackingClickView(getContext());
        // The media container fills the host view.
        hostViewLp = new RelativeLayout.LayoutParams(-1, -1);
        mediaContainer.setLayoutParams(hostViewLp);
        hostView.addView(mediaContainer);

        // The second argument is 3.33 dp in pixels, the same figure createRoundRectDrawable uses
        // for its corner radius.
        mainImageView = new NativeSizedClickView(getContext(), DensityUtils.dpToPxTyped(getContext(), 3.33f));
        mainImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        sAreaLp = new RelativeLayout.LayoutParams(-1, DensityUtils.dpToPxTyped(getContext(), 266.67f));
        mainImageView.setLayoutParams(sAreaLp);
        mediaContainer.addView(mainImageView);
        // For feed ads, a shake view is stacked on the main image using a copy of the same 266.67
        // dp layout params.
        if (adModel != null && adModel.getReportConfig() != null && adModel.getReportConfig().isFeed()) {
            shakeBackupView = createShakeView();
            mediaContainer.addView(shakeBackupView, new RelativeLayout.LayoutParams(sAreaLp));
        }

        // The column fills the media container and centers its children horizontally.
        contentLayout2 = new LinearLayout(getContext());
        contentLayout2.setOrientation(LinearLayout.VERTICAL);
        contentLayout2.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentLayout2.setLayoutParams(layoutParams3);
        mediaContainer.addView(contentLayout2);

        blurBackgroundView = new NativeSizedClickView(getContext(), DensityUtils.dpToPxTyped(getContext(), 3.33f));
        blurBackgroundView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        hostViewLp = new RelativeLayout.LayoutParams(-1, -1);
        blurBackgroundView.setLayoutParams(hostViewLp);
        hostView.addView(blurBackgroundView);

        // The icon container is 106.67 dp tall, and its background is loaded from an asset path
        // decoded at runtime; the 65.33 dp icon is centered inside it.
        iconContainer = new NativeClickView(getContext());
        LinearLayout.LayoutParams clickViewLf = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPxTyped(getContext(), 106.67f));
        iconContainer.setLayoutParams(clickViewLf);
        iconContainer.setBackgroundDrawable(AssetBitmapUtils.loadDrawable(getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 0x91)));

        iconView = new NativeClickIndexedView(getContext(), DensityUtils.dpToPxTyped(getContext(), 11));
        RelativeLayout.LayoutParams iconViewLp = new RelativeLayout.LayoutParams(DensityUtils.dpToPxTyped(getContext(), 65.33f), DensityUtils.dpToPxTyped(getContext(), 65.33f));
        iconViewLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        iconView.setLayoutParams(iconViewLp);
        iconContainer.addView(iconView);

        // With style type 1, an InteractionView's root is also placed inside the icon container.
        if (styleType == 1) {
            interactionView = new InteractionView(getContext(), adModel, adCallback, this);
            View interactionViewRoot = interactionView.getView();
            if (interactionViewRoot != null) {
                iconContainer.addView(interactionViewRoot);
            }
        }

        contentLayout2.addView(iconContainer);

        titleView2 = new TextView(getContext());
        titleView2.setTextColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 0xe1)));
        titleView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21.33f);
        titleView2.setSingleLine();
        titleView2.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams titleTvLp = new LinearLayout.LayoutParams(-1, -2);
        titleTvLp.setMargins(0, DensityUtils.dpToPxTyped(getContext(), 20), 0, DensityUtils.dpToPxTyped(getContext(), 7));
        titleView2.setLayoutParams(titleTvLp);
        contentLayout2.addView(titleView2);

        // The price row goes between the title and the description, and only for summary-type ads.
        if (AdTypeUtils.isSummaryType(adModel)) {
            addPriceViews();
        }

        descView2 = new TextView(getContext());
        descView2.setTextColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 0xfc)));
        descView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.67f);
        descView2.setSingleLine();
        descView2.setGravity(Gravity.CENTER);
        descView2.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        contentLayout2.addView(descView2);

        // The rating starts with a 5 dp top margin; initDialogViews resets it to 14 dp or 9 dp
        // depending on orientation.
        ratingView = new RatingView(getContext());
        LinearLayout.LayoutParams ratingViewLayoutParams = new LinearLayout.LayoutParams(-2, -2);
        ratingViewLayoutParams.setMargins(0, DensityUtils.dpToPxTyped(getContext(), 5), 0, 0);
        contentLayout2.addView(ratingView, ratingViewLayoutParams);

        // With style type 1, a further InteractionView is added below the rating as extraTagView.
        // If the id from ViewIdHelper matches a view in hostView, that view gets tag 8 and a copy
        // of the 266.67 dp image params with a 56.33 dp bottom margin.
        if (styleType == 1) {
            interactionView = new InteractionView(getContext(), adModel, adCallback, this);
            extraTagView = interactionView.getView();
            if (extraTagView != null) {
                contentLayout2.addView(extraTagView);
                int id = ViewIdHelper.getViewId(this, -1, adModel, getContext(), hostView, interactionView);
                View shieldView = hostView.findViewById(id);
                if (shieldView != null) {
                    shieldView.setTag(8);
                    RelativeLayout.LayoutParams shieldViewLp = new RelativeLayout.LayoutParams(sAreaLp);
                    shieldViewLp.bottomMargin = DensityUtils.dpToPx(getContext(), 56.33f);
                    shieldView.setLayoutParams(shieldViewLp);
                }
            }
        }

        // The top info block goes after the interaction row and before the CTA button, and only
        // for summary-type ads.
        if (AdTypeUtils.isSummaryType(adModel)) {
            addTopInfoViews();
        }

        // The button is bound to its template, initialized and then given its text from adModel,
        // in that order.
        ctaButton = new ClickAdBannerButton(getContext());
        AdViewFinder.bindTemplateView(ctaButton);
        ctaButton.initView();
        ctaButton.setText(adModel);
        LinearLayout.LayoutParams adTagViewLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        adTagViewLp.setMargins(0, DensityUtils.dpToPxTyped(getContext(), 6f), 0, 0);
        adTagViewLp.gravity = Gravity.CENTER;
        ctaButton.setLayoutParams(adTagViewLp);
        contentLayout2.addView(ctaButton);

        if (AdTypeUtils.isSummaryType(adModel)) {
            addBottomInfoViews();
        }

        // Tag 9 differs from the tag 8 that every other clickable view in this class receives.
        ctaButton.setTag(9);
        ctaButton.setOnAWClickListener(adCallback);

        // When AdTypeChecker.hasTypeEight holds, the media area, both images, the shake views and
        // the icon also become clickable. Each gets tag 8 and reports to adCallback.
        if (AdTypeChecker.hasTypeEight(adModel)) {
            if (mediaContainer != null) {
                mediaContainer.setTag(8);
                mediaContainer.setOnADWidgetClickListener(adCallback);
            }

            if (mainImageView != null) {
                mainImageView.setTag(8);
                mainImageView.setOnADWidgetClickListener(adCallback);
            }

            if (blurBackgroundView != null) {
                blurBackgroundView.setTag(8);
                blurBackgroundView.setOnADWidgetClickListener(adCallback);
            }

            if (shakeView != null) {
                shakeView.setTag(8);
                shakeView.setOnADWidgetClickListener(adCallback);
            }

            if (shakeBackupView != null) {
                shakeBackupView.setTag(8);
                shakeBackupView.setOnADWidgetClickListener(adCallback);
            }

            if (iconContainer != null && iconContainer != null) {
                iconContainer.setTag(8);
                iconContainer.setOnADWidgetClickListener(adCallback);
            }

            if (iconView != null) {
                iconView.setTag(8);
                iconView.setOnADWidgetClickListener(adCallback);
            }
        }
    }

    /**
     * Does nothing without a callback. Otherwise it picks one of three layouts. The image-only
     * layout is used when the callback is neither loading, video nor no-ad. In the other cases the
     * media container is shown, with the icon/title/description card for type 20 or the main image
     * with the column at the bottom for other types. It relies on initAdContent having built all
     * views, including the summary-only ones.
     */
    @Override
    public void initDialogViews() {
        if (callback == null) {
            return;
        }

        updateCloseLayout();

        if (!(callback.isLoading() || callback.isVideo() || callback.isNoAd())) {
            // Image-only layout: a rounded background in a color decoded at runtime, the media
            // container hidden, and the callback bitmap shown on blurBackgroundView.
            hostView.setBackgroundDrawable(createRoundRectDrawable(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 76))));
            mediaContainer.setVisibility(View.GONE);
            blurBackgroundView.setVisibility(View.VISIBLE);
            blurBackgroundView.setImageBitmap(callback.getBitmap());
            // Feed ads get a new shake view over the background image, sharing its layout params
            // object and showing the same bitmap.
            if (adModel != null && adModel.getReportConfig() != null && adModel.getReportConfig().isFeed()) {
                shakeView = createShakeView();
                hostView.addView(shakeView, blurBackgroundView.getLayoutParams());
            }
            if (shakeView != null) {
                shakeView.setImageBitmap(callback.getBitmap());
            }
            // With style type 1, the interaction view is pinned to the bottom of the host view,
            // but only when its root already has RelativeLayout params to take the rule. A view
            // found through ViewIdHelper's id gets tag 8 and a copy of the background image's
            // params, so it covers the same area.
            if (styleType == 1) {
                interactionView = new InteractionView(getContext(), adModel, adCallback, this);
                View interactionViewRoot = interactionView.getView();
                if (interactionViewRoot != null && interactionViewRoot.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) interactionViewRoot.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    hostView.addView(interactionViewRoot);

                    int id = ViewIdHelper.getViewId(this, -1, adModel, getContext(), hostView, interactionView);
                    View shieldView = hostView.findViewById(id);
                    if (shieldView != null) {
                        shieldView.setTag(8);
                        shieldView.setLayoutParams(new RelativeLayout.LayoutParams(blurBackgroundView.getLayoutParams()));
                    }
                }
            }
        } else {
            // -1 as a color int is opaque white.
            hostView.setBackgroundDrawable(createRoundRectDrawable(-1));

            mediaContainer.setVisibility(View.VISIBLE);
            blurBackgroundView.setVisibility(View.GONE);

            // Type 20 shows the card layout: icon, title and description are visible and the main
            // image is hidden.
            if (callback.getType() == 20) {
                iconContainer.setVisibility(View.VISIBLE);
                titleView2.setVisibility(View.VISIBLE);
                descView2.setVisibility(View.VISIBLE);
                mainImageView.setVisibility(View.GONE);
                // A static bitmap is set directly. A GIF is loaded asynchronously, and the load
                // callback posts to iconView so the white overlay and then the data are applied on
                // the UI thread.
                if (!callback.isGif()) {
                    iconView.setImageBitmap(callback.getStaticBitmap());
                } else {
                    LoadTaskManager.getInstance().load(callback.getGifUrl(), new ImageLoadCallback() {
                        @Override
                        public void onGifLoaded(final String url, final byte[] data, final File gifFile) {
                            iconView.post(new SafeRunnable() {
                                @Override
                                public void safelyRun() {
                                    iconView.setGifRoundWithOverlayColor(Color.WHITE);
                                    iconView.setGifData(data, gifFile);
                                }
                            });
                        }
                    });
                }

                AdExposureHelper.applyText(getContext(), adModel, titleView2, callback.getTitle());
                descView2.setText(callback.getDescription());

                // The rating appears only with a positive rating and a non-empty description,
                // which gets a decoded suffix as the download string. A rating of 4.5 with
                // description "1000" shows it, while a rating of 0 does not. INVISIBLE keeps the
                // row's space in the column, unlike GONE.
                if (adInfo.getRating() > 0f && !TextUtils.isEmpty(adInfo.getDescription())) {
                    ratingView.setDownloadStr(adInfo.getDescription() + HexDecryptUtils.decrypt(new byte[]{}, 125));
                    ratingView.setRating(adInfo.getRating());
                    int orientation = getContext().getResources().getConfiguration().orientation;
                    LinearLayout.LayoutParams ratingViewLp = (LinearLayout.LayoutParams) ratingView.getLayoutParams();
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        ratingViewLp.setMargins(0, DensityUtils.dpToPxTyped(getContext(), 14f), 0, 0);
                    } else {
                        ratingViewLp.setMargins(0, DensityUtils.dpToPxTyped(getContext(), 9f), 0, 0);
                    }
                    ratingView.setLayoutParams(ratingViewLp);
                    ratingView.setVisibility(View.VISIBLE);
                } else {
                    ratingView.setVisibility(View.INVISIBLE);
                }
                // For summary ads that have the top info block, the rating and title are hidden.
                // adTagView then shows the ad title capped at 6 ems, and brandView shows a decoded
                // prefix plus the tag. versionView joins the landing URL with the creation time
                // integer-divided by 1024 (3072 gives 3). These views come from addPriceViews and
                // addBottomInfoViews, which run under the same summary check.
                if (AdTypeUtils.isSummaryType(adModel) && null != ctaView) {
                    AppAd appAd = adModel.getRewardConfig();
                    ratingView.setVisibility(View.GONE);
                    titleView2.setVisibility(View.GONE);
                    adTagView.setMaxLines(1);
                    adTagView.setMaxEms(6);
                    adTagView.setEllipsize(TextUtils.TruncateAt.END);
                    AdExposureHelper.applyText(getContext(), adModel, adTagView, appAd.getTitle());
                    brandView.setMaxLines(1);
                    brandView.setEllipsize(TextUtils.TruncateAt.END);
                    brandView.setText(HexDecryptUtils.decrypt(new byte[]{}, 143) + appAd.getTag());
                    versionView.setText(adModel.getRewardConfig().getLandingUrl() + Base64DecryptUtils.decrypt(new byte[]{}, 0xec) + adModel.getRewardConfig().getCreateTime() / 1024 + HexDecryptUtils.decrypt(new byte[]{}, 8));
                    // Hides the top info block's description and call-to-action text, leaving the
                    // price and bottom rows to carry the summary details.
                    setNameVisibility(View.GONE);
                }
                // The interaction row is dropped from the card layout; the indexOfChild check
                // skips the removal when it was never added.
                if (styleType == 1 && contentLayout2.indexOfChild(extraTagView) >= 0) {
                    contentLayout2.removeView(extraTagView);
                }
            } else {
                // Types other than 20 hide the card views and show the callback bitmap on the main
                // image and on the shake overlay, if there is one.
                iconContainer.setVisibility(View.GONE);
                titleView2.setVisibility(View.GONE);
                descView2.setVisibility(View.GONE);
                ratingView.setVisibility(View.GONE);

                mainImageView.setVisibility(View.VISIBLE);
                mainImageView.setImageBitmap(callback.getBitmap());
                if (shakeBackupView != null) {
                    shakeBackupView.setImageBitmap(callback.getBitmap());
                }
                // The column is re-anchored at the bottom center of the media container, wrapping
                // its content.
                RelativeLayout.LayoutParams contentLayoutLp3 = new RelativeLayout.LayoutParams(-2, -2);
                contentLayoutLp3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                contentLayoutLp3.addRule(RelativeLayout.CENTER_HORIZONTAL);
                // CTA params with 8 dp above and 23.33 dp below; only non-summary ads use them.
                LinearLayout.LayoutParams adTagViewLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                adTagViewLp.setMargins(0, DensityUtils.dpToPx(getContext(), 8f), 0, DensityUtils.dpToPx(getContext(), 23.33f));
                adTagViewLp.gravity = Gravity.CENTER;

                // For summary ads, the top info block is filled. descView shows the title capped
                // at 7 ems, sloganView shows the tag after a decoded prefix, sourceView shows the
                // creation time divided by 1024 with a decoded suffix, and ctaView shows the
                // landing URL. The version and price-tag views are then hidden.
                if (AdTypeUtils.isSummaryType(adModel)) {
                    AppAd appAd = adModel.getRewardConfig();
                    descView.setMaxLines(1);
                    descView.setMaxEms(7);
                    descView.setEllipsize(TextUtils.TruncateAt.END);
                    AdExposureHelper.applyText(getContext(), adModel, descView, appAd.getTitle());
                    sloganView.setMaxLines(1);
                    sloganView.setEllipsize(TextUtils.TruncateAt.END);
                    sloganView.setText(HexDecryptUtils.decrypt(new byte[]{}, 65) + appAd.getTag());
                    sourceView.setText(appAd.getCreateTime() / 1024 + Base64DecryptUtils.decrypt(new byte[]{}, 0x20));
                    ctaView.setText(appAd.getLandingUrl());
                    setInfoVisibility(View.GONE);
                } else {
                    ctaButton.setLayoutParams(adTagViewLp);
                }
                contentLayout2.setLayoutParams(contentLayoutLp3);
            }
            // Template type 6 hides the CTA button in both media layouts; the image-only branch
            // never reaches this check.
            if (6 == callback.getTemplateType()) {
                ctaButton.setVisibility(View.GONE);
            }
        }
        // Runs after every branch, though not when the callback is null, and replaces titleView
        // with whatever AdLayoutUtils returns for mediaContainer.
        titleView = AdLayoutUtils.applyLayout(getContext(), mediaContainer, adModel, titleView, adCallback);
    }

    /**
     * Marks clickInfo as a plain click: -999 coordinates, zero movement, clickable, click type 2
     * and source CLICK. It then forwards the clicked view and the info to adCallback. This dialog
     * is passed to every InteractionView it creates. Nothing is sent when adCallback is null.
     */
    @Override
    public void onWidgetClick(View clickView, ClickInfo clickInfo) {
        if (adCallback != null) {
            if (clickInfo != null) {
                clickInfo.setDownX(-999)
                        .setDownY(-999)
                        .setUpX(-999)
                        .setUpY(-999)
                        .setMoveX(0)
                        .setMoveY(0)
                        .setClickable(true)
                        .setClickType(2)
                        .setSource(ApiUrls.AdListener.CLICK);
            }
            adCallback.onWidgetClick(clickView, clickInfo);
        }
    }

}
