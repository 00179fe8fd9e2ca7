/*
 * Builds a popup interstitial ad on top of NativeAdView. initView inflates one of two layouts
 * chosen by the request's style variant, finds the title, description, button, close and media
 * views, and records them in childViews and a ViewBinder builder. Then either addAdView or
 * setBitmap fills the media container with a background image and overlay, the creative, and a
 * bottom-right holder for source and logo. requestAd shows the close button, at once or after a
 * delay, and starts an endless pulse on the button area. mRoot, mClose, mBigBitmap and mOtherBtn
 * stay null until initView runs, so it must come before requestAd, addAdView and setBitmap.
 */
package ad.interstitial;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ratiolayout.AspectRatioFrameLayout;
import com.ly.ttkpbl.vivo.R;

import image.loader.ImageLoader;
import app.config.loader.AppLog2;
import ad.display.manager.AdHost;
import ads.nativead.view.AdActionType;
import ads.nativead.view.NativeAdData;
import ads.nativead.view.ViewBinder;
import ad.view.feed.NativeAdView;

/**
 * 插屏广告视图
 * 支持多种样式和交互效果的弹出式广告
 */
public class PopupAdView extends NativeAdView {
    /**
     * Style codes compared with adRequest.getStyleVariant(); initLayout maps any other value to
     * STYLE_DEFAULT.
     */
    private static final int STYLE_DEFAULT = 16;    // 默认样式
    private static final int STYLE_ALTERNATE = 17;  // 备选样式
    
    /**
     * The view with id asv, found after inflation; the ViewBinder, the layout listener and
     * requestAd all search inside it.
     */
    public View mRoot;             // 根视图
    /**
     * Media container, set to a 1.6 aspect ratio in addAdView; it receives the background layers,
     * the creative and mOtherBtn, stacked in that order.
     */
    public AspectRatioFrameLayout mBigBitmap;     // 内容布局
    public ImageView mClose;       // 关闭按钮
    public TextView mDesc, mBtn, mTitle;    // 描述、按钮、标题文本
    /**
     * Created in code rather than inflated, and given id evw so the binder's setUnusedId entry
     * points at it; addSourceAndLogo fills it.
     */
    public LinearLayout mOtherBtn; // 底部按钮容器
    /**
     * After initLayout, mStyle is always 16 or 17; formatCodeText reads it.
     */
    public int mStyle, mLayoutId;  // 样式类型和布局ID
    /**
     * Holds either the copy made in setBitmap or the bitmap from the URL load; readAdCount
     * recycles it and clears the field.
     */
    public Bitmap mBgBitmap;       // 背景图片

    public PopupAdView(@NonNull Context context, @NonNull NativeAdData adData) {
        super(context, adData);
    }

    @Override
    public void readAdCount() {
        super.readAdCount();
        // The isRecycled check means a second call does not recycle again, and clearing the field
        // drops the reference.
        if (mBgBitmap != null && !mBgBitmap.isRecycled()) {
            mBgBitmap.recycle();
            mBgBitmap = null;
        }
    }
    
