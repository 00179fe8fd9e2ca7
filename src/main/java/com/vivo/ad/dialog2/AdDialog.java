/*
 * Builds the base of an ad dialog entirely in code: a transparent, untitled dialog whose
 * RelativeLayout root holds a 266.67dp-wide vertical content column, optionally beside a narrow
 * column of three feedback tags. The constructor runs initLayout, which also calls the subclass
 * hook initAdContent, then initDialogViews, then initAdView, which adds the AdView into hostView.
 * Closing uses a large button under the content and a small one at the top, and setLayoutState
 * with updateCloseLayout picks between them by orientation and moves the feedback column to match.
 * Tapping a tag records reasonIndex, reports the ad status and opens a FeedbackDialog.
 * setPositionListener makes the dialog report hostView's on-screen bounds when it shows.
 */
package com.vivo.ad.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.dialog.AdView;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AppAd;
import com.vivo.ad.view.FeedbackDialog;
import com.vivo.mobilead.player.VideoPlayer;
import com.vivo.mobilead.proxy.ShowListenerProxy;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.clickable.TouchTrackingClickView;
import com.vivo.mobilead.util.AdReportUtils;
import com.vivo.mobilead.util.AdTypeUtils;
import com.vivo.mobilead.util.AdViewUtils;
import com.vivo.mobilead.util.AssetBitmapUtils;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DeviceUtils;

import app.ad.view.scan.AdViewFinder;

public abstract class AdDialog extends Dialog implements DialogInterface.OnShowListener {

    public TextView titleView;
    public TextView descView;
    public AdView adView;
    public TextView versionView;
    public TextView adTagView;
    public Button closeButton;
    public RelativeLayout rootLayout;
    public LinearLayout contentLayout;
    public int styleType;
    public AdWidgetClickListener adCallback;
    public VideoPlayer player;
    /**
     * Both listeners are passed to the AdView builder in initAdView and are not attached to this
     * dialog itself.
     */
    private DialogInterface.OnDismissListener dismissListener;
    private DialogInterface.OnShowListener showListener;
    public AdEventListener callback;
    public String adId;
    public AppAd adInfo;
    /**
     * Index of the tapped feedback tag, 0 to 2 from top to bottom, passed on to FeedbackDialog.
     */
    public int reasonIndex;
    public AdModel adModel;

    private Button miniCloseButton;
    private FrameLayout closeContainer;
    /**
     * updateCloseLayout handles 0 and 1; any other value leaves the close controls and margins
     * unchanged.
     */
    private int layoutState = 0;
    /**
     * Both margins are in dp and are given to setTopMargin: 20 when the large close button shows,
     * and 45 when only the small top button shows.
     */
    private float normalTopMargin = 20;
    private float compactTopMargin = 45;


    public PositionListener positionListener;

    public TextView brandView;
    public TextView subtitleView;
    public TouchTrackingClickView hostView;
    public TextView sloganView;
    public TextView infoView;
    public TextView noteView;
    public TextView ctaView;
    public TextView sourceView;

    /**
     * Created only for ad types that AdTypeUtils allows; otherwise it stays null, which
     * setTopMargin checks.
     */
    private LinearLayout reasonLayout;

    public AdDialog(Context context, AdModel adModel, AppAd adInfo, AdEventListener callback, String adId, AdWidgetClickListener adCallback, VideoPlayer player, int styleType) {
        super(context, android.R.style.Theme_Dialog);
        this.styleType = styleType;
        this.player = player;
        this.adModel = adModel;
        this.adId = adId;
        this.adInfo = adInfo;
        this.callback = callback;
        this.adCallback = adCallback;

        // Taps outside the dialog do not dismiss it; the close controls call dismiss.
        setCanceledOnTouchOutside(false);

        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
        // requestWindowFeature has to run before any content view is set on the window, so it
        // comes before the layout is built.
        requestWindowFeature(Window.FEATURE_NO_TITLE);


        // initAdView must come last because it adds into hostView, which the subclass hooks are
        // expected to create. These hooks run inside the superclass constructor, before the
        // subclass's own field initializers, so subclass fields are not yet set when they execute.
        initLayout();
        initDialogViews();
        initAdView(adModel, context);
    }

