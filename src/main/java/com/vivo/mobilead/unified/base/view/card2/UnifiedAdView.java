package com.vivo.mobilead.unified.base.view.card2;

import android.animation.Animator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.DownloadListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.appcard.AdBackgroundUtils;
import com.vivo.ad.appcard.widget.MuteImageView;
import com.vivo.ad.appcard.widget.WidgetPreloader;
import com.vivo.ad.dialog.AdView;
import com.vivo.ad.model.AdLinkInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AppAd;
import com.vivo.ad.model.AppInfo;
import com.vivo.mobilead.unified.base.view.AppInfoView;
import com.vivo.ad.view.FeedbackDialog;
import com.vivo.ad.view.ProgressButtonView;
import com.vivo.ad.view.SlideButtonClickListener;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.unified.base.callback.ComponentListener;
import com.vivo.mobilead.unified.base.callback.InteractiveAdCallback;
import com.vivo.mobilead.unified.base.callback.RetainClickListener;
import com.vivo.mobilead.unified.base.callback.UnifiedAdCallback;
import com.vivo.mobilead.unified.base.view.DefaultRetainDialog;
import com.vivo.mobilead.unified.base.view.StyledRetainDialog;
import com.vivo.mobilead.unified.base.view.TipView;
import com.vivo.mobilead.unified.base.view.dialog.RetainDialog;
import com.vivo.mobilead.unified.base.view.dialog.listener.OnButtonClickListener;
import com.vivo.mobilead.unified.base.view.dialog.model.ButtonClickInfo;
import com.vivo.mobilead.util.AdDisplayUtils;
import com.vivo.mobilead.util.AdJumpHelper;
import com.vivo.mobilead.util.AdLayoutUtils;
import com.vivo.mobilead.util.AdReportUtils;
import com.vivo.mobilead.util.AdViewUtils;
import com.vivo.mobilead.util.AssetBitmapUtils;
import com.vivo.mobilead.util.DisplayUtils;

public class UnifiedAdView extends RelativeLayout {

    /**
     * Built by addBottomAdView together with bottomLayout; playBottomAd relies on that pairing.
     */
    private AdView adView;
    /**
     * Null until addCloseLayout runs, so every close-related setter before that is a no-op.
     */
    private CloseLayout closeLayout;
    private AppInfoView infoLayout;
    /**
     * Stays null when addMuteView was never called or hideMute was set by bindAdDetail.
     */
    private MuteImageView muteView;
    /**
     * Created only when the dialog config qualifies in bindAdDetail; released and nulled by
     * destroyWebView.
     */
    private CommonWebView webView;

    private TipView tipView;

    private AdModel adModel;
    private UnifiedAdCallback adCallback;
    private boolean hasWebPage;

    /**
     * 是否静音，默认是有声音
     */
    private boolean muted = false;

    private LinearLayout bottomLayout;
    public TextView bottomTextView;
    /**
     * Set by bindAdDetail; when true addMuteView returns before creating any view.
     */
    private boolean hideMute;

    /**
     * Taken from the DSP info's dialog style; passed to StyledRetainDialog, and only value 1 makes
     * showDialog write a countdown title.
     */
    public int adStyle = 0;// 弹窗样式
    /**
     * Volatile because setRewardCountSecond may write it from a timer thread while showDialog
     * reads it on the UI thread.
     */
    private volatile int countdownSeconds = 0;

    private SlideView slideView;

    /**
     * When true, showDialog uses the plain ad title even if countdown seconds remain.
     */
    private boolean clickRewardWatch = false;
    /**
     * Chosen in bindAdDetail; stays null when no model or no DSP info was bound, and showDialog
     * dereferences it.
     */
    private RetainDialog<AdModel> dialogView;
    /**
     * Forwarded only for the first show after a showDialog call, guarded by dialogShown.
     */
    private DialogInterface.OnShowListener retainShowListener;
    /**
     * Receives retain-dialog clicks for ads whose category is 44 instead of adCallback.
     */
    private RetainClickListener interactiveRetainListener;

