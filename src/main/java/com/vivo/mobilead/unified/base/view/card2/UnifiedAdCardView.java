/*
 * Builds a card-style ad view: a rounded vertical container stacks a logo, a one-line info row, a
 * two-tone title, an action button, and an app-info section. The constructor creates these views
 * in that order, so the order of the init calls is the order they appear on screen; setAdData then
 * fills them and appends the app-info section at the bottom. onInterceptTouchEvent records the
 * position of each ACTION_UP, and container or logo clicks build a ClickInfo from it for the
 * AdClickListener set by setBtnClick, while the button supplies its own ClickInfo. An exposure
 * report runs on the first pre-draw after each attach, and setLayoutOrientation switches the
 * container width and title size through onLayout.
 */
package com.vivo.mobilead.unified.base.view.card2;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AppAd;
import com.vivo.ad.model.ActionButton;
import com.vivo.ad.appcard.AdBackgroundUtils;
import com.vivo.ad.view.AdClickListener;
import com.vivo.ad.view.dialog.DialogListener;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.AppInfoView;
import com.vivo.mobilead.unified.base.view.clickable.ClickDispatchView;
import com.vivo.mobilead.unified.base.view.clickable.ClickLinearLayout;
import com.vivo.mobilead.unified.base.view.clickable.ClickableAdView;
import com.vivo.mobilead.util.AdDisplayUtils;
import com.vivo.mobilead.util.AdExposureHelper;
import com.vivo.mobilead.util.AdJumpHelper;
import com.vivo.mobilead.util.AdTypeChecker;
import com.vivo.mobilead.util.AdViewUtils;
import com.vivo.mobilead.util.AdTypeUtils;
import com.vivo.mobilead.util.ColorUtils;
import com.vivo.mobilead.util.DisplayUtils;
import com.vivo.mobilead.util.image.cache.LoadTaskManager;
import com.vivo.mobilead.util.image.cache.callback.ImageLoadCallback;
import com.vivo.mobilead.util.threading.SafeRunnable;

import java.io.File;
import java.util.List;

public class UnifiedAdCardView extends LinearLayout {

    /**
     * Rounded logo view; setAdData fills its image or gif asynchronously, and its clicks go
     * through the same reporting path as the container.
     */
    private ClickableAdView logoView;
    private TextView appNameView;
    private TextView developerView;
    private TextView sizeView;
    private TextView titleView;
    /**
     * Its own widget listener reports button clicks with area code 3, using the ClickInfo the
     * widget supplies rather than the recorded touch fields.
     */
    private ClickDispatchView actionButton;
    private AdClickListener btnClickListener;
    /**
     * Stays null until setAdData runs, so the title built during construction only uses the
     * default text.
     */
    private AdModel adData = null;
    private ClickLinearLayout container = null;
    private AppInfoView contentView;
    /**
     * Source text of the title; setAdData may replace it with the first button's text,
     * updateTitleText may replace it when the package is installed, and the highlight text is
     * appended at most once.
     */
    private String descText = Base64DecryptUtils.decrypt(new byte[]{}, 232);
    /**
     * 0 makes the container full width with an 18dp title, 1 makes it 233dp wide with a 16dp
     * title; any other value leaves both as they are.
     */
    private int orientation = 0;
    private String highlightText = HexDecryptUtils.decrypt(new byte[]{}, 73);
    private DialogListener permissionListener;
    /**
     * Touch position of the last ACTION_UP, with raw values in screen pixels and the others
     * relative to this view; all are zero until the first release.
     */
    public int lastX;
    public int lastY;
    public int lastRawX;
    public int lastRawY;
    private LinearLayout infoRow;

    public UnifiedAdCardView(@NonNull Context context) {
        this(context, null);
    }