    private void initLayout() {
        rootLayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(DensityUtils.dpToPxTyped(getContext(), 266.67f), RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // The feedback column is added only for allowed ad types, and the content column is then
        // laid out to its right.
        if (AdTypeUtils.isAdTypeAllowed(adModel)) {
            View view = createFeedbackView();
            contentParams.addRule(RelativeLayout.ALIGN_LEFT);
            contentParams.addRule(RelativeLayout.ALIGN_TOP);
            contentParams.addRule(RelativeLayout.RIGHT_OF, view.getId());
        }

        rootLayout.addView(contentLayout, contentParams);

        // Call order fixes the top-to-bottom order inside contentLayout: the small close frame,
        // then whatever initAdContent adds, then the large close button.
        createMiniCloseButton();
        initAdContent();
        createCloseButton();
    }

    public abstract void initDialogViews();

    public abstract void initAdContent();


    private View createFeedbackView() {
        // Starting margin only; setTopMargin later replaces it with 20dp or 45dp.
        int topMargin = DensityUtils.dpToPxTyped(getContext(), 20f);
        // 兼容横竖屏，竖屏20横屏10
        if (DensityUtils.getOrientation(getContext()) == Configuration.ORIENTATION_LANDSCAPE) {
            topMargin = DensityUtils.dpToPxTyped(getContext(), 10f);
        }
        // The column is 16dp wide, so the tags wrap into a narrow vertical strip.
        reasonLayout = new LinearLayout(getContext());
        reasonLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams reasonParams = new RelativeLayout.LayoutParams(DensityUtils.dpToPxTyped(getContext(), 16f), RelativeLayout.LayoutParams.WRAP_CONTENT);
        reasonParams.topMargin = topMargin;
        reasonLayout.setLayoutParams(reasonParams);
        reasonLayout.setId(AdViewUtils.generateViewId());

        float cornerRadius = DensityUtils.dpToPxTyped(getContext(), 3f);
        // GradientDrawable radii come in x,y pairs for top-left, top-right, bottom-right and
        // bottom-left. Setting indices 0, 1, 6 and 7 rounds only the left corners by 3dp and
        // leaves the right corners square.
        float[] cornerStyle = new float[8];
        cornerStyle[0] = cornerRadius;
        cornerStyle[1] = cornerRadius;
        cornerStyle[6] = cornerRadius;
        cornerStyle[7] = cornerRadius;

        int padding = DensityUtils.dpToPxTyped(getContext(), 3f);

        TextView reason1View = new TextView(getContext());
        reason1View.setText(Base64DecryptUtils.decrypt(new byte[]{},78));
        reason1View.setId(AdViewUtils.generateViewId());
        reason1View.setTextColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{},247)));
        reason1View.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        reason1View.setPadding(padding, padding, padding, padding);
        Drawable bg1 = createBackground(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{},5)), cornerStyle);
        reason1View.setBackground(bg1);

        LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView reason2View = new TextView(getContext());
        reason2View.setText(Base64DecryptUtils.decrypt(new byte[]{},32));
        reason2View.setTextColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{},124)));
        reason2View.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        reason2View.setPadding(padding, padding, padding, padding);
        Drawable bg2 = createBackground(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{},209)), cornerStyle);
        reason2View.setBackground(bg2);
        LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        param2.topMargin = DensityUtils.dpToPxTyped(getContext(), 4f);

        TextView reason3View = new TextView(getContext());
        reason3View.setText(HexDecryptUtils.decrypt(new byte[]{},35));
        reason3View.setTextColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{},27)));
        reason3View.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        reason3View.setPadding(padding, padding, padding, padding);
        Drawable bg3 = createBackground(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{},191)), cornerStyle);
        reason3View.setBackground(bg3);
        LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        param3.topMargin = DensityUtils.dpToPxTyped(getContext(), 4f);


        reasonLayout.addView(reason1View, param1);
        reasonLayout.addView(reason2View, param2);
        reasonLayout.addView(reason3View, param3);

        rootLayout.addView(reasonLayout);

        // Each tag stores its index before reporting and opening the feedback dialog, so
        // FeedbackDialog receives the tag that was tapped.
        reason2View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reasonIndex = 1;
                AdReportUtils.reportAdStatus(adModel, adId);
                showFeedbackDialog();
            }
        });
        reason1View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reasonIndex = 0;
                AdReportUtils.reportAdStatus(adModel, adId);
                showFeedbackDialog();
            }
        });
        reason3View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reasonIndex = 2;
                AdReportUtils.reportAdStatus(adModel, adId);
                showFeedbackDialog();
            }
        });
        return reasonLayout;
    }

    /**
     * The feedback dialog's show and dismiss events are forwarded to onVisibilityChanged, which is
     * empty here and can be overridden.
     */
    private void showFeedbackDialog() {
        FeedbackDialog feedback = new FeedbackDialog(getContext(), adModel, adId);
        feedback.setDialogListener(new FeedbackDialog.DialogListener() {
            @Override
            public void dismiss() {
                onVisibilityChanged(false);
            }

            @Override
            public void onShow() {
                onVisibilityChanged(true);
            }
        });
        feedback.setReasonIndex(reasonIndex);
        feedback.show();
    }


    /**
     * Adds a 33dp button centered 27dp below the previous child; it is the last child of
     * contentLayout, so it sits under the ad content.
     */
    public void createCloseButton() {
        closeButton = new Button(getContext());
        closeButton.setBackgroundDrawable(AssetBitmapUtils.loadDrawable(getContext(), Base64DecryptUtils.decrypt(new byte[]{},242)));
        int closeIconWidth = DensityUtils.dpToPxTyped(getContext(), 33f);
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(closeIconWidth, closeIconWidth);
        closeParams.topMargin = DensityUtils.dpToPxTyped(getContext(), 27f);
        // 水平居中
        closeParams.gravity = Gravity.CENTER_HORIZONTAL;
        closeButton.setLayoutParams(closeParams);
        contentLayout.addView(closeButton);
        AdViewFinder.bindSplashWindow(closeButton, AdDialog.this);
        closeButton.setOnClickListener(dismissClickListener);
    }

    /**
     * A 15.33dp icon sits inside a 25dp frame aligned to the right. The icon button is made
     * non-clickable so taps reach the frame, which owns the dismiss listener and gives a larger
     * touch area.
     */
    public void createMiniCloseButton() {
        int closeIconWidth = DensityUtils.dpToPxTyped(getContext(), 15.33f);
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(closeIconWidth, DensityUtils.dpToPxTyped(getContext(), 15.33f));
        closeParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        miniCloseButton = new Button(getContext());
        miniCloseButton.setClickable(false);
        miniCloseButton.setBackgroundDrawable(AssetBitmapUtils.loadDrawable(getContext(), HexDecryptUtils.decrypt(new byte[]{},89)));
        miniCloseButton.setLayoutParams(closeParams);

        LinearLayout.LayoutParams closeParams2 = new LinearLayout.LayoutParams(DensityUtils.dpToPxTyped(getContext(), 25f), DensityUtils.dpToPxTyped(getContext(), 25f));
        closeParams2.gravity = Gravity.RIGHT;
        closeContainer = new FrameLayout(getContext());
        closeContainer.setLayoutParams(closeParams2);
        closeContainer.addView(miniCloseButton);
        contentLayout.addView(closeContainer);
        closeContainer.setOnClickListener(dismissClickListener);
    }

    /**
     * As an instance field initializer this runs before the constructor body, so it is already set
     * when the constructor's close-button methods attach it.
     */
    public View.OnClickListener dismissClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    /**
     * Rebuilds the large button's params each call. State 0 in portrait shows the large button
     * 27dp down and uses a 20dp feedback margin; state 0 in landscape shows only the small button
     * and uses 45dp. State 1 always shows the large button, 27dp down in portrait or 13dp in
     * landscape, with a 20dp margin.
     */
    public void updateCloseLayout() {
        int orientation = DensityUtils.getOrientation(getContext());
        int closeIconWidth = DensityUtils.dpToPxTyped(getContext(), 33f);
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(closeIconWidth, closeIconWidth);
        if (layoutState == 0) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                closeParams.topMargin = DensityUtils.dpToPxTyped(getContext(), 27f);
                // 水平居中
                closeParams.gravity = Gravity.CENTER_HORIZONTAL;
                closeButton.setLayoutParams(closeParams);
                closeButton.setVisibility(View.VISIBLE);
                closeContainer.setVisibility(View.GONE);
                setTopMargin(normalTopMargin);
            } else {
                closeContainer.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.GONE);
                setTopMargin(compactTopMargin);

            }
        } else if (layoutState == 1) {
            closeButton.setVisibility(View.VISIBLE);
            closeContainer.setVisibility(View.GONE);
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                closeParams.topMargin = DensityUtils.dpToPxTyped(getContext(), 27f);
            } else {
                closeParams.topMargin = DensityUtils.dpToPxTyped(getContext(), 13f);
            }
            // 水平居中
            closeParams.gravity = Gravity.CENTER_HORIZONTAL;
            closeButton.setLayoutParams(closeParams);
            setTopMargin(normalTopMargin);
        }
    }

    public void onVisibilityChanged(boolean visible) {
    }

    public void onFeedbackEnabled(boolean enabled) {
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // Runs only when both a position listener and a host view exist.
        if (positionListener != null && hostView != null) {
            int[] screenLocation = DeviceUtils.getViewScreenLocation(hostView);
            int[] rect = DeviceUtils.getVisibleRectBottomRight(hostView);
            // The bottom-right values are offsets added to the screen origin. For example,
            // location (100, 400) with rect (300, 200) reports x 100, y 400, right 400, bottom
            // 600. Arrays shorter than two entries are skipped.
            if (screenLocation != null && screenLocation.length > 1 && rect != null && rect.length > 1) {
                positionListener.onPositionChanged(dialogInterface, screenLocation[0], screenLocation[1], rect[0] + screenLocation[0], rect[1] + screenLocation[1]);
            }
        }
    }

    /**
     * The first call builds the AdView and adds it to hostView aligned right; later calls rebind
     * the existing view through setAdView. From the constructor both listener fields are still
     * null, so calling this again after the setters passes the listeners on.
     */
    public void initAdView(AdModel adModel, Context context) {
        AdView.AdViewBuilder adViewBuilder = new AdView.AdViewBuilder(context, adModel, adId);
        adViewBuilder.setOnShowListener(showListener);
        adViewBuilder.setOnDismissListener(dismissListener);
        if (null == adView) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            adView = adViewBuilder.build();
            adView.setId(AdViewUtils.generateViewId());
            hostView.addView(adView, params);
        } else {
            adView.setAdView(adViewBuilder);
        }
    }

    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public void setShowListener(DialogInterface.OnShowListener listener) {
        this.showListener = listener;
    }

    public void setLayoutState(int state) {
        this.layoutState = state;
        // 更新布局样式
        updateCloseLayout();
    }

    public void setPositionListener(PositionListener listener) {
        this.positionListener = listener;
        // Replaces any OnShowListener previously set on this dialog with a proxy built around this
        // dialog.
        this.setOnShowListener(new ShowListenerProxy<>(this));
    }

    public interface PositionListener {
        void onPositionChanged(DialogInterface dialog, int x, int y, int rightX, int bottomY);
    }

    public Drawable createBackground(int color, float[] cornerStyle) {
        GradientDrawable contentBg = new GradientDrawable();
        contentBg.setColor(color);
        contentBg.setCornerRadii(cornerStyle);
        return contentBg;
    }

    /**
     * Does nothing for ad types that AdTypeUtils does not allow, matching when reasonLayout is
     * created. The cast holds because createFeedbackView gave reasonLayout RelativeLayout params,
     * and the dp value is converted on every call.
     */
    public void setTopMargin(float top) {
        if (!AdTypeUtils.isAdTypeAllowed(adModel)) {
            return;
        }
        if (reasonLayout != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) reasonLayout.getLayoutParams();
            layoutParams.topMargin = DensityUtils.dpToPxTyped(getContext(), top);
            reasonLayout.setLayoutParams(layoutParams);
        }
    }
}
