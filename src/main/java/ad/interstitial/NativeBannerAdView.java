/*
 * Renders a banner-style native ad. initView inflates the layout at the bottom of this view, adds
 * a right-aligned row to the bottom bar for source and logo views, registers view ids with a
 * ViewBinder builder, and fills title, description and button text from the ad data, with fixed
 * fallbacks. isReady fixes the banner height at defaultSize dp, and the media area width is
 * derived from that same height at 16:9. Media arrives as a view through addAdView or as a bitmap
 * through setBitmap, and each puts a background with a cover overlay behind it using
 * setupBackground. requestAd starts an endless shake on the action button, and readAdCount
 * recycles the bitmap held in blurredBitmap.
 */
package ad.interstitial;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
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

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ly.ttkpbl.vivo.R;
import com.ratiolayout.AspectRatioFrameLayout;

import ad.display.manager.AdHost;
import ads.nativead.view.AdActionType;
import ads.nativead.view.NativeAdData;
import ads.nativead.view.ViewBinder;
import ad.view.feed.NativeAdView;
import image.loader.ImageLoader;
import app.config.loader.AppLog2;
import app.util.toast.DensityUtils;

public class NativeBannerAdView extends NativeAdView {

    /**
     * Banner height in dp, read by isReady and by the media width calculation in initView, so
     * changing it resizes both together; it is static, so the change applies to every instance.
     */
    public static int defaultSize = 100;
    public ViewGroup rootView;
    public AspectRatioFrameLayout mediaView;
    public TextView actionText;
    public RelativeLayout bottomBar;
    /**
     * Holds either the copy made in setBitmap or the image loaded in setupBackground; readAdCount
     * recycles it and sets it to null.
     */
    public Bitmap blurredBitmap;
    /**
     * Created in initView and given the ad_choice_container id so the binder can find it;
     * addAdView and setBitmap fill it through addSourceAndLogo.
     */
    public LinearLayout buttonRow; // 底部按钮区域

    static {
        HexDecryptUtils.decrypt(new byte[]{}, 173);
    }

    public NativeBannerAdView(@NonNull Context context, NativeAdData adData) {
        super(context, adData);
    }

    @Override
    public void readAdCount() {
        // The parent logic runs first; the bitmap is recycled only if present and not yet
        // recycled, so a repeated call leaves it alone.
        super.readAdCount();
        if (blurredBitmap != null && !blurredBitmap.isRecycled()) {
            blurredBitmap.recycle();
            blurredBitmap = null;
        }
    }