    public UnifiedAdCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so initView runs exactly once per instance.
     */
    public UnifiedAdCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setId(AdViewUtils.generateViewId());
        // The container must exist before the init calls below, because each of them adds its
        // child into it.
        container = new ClickLinearLayout(getContext());
        int viewHeight = DisplayUtils.dpToPx(getContext(), 199.33333f);
        LayoutParams linearParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        linearParams.gravity = Gravity.CENTER;
        int padding = DisplayUtils.dpToPx(getContext(), 15f);
        // Padding is on this outer view, so the rounded container sits 15dp inside it on every
        // side.
        setPadding(padding, padding, padding, padding);
        container.setLayoutParams(linearParams);
        container.setOrientation(VERTICAL);
        container.setBackground(AdBackgroundUtils.getRoundedBackground(getContext(), 16, Base64DecryptUtils.decrypt(new byte[]{}, 98)));
        addView(container);
        initLogo();
        initInfoRow(getContext());
        initTitle();
        initButton();
        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnClickListener != null) {
                    // Container clicks are dropped without any report when the ad fails this type
                    // check.
                    if (!AdTypeChecker.hasTypeOne(adData)) {
                        return;
                    }
                    // If ClickInfo.create or either NativeManager call throws, info is never
                    // reassigned and this empty ClickInfo is reported instead.
                    ClickInfo info = new ClickInfo();
                    try {
                        info = ClickInfo.create(lastRawX, lastRawY, lastX, lastY, false, ApiUrls.AdListener.VIEW_CLICK).setJumpInfo(NativeManager.getInstance().handlerJump(v))
                                .setArea(NativeManager.getInstance().getArea(v));
                    } catch (Exception e) {

                    }
                    // Area code 4 marks clicks on the container or logo, as opposed to 3 for the
                    // button.
                    btnClickListener.onAdClick(adData, info, 4);
                }
            }

        });
        // Created here but only added to the container in setAdData, where it ends up below the
        // button.
        contentView = new AppInfoView(getContext());
    }

    /**
     * Builds a centered horizontal row of three 13dp labels placed 10dp below the logo; the name
     * is capped at 5 ems and the tag at 9 ems, both ellipsized at the end, while the size label is
     * unconstrained.
     */
    private void initInfoRow(Context context) {

        appNameView = new TextView(context);
        developerView = new TextView(context);
        sizeView = new TextView(context);
        appNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        developerView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        sizeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);

        appNameView.setMaxLines(1);
        appNameView.setMaxEms(5);
        appNameView.setEllipsize(TextUtils.TruncateAt.END);

        developerView.setMaxLines(1);
        developerView.setMaxEms(9);
        developerView.setEllipsize(TextUtils.TruncateAt.END);

        //设置文本的颜色
        appNameView.setTextColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 175)));
        developerView.setTextColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 52)));
        sizeView.setTextColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 145)));

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // This one params object is shared by the name and tag labels, giving each a 5dp right
        // gap; the size label is added with default params and so has no gap after it.
        params.rightMargin = DisplayUtils.dpToPx(context, 5f);

        LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params2.rightMargin = DisplayUtils.dpToPx(context, 5f);

        infoRow = new LinearLayout(context);
        infoRow.addView(appNameView, params);
        infoRow.addView(developerView, params);
        infoRow.addView(sizeView);
        infoRow.setOrientation(LinearLayout.HORIZONTAL);
        infoRow.setGravity(Gravity.CENTER);
        LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lineParams.gravity = Gravity.CENTER;
        lineParams.topMargin = DisplayUtils.dpToPx(getContext(), 10f);
        if (container != null) {
            container.addView(infoRow, lineParams);
        }
    }

    /**
     * 记录抬起时的坐标，供点击上报使用
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only the release is recorded, so the fields hold the point where the finger lifted when
        // the click listeners run.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            lastRawX = (int) ev.getRawX();
            lastRawY = (int) ev.getRawY();
            lastX = (int) ev.getX();
            lastY = (int) ev.getY();
        }
        // Recording does not change interception; the decision is left to the superclass.
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Creates a single-line, bold, 18dp title with 10dp side padding and renders it once with the
     * default text, since no ad data exists yet.
     */
    private void initTitle() {
        titleView = new TextView(getContext());

        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        lp.topMargin = DisplayUtils.dpToPx(getContext(), 10f);
        titleView.setLayoutParams(lp);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        titleView.setLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);

        titleView.setPadding(DisplayUtils.dpToPx(getContext(), 10),
                0, DisplayUtils.dpToPx(getContext(), 10), 0);
        updateTitleText();
        container.addView(titleView, lp);
    }

    private void initButton() {
        actionButton = new ClickDispatchView(getContext());
        // Height is 41.33dp converted through dpToPxTyped; margins are 10dp above and below and
        // 15dp on each side.
        int btnHeight = DisplayUtils.dpToPxTyped(getContext(), 41.33f);
        LayoutParams btnParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, btnHeight);
        int margin = DisplayUtils.dpToPx(getContext(), 10f);
        int margin2 = DisplayUtils.dpToPx(getContext(), 15f);
        btnParams.topMargin = margin;
        btnParams.leftMargin = margin2;
        btnParams.rightMargin = margin2;
        btnParams.bottomMargin = margin;
        container.addView(actionButton, btnParams);

        actionButton.setOnAWClickListener(new AdWidgetClickListener() {
            @Override
            public void onWidgetClick(View view, ClickInfo info) {
                // A click is reported only when a listener is set, data has been bound, and the
                // widget produced a ClickInfo.
                if (btnClickListener != null && adData != null && info != null) {
                    btnClickListener.onButtonClick(adData, info, 3);
                }
            }
        });
    }


    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The superclass lays out first; the width and text size chosen below then follow the
        // current orientation value.
        super.onLayout(changed, left, top, right, bottom);
        if (container != null && container.getLayoutParams() instanceof LayoutParams) {
            LayoutParams lp = (LayoutParams) container.getLayoutParams();
            if (orientation == 0) {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            } else if (orientation == 1) {
                lp.width = DisplayUtils.dpToPx(getContext(), 233);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            }
        }
    }

    /**
     * Binds one ad: loads the logo, fills the info row for app ads, styles the button, refreshes
     * the title from the first button text, then binds and re-appends the app-info section.
     */
    public void setAdData(AdModel adData) {
        this.adData = adData;
        if (logoView != null) {
            // The load is keyed by the app package name; both callbacks post to this view, so the
            // logo is only touched on the UI thread.
            LoadTaskManager.getInstance().load(AdDisplayUtils.getAppPackageName(this.adData), new ImageLoadCallback() {
                @Override
                public void onBitmapLoaded(String url, final Bitmap bitmap) {
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            // A null bitmap leaves the previous logo in place.
                            if (bitmap != null) {
                                logoView.setImageBitmap(bitmap);
                            }
                        }
                    });
                }

                @Override
                public void onGifLoaded(String url, final byte[] gifBytes, final File gifFile) {
                    super.onGifLoaded(url, gifBytes, gifFile);
                    UnifiedAdCardView.this.post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            // A gif is applied when either the bytes or the file is present.
                            if (gifBytes != null || gifFile != null) {
                                logoView.setGifRoundWithOverlayColor(ColorUtils.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 4)));
                                logoView.setGifData(gifBytes, gifFile);
                            }
                        }
                    });
                }
            });
        }

        if (AdTypeUtils.isAppAd(adData)) {
            try {
                // Any exception while reading these fields is swallowed, leaving the labels with
                // whatever text they had.
                AppAd appAd = adData.getRewardConfig();
                if (appAd != null) {
                    appNameView.setText(appAd.getAppName());
                    developerView.setText(Base64DecryptUtils.decrypt(new byte[]{}, 238) + appAd.getTag());
                    long size = appAd.getCreateTime();
                    // Integer division by 1024 before a suffix is appended; for example 5,242,880
                    // gives 5120 and 1500 gives 1.
                    sizeView.setText((size / 1024) + Base64DecryptUtils.decrypt(new byte[]{}, 252));
                }
            } catch (Exception e) {

            }
        }
        actionButton.setText(adData);
        actionButton.refreshState();
        actionButton.setTextColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 67)));
        // With an empty string from getFeedbackUrl the button gets a two-color gradient, otherwise
        // a single rounded background built from that string.
        if (TextUtils.isEmpty(AdDisplayUtils.getFeedbackUrl(adData))) {
            actionButton.setBackground(AdBackgroundUtils.roundedGradientBackground(getContext(), 30, HexDecryptUtils.decrypt(new byte[]{}, 5), HexDecryptUtils.decrypt(new byte[]{}, 139)));
        } else {
            actionButton.setBackground(AdBackgroundUtils.getRoundedBackground(getContext(), 30, AdDisplayUtils.getFeedbackUrl(adData)));
        }

        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        actionButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        if (adData != null && adData.getDspInfo() != null && adData.getDspInfo().getButtons() != null) {
            List<ActionButton> actionButtons = adData.getDspInfo().getButtons();
            if (actionButtons != null && actionButtons.size() > 0) {
                // This local shadows the button view field; only the first entry's text is used,
                // and only when it is non-empty.
                ActionButton actionButton = actionButtons.get(0);
                if (actionButton != null && actionButton.getText() != null && !actionButton.getText().isEmpty()) {
                    descText = actionButton.getText();
                    // The title is redrawn right after descText changes; if the package is
                    // installed, updateTitleText replaces this text again.
                    updateTitleText();
                }
            }
        }
        // The boolean passed to bindData is true only in portrait orientation.
        if (DisplayUtils.getOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT) {
            contentView.bindData(adData, true, "");
        } else {
            contentView.bindData(adData, false, "");
        }
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        lp.bottomMargin = DisplayUtils.dpToPx(getContext(), 13f);
        // Removing before adding keeps a single copy of the app-info section at the bottom across
        // repeated setAdData calls.
        container.removeView(contentView);
        container.addView(contentView, lp);
    }

    /**
     * Until a listener is set, every click handler in this view does nothing.
     */
    public void setBtnClick(AdClickListener btnClickListener) {
        this.btnClickListener = btnClickListener;
    }

    /**
     * Layout is requested only when the value actually changes, which reruns onLayout with the new
     * width and title size.
     */
    public void setLayoutOrientation(int orientation) {
        if (this.orientation != orientation) {
            this.orientation = orientation;
            requestLayout();
        }
    }

    /**
     * Reports exposure with the app name text, button, and container on the first draw after
     * attach.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // Removing itself first makes the report fire only once per attach; returning true
            // lets that draw proceed.
            getViewTreeObserver().removeOnPreDrawListener(this);
            AdExposureHelper.reportExposure(getContext(), adData, appNameView, String.valueOf(appNameView.getText()), actionButton, container);
            return true;
        }
    };

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach registers the listener again, so the view reports exposure once more after
        // every re-attach that reaches a draw.
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering here covers a view that is detached before it was ever drawn.
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    }

    /**
     * Adds a 50dp square logo with 12dp rounded corners and a 15dp top margin, stretched with
     * FIT_XY to fill the square.
     */
    private void initLogo() {
        int radius = DisplayUtils.dpToPx(getContext(), 12);
        logoView = new ClickableAdView(getContext(), radius);
        logoView.setScaleType(ImageView.ScaleType.FIT_XY);
        int logoSize = DisplayUtils.dpToPx(getContext(), 50f);
        LayoutParams params = new LayoutParams(logoSize, logoSize);
        params.gravity = Gravity.CENTER;
        params.topMargin = DisplayUtils.dpToPx(getContext(), 15f);
        if (container != null) {
            container.addView(logoView, params);
        }
        logoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnClickListener != null) {
                    if (!AdTypeChecker.hasTypeOne(adData)) {
                        return;
                    }
                    ClickInfo info = new ClickInfo();
                    try {
                        info = ClickInfo.create(lastRawX, lastRawY, lastX, lastY, false, ApiUrls.AdListener.VIEW_CLICK).setJumpInfo(NativeManager.getInstance().handlerJump(v))
                                .setArea(NativeManager.getInstance().getArea(v));
                    } catch (Exception e) {

                    }
                    btnClickListener.onAdClick(adData, info, 4);
                }
            }
        });
    }

    /**
     * The listener is kept in a field and also forwarded to the app-info section, which already
     * exists because it is created in the constructor.
     */
    public void setPermissionDialogListener(DialogListener permissionListener) {
        this.permissionListener = permissionListener;
        if (contentView != null) {
            contentView.setPermissionDialogListener(permissionListener);
        }
    }


    //同时尝试将标题文字TextView更新此文案
    private void updateTitleText() {
        // When the ad's package is installed, descText is replaced with a fixed text and the first
        // button entry is changed to style 10 with a fixed label, which changes the ad model
        // itself.
        if (adData != null && adData.getRewardConfig() != null && adData.getDspInfo() != null) {
            String packageName = adData.getRewardConfig().getPackageName();
            boolean isInstalled = AdJumpHelper.isPackageInstalled(getContext(), packageName);
            if (isInstalled) {
                descText = Base64DecryptUtils.decrypt(new byte[]{}, 108);
                List<ActionButton> actionButtons = adData.getDspInfo().getButtons();
                if (actionButtons != null && actionButtons.size() > 0) {
                    ActionButton actionButton = actionButtons.get(0);
                    if (actionButton != null && actionButton.getText() != null && !actionButton.getText().isEmpty()) {
                        actionButton.setStyle(10);
                        actionButton.setText(Base64DecryptUtils.decrypt(new byte[]{}, 200));
                    }
                }
            }
        }
        // The contains check stops the highlight from being appended again when the title is
        // refreshed more than once.
        if (!descText.contains(highlightText)) {
            descText += highlightText;
        }

        SpannableStringBuilder spStr = new SpannableStringBuilder(descText);
        int highlightStart = descText.indexOf(highlightText);
        if (highlightStart != -1){
            // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE; the text before the highlight gets the
            // first color.
            spStr.setSpan(new ForegroundColorSpan(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 71))), 0, highlightStart, 33);

            int color = Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 235));
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
            // Three color ranges are applied; for example, with a length of 10 and the highlight
            // starting at 6, they cover 0 to 6, 6 to 8 and 8 to 10.
            int endIndex = highlightStart + 2;
            spStr.setSpan(foregroundColorSpan, highlightStart, endIndex, 33);

            color = Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 111));
            foregroundColorSpan = new ForegroundColorSpan(color);
            spStr.setSpan(foregroundColorSpan, endIndex, descText.length(), 33);
            // The title text is replaced only when the highlight was found in descText.
            titleView.setText(spStr);
        }
    }

}