    /**
     * 初始化布局
     */
    public final void initLayout() {
        // Reads adRequest, so the superclass must already have set it. Example: variant 17 gives
        // layout svg; variant 5 becomes 16, records an event and uses mh3.
        mStyle = adRequest.getStyleVariant();
        if (mStyle == STYLE_DEFAULT) {
            mLayoutId = R.layout.mh3;
        } else if (mStyle == STYLE_ALTERNATE) {
            mLayoutId = R.layout.svg;
        } else {
            mStyle = STYLE_DEFAULT;
            // Only the fallback branch records an event, so an unknown variant is reported while
            // the default layout still renders.
            adRequest.recordEvent(Base64DecryptUtils.decrypt(new byte[]{}, 196),
                       Base64DecryptUtils.decrypt(new byte[]{}, 36));
            mLayoutId = R.layout.mh3;
        }

        // Full width and wrapped height, centered, so the inflated card sits in the middle of this
        // view.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        // Inflating with a null parent drops the layout root's own layout params; the params above
        // apply instead.
        addView(LayoutInflater.from(getContext()).inflate(mLayoutId, null), params);
        // Color.parseColor throws IllegalArgumentException if the string is not a color format it
        // accepts.
        setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 211)));
        // Looked up after addView so that findViewById on this view can reach the inflated layout.
        mRoot = findViewById(R.id.asv);
    }

    /**
     * 设置背景图片
     * @param container 容器布局
     * @param defaultBitmap 默认位图
     */
    public final void setupBackground(AspectRatioFrameLayout container, Bitmap defaultBitmap) {
        // Three outcomes: a given bitmap shows at once; otherwise the ad's image URL is loaded
        // asynchronously; with neither, the container gets a flat color. Later children draw above
        // earlier ones, so the c3y overlay covers the image and the callers' creative, added
        // afterward, covers both.
        if (defaultBitmap != null) {
            container.addView(createImageView(getContext(), defaultBitmap), 
                             new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
                                                         ViewGroup.LayoutParams.MATCH_PARENT));
            ImageView overlayBg = new ImageView(getContext());
            overlayBg.setScaleType(ImageView.ScaleType.FIT_XY);
            overlayBg.setImageResource(R.drawable.c3y);
            container.addView(overlayBg, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
                                                                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            String url = getImageUrl();
            if (!TextUtils.isEmpty(url)) {
                // Added empty now so its place under the overlay is fixed; the bitmap is set when
                // the load succeeds.
                ImageView imageView = createImageView(getContext(), null);
                container.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
                                                                        ViewGroup.LayoutParams.MATCH_PARENT));
                ImageView bg = new ImageView(getContext());
                bg.setScaleType(ImageView.ScaleType.FIT_XY);
                bg.setImageResource(R.drawable.c3y);
                container.addView(bg, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
                                                                 ViewGroup.LayoutParams.MATCH_PARENT));
                loadImage(url, new ImageLoader.LoadCallback() {
                    @Override
                    public void onError(String url, String error) {
                        // The callback can arrive after adRequest has become null; it then only
                        // logs and leaves the container as it is.
                        if (adRequest == null) {
                            AppLog2.info(HexDecryptUtils.decrypt(new byte[]{}, 125),
                                       Base64DecryptUtils.decrypt(new byte[]{}, 212));
                            return;
                        }
                        AppLog2.debug(HexDecryptUtils.decrypt(new byte[]{}, 172),
                                   Base64DecryptUtils.decrypt(new byte[]{}, 91) + error);
                        // On load failure the container shows a flat color behind the empty image
                        // view.
                        container.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 240)));
                    }

                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        if (adRequest == null) {
                            AppLog2.info(Base64DecryptUtils.decrypt(new byte[]{}, 81),
                                       Base64DecryptUtils.decrypt(new byte[]{}, 148));
                            return;
                        }
                        if (bitmap == null) {
                            AppLog2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 117),
                                       Base64DecryptUtils.decrypt(new byte[]{}, 254));
                            container.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 147)));
                        } else {
                            AppLog2.debug(HexDecryptUtils.decrypt(new byte[]{}, 229),
                                       HexDecryptUtils.decrypt(new byte[]{}, 35));
                            // Keeping the loaded bitmap in mBgBitmap lets readAdCount recycle it
                            // when the close button is tapped.
                            mBgBitmap = bitmap;
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            } else {
                container.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 244)));
            }
        }
        // Runs on every path as soon as the views are added, before any asynchronous load
        // finishes.
        AppLog2.debug(HexDecryptUtils.decrypt(new byte[]{}, 166),
                   Base64DecryptUtils.decrypt(new byte[]{}, 237));
    }

    @Override
    public boolean isReady() {
        // Always returns true; as a side effect it makes this view fill its parent, centered.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
        return true;
    }

    @Override
    public void initView() {
        // Must run first: every lookup below searches the inflated layout.
        initLayout();
        // Maps roles to ids: button hei, media yht, unused evw (mOtherBtn), title title_text,
        // description pwr; kept in the inherited viewBinderBuilder.
        ViewBinder.Builder builder = new ViewBinder.Builder(mRoot);
        builder.setButtonId(R.id.hei);
        builder.setMediaId(R.id.yht);
        builder.setUnusedId(R.id.evw);
        builder.setTitleId(R.id.title_text);
        builder.setDescId(R.id.pwr);
        viewBinderBuilder = builder;
        mClose = findViewById(R.id.close_view);
        mOtherBtn = new LinearLayout(getContext());
        mTitle = findViewById(R.id.title_text);
        mBigBitmap = findViewById(R.id.yht);
        mDesc = findViewById(R.id.pwr);
        mBtn = findViewById(R.id.hei);
        mOtherBtn.setOrientation(LinearLayout.HORIZONTAL);
        mOtherBtn.setId(R.id.evw);
        // Root, media and button always go into the inherited childViews list; the title is added
        // below only when the layout has one.
        childViews.add(mRoot);
        childViews.add(mBigBitmap);
        childViews.add(mBtn);
        
        // Empty descriptions make the view INVISIBLE, which still keeps its space in the layout,
        // unlike GONE.
        String desc = "";
        if (!TextUtils.isEmpty(adData.getDesc())) {
            desc = adData.getDesc();
        }
        if (!TextUtils.isEmpty(desc)) {
            mDesc.setText(desc);
        } else {
            mDesc.setVisibility(View.INVISIBLE);
        }
        
        // Both the ad's own text and the fallback pass through formatCodeText, so the
        // four-character split applies to either.
        String buttonText = adData.getButtonText();
        if (!TextUtils.isEmpty(buttonText)) {
            buttonText = formatCodeText(buttonText);
        } else {
            buttonText = formatCodeText(HexDecryptUtils.decrypt(new byte[]{}, 100));
        }
        mBtn.setText(buttonText);
        
        // One layout may have no title view; the null check skips both the text and its childViews
        // entry.
        if (mTitle != null) {
            String title = !TextUtils.isEmpty(adData.getTitle()) ? 
                         adData.getTitle() : Base64DecryptUtils.decrypt(new byte[]{}, 131);
            mTitle.setText(title);
            childViews.add(mTitle);
        }
        
        setupListeners(mBtn);
        // Hidden here; requestAd makes it visible.
        mClose.setVisibility(View.INVISIBLE);
    }

    /**
     * 格式化按钮文本：默认样式下四字文本在中间插入分隔文本
     * @param text 原始文本
     * @return 格式化后的文本
     */
    public final String formatCodeText(String text) {
        // Example: in style 16, "abcd" becomes "ab", then the separator, then "cd". In style 17,
        // or with three or five characters, the text comes back unchanged.
        if (!TextUtils.isEmpty(text) && text.length() == 4 && mStyle == STYLE_DEFAULT) {
            return text.substring(0, 2) + Base64DecryptUtils.decrypt(new byte[]{}, 221) + text.substring(2);
        }
        return text;
    }

    /**
     * 设置监听器
     * @param button 按钮视图
     */
    public final void setupListeners(TextView button) {
        // Setting any click listener makes this view clickable, so taps on the backdrop are
        // consumed here and do nothing.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 空实现
            }
        });
        
        // Each label change needs non-empty ad button text and a non-null button. A failed
        // download restores the ad's formatted label; install and finish use fixed labels.
        adData.setDownloadListener(new AdActionType.DownloadListener2() {
            @Override
            public void appInstalled() {
                if (!TextUtils.isEmpty(adData.getButtonText()) && button != null) {
                    button.setText(formatCodeText(HexDecryptUtils.decrypt(new byte[]{}, 13)));
                }
            }

            @Override
            public void downloadFailed(int status, String message) {
                if (!TextUtils.isEmpty(adData.getButtonText()) && button != null) {
                    button.setText(formatCodeText(adData.getButtonText()));
                }
            }

            @Override
            public void downloadFinished() {
                if (!TextUtils.isEmpty(adData.getButtonText()) && button != null) {
                    button.setText(formatCodeText(Base64DecryptUtils.decrypt(new byte[]{}, 225)));
                }
            }

            @Override
            public void downloadActive(int progress) {
                // 这里不处理进度
            }
        });
        
        // While the oij container is narrower or shorter than mRoot, it is given mRoot's width and
        // height (written into the params read from mRoot). Once it is no smaller in both
        // dimensions, the listener removes itself. Example: root 1080x1600 and container 1000x1600
        // get resized; a later pass finds them equal and stops.
        mRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mRoot.getLayoutParams();
                int standardWidth = mRoot.getWidth();
                int standardHeight = mRoot.getHeight();
                
                View containerView = mRoot.findViewById(R.id.oij);
                int currentWidth = containerView.getWidth();
                int currentHeight = containerView.getHeight();
                
                if (currentWidth < standardWidth || currentHeight < standardHeight) {
                    params.width = standardWidth;
                    params.height = standardHeight;
                    containerView.setLayoutParams(params);
                } else {
                    mRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        
        // Closing goes through readAdCount, which runs the superclass logic and then recycles the
        // background bitmap.
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                readAdCount();
            }
        });
    }

    @Override
    public void requestAd(AdHost adHost, String placementId) {
        super.requestAd(adHost, placementId);
        // Example: 3000 shows the close button after three seconds; 0 or less shows it at once.
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one.
        int delayedTime = getIntOrDefault(adRequest);
        if (delayedTime > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mClose.setVisibility(View.VISIBLE);
                }
            }, delayedTime);
        } else {
            mClose.setVisibility(View.VISIBLE);
        }

        // Both animators drive btn_layout from 1.0 to 0.8 and back, and a repeat count of -1
        // repeats forever. The set is stored in the inherited animatorSet field.
        View btnLayout = mRoot.findViewById(R.id.btn_layout);
        AnimatorSet scaleAnimatorSet = new AnimatorSet();
        ObjectAnimator scaleAnimator = ObjectAnimator.ofFloat(btnLayout, 
                                                              HexDecryptUtils.decrypt(new byte[]{}, 226),
                                                              1.0f, 0.8f, 1.0f);
        ObjectAnimator scaleAnimator2 = ObjectAnimator.ofFloat(btnLayout, 
                                                               HexDecryptUtils.decrypt(new byte[]{}, 232),
                                                               1.0f, 0.8f, 1.0f);
        scaleAnimator.setRepeatCount(-1);
        scaleAnimator2.setRepeatCount(-1);
        // An AnimatorSet duration is applied to each child animation, so each pulse cycle takes
        // one second.
        scaleAnimatorSet.setDuration(1000);
        scaleAnimatorSet.play(scaleAnimator).with(scaleAnimator2);
        animatorSet = scaleAnimatorSet;
        scaleAnimatorSet.start();
    }
    
    @Override
    public String getAdType() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 91);
    }

    @Override
    public void addAdView(View contentView) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // The media area gets a fixed ratio whatever size the creative has.
        float ratio = 1.6f;
        mBigBitmap.setAspectRatio(ratio);
        AppLog2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 119), 
                   HexDecryptUtils.decrypt(new byte[]{}, 146) + ratio);
        // The background goes in first so the creative added next draws on top of it.
        setupBackground(mBigBitmap, adData.getBigBitmap());
        
        // A ConstraintLayout is added with the layout params it already has; any other view fills
        // the container, centered.
        if (contentView instanceof ConstraintLayout) {
            mBigBitmap.addView(contentView);
        } else {
            mBigBitmap.addView(contentView, params);
        }
        
        // mOtherBtn is added last so it sits on top at the bottom right. A view can have only one
        // parent, so only one of addAdView and setBitmap may run per instance.
        FrameLayout.LayoutParams bottomParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        bottomParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mBigBitmap.addView(mOtherBtn, bottomParams);
        addSourceAndLogo(mOtherBtn);
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        // The creative is shown with FIT_CENTER above a background built from an RGB_565 copy.
        // Recycling that copy on close leaves the caller's bitmap untouched. If copy returns null,
        // setupBackground falls back to the URL path.
        ImageView bitmapView = new ImageView(getContext());
        bitmapView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        bitmapView.setImageBitmap(bitmap);
        bitmapView.setId(R.id.sm3);
        
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        mBgBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        setupBackground(mBigBitmap, mBgBitmap);
        // Added after the background so it draws above it; unlike addAdView, this path leaves the
        // container's aspect ratio unset.
        mBigBitmap.addView(bitmapView, params);
        
        FrameLayout.LayoutParams bottomParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        bottomParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        mBigBitmap.addView(mOtherBtn, bottomParams);
        addSourceAndLogo(mOtherBtn);
    }
}