    @Override
    public boolean isReady() {
        // Width fills the parent and height is defaultSize dp in pixels, e.g. 100 dp at density
        // 3.0 gives 300 px; the method always returns true.
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(getContext(), defaultSize)));
        return true;
    }

    @Override
    public void initView() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Inflated without a parent, so the params built below decide its size and placement.
        rootView = (ViewGroup) layoutInflater.inflate(R.layout.native_banner_ad, null);
        LayoutParams adParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        adParam.gravity = Gravity.BOTTOM;
        this.addView(rootView, adParam);

        bottomBar = findViewById(R.id.bottom_bar);
        actionText = findViewById(R.id.action_text);
        TextView titleText = findViewById(R.id.title_text);
        TextView descText = findViewById(R.id.desc_text);
        mediaView = findViewById(R.id.media_container);
        ImageView closeView = findViewById(R.id.close_view);
        
        // 初始化按钮容器
        buttonRow = new LinearLayout(getContext());
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setId(R.id.ad_choice_container);
        // 添加到底部栏 - 显示在右下角
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomBar.addView(buttonRow, buttonParams);

        // Maps each ad role to a view id inside rootView and stores the builder in the inherited
        // viewBinderBuilder field.
        ViewBinder.Builder builder = new ViewBinder.Builder(rootView);
        builder.setButtonId(R.id.action_text);
        builder.setMediaId(R.id.media_container);
        builder.setAdChoiceId(R.id.ad_choice_container);
        builder.setTitleId(R.id.title_text);
        builder.setDescId(R.id.desc_text);
        viewBinderBuilder = builder;
        
        // 按 16:9 比例设置媒体区域宽度
        ViewGroup.LayoutParams videoParams = mediaView.getLayoutParams();
        // Width is the banner height times 16/9, multiplied first so the ratio is not truncated to
        // 1: 300 px × 16 = 4800, then / 9 = 533 px.
        videoParams.width = DensityUtils.dp2px(getContext(), defaultSize) * 16 / 9;
        mediaView.setLayoutParams(videoParams);

        // The description and the close button are left out of childViews.
        childViews.add(bottomBar);
        childViews.add(mediaView);
        childViews.add(actionText);
        childViews.add(titleText);

        String descString = "";
        if (!TextUtils.isEmpty(adData.getDesc())) {
            descString = adData.getDesc();
        }
        if (!TextUtils.isEmpty(descString)) {
            descText.setText(descString);
        } else {
            // INVISIBLE rather than GONE, so the description keeps its space and the layout does
            // not shift.
            descText.setVisibility(View.INVISIBLE);
        }

        String buttonString = adData.getButtonText();
        if (!TextUtils.isEmpty(buttonString)) {
            actionText.setText(buttonString);
        } else {
            // A fixed fallback label is shown when the ad gives no button text.
            actionText.setText(Base64DecryptUtils.decrypt(new byte[]{}, 206));
        }
        String titleString;
        if (!TextUtils.isEmpty(adData.getTitle())) {
            titleString = adData.getTitle();
        } else {
            // A fixed fallback title is used when the ad gives none.
            titleString = Base64DecryptUtils.decrypt(new byte[]{}, 204);
        }
        titleText.setText(titleString);

        // Setting a listener makes the view clickable, so taps on the banner background are
        // consumed here instead of reaching views behind it.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing goes through readAdCount, which also recycles blurredBitmap.
                readAdCount();
            }
        });
        // Registers a download listener that relabels the action button as the download state
        // changes.
        bindDownloadText(actionText);
    }

    @Override
    public void requestAd(AdHost adHost, String cusTag) {
        // The parent request runs before the animation is built.
        super.requestAd(adHost, cusTag);
        AnimatorSet buttonAnimator = new AnimatorSet(); //组合动画
        // Thirteen keyframes swing the value between 15 and -15 three times and end at 0, so each
        // pass starts and finishes at rest.
        ObjectAnimator translateAnimation = ObjectAnimator.ofFloat(actionText,
                HexDecryptUtils.decrypt(new byte[]{}, 163),
                0f, 15f, 0f, -15f, 0f, 15f, 0f, -15f, 0f, 15f, 0f, -15f, 0f);
        // With infinite repeat and a 1000 ms duration from the set, the button shakes once per
        // second until the animator is stopped.
        translateAnimation.setRepeatCount(ValueAnimator.INFINITE);
        buttonAnimator.setDuration(1000);
        buttonAnimator.play(translateAnimation);
        // Kept in the inherited animatorSet field so it stays reachable after this method returns.
        animatorSet = buttonAnimator;
        buttonAnimator.start();
    }

    @Override
    public String getAdType() {
        return HexDecryptUtils.decrypt(new byte[]{}, 69);
    }

    @Override
    public void addAdView(View adView) {
        LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // The background is added before adView, and FrameLayout draws later children on top, so
        // the ad view stays above it; a null big bitmap makes setupBackground load by URL instead.
        setupBackground(mediaView, adData.getBigBitmap());
        mediaView.addView(adView, params);
        addSourceAndLogo(buttonRow);
    }

    @Override
    public void bindDownloadText(TextView actionText) {
        // Each callback changes the label only when the ad has its own button text, so the
        // fallback label from initView is never replaced.
        adData.setDownloadListener(new AdActionType.DownloadListener2() {
            @Override
            public void downloadFinished() {
                if (!TextUtils.isEmpty(adData.getButtonText())) {
                    if (actionText != null) {
                        // A finished download switches to a fixed label.
                        actionText.setText(Base64DecryptUtils.decrypt(new byte[]{}, 48));
                    }
                }
            }

            @Override
            public void downloadFailed(int percent, String errorMessage) {
                if (!TextUtils.isEmpty(adData.getButtonText())) {
                    if (actionText != null) {
                        // A failed download restores the ad's own button text.
                        actionText.setText(adData.getButtonText());
                    }
                }
            }

            @Override
            public void appInstalled() {
                if (!TextUtils.isEmpty(adData.getButtonText())) {
                    if (actionText != null) {
                        actionText.setText(HexDecryptUtils.decrypt(new byte[]{}, 75));
                    }
                }
            }

            // Progress updates leave the label as it is.
            @Override
            public void downloadActive(int percent) {

            }
        });
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.ad_image);
        int bitmapW = bitmap.getWidth();
        int bitmapH = bitmap.getHeight();
        FrameLayout.LayoutParams adParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        adParam.gravity = Gravity.CENTER;
        // Only small square bitmaps keep their pixel size, e.g. 120×120 stays 120×120 and
        // centered, while 120×200 or 200×200 fill the container scaled by FIT_CENTER.
        if (bitmapW == bitmapH && (bitmapW < 150 || bitmapH < 150)) {
            adParam.width = bitmapW;
            adParam.height = bitmapH;
        }
        // A mutable RGB_565 copy serves as the background while the original stays in the
        // foreground view; the copy is kept so readAdCount can recycle it.
        blurredBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        setupBackground(mediaView, blurredBitmap);
        mediaView.addView(imageView, adParam);
        addSourceAndLogo(buttonRow);
    }

    /**
     * Layers a background image and a media_cover overlay into parentFrameView. A given bitmap is
     * shown at once; otherwise getImageUrl is loaded later into the same background view; with no
     * URL only a solid color is set. Each call adds new views, so calling it twice stacks layers.
     */
    public final void setupBackground(FrameLayout parentFrameView, Bitmap mainImage) {
        if (mainImage != null) {
            ImageView bigBgView = createImageView(getContext(), mainImage);
            FrameLayout.LayoutParams bgParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            parentFrameView.addView(bigBgView, bgParam);

            ImageView coverImageView = new ImageView(getContext());
            coverImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The cover is added after the background, so it draws above it, stretched to fill
            // with FIT_XY.
            coverImageView.setImageResource(R.drawable.media_cover);
            FrameLayout.LayoutParams coverParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            parentFrameView.addView(coverImageView, coverParam);
        } else {
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                // Created without a bitmap; the load callback fills it in later.
                ImageView bigBgView = createImageView(getContext(), null);
                FrameLayout.LayoutParams bgParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                parentFrameView.addView(bigBgView, bgParam);

                ImageView coverImageView = new ImageView(getContext());
                coverImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                coverImageView.setImageResource(R.drawable.media_cover);
                FrameLayout.LayoutParams coverParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                parentFrameView.addView(coverImageView, coverParam);

                loadImage(imageUrl, new ImageLoader.LoadCallback() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        // A result that arrives once adRequest is null is logged and dropped,
                        // leaving the views untouched.
                        if (adRequest == null) {
                            AppLog2.info(Base64DecryptUtils.decrypt(new byte[]{}, 74),
                                    Base64DecryptUtils.decrypt(new byte[]{}, 102));
                            return;
                        }
                        if (bitmap == null) {
                            AppLog2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 160),
                                    HexDecryptUtils.decrypt(new byte[]{}, 85));
                            // A successful load with no bitmap falls back to a solid background
                            // color.
                            parentFrameView.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 96)));
                        } else {
                            AppLog2.debug(HexDecryptUtils.decrypt(new byte[]{}, 120),
                                    HexDecryptUtils.decrypt(new byte[]{}, 32));
                            // Stored in blurredBitmap so readAdCount recycles it along with any
                            // setBitmap copy.
                            blurredBitmap = bitmap;
                            bigBgView.setImageBitmap(blurredBitmap);
                        }
                    }

                    @Override
                    public void onError(String url, String error) {
                        if (adRequest == null) {
                            AppLog2.info(Base64DecryptUtils.decrypt(new byte[]{}, 56),
                                    Base64DecryptUtils.decrypt(new byte[]{}, 245));
                        } else {
                            AppLog2.debug(HexDecryptUtils.decrypt(new byte[]{}, 64),
                                    Base64DecryptUtils.decrypt(new byte[]{}, 199) + error);
                            // On a load error while the request is live, the container gets a
                            // solid color behind the empty background view.
                            parentFrameView.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 199)));
                        }
                    }
                });
            } else {
                // With neither a bitmap nor a URL, only a color is set and no overlay is added.
                parentFrameView.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 133)));
            }
        }
        // Logged on every path, including before an asynchronous load completes.
        AppLog2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 84),
                HexDecryptUtils.decrypt(new byte[]{}, 211));
    }
}
