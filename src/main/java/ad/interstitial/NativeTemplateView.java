/*
 * Builds and shows a native ad view whose layout depends on a template number read from the ad
 * request. initView picks one of two paths. Templates 9, 10 and 11 get a bare frame holding the
 * ad's own media view and a close icon. Every other value inflates a layout with a title,
 * description, call-to-action button and app info. On attach, isReady sizes the view and chooses
 * between filling the ad directly or binding views and requesting one, which also starts a looping
 * pulse on the button. Images go into an aspect-ratio media container under a mask, and
 * readAdCount, which the close icon triggers, recycles the bitmap the view holds.
 */
package ad.interstitial;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ly.ttkpbl.vivo.R;
import com.ratiolayout.AspectRatioFrameLayout;

import ad.display.manager.AdHost;
import ads.nativead.view.AdActionType;
import ads.nativead.view.NativeAdData;
import ads.nativead.view.ViewBinder;
import ad.view.feed.NativeAdView;
import app.util.toast.DensityUtils;
import image.loader.ImageLoader;
import app.config.loader.AppLog2;

public class NativeTemplateView extends NativeAdView {
    /**
     * Height in pixels, set by isReady from the template's dp value and also used for this view's
     * layout params.
     */
    public int bodyHeight;
    public TextView titleView;
    public TextView descView;
    public TextView ctaButton;
    public ImageView closeButton;

    public ViewGroup containerLayout;
    public LinearLayout bottomLayout;
    /**
     * Bitmap owned by this view so readAdCount can recycle it: either the RGB_565 copy made in
     * setBitmap or the bitmap loaded from the big image URL.
     */
    public Bitmap backgroundBitmap;
    /**
     * Copied from the ad request in initView; initView, inflateLayout and isReady all branch on
     * it, so it must be set before they run.
     */
    public int templateType;
    /**
     * Only inflateLayout assigns this, so addAdView and setBitmap depend on the inflated layout
     * having been built.
     */
    public AspectRatioFrameLayout mediaContainer;

    public TextView appNameView;
    public TextView companyView;
    public TextView appVersionView;
    public TextView privacyView;
    public TextView permissionView;
    public TextView introduceView;

    public NativeTemplateView(Context activity, NativeAdData adData) {
        super(activity, adData);
        Base64DecryptUtils.decrypt(new byte[]{}, 44);
    }

    // 按模板类型设置广告高度和文字行数
    @Override
    public boolean isReady() {
        // The result decides in onAdAttached whether to fill the ad directly (true) or bind and
        // request one (false). Examples: template 3 gives three description lines, 120 dp and
        // true; template 10 gives 80 dp and false; an unlisted value such as 7 gives a one-line
        // title and description, 50 dp and true.
        boolean animAd = false;
        int bodyHeight = 100;
        // Cases 1 to 4 and the default use descView, and the default also uses titleView, which
        // only the inflated layout assigns; templates 9 to 11 build the media-only layout and
        // touch no text views here.
        switch (templateType) {
            case 1:
                descView.setLines(2);
                bodyHeight = 80;
                animAd = true;
                break;
            case 2:
                descView.setLines(2);
                animAd = true;
                break;
            case 3:
                descView.setLines(3);
                bodyHeight = 120;
                animAd = true;
                break;
            case 4:
                descView.setLines(3);
                bodyHeight = 150;
                animAd = true;
                break;
            case 9:
                bodyHeight = 50;
                break;
            case 10:
                bodyHeight = 80;
                break;
            case 11:
                break;
            default:
                titleView.setLines(1);
                descView.setLines(1);
                bodyHeight = 50;
                animAd = true;
                break;
        }

        // The dp value is converted with the screen density, so the stored field is in pixels.
        this.bodyHeight = DensityUtils.dpToPx(getContext(), bodyHeight);
        // New params replace any earlier ones, so each call resizes the view to full width and the
        // template height.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.bodyHeight));
        return animAd;
    }