    private Context context;
    /**
     * Captured when bindAdDetail builds the web view, so it must be set before binding to reach
     * that view.
     */
    private ComponentListener lightComponentsListener;

    public UnifiedAdView(Context context) {
        this(context, null);
    }

    public UnifiedAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnifiedAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    /**
     * The TipView is created up front so showTip and hideTip work before any add* method runs; the
     * preloader instance is not kept.
     */
    private void initialize(Context context) {
        tipView = new TipView(context);
        new WidgetPreloader(context);
        this.context = context;
    }

    /**
     * 绑定广告数据
     */
    public void bindAd(AdModel adModel, UnifiedAdCallback unifiedVivoADListener) {
        // Binds with no position id and with the mute control allowed.
        bindAdDetail(adModel, null, unifiedVivoADListener, false);
    }

    /**
     * Stores model, callback and mute preference first, so later add* calls see them even when
     * adModel is null and nothing else runs.
     */
    public void bindAdDetail(final AdModel adModel, final String posId, UnifiedAdCallback unifiedVivoADListener, boolean hideMute) {
        this.adModel = adModel;
        this.hideMute = hideMute;
        this.adCallback = unifiedVivoADListener;
        if (null != adModel) {
            if (adModel.getSdkInfo() != null) {
                // Marks the model's SDK info with status 1 on every bind.
                adModel.getSdkInfo().setStatus(1);
            }
            if (null != adModel.getDspInfo() && context != null) {
                adStyle = adModel.getDspInfo().getDialogStyle();// 弹窗样式
                // Styled dialog only when dialog type is 1 and fallback is not 1; e.g. type 1 with
                // fallback 0 gives StyledRetainDialog, type 1 with fallback 1 or type 0 gives
                // DefaultRetainDialog.
                if (1 == adModel.getDspInfo().getDialogType() && 1 != adModel.getDspInfo().getDialogFallback()) {
                    dialogView = new StyledRetainDialog(context, adStyle);
                } else {
                    dialogView = new DefaultRetainDialog(context);
                }
            }
            if (null != dialogView) {
                dialogView.setAdData(adModel);
            }

            final AppInfo dialogConfig = adModel.getDialogConfig();
            if (null != dialogConfig) {
                // Needs both markClicked equal to 1 and a non-empty source id; either failing
                // leaves webView untouched.
                hasWebPage = dialogConfig.markClicked() == 1 && !TextUtils.isEmpty(dialogConfig.getSourceId());
                if (hasWebPage) {
                    webView = AdViewUtils.createAdWebView(context, adModel, dialogConfig.getSourceId(), posId, lightComponentsListener);
                    webView.setDownloadListener(new DownloadListener() {
                        @Override
                        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                            // Reports type 1 when the download starts without a click on the web
                            // view and 0 when it was clicked.
                            AdReportUtils.reportAdInfoWithType(adModel, posId, !webView.isClick() ? 1 : 0);
                        }
                    });
                    webView.setWebCallBack(lightComponentsListener);
                }
            }
        }
    }

    /**
     * 获得站内组件
     */
    public CommonWebView getLightInteractiveComponents() {
        // Returns null unless bindAdDetail found a web page or after destroyWebView.
        return webView;
    }

    /**
     * Only the styled dialog accepts the key; with the default dialog or no dialog the call does
     * nothing.
     */
    public void setDSPLongKey(long key) {
        if (dialogView instanceof StyledRetainDialog) {
            ((StyledRetainDialog) dialogView).setDspLongKey(key);
        }
    }

    public void showTip(String tip) {
        if (tipView != null) {
            tipView.show(tip);
        }
    }

    /**
     * bottomLayout and adView are assigned together in addBottomAdView, so a non-null layout
     * implies adView exists.
     */
    public void playBottomAd() {
        if (null != bottomLayout) {
            adView.play();
        }
    }

    /**
     * Detaches the view from its parent before destroying it, then nulls the field so repeated
     * calls and getLightInteractiveComponents see nothing.
     */
    public void destroyWebView() {
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    /**
     * 属性设置
     */
    public void setLightComponentsListener(ComponentListener lightComponentsListener) {
        this.lightComponentsListener = lightComponentsListener;
    }

    /**
     * Enables or disables mute and close together; either may be absent and is then skipped.
     */
    public void setUiClickable(boolean isEnable) {
        if (muteView != null) {
            muteView.setClickable(isEnable);
        }

        if (closeLayout != null) {
            closeLayout.setCloseEnable(isEnable);
        }
    }

    public void setMuteClickable(boolean isEnable) {
        if (muteView != null) {
            muteView.setClickable(isEnable);
        }
    }


    /**
     * Read by showDialog to decide between countdown title and plain title.
     */
    public void setClickRewardWatch(boolean clickRewardWatch) {
        this.clickRewardWatch = clickRewardWatch;
    }

    public void showDefaultTip() {
        showTip(Base64DecryptUtils.decrypt(new byte[]{}, 105));
    }


    /**
     * Sets dismissed before dismissing so a pending or later hideSlideView leaves the slide view
     * alone; any exception from dismiss is swallowed.
     */
    public void dismissDialog() {
        try {
            dismissed = true;
            if (null != dialogView) {
                dialogView.dismiss();
            }
        } catch (Exception e) {
        }
    }

    public void hideTip() {
        if (tipView != null) {
            tipView.hide();
        }
    }


    public void setRewardCloseBg(Drawable drawable) {
        if (closeLayout != null) {
            closeLayout.setBackground(drawable);
        }
    }

    public void setCloseClickable(boolean isEnable) {
        if (closeLayout != null) {
            closeLayout.setCloseEnable(isEnable);
        }
    }

    /**
     * Stored for showDialog, which formats it into the retain dialog title when it is above zero.
     */
    public void setRewardCountSecond(int second) {
        countdownSeconds = second;
    }

    public void setMuteUi(boolean mute) {
        // The state is recorded even without a mute view, so a later mute click toggles from this
        // value.
        muted = mute;
        if (muteView == null) {
            return;
        }
        if (muted) {
            muteView.setImageBitmap(AssetBitmapUtils.loadBitmap(getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 163)));
        } else {
            muteView.setImageBitmap(AssetBitmapUtils.loadBitmap(getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 217)));
        }
    }

    /**
     * 设置文字颜色
     */
    public void setCloseTextColor(String color) {
        if (closeLayout == null) {
            return;
        }
        closeLayout.setTextColor(color);
    }

    public void setInteractiveRetainClickListener(RetainClickListener interactiveRetainListener) {
        this.interactiveRetainListener = interactiveRetainListener;
    }

    public void setRetainReportShowListener(DialogInterface.OnShowListener showListener) {
        retainShowListener = showListener;
    }

    /**
     * Re-applies the same geometry as addMuteView for a new navigation bar height; e.g. at density
     * 2, padding 15dp is 30px, so a 48px bar gives a 78px bottom margin.
     */
    public void setMute(int navigationBarHeight) {
        if (muteView == null) return;
        int padding = DisplayUtils.dpToPx(getContext(), 15);
        int size = DisplayUtils.dpToPx(getContext(), 27);

        LayoutParams layoutParams = new LayoutParams(size, size);
        layoutParams.addRule(ALIGN_PARENT_LEFT);
        layoutParams.addRule(ALIGN_PARENT_BOTTOM);
        layoutParams.bottomMargin = navigationBarHeight + padding;
        layoutParams.leftMargin = padding;
        muteView.setLayoutParams(layoutParams);
    }

    /**
     * 获得安装按钮现状
     */
    public int getIconStatus() {
        if (adModel.isImageType() || adModel.isNativeType()) {
            return 3;
        } else {
            AppAd rewardConfig = adModel.getRewardConfig();
            if (null != rewardConfig) {
                if (adModel.isDownloadType()) {
                    if (AdJumpHelper.isPackageInstalled(getContext(),
                            rewardConfig.getPackageName())) {
                        return 2;
                    } else {
                        return 4;
                    }
                } else {
                    if (AdJumpHelper.isPackageInstalled(getContext(), rewardConfig.getPackageName())) {
                        AdLinkInfo bannerConfig = adModel.getBannerConfig();
                        if (null != bannerConfig
                                && 1 == bannerConfig.getType()) {
                            return 3;
                        } else {
                            return 2;
                        }
                    } else {
                        return 1;
                    }
                }
            }
        }
        return 1;
    }

    /**
     * Set by dismissDialog; once true, hideSlideView neither starts nor finishes its hide work.
     */
    private boolean dismissed;
    /**
     * Set after showDialog shows the retain dialog; the shared show listener forwards to
     * retainShowListener only while it is true and then clears it.
     */
    private boolean dialogShown;
    /**
     * Creates and binds a new slide view and slides it to y = 51.3dp over 1200 ms, but does not
     * add it to this layout; the caller attaches the returned view. Clicks are cast to
     * InteractiveAdCallback, so the bound callback must be of that type.
     */
    public SlideView showSlideView(final AdModel adModel) {
        slideView = SlideView.create(context);
        slideView.bindAd(adModel);
        slideView.animate().y(DisplayUtils.dpToPx(getContext(), 51.3f)).setDuration(1200).start();
        slideView.setBtnClick(new SlideButtonClickListener() {
            @Override
            public void onContentClick(AdModel adModel, ClickInfo clickInfo, int view) {
                ((InteractiveAdCallback) adCallback).onSlideContentClick(clickInfo);
            }

            @Override
            public void onButtonClick(AdModel adModel, ClickInfo clickInfo, int view) {
                if (adModel != null && clickInfo != null) {
                    // Offsets are zeroed before forwarding, so button clicks always report zero
                    // offset.
                    clickInfo.setOffsetX(0.0).setOffsetY(0.0);
                    ((InteractiveAdCallback) adCallback).onSlideButtonClick(clickInfo, view);
                }
            }

        });
        return slideView;
    }

    /**
     * Slides the view up by its own height over 1200 ms; skipped when no slide view exists or the
     * dialog was already dismissed.
     */
    public void hideSlideView() {
        if (null == slideView || dismissed) return;
        slideView.animate().y(-slideView.getHeight()).setDuration(1200).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(@NonNull Animator animator) {

            }

            @Override
            public void onAnimationEnd(@NonNull Animator animator) {
                // Checked again because dismissDialog may run during the 1200 ms animation.
                if (!dismissed) {
                    // Bottom text is refreshed only if the slide view was still visible, then the
                    // view is hidden for good.
                    if (slideView.getVisibility() == View.VISIBLE) {
                        bottomTextView = AdLayoutUtils.updateBottomText(getContext(), false, UnifiedAdView.this, adModel, bottomTextView, (InteractiveAdCallback) adCallback);
                    }
                    slideView.setVisibility(GONE);
                }
            }

            @Override
            public void onAnimationCancel(@NonNull Animator animator) {

            }

            @Override
            public void onAnimationRepeat(@NonNull Animator animator) {

            }
        }).start();
    }

    public void setConfigVerify(boolean isVerify) {


    }

    /**
     * Reports false when no close layout has been added.
     */
    public boolean isCloseEnabled() {
        if (closeLayout != null) {
            return closeLayout.isCloseEnabled();
        }
        return false;
    }

    /**
     * Removing and re-adding mute and close puts them last among the children so they draw above
     * views added later; removing from the old parent first is required because addView rejects a
     * child that already has a parent.
     */
    public void reattachControls() {
        if (muteView != null) {
            if (muteView.getParent() instanceof ViewGroup) {
                ((ViewGroup) muteView.getParent()).removeView(muteView);
            }
            addView(muteView);
        }
        if (closeLayout != null) {
            if (closeLayout.getParent() instanceof ViewGroup) {
                ((ViewGroup) closeLayout.getParent()).removeView(closeLayout);
            }
            addView(closeLayout);
        }
    }

    /**
     * Requires a bound adModel with reward config, and addBottomAdView must have run first because
     * the block is placed below bottomLayout's id.
     */
    public void showAppInfo(String posId) {
        AppAd rewardConfig = adModel.getRewardConfig();
        infoLayout = new AppInfoView(getContext());
        infoLayout.setClickable(false);
        infoLayout.setId(AdViewUtils.generateViewId());
        infoLayout.setOrientation(LinearLayout.VERTICAL);

        TextView textView = new TextView(getContext());
        TextView textView1 = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setSingleLine();

        // createTime is divided by 1024 with integer division, e.g. 5,000,000 becomes 4882 before
        // the suffix is appended.
        textView.setText(rewardConfig.getVersionName() + Base64DecryptUtils.decrypt(new byte[]{}, 165) + rewardConfig.getTag() + Base64DecryptUtils.decrypt(new byte[]{}, 218) + rewardConfig.getCreateTime() / 1024 + HexDecryptUtils.decrypt(new byte[]{}, 93));
        textView.setTextColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 4)));
        textView.setShadowLayer(DisplayUtils.dpToPxTyped(getContext(), 1), 0, DisplayUtils.dpToPxTyped(getContext(), 1), Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 137)));

        // -2 is WRAP_CONTENT for both dimensions.
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(-2, -2);
        infoLayout.addView(textView, textParams);


        textView1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        textView1.setEllipsize(TextUtils.TruncateAt.END);
        textView1.setSingleLine();
        textView1.setTextColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 9)));
        textView1.setShadowLayer(DisplayUtils.dpToPxTyped(getContext(), 1), 0, DisplayUtils.dpToPxTyped(getContext(), 1), Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 99)));
        textView1.setText(rewardConfig.getLandingUrl());

        LinearLayout.LayoutParams textParams1 = new LinearLayout.LayoutParams(-2, -2);
        infoLayout.addView(textView1, textParams1);


        ProgressButtonView progressButtonView = new ProgressButtonView(getContext());
        LayoutParams progressParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The negative 7dp left margin pulls the progress button left of the text column's edge.
        progressParams.leftMargin = DisplayUtils.dpToPxTyped(getContext(), -7);
        progressParams.topMargin = DisplayUtils.dpToPxTyped(getContext(), 5);
        progressButtonView.setTextColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 154)));
        progressButtonView.setTextShadow(DisplayUtils.dpToPxTyped(getContext(), 1), 0, DisplayUtils.dpToPxTyped(getContext(), 1), Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 223)));

        RelativeLayout relativeLayout = new RelativeLayout(getContext());

        relativeLayout.addView(progressButtonView, progressParams);
        LayoutParams relativeParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        relativeParams.addRule(RelativeLayout.BELOW, infoLayout.getId());
        relativeLayout.setLayoutParams(relativeParams);
        infoLayout.addView(relativeLayout);


        LayoutParams layoutParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        layoutParams.addRule(RelativeLayout.BELOW, bottomLayout.getId());
        layoutParams.leftMargin = DisplayUtils.dpToPxTyped(getContext(), 25);
        layoutParams.topMargin = DisplayUtils.dpToPxTyped(getContext(), 7);

        progressButtonView.bindAd(adModel, posId);
        // Routes the button's feedback dialog show and dismiss to adCallback through
        // dialogListener.
        progressButtonView.setDialogListener(dialogListener);

        addView(infoLayout, layoutParams);
        // The helper returns the bottom text view it used, so the field is replaced with that
        // result.
        bottomTextView = AdLayoutUtils.addAppBottomText(getContext(), infoLayout, this, adModel, bottomTextView, adCallback);
    }

    public void setCloseText(String text) {
        if (closeLayout != null) {
            closeLayout.setCloseText(text);
        }
    }

    /** 收起关闭按钮旁的倒计时文字 */
    public void hideProgress() {
        // Passing null clears the countdown text next to the close button.
        if (closeLayout != null) {
            closeLayout.setCloseText(null);
        }
    }

    /**
     * Each show* method first switches the close layout's mode and then makes it visible, since
     * addCloseLayout leaves it GONE.
     */
    public void showCloseLayout() {
        if (closeLayout == null) return;
        closeLayout.showClose();
        if (closeLayout.getVisibility() != VISIBLE) {
            closeLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * Shows the countdown seconds and earn count; silently ignored before addCloseLayout.
     */
    public void showCountdown(int countDownSecond, int earnCount) {
        if (closeLayout == null) return;
        closeLayout.showCountdown(countDownSecond, earnCount);
        if (closeLayout.getVisibility() != VISIBLE) {
            closeLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * Same as showCountdown but also passes text for the close layout to show below the countdown.
     */
    public void showCountdownWithText(int countDownSecond, int earnCount, String bottomText) {
        if (closeLayout == null) return;
        closeLayout.showCountdownWithText(countDownSecond, earnCount, bottomText);
        if (closeLayout.getVisibility() != VISIBLE) {
            closeLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * Mute control sits 15dp from the left and 15dp plus the navigation bar height from the
     * bottom, at 27dp square.
     */
    public void addMuteView(final Context context, int navigationbarHeight) {
        if (hideMute) {
            return;
        }
        muteView = new MuteImageView(context);
        muteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a callback the click changes neither state nor icon, so the icon never
                // drifts from what the callback was told.
                if (adCallback != null) {
                    muted = !muted;
                    if (muted) {
                        muteView.setImageBitmap(AssetBitmapUtils.loadBitmap(getContext(), HexDecryptUtils.decrypt(new byte[]{}, 136)));
                    } else {
                        muteView.setImageBitmap(AssetBitmapUtils.loadBitmap(getContext(), HexDecryptUtils.decrypt(new byte[]{}, 114)));
                    }
                    adCallback.onMuteClick();
                }
            }
        });
        muteView.setId(AdViewUtils.generateViewId());
        int padding = DisplayUtils.dpToPx(getContext(), 15);
        int size = DisplayUtils.dpToPx(getContext(), 27);

        LayoutParams layoutParams = new LayoutParams(size, size);
        layoutParams.addRule(ALIGN_PARENT_LEFT);
        layoutParams.addRule(ALIGN_PARENT_BOTTOM);
        layoutParams.bottomMargin = navigationbarHeight + padding;
        layoutParams.leftMargin = padding;
        addView(muteView, layoutParams);
    }

    /**
     * Places the close control at the top right, 15dp from the right and 24dp from the top, and
     * keeps it GONE until a show* method runs.
     */
    public void addCloseLayout(Context context) {
        closeLayout = new CloseLayout(context);

        LayoutParams closeLayoutParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        closeLayoutParams.rightMargin = DisplayUtils.dpToPx(context, 15);
        closeLayoutParams.topMargin = DisplayUtils.dpToPx(context, 24);
        // Must follow the assignment above, because setRewardCloseBg does nothing while
        // closeLayout is null.
        setRewardCloseBg(AdBackgroundUtils.createRoundBackground(context, 20,
                Base64DecryptUtils.decrypt(new byte[]{}, 205),
                Base64DecryptUtils.decrypt(new byte[]{}, 188), 0.33f));
        closeLayout.setPadding(DisplayUtils.dpToPx(context, 13), DisplayUtils.dpToPx(context, 4),
                DisplayUtils.dpToPx(context, 13), DisplayUtils.dpToPx(context, 4));
        closeLayoutParams.addRule(ALIGN_PARENT_RIGHT);
        addView(closeLayout, closeLayoutParams);
        closeLayout.setCloseListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adCallback != null) {
                    adCallback.onCloseClick();
                }

            }
        });
        closeLayout.setVisibility(View.GONE);
    }


    /**
     * Replaces any earlier strip, so repeated calls leave one bottom layout.
     */
    public void addBottomAdView(String posId) {
        if (bottomLayout != null) {
            removeView(bottomLayout);
        }
        bottomLayout = new LinearLayout(getContext());
        bottomLayout.setGravity(Gravity.CENTER);
        bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
        bottomLayout.setBackgroundColor(Color.TRANSPARENT);
        // A generated id is needed so showAppInfo can place its block below this layout.
        bottomLayout.setId(View.generateViewId());

        AdView.AdViewBuilder builder = new AdView.AdViewBuilder(getContext(), adModel, posId);
        // Wiring the shared listeners makes dialogs opened from the bottom ad report show and
        // dismiss to adCallback.
        builder.setOnShowListener(dialogShowListener);
        builder.setOnDismissListener(dialogDismissListener);
        builder.setDialogListener(dialogListener);
        adView = builder.build();
        bottomLayout.addView(adView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LayoutParams bottomLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomLayoutParams.addRule(ALIGN_PARENT_LEFT);
        bottomLayoutParams.leftMargin = DisplayUtils.dpToPx(getContext(), 23);
        bottomLayoutParams.topMargin = DisplayUtils.dpToPx(getContext(), 27);
        addView(bottomLayout, bottomLayoutParams);
    }


    /**
     * Shared by the bottom ad and the retain dialog: every show notifies adCallback, while
     * retainShowListener fires only once per showDialog call.
     */
    private DialogInterface.OnShowListener dialogShowListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialogInterface) {
            if (adCallback != null) {
                adCallback.onDialogShow();
            }
            if (null != retainShowListener && dialogShown) {
                retainShowListener.onShow(dialogInterface);
                dialogShown = false;
            }
        }
    };
    /**
     * Shared dismiss listener; every dialog dismissal from either source notifies adCallback.
     */
    private DialogInterface.OnDismissListener dialogDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            if (adCallback != null) {
                adCallback.onDialogDismiss();
            }
        }
    };

    /**
     * Used for feedback dialogs from the bottom ad and app-info button, mapping their show and
     * dismiss to the same callback methods.
     */
    private FeedbackDialog.DialogListener dialogListener = new FeedbackDialog.DialogListener() {
        @Override
        public void onShow() {
            if (adCallback != null) {
                adCallback.onDialogShow();
            }
        }

        @Override
        public void dismiss() {
            if (adCallback != null) {
                adCallback.onDialogDismiss();
            }
        }
    };

    /**
     * Depends on bindAdDetail having created dialogView. Button type 501 continues and 502 exits;
     * 503, 504 and 505 build a ClickInfo and go to interactiveRetainListener for category 44,
     * otherwise to adCallback's retain or beauty handlers, while 504 for other categories simply
     * continues.
     */
    public void showDialog() {
        dialogView.setOnButtonClickListener(new OnButtonClickListener() {
            @Override
            public void onButtonClick(int type, ButtonClickInfo adClickInfo, ApiUrls.AdListener adListener) {
                switch (type) {
                    case 501:
                        if (adCallback != null) {
                            adCallback.onDialogContinue();
                        }
                        break;
                    case 502:
                        if (adCallback != null) {
                            adCallback.onDialogExit();
                        }
                        break;
                    case 503:
                        if (adModel != null && null != adClickInfo) {
                            // Copies touch coordinates, area and scene from the dialog click and
                            // attaches the dialog's ad listener.
                            ClickInfo clickButton = new ClickInfo().setDownX(adClickInfo.getDownX()).setDownY(adClickInfo.getDownY()).setUpX(adClickInfo.getUpX()).setUpY(adClickInfo.getUpY()).setAdListener(adListener).setArea(adClickInfo.getArea())
                                    .setScene(adClickInfo.getScene());
                            if (adModel.getAdCategory() == 44) {
                                if (interactiveRetainListener != null) {
                                    interactiveRetainListener.onRetainClick(clickButton, type);
                                }
                            } else {
                                if (adCallback != null && adCallback instanceof InteractiveAdCallback) {
                                    ((InteractiveAdCallback) adCallback).onRetainButtonClick(clickButton, type);
                                }
                            }
                        }
                        break;
                    // Category 44 treats this button as a click for interactiveRetainListener;
                    // other categories handle it like 501.
                    case 504:
                        if (adModel != null) {
                            if (adModel.getAdCategory() == 44) {
                                if (interactiveRetainListener != null) {
                                    ClickInfo clickButton = new ClickInfo().setDownX(adClickInfo.getDownX()).setDownY(adClickInfo.getDownY()).setUpX(adClickInfo.getUpX()).setUpY(adClickInfo.getUpY()).setAdListener(adListener).setArea(adClickInfo.getArea())
                                            .setScene(adClickInfo.getScene());
                                    interactiveRetainListener.onRetainClick(clickButton, type);
                                }

                            } else {
                                if (adCallback != null) {
                                    adCallback.onDialogContinue();
                                }
                            }
                        }
                        break;
                    case 505:
                        if (adModel != null && null != adClickInfo) {
                            ClickInfo clickButton = new ClickInfo().setDownX(adClickInfo.getDownX()).setDownY(adClickInfo.getDownY()).setUpX(adClickInfo.getUpX()).setUpY(adClickInfo.getUpY()).setAdListener(adListener).setArea(adClickInfo.getArea())
                                    .setScene(adClickInfo.getScene());
                            if (adModel.getAdCategory() == 44) {
                                if (interactiveRetainListener != null) {
                                    interactiveRetainListener.onRetainClick(clickButton, type);
                                }
                            } else {
                                if (adCallback != null && adCallback instanceof InteractiveAdCallback) {
                                    ((InteractiveAdCallback) adCallback).onBeautyDialogClick(clickButton, type);
                                }
                            }
                        }
                        break;
                }
            }
        });
        // Listeners are set on every call, so the shared show and dismiss handlers are always the
        // ones attached.
        dialogView.setOnDismissListener(dialogDismissListener);
        dialogView.setOnShowListener(dialogShowListener);

        // 倒计时
        if (adStyle == 1) {
            if (!clickRewardWatch) {
                if (countdownSeconds > 0) {
                    // The format string comes from the model and receives the seconds, e.g. 5
                    // remaining seconds are substituted into its placeholder.
                    String bottomStr = String.format(AdDisplayUtils.getPermissionUrl(adModel), countdownSeconds);
                    dialogView.setTitle(bottomStr);
                } else {
                    dialogView.setTitle(AdDisplayUtils.getAdTitleText(adModel));
                }
            } else {
                dialogView.setTitle(AdDisplayUtils.getAdTitleText(adModel));
            }
        }
        dialogView.show();
        // Arms the one-time forward of the show event to retainShowListener.
        dialogShown = true;
    }

    /**
     * Switches the close layout to its plain close button and makes it visible.
     */
    public void showCloseButton() {
        if (closeLayout == null) return;
        closeLayout.showCloseButton();
        if (closeLayout.getVisibility() != VISIBLE) {
            closeLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * Switches the close layout to its full close form and makes it visible.
     */
    public void showCloseFull() {
        if (closeLayout == null) return;
        closeLayout.showCloseFull();
        if (closeLayout.getVisibility() != VISIBLE) {
            closeLayout.setVisibility(VISIBLE);
        }
    }

}