    @Override
    public void initView() {
        // Read first because the layout choice below and, later, isReady depend on it.
        templateType = adRequest.getTemplateType();

        // 每个模板的布局都不一样
        if (templateType == 9
                || templateType == 10
                || templateType == 11
        ) {
            buildMediaLayout();
        } else {
            inflateLayout();
            bindAdInfo();
        }
        // 将广告视图add到广告队列，进行管理
        OrderTaskQueue.add(this);
        // Runs after either layout is built, so closeButton and ctaButton already point at real
        // views; in the media-only layout ctaButton stays null and only the close listener is set.
        bindListeners();
    }

    // 只包含媒体视图和关闭按钮的布局
    public final void buildMediaLayout() {
        containerLayout = new FrameLayout(getContext());
        addView(containerLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // 准备viewbinder
        viewBinderBuilder = new ViewBinder.Builder(containerLayout);
        // The media id matches the id given to the placeholder below, so the binder finds the
        // media view inside containerLayout.
        viewBinderBuilder.setMediaId(R.id.yht);

        // 18 dp is both the close icon's side and, halved to 9 dp, the placeholder's top and left
        // margin.
        int padding = DensityUtils.dpToPx(getContext(), 18.0f);
        // ad的media和close的位置信息
        if (adData.getMediaView() != null) {
            View v = adData.getMediaView();
            try {
                // A view can have only one parent, and adding it below while it is still attached
                // elsewhere would throw, so it is detached first; any failure here is only
                // printed.
                if (v.getParent() != null) {
                    ((ViewGroup) v.getParent()).removeView(v);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            FrameLayout mediaViewPlaceHolder = new FrameLayout(getContext());
            mediaViewPlaceHolder.setId(R.id.yht);
            // The placeholder is 2 dp square at the top-left, offset 9 dp, so the close icon added
            // afterwards covers the same corner.
            int ip = DensityUtils.dpToPx(getContext(), 2.0f);   // 2dp
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ip, ip);
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            layoutParams.leftMargin = padding / 2;
            layoutParams.topMargin = padding / 2;
            mediaViewPlaceHolder.addView(v);
            containerLayout.addView(mediaViewPlaceHolder, layoutParams);
        }
        // Added last, so the icon draws above the media placeholder.
        closeButton = new ImageView(getContext());
        closeButton.setImageResource(R.drawable.native_close);
        FrameLayout.LayoutParams CloseButtonParams = new FrameLayout.LayoutParams(padding, padding);
        CloseButtonParams.gravity = Gravity.TOP | Gravity.LEFT;
        containerLayout.addView(closeButton, CloseButtonParams);
    }

    public final void inflateLayout() {
        // Inflated without a root, so the XML root's layout params are dropped in favour of the
        // match-parent params on the next line; the findViewById calls below work only after this
        // addView.
        containerLayout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.skm, null);
        addView(containerLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        titleView = findViewById(R.id.mix_tv_tittle);
        descView = findViewById(R.id.mix_tv_desc);
        closeButton = findViewById(R.id.mix_img_close);
        // Moved to the end of its parent's drawing order so siblings in that parent do not cover
        // it.
        closeButton.bringToFront();
        bottomLayout = findViewById(R.id.evw);
        mediaContainer = findViewById(R.id.yht);       // 广告大图使用ratio布局

        View mix_title_layout = findViewById(R.id.mix_title_layout);
        viewBinderBuilder = new ViewBinder.Builder(containerLayout);
        viewBinderBuilder.setMediaId(R.id.yht);
        viewBinderBuilder.setUnusedId(R.id.evw);
        // Default button text, kept only when the ad supplies none.
        String ctaText = HexDecryptUtils.decrypt(new byte[]{}, 107); // 默认的
        if (!TextUtils.isEmpty(adData.getButtonText())) {
            ctaText = adData.getButtonText();
        }

        if (!TextUtils.isEmpty(adData.getTitle())) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(adData.getTitle());
        } else {
            titleView.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(adData.getDesc())) {
            descView.setVisibility(VISIBLE);
            descView.setText(adData.getDesc());
        } else {
            descView.setVisibility(GONE);
        }

        // 标题为空时显示默认标题
        if (TextUtils.isEmpty(adData.getTitle())) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(HexDecryptUtils.decrypt(new byte[]{}, 53));
        }

        ViewGroup.LayoutParams mix_title_layout_layoutParams = mix_title_layout.getLayoutParams();
        // Template 4 uses the second button and lets the title layout fill the width; every other
        // template uses the other button with a wrap-content title layout. Only the chosen button
        // gets the text and is bound as the binder's button.
        if (templateType == 4) {
            ctaButton = findViewById(R.id.mix_tv_btn1);
            viewBinderBuilder.setButtonId(R.id.mix_tv_btn1);
            mix_title_layout_layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            ctaButton = findViewById(R.id.hei);
            viewBinderBuilder.setButtonId(R.id.hei);
            mix_title_layout_layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        ctaButton.setVisibility(View.VISIBLE);
        ctaButton.setText(ctaText);
        mix_title_layout.setLayoutParams(mix_title_layout_layoutParams);

        // 特定样式下关闭按钮靠右
        String styleKey = adRequest.getStyleKey();
        if (!TextUtils.isEmpty(styleKey) && HexDecryptUtils.decrypt(new byte[]{}, 117).equals(styleKey)) {
            // The cast needs the close icon's parent in the inflated layout to be a
            // RelativeLayout; the rule is added in place before the first layout pass.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, closeButton.getId());
        }
    }

    public final void bindListeners() {
        if (closeButton != null) {
            // Closing runs readAdCount, which also recycles the background bitmap held by this
            // view.
            closeButton.setOnClickListener(v -> readAdCount());
        }
        // 消费整个视图的点击
        setOnClickListener(v -> {
        });
        if (ctaButton != null) {
            bindDownloadText(ctaButton);
        }
    }

    public final void setupBackground(AspectRatioFrameLayout mediaContainer, Bitmap bitmap) {
        // Three cases: a supplied bitmap is drawn at once, a big image URL is loaded
        // asynchronously, and with neither only a background colour is set. In the first two cases
        // the image view goes in first and the mask drawable on top, so anything the caller adds
        // afterwards sits above both.
        if (bitmap != null) {
            AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 79), Base64DecryptUtils.decrypt(new byte[]{}, 88));
            bitmap.getWidth();
            bitmap.getHeight();
            ImageView mediaView = createImageView(getContext(), bitmap);
            mediaView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mediaContainer.addView(mediaView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            ImageView maskView = new ImageView(getContext());
            maskView.setScaleType(ImageView.ScaleType.FIT_XY);
            maskView.setImageResource(R.drawable.c3y);
            mediaContainer.addView(maskView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        } else {
            String bigImageUrl = getImageUrl();
            if (!TextUtils.isEmpty(bigImageUrl)) {
                AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 118), HexDecryptUtils.decrypt(new byte[]{}, 135));
                // An empty image view is added now so the layer order is fixed before the bitmap
                // arrives; the callback fills it in.
                ImageView mediaView = createImageView(getContext(), null);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                mediaContainer.addView(mediaView, params);

                ImageView maskView = new ImageView(getContext());
                maskView.setScaleType(ImageView.ScaleType.FIT_XY);
                maskView.setImageResource(R.drawable.c3y);
                mediaContainer.addView(maskView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                loadImage(bigImageUrl, new ImageLoader.LoadCallback() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        // If adRequest is null when the load finishes, the callback only logs and
                        // leaves the container untouched.
                        if (adRequest == null) {
                            AppLog2.info(HexDecryptUtils.decrypt(new byte[]{}, 163), HexDecryptUtils.decrypt(new byte[]{}, 11));
                            return;
                        }
                        if (bitmap == null) {
                            AppLog2.debug(HexDecryptUtils.decrypt(new byte[]{}, 235), Base64DecryptUtils.decrypt(new byte[]{}, 25));
                            mediaContainer.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 18)));
                        } else {
                            AppLog2.debug(HexDecryptUtils.decrypt(new byte[]{}, 72), Base64DecryptUtils.decrypt(new byte[]{}, 42));
                            // Stored so readAdCount recycles this loaded bitmap on close.
                            backgroundBitmap = bitmap;
                            mediaView.setImageBitmap(backgroundBitmap);
                        }
                    }

                    @Override
                    public void onError(String error, String msg) {
                        if (adRequest == null) {
                            AppLog2.info(Base64DecryptUtils.decrypt(new byte[]{}, 136), HexDecryptUtils.decrypt(new byte[]{}, 66));
                            return;
                        }
                        AppLog2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 49), HexDecryptUtils.decrypt(new byte[]{}, 49) + msg);
                        // A failed load falls back to a flat background colour, as does a
                        // successful load that returns no bitmap.
                        mediaContainer.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 153)));
                    }
                });
            } else {
                AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 29), Base64DecryptUtils.decrypt(new byte[]{}, 161));
                mediaContainer.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 238)));
            }
        }
        AppLog2.debug(HexDecryptUtils.decrypt(new byte[]{}, 6), Base64DecryptUtils.decrypt(new byte[]{}, 90));
    }

    @Override
    public void requestAd(AdHost provider, String placeId) {
        // The pulse starts only after the parent class has handled the request.
        super.requestAd(provider, placeId);
        animationAdClick();
    }

    private void animationAdClick() {
        if (ctaButton == null) { // null for the media-only layout
            return;
        }
        // set call-to-action button animation with loop
        animatorSet = new AnimatorSet();
        // Each scale animator goes from 1 to 0.8 and back. The set's 1000 ms duration applies to
        // each of them, and the repeat is set on the animators themselves, so the button pulses
        // once per second without end.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(ctaButton, HexDecryptUtils.decrypt(new byte[]{}, 219), 1f, 0.8f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(ctaButton, HexDecryptUtils.decrypt(new byte[]{}, 67), 1f, 0.8f, 1f);
        scaleX.setRepeatCount(ObjectAnimator.INFINITE);
        scaleY.setRepeatCount(ObjectAnimator.INFINITE);
        animatorSet.setDuration(1000);
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.start();
    }

    @Override
    public String getAdType() {
        // Fixed type string; onAdAttached passes it as the place id when it requests an ad.
        return Base64DecryptUtils.decrypt(new byte[]{}, 185);
    }

    @Override
    public void onAdAttached(AdHost provider) {
        // If the view already has a parent, the call is logged and tracked as an event, then
        // returns without filling or binding again.
        if (getParent() != null) {
            AppLog2.info(Base64DecryptUtils.decrypt(new byte[]{}, 174), HexDecryptUtils.decrypt(new byte[]{}, 146) + this);
            adRequest.trackEvent(HexDecryptUtils.decrypt(new byte[]{}, 36), HexDecryptUtils.decrypt(new byte[]{}, 242), "", "");
            return;
        }
        // isReady also sizes the view here. When it returns false (templates 9 to 11), the view is
        // marked expanded, its views are bound through the binder and an ad is requested. When it
        // returns true, the ad is filled from the provider.
        if (isReady()) {
            fillAd(provider);
        } else {
            expanded = true;
            if (viewBinderBuilder != null) {
                attachAdView(viewBinderBuilder.build());
            }
            requestAd(provider, getAdType());
        }
    }

    /**
     * Fills the app info bar for inflated layouts only; an ad without an app name leaves the bar
     * at the layout's own visibility. Any exception, for example a view id missing from the
     * layout, is caught and logged, so initView carries on.
     */
    public final void bindAdInfo() {
        try {
            final String appName = adData.getAdName();
            if (!TextUtils.isEmpty(appName)) {// 没有应用信息的广告不显示信息栏
                RelativeLayout adInfoLayout = findViewById(R.id.fz3);
                appNameView = findViewById(R.id.ad_app_name);
                companyView = findViewById(R.id.ad_company);
                appVersionView = findViewById(R.id.ad_app_version);
                privacyView = findViewById(R.id.ad_privacy);
                permissionView = findViewById(R.id.ad_permission);
                introduceView = findViewById(R.id.ad_introduce);

                adInfoLayout.setVisibility(View.VISIBLE);// 设置显示

                String company = adData.getAdCompany();
                String version = adData.getAdVersion();

                appNameView.setText(appName);
                companyView.setText(company);
                appVersionView.setText(version);

                AppLog2.info(Base64DecryptUtils.decrypt(new byte[]{}, 208), HexDecryptUtils.decrypt(new byte[]{}, 201) + appName + Base64DecryptUtils.decrypt(new byte[]{}, 169) + company + Base64DecryptUtils.decrypt(new byte[]{}, 10) + version);
                privacyView.setText(HexDecryptUtils.decrypt(new byte[]{}, 14));
                // Each of the three links passes the tapped view to adData with its own action
                // type.
                privacyView.setOnClickListener(this::onPrivacyClick);
                permissionView.setText(HexDecryptUtils.decrypt(new byte[]{}, 182));
                permissionView.setOnClickListener(this::onPermissionClick);
                introduceView.setText(Base64DecryptUtils.decrypt(new byte[]{}, 65));
                introduceView.setOnClickListener(this::onIntroduceClick);
            } else {
                AppLog2.info(HexDecryptUtils.decrypt(new byte[]{}, 80), Base64DecryptUtils.decrypt(new byte[]{}, 137));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            AppLog2.debug(HexDecryptUtils.decrypt(new byte[]{}, 161), Base64DecryptUtils.decrypt(new byte[]{}, 150) + e);
        }
    }

    private void onPrivacyClick(View v) {
        adData.onViewClick(AdActionType.Action.Type.PRIVACY, v);
    }

    private void onPermissionClick(View v) {
        adData.onViewClick(AdActionType.Action.Type.PERMISSION, v);
    }

    private void onIntroduceClick(View v) {
        adData.onViewClick(AdActionType.Action.Type.INTRODUCE, v);
    }

    // 以固定比例把广告视图居中放入媒体容器
    @Override
    public void addAdView(View child) {
        // Uses a fixed 1.6, in the same width-over-height form that setBitmap passes. Background
        // and mask go in before the child, so the child is drawn on top, centred, with a 4 dp
        // right margin.
        float ratio = 1.6f;
        mediaContainer.setAspectRatio(ratio);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = DensityUtils.dpToPx(getContext(), 4.0f);
        layoutParams.gravity = Gravity.CENTER;
        setupBackground(mediaContainer, adData.getBigBitmap());
        mediaContainer.addView(child, layoutParams);

        AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 60), Base64DecryptUtils.decrypt(new byte[]{}, 22));
        // Source and logo go into bottomLayout, which only the inflated layout assigns.
        addSourceAndLogo(bottomLayout);

    }

    // 按图片比例设置媒体容器并居中显示图片
    @Override
    public void setBitmap(Bitmap bitmap) {
        ImageView adImage = new ImageView(getContext());
        adImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        adImage.setImageBitmap(bitmap);
        adImage.setId(R.id.sm3);
        // The float cast avoids integer division: a 1280 x 720 bitmap gives about 1.78, not 1.
        float ratio = bitmap.getWidth() / (float) bitmap.getHeight();
        mediaContainer.setAspectRatio(ratio);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        // A mutable RGB_565 copy is kept and later recycled by readAdCount, so the caller's bitmap
        // is never the one recycled. The copy is drawn as the background under the mask, and
        // adImage is added above it.
        backgroundBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        setupBackground(mediaContainer, backgroundBitmap);
        mediaContainer.addView(adImage, layoutParams);
        int count = mediaContainer.getChildCount();
        AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 32), HexDecryptUtils.decrypt(new byte[]{}, 174) + count);
        addSourceAndLogo(bottomLayout);
    }

    @Override
    public void readAdCount() {
        super.readAdCount();
        // The null and isRecycled checks, together with clearing the field, keep repeated calls
        // from recycling the bitmap twice.
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
    }

}
