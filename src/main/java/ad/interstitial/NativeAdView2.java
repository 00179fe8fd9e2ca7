/*
 * Builds and sizes a native interstitial ad on top of NativeAdView. initView calls resolveLayout
 * to pick a layout, reads the screen size, inflates the layout and looks up its child views. It
 * then fills in app info, title, description and button text, and records view ids on a ViewBinder
 * builder. isReady reads numeric sizing params from adRequest, computes content size and margins,
 * resizes text and buttons for the chosen layoutMode, applies the layout params and writes the
 * results back into adRequest. addAdView and setBitmap fill aspectFrame with background, media and
 * logo, requestAd reveals the close button, possibly after a delay, and readAdCount recycles
 * mainBitmap. isReady reads screenWidth, screenHeight and the view fields that initView sets.
 */
package ad.interstitial;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;
import com.ratiolayout.AspectRatioFrameLayout;
import com.ly.ttkpbl.vivo.R;
import com.sztz.agh.xxy.wqe.DeviceUtil;

import ad.display.manager.AdHost;
import ad.display.manager.AdManager;
import ads.nativead.view.AdActionType;
import ads.nativead.view.NativeAdData;
import ads.nativead.view.ViewBinder;
import ad.view.feed.NativeAdView;
import app.ad.base.WeightedPicker;
import app.launcher.core.LaunchManager;
import app.util.toast.AdSessionTracker;
import sdk.core.common.util.display.DisplayUtil;
import image.loader.ImageLoader;
import app.config.loader.AppLog2;
import app.config.loader.IntPair;

public class NativeAdView2 extends NativeAdView {
    public int contentWidth; // 原生广告内容宽
    public TextView companyView;
    public TextView introduceView;
    public int contentHeight; // 原生广告内容高
    public ImageView iconView; // icon
    /**
     * Background bitmap, either the RGB_565 copy made in setBitmap or the image loaded in
     * setupBackground's callback; readAdCount recycles it and clears the field.
     */
    public Bitmap mainBitmap;
    public TextView privacyView;
    public TextView descView;
    public TextView versionView;
    /**
     * Parsed from adRequest in isReady, possibly recentred there or zeroed by layoutMode 1, and
     * written back to adRequest at the end of isReady.
     */
    public int topMargin;
    /**
     * Display height in pixels, read in initView; isReady uses it to clamp contentWidth and as the
     * content height in layoutMode 1.
     */
    public int screenHeight;
    public int leftMargin;
    /**
     * Layout resource chosen by resolveLayout and inflated in initView.
     */
    public int layoutRes;
    public TextView buttonView;
    public ViewGroup rootView; // 原生广告布局根视图
    /**
     * Set by resolveLayout to a value from 0 to 6; isReady branches on 1, 2, 3, the range 4 to 6,
     * and otherwise 0.
     */
    public int layoutMode;
    public TextView appNameView;
    public TextView titleView;
    public ImageView closeView; // 关闭按钮
    public TextView permissionView;
    /**
     * Display width in pixels from initView; used for horizontal centring and for full-screen
     * content width in isReady.
     */
    public int screenWidth;
    public LinearLayout bottomLayout;
    /**
     * Media container from the inflated layout; it receives the background, the overlay and the ad
     * media, and it is registered as the binder's media view.
     */
    public AspectRatioFrameLayout aspectFrame;

    public NativeAdView2(@NonNull Context context, @NonNull NativeAdData mAd) {
        super(context, mAd);
    }
    /**
     * Runs when the close button is clicked (see bindListeners). After the superclass handling it
     * recycles mainBitmap and nulls it, so a second call finds null and skips the recycle.
     */
    @Override
    public void readAdCount() {
        AppLog2.info(Base64DecryptUtils.decrypt(new byte[]{}, 66), HexDecryptUtils.decrypt(new byte[]{}, 12) + adRequest.getAdId());
        super.readAdCount();
        if (mainBitmap != null && !mainBitmap.isRecycled()) {
            mainBitmap.recycle();
            mainBitmap = null;
        }
    }
    /**
     * Puts a backdrop and the stretched overlay drawable c3y into aspectFrame. With a bitmap, both
     * views are added at once. Without one, an empty view is added and filled later from
     * getImageUrl. With no URL, only a solid colour is set. The bitmap's width and height are read
     * but not used further.
     */
    public final void setupBackground(AspectRatioFrameLayout aspectFrame, Bitmap bitmap) {
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            ImageView iconView = createImageView(getContext(), bitmap);
            iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            aspectFrame.addView(iconView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            ImageView blurOverlay = new ImageView(getContext());
            blurOverlay.setScaleType(ImageView.ScaleType.FIT_XY);
            blurOverlay.setImageResource(R.drawable.c3y);
            aspectFrame.addView(blurOverlay, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            // No bitmap was given, so the image comes from the URL. The empty view is added before
            // the overlay, which keeps the overlay on top once the load fills it.
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageView bgView = createImageView(getContext(), null);
                FrameLayout.LayoutParams bgParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                bgParams.gravity = Gravity.CENTER;
                aspectFrame.addView(bgView, bgParams);

                ImageView blurOverlay = new ImageView(getContext());
                blurOverlay.setScaleType(ImageView.ScaleType.FIT_XY);
                blurOverlay.setImageResource(R.drawable.c3y);
                aspectFrame.addView(blurOverlay, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                loadImage(imageUrl, new ImageLoader.LoadCallback() {
                    @Override
                    public void onError(String url, String error) {
                        // A null adRequest makes the callback only log and return, leaving the
                        // views untouched.
                        if (adRequest == null) {
                            AppLog2.info(Base64DecryptUtils.decrypt(new byte[]{}, 72), Base64DecryptUtils.decrypt(new byte[]{}, 231));
                            return;
                        }
                        AppLog2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 179), HexDecryptUtils.decrypt(new byte[]{}, 160) + error);
                        // A failed load falls back to a solid colour on aspectFrame, which shows
                        // behind the still-empty image view.
                        aspectFrame.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 128)));
                    }
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        if (adRequest == null) {
                            AppLog2.info(Base64DecryptUtils.decrypt(new byte[]{}, 117), Base64DecryptUtils.decrypt(new byte[]{}, 28));
                            return;
                        }
                        // A successful callback with no bitmap is handled like an error: a solid
                        // colour and no image.
                        if (bitmap == null) {
                            AppLog2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 232), HexDecryptUtils.decrypt(new byte[]{}, 73));
                            aspectFrame.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 199)));
                            return;
                        }
                        AppLog2.debug(HexDecryptUtils.decrypt(new byte[]{}, 208), HexDecryptUtils.decrypt(new byte[]{}, 244));
                        // Stored so readAdCount can recycle the loaded bitmap later.
                        mainBitmap = bitmap;
                        bgView.setImageBitmap(mainBitmap);
                    }
                });
            } else {
                // Neither a bitmap nor a URL is available, so only a background colour is shown.
                aspectFrame.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 26)));
            }
        }
        AppLog2.debug(HexDecryptUtils.decrypt(new byte[]{}, 204), HexDecryptUtils.decrypt(new byte[]{}, 116));
    }
    /**
     * Computes the view's size and position from adRequest params and applies them. It returns
     * true on success. It returns false when the top margin is out of range or when any step
     * throws, for example when Integer.parseInt gets a missing or non-numeric param. In both cases
     * adRequest.report is called first.
     */
    @Override
    public boolean isReady() {
        try {
            AppLog2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 247), Base64DecryptUtils.decrypt(new byte[]{}, 157) + adRequest.getAdId());

            /**
             * 屏幕宽高
             */
            IntPair mIntPair = DeviceUtil.getScreenSize(AdManager.getInstance().getApplication());
            int screenWidthPx = mIntPair.getFirst();
            int screenHeightPx = mIntPair.getSecond();
            boolean isOpenVideo = false;
            // If either of these two values is 0, isOpenVideo comes from AdSessionTracker for the
            // current page. It only matters when the size below also ends up as 0.
            int videoWeight = Integer.parseInt(adRequest.getParam(HexDecryptUtils.decrypt(new byte[]{}, 211)));
            int videoHeight = Integer.parseInt(adRequest.getParam(Base64DecryptUtils.decrypt(new byte[]{}, 239)));
            if (videoWeight == 0 || videoHeight == 0) {
                isOpenVideo = AdSessionTracker.isTracking(LaunchManager.getInstance().getCurrentPage());
            }

            // A weighted pick of a pair of screen percentages used by the layout listener. A value
            // of -1 on an axis means the default centre (50).
            final Pair<Integer, Integer> widthHeight = WeightedPicker.pickWeighted(adRequest.getParam(HexDecryptUtils.decrypt(new byte[]{}, 90)));
            int widthView = (int) widthHeight.first;
            int heightView = (int) widthHeight.second;

            // One percent of the screen in pixels on each axis. For a 1080 x 1920 screen, qw is
            // 10.8 and qh is 19.2.
            final float qw = (screenWidthPx / 100f);
            final float qh = (screenHeightPx / 100f);

            int offsetLeft = Integer.parseInt(adRequest.getParam(Base64DecryptUtils.decrypt(new byte[]{}, 224)));
            int offsetTop = Integer.parseInt(adRequest.getParam(Base64DecryptUtils.decrypt(new byte[]{}, 181)));
            contentWidth = Integer.parseInt(adRequest.getParam(Base64DecryptUtils.decrypt(new byte[]{}, 58)));
            leftMargin = Integer.parseInt(adRequest.getParam(HexDecryptUtils.decrypt(new byte[]{}, 64)));
            topMargin = Integer.parseInt(adRequest.getParam(HexDecryptUtils.decrypt(new byte[]{}, 222)));
            // Clamps the square content so it fits under topMargin, then centres it horizontally.
            // For a 1920 x 1080 screen, topMargin 80 and contentWidth 1100: contentWidth becomes
            // 1000 and leftMargin becomes (1920 - 1000) / 2 = 460.
            if((contentWidth + topMargin) > screenHeight){
                //宽度计算好靠正中
                contentWidth = screenHeight - topMargin;
                leftMargin = (screenWidth - contentWidth) / 2;
            }else if(topMargin > screenHeight){
                // A top margin past the screen height reports, marks canShow false and stops here.
                adRequest.report(Base64DecryptUtils.decrypt(new byte[]{}, 150), Base64DecryptUtils.decrypt(new byte[]{}, 53), "", "");
                canShow = false;
                return false;
            }
            // Content is square; contentHeight follows the clamped width. Layout modes 1 and 3
            // change it below.
            contentHeight = contentWidth;
            FrameLayout.LayoutParams layoutParams;
            if (contentHeight == 0 || contentHeight == 0) {
                // With no configured size, the view gets a square based on screen width when
                // isOpenVideo is true, otherwise on screen height. Its final position is set by
                // the layout listener below.
                if (isOpenVideo) {
                    layoutParams = new FrameLayout.LayoutParams(screenWidthPx, screenWidthPx);
                }else {
                    layoutParams = new FrameLayout.LayoutParams(screenHeightPx, screenHeightPx);
                }

                // Repositions the view from its measured size on every global layout. The four
                // fields persist between calls, so a placement that matches no branch keeps the
                // previous margins, which start at 0.
                getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public int marginLeft;
                    public int marginTop;
                    public int lastHeight = 0;
                    public int lastWidth = 0;
                    @Override
                    public void onGlobalLayout() {
                        // Does nothing when the size is unchanged. Because setLayoutParams below
                        // triggers another layout pass, this check is what stops the listener from
                        // repeating work.
                        if (lastHeight == getHeight() && lastWidth == getWidth()) {
                            return;
                        }
                        lastHeight = getHeight();
                        lastWidth = getWidth();
                        AppLog2.verbose(HexDecryptUtils.decrypt(new byte[]{}, 118), Base64DecryptUtils.decrypt(new byte[]{}, 73) + adRequest.getPlacement() + this);
                        AppLog2.verbose(HexDecryptUtils.decrypt(new byte[]{}, 88), Base64DecryptUtils.decrypt(new byte[]{}, 48) + screenWidthPx);
                        AppLog2.verbose(HexDecryptUtils.decrypt(new byte[]{}, 253), HexDecryptUtils.decrypt(new byte[]{}, 106) + screenHeightPx);
                        AppLog2.verbose(HexDecryptUtils.decrypt(new byte[]{}, 178), HexDecryptUtils.decrypt(new byte[]{}, 27) + widthView);
                        AppLog2.verbose(Base64DecryptUtils.decrypt(new byte[]{}, 104), HexDecryptUtils.decrypt(new byte[]{}, 172) + heightView);
                        AppLog2.verbose(HexDecryptUtils.decrypt(new byte[]{}, 79), HexDecryptUtils.decrypt(new byte[]{}, 98) + lastWidth);
                        AppLog2.verbose(Base64DecryptUtils.decrypt(new byte[]{}, 25), HexDecryptUtils.decrypt(new byte[]{}, 160) + lastHeight);
                        // When both picked values are -1, the position comes from presets for two
                        // specific placements instead.
                        if (heightView == -1 && widthView == -1){
                            if(HexDecryptUtils.decrypt(new byte[]{}, 154).equals(adRequest.getPlacement())){
                                int percentTop = 20;
                                int percentLeft = 50;
                                // In portrait the first placement is centred horizontally at 20%
                                // from the top; in landscape the axes swap. On a 1080 x 1920
                                // screen with a 300 x 200 view: marginTop = 20 * 19.2 - 100 = 284
                                // and marginLeft = 50 * 10.8 - 150 = 390.
                                if (screenHeightPx <= screenWidthPx) {
                                    percentLeft = 20;
                                    percentTop = 50;
                                }
                                marginTop = (int) (percentTop * qh) - lastHeight / 2;
                                marginLeft = (int) (percentLeft * qw) - lastWidth / 2;
                            }else if(HexDecryptUtils.decrypt(new byte[]{}, 85).equals(adRequest.getPlacement())){
                                int percentTop = 50;
                                int percentLeft = 80;
                                // The second placement sits at 80% of the longer axis and 50% of
                                // the other. In portrait that means 80% down and centred
                                // horizontally.
                                if (screenHeightPx > screenWidthPx) {
                                    percentLeft = 50;
                                    percentTop = 80;
                                }
                                marginTop = (int) (percentTop * qh) - lastHeight / 2;
                                marginLeft = (int) (percentLeft * qw) - lastWidth / 2;
                            }
                        }else{
                            // heightView is measured up from the bottom of the screen. heightView
                            // 30 on a 1920 px screen with a 200 px view gives marginTop = 70 *
                            // 19.2 - 100 = 1244. In both formulas the view is centred on the
                            // target point by subtracting half its size.
                            marginTop = (int) ((100 - (heightView == -1 ? 50 : heightView)) * qh) - lastHeight / 2;
                            marginLeft = (int) ((widthView == -1 ? 50 : widthView) * qw) - lastWidth / 2;
                        }
                        // 获取父布局参数
                        ViewGroup.LayoutParams params = getLayoutParams();
                        // 更新position参数
                        if (params instanceof FrameLayout.LayoutParams) {
                            // The margins apply only when the parent supplies FrameLayout params;
                            // other param types are set again unchanged.
                            FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) params;
                            frameParams.topMargin = marginTop;
                            frameParams.leftMargin = marginLeft;
                        }
                        // 应用新布局参数
                        setLayoutParams(params);
                    }
                });
            }else{
                layoutParams = new FrameLayout.LayoutParams(contentWidth, contentHeight);
            }
            // These margins are replaced by offsetTop and offsetLeft before setLayoutParams at the
            // end. Their values still reach adRequest through the fields.
            layoutParams.topMargin = topMargin;
            layoutParams.leftMargin = leftMargin;


            // Modes 4 to 6 size the call-to-action button from the content size. With contentWidth
            // 700, modes 4 and 6 give a width of 300 and a height of 133. Mode 5 keeps the
            // layout's width and uses contentHeight / 6 as the height.
            if(layoutMode > 3 && layoutMode < 7) {
                ViewGroup.LayoutParams layoutParams1 = buttonView.getLayoutParams();
                int titleWidth = layoutParams1.width;
                int titleHeight = layoutParams1.height;
                if(layoutMode == 4) {
                    titleWidth = contentWidth * 3 / 7;
                    titleHeight = titleWidth * 4 / 9;
                }else if(layoutMode == 5) {
                    titleHeight = contentHeight/6;
                }else if(layoutMode == 6) {
                    titleWidth = contentWidth * 3 / 7;
                    titleHeight = titleWidth * 4 / 9;
                    try {
                        // Mode 6 also pushes aspectFrame down by a twentieth of contentHeight. The
                        // cast needs RelativeLayout params; if it fails, the exception is printed
                        // and sizing goes on.
                        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) aspectFrame.getLayoutParams();
                        layoutParams2.topMargin = contentHeight/20;
                        aspectFrame.setLayoutParams(layoutParams2);
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
                // The button height can only shrink to titleHeight, never grow. The width is
                // always replaced.
                if(layoutParams1.height > titleHeight) {
                    layoutParams1.height = titleHeight;
                }
                layoutParams1.width = titleWidth;
                // The button text is two fifths of the button height, converted from pixels to sp
                // and capped at 18. A 133 px button gives 53 px before conversion.
                float minTextSize = DisplayUtil.px2sp(getContext(), layoutParams1.height * 2/5);
                float maxTextSize = 18;
                if (minTextSize > maxTextSize) {
                    minTextSize = maxTextSize;
                }
                buttonView.setTextSize(minTextSize);
                buttonView.setLayoutParams(layoutParams1);
                // The description uses the same size without the 18 cap, and the title text gets
                // that size plus 5.
                descView.setTextSize(DisplayUtil.px2sp(getContext(), layoutParams1.height * 2/5));
                TextView textView = rootView.findViewById(R.id.title_text);
                if(textView != null){
                    textView.setTextSize(DisplayUtil.px2sp(getContext(), layoutParams1.height * 2/5)+5);
                }

            }else if(layoutMode == 1) {
                // Mode 1 fills the parent (-1 is MATCH_PARENT) with zero margins. The content
                // fields mirror the screen size so that adRequest receives full-screen values.
                layoutParams.width = -1;
                layoutParams.height = -1;
                layoutParams.topMargin = 0;
                layoutParams.leftMargin = 0;
                contentWidth = screenWidth;
                contentHeight = screenHeight;
                leftMargin = 0;
                topMargin = 0;
                //强制全屏
                aspectFrame.setAspectRatio(16 / 9f);
            }else if(layoutMode == 2) {

            } else if(layoutMode == 3){
                // Mode 3 makes the content 4:3 from the current param width. A width of 720 gives
                // a height of 540.
                contentHeight = layoutParams.width * 3 / 4;
                layoutParams.height = contentHeight;
                if(titleView != null) {
                    // Text sizes scale from a 720 px reference width: at 720 px the title is 40 px
                    // and the description 33 px.
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentWidth * 40/720 );
                }
                if(descView != null) {
                    descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentWidth * 33/720 );
                }
                if(buttonView != null) {
                    ViewGroup.LayoutParams layoutParams1 = buttonView.getLayoutParams();
                    layoutParams1.width = contentWidth / 2;
                    // The button is half the content width, with a height of 110/598 of it. A 598
                    // px content width gives a 299 x 110 button with text at four tenths of that
                    // height, in sp.
                    layoutParams1.height = contentWidth * 110/598;
                    buttonView.setTextSize(DisplayUtil.px2sp(getContext(), contentWidth * 110f/598f) * 4/10);
                    buttonView.setLayoutParams(layoutParams1);
                }
                // The view with id u31 from this layout gets the animated border drawable, loaded
                // through Glide.
                ImageView gifImageView = rootView.findViewById(R.id.u31);
                Glide.with(getContext())
                        .load(R.drawable.native_msg_gif_border)
                        .into(gifImageView);
            } else {
                // Default path, which resolveLayout limits to mode 0. The same 720 px reference is
                // used, with a 30 px title.
                if(titleView != null) {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentWidth * 30/720 );
                }
                if(descView != null) {
                    descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentWidth * 33/720 );
                }
                if(iconView != null) {
                    ViewGroup.LayoutParams iconParams = iconView.getLayoutParams();
                    // Square icon of 54/720 of the content width. A 720 px content width gives a
                    // 54 x 54 icon.
                    iconParams.height = iconParams.width = contentWidth * 18 * 3 / 720;
                    iconView.setLayoutParams(iconParams);
                }
                if(buttonView != null) {
                    ViewGroup.LayoutParams layoutParams1 = buttonView.getLayoutParams();
                    layoutParams1.width = contentWidth / 2;
                    layoutParams1.height = contentWidth * 110/598;
                    buttonView.setTextSize(DisplayUtil.px2sp(getContext(), contentWidth * 110f/598f) * 4/10);
                    buttonView.setLayoutParams(layoutParams1);
                }
                ImageView gifImageView = rootView.findViewById(R.id.u31);
                Glide.with(getContext())
                        .load(R.drawable.native_msg_gif_border)
                        .into(gifImageView);
            }

            // 最终边距使用配置的偏移量
            layoutParams.topMargin = offsetTop;
            // Whatever margins were set earlier, the final position uses the configured offsets.
            layoutParams.leftMargin = offsetLeft;
            setLayoutParams(layoutParams);
            // Writes the computed size and margins back as strings, so later readers of adRequest
            // see the clamped or full-screen values.
            adRequest.putParam(Base64DecryptUtils.decrypt(new byte[]{}, 197), contentWidth + "");
            adRequest.putParam(HexDecryptUtils.decrypt(new byte[]{}, 137), contentHeight+"");
            adRequest.putParam(HexDecryptUtils.decrypt(new byte[]{}, 148), leftMargin+"");
            adRequest.putParam(Base64DecryptUtils.decrypt(new byte[]{}, 145), topMargin+"");
            return true;
        } catch (Exception e) {
            // Any exception in the sizing steps, including a bad numeric param, is reported and
            // logged, and the method returns false.
            adRequest.report(HexDecryptUtils.decrypt(new byte[]{}, 116), HexDecryptUtils.decrypt(new byte[]{}, 35), "", "");
            AppLog2.error(Base64DecryptUtils.decrypt(new byte[]{}, 37), HexDecryptUtils.decrypt(new byte[]{}, 229) + adRequest.getAdId() + HexDecryptUtils.decrypt(new byte[]{}, 135), e);
        }
        return false;
    }

    /**
     * Inflates and binds the ad layout. The order matters: resolveLayout sets layoutRes before
     * inflation, the views must be found before bindAdInfo and the binder calls, and bindListeners
     * needs closeView and buttonView to be set already.
     */
    @Override
    public void initView() {
        resolveLayout();
        // The screen size in pixels is read here and stored for isReady.
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 239));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // Inflated without a parent, so the root's own layout params are not used. It is added at
        // the end with MATCH_PARENT, centred params.
        rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(layoutRes, null);
        closeView = rootView.findViewById(R.id.close_view);
        aspectFrame = rootView.findViewById(R.id.yht);
        descView = rootView.findViewById(R.id.pwr);
        buttonView = rootView.findViewById(R.id.hei);
        iconView = rootView.findViewById(R.id.nge);
        titleView = rootView.findViewById(R.id.title_text);
        bottomLayout = rootView.findViewById(R.id.evw);

        View groupView = rootView.findViewById(R.id.asv);
        // Fills the optional app-info block. It runs before the binder is built and handles its
        // own failures.
        bindAdInfo();

        ViewBinder.Builder builder = new ViewBinder.Builder(rootView);
        builder.mediaViewId(R.id.yht);
        builder.bottomLayoutId(R.id.evw);
        // The builder is stored in viewBinderBuilder so later steps can add title, description and
        // call-to-action ids.
        viewBinderBuilder = builder;
        if(iconView != null) {
            builder.iconViewId(iconView.getId());
        }


        aspectFrame.setOrientation(LinearLayout.VERTICAL);
        // The group view, the media frame and, further down, the button are added to the base
        // class's childViews list.
        childViews.add(groupView);
        childViews.add(aspectFrame);
        if (iconView != null) {
            // The icon loads asynchronously. The result is kept in iconBitmap and shown only if
            // adRequest is still set; load errors are ignored.
            if (!TextUtils.isEmpty(adData.getIconUrl())) {
                loadImage(adData.getIconUrl(), new ImageLoader.LoadCallback() {

                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        if (adRequest == null) {
                            AppLog2.info(Base64DecryptUtils.decrypt(new byte[]{}, 245), Base64DecryptUtils.decrypt(new byte[]{}, 111));
                            return;
                        }
                        iconBitmap = bitmap;
                        iconView.setImageBitmap(iconBitmap);
                    }
                    @Override
                    public void onError(String url, String error) {

                    }
                });
            }
        }

        // The title and button text fall back to fixed strings when the ad gives none. The
        // description defaults to empty.
        String title;
        String desc = "";
        String buttonText;

        if (!TextUtils.isEmpty(adData.getTitle())) {
            title = adData.getTitle();
        } else {
            title = HexDecryptUtils.decrypt(new byte[]{}, 56);
        }

        if (!TextUtils.isEmpty(adData.getDesc())) {
            desc = adData.getDesc();
        }


        if (!TextUtils.isEmpty(adData.getButtonText())) {
            buttonText = adData.getButtonText();
        } else {
            buttonText = HexDecryptUtils.decrypt(new byte[]{}, 156);
        }

        if (titleView != null) {
            titleView.setText(title);
            viewBinderBuilder.titleId(titleView.getId());
        }

        // The description view shows desc, or the title when desc is empty. It is made visible and
        // bound only if one of them has text.
        if (!TextUtils.isEmpty(desc) || !TextUtils.isEmpty(title)) {
            String descTemp = TextUtils.isEmpty(desc) ? title : desc;
            if (descView != null) {
                descView.setVisibility(VISIBLE);
                descView.setText(descTemp);
                viewBinderBuilder.descId(descView.getId());
            }
        }

        if (buttonView != null) {
            childViews.add(buttonView);
            buttonView.setText(buttonText);
            viewBinderBuilder.callToActionId(R.id.hei);
        }
        // The close button stays hidden until requestAd makes it visible.
        closeView.setVisibility(INVISIBLE);

        bindListeners();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        addView(rootView, params);
    }

    /**
     * Maps the layout mode from adRequest to a layout resource. Values 1 to 6 keep their own
     * layout. 0 and any other value use xuy and reset layoutMode to 0, so isReady sees only 0 to
     * 6.
     */
    public final void resolveLayout() {
        // 根据广告配置选择布局
        layoutMode = adRequest.getLayoutMode();
        switch (layoutMode) {
            case 0:
            default:
                layoutMode = 0;
                layoutRes = R.layout.xuy;
                break;
            case 1:
                layoutRes = R.layout.y9a;
                break;
            case 2:
                layoutRes = R.layout.zzt;
                break;
            case 3:
                layoutRes = R.layout.viy;
                break;
            case 4:
                layoutRes = R.layout.jn8;
                break;
            case 5:
                layoutRes = R.layout.j_o;
            break;
            case 6:
                layoutRes = R.layout.ot8;
            break;
        }
    }
    /**
     * After the base request, the close button appears after getIntOrDefault(adRequest)
     * milliseconds through a Handler on the calling thread's looper. A value of 0 or less shows it
     * at once. closeView must already exist, so initView has to run first.
     */
    @Override
    public void requestAd(AdHost adConfig, String reqId) {
        super.requestAd(adConfig, reqId);
        int closeAdTime = getIntOrDefault(adRequest);
        if (closeAdTime > 0) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeView.setVisibility(VISIBLE);
                }
            }, closeAdTime);
        } else {
            closeView.setVisibility(VISIBLE);
        }
    }
    /**
     * Returns a fixed type string that identifies this ad view.
     */
    @Override
    public String getAdType() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 91);
    }
    /**
     * Adds the ad's media view centred in aspectFrame. The background from adData's big bitmap is
     * added first so the media draws above it, and the source and logo go into bottomLayout.
     */
    @Override
    public void addAdView(View child) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        setupBackground(aspectFrame,adData.getBigBitmap());
        aspectFrame.addView(child, params);
        addSourceAndLogo(bottomLayout);
    }


    /**
     * 绑定广告信息
     */
    public final void bindAdInfo() {
        // The info block is filled only when the ad has an app name. Missing views or any other
        // failure are caught and logged, so initView goes on either way.
        try {
            String appName = adData.getAdName();
            if (!TextUtils.isEmpty(appName)) {
                RelativeLayout adInfoContainer = rootView.findViewById(R.id.fz3);
                appNameView = rootView.findViewById(R.id.ad_app_name);
                companyView = rootView.findViewById(R.id.ad_company);
                versionView = rootView.findViewById(R.id.ad_app_version);
                privacyView = rootView.findViewById(R.id.ad_privacy);
                permissionView = rootView.findViewById(R.id.ad_permission);
                introduceView = rootView.findViewById(R.id.ad_introduce);

                //显示广告信息区域
                adInfoContainer.setVisibility(View.VISIBLE);

                String company = adData.getAdCompany();
                String version = adData.getAdVersion();

                // The company and version are passed to setText as returned; only the app name is
                // checked for emptiness.
                appNameView.setText(appName);
                companyView.setText(company);
                versionView.setText(version);
                AppLog2.info(HexDecryptUtils.decrypt(new byte[]{}, 34), HexDecryptUtils.decrypt(new byte[]{}, 64) + appName + Base64DecryptUtils.decrypt(new byte[]{}, 238) + company + HexDecryptUtils.decrypt(new byte[]{}, 123) + version);
                // 隐私政策
                this.privacyView.setText(HexDecryptUtils.decrypt(new byte[]{}, 205));
                // The privacy, permission and introduction labels forward clicks to adData with
                // their action type.
                this.privacyView.setOnClickListener(this::onPrivacyClick);
                // 权限
                this.permissionView.setText(HexDecryptUtils.decrypt(new byte[]{}, 22));
                this.permissionView.setOnClickListener(this::onPermissionClick);

                // 介绍
                this.introduceView.setText(Base64DecryptUtils.decrypt(new byte[]{}, 34));
                this.introduceView.setOnClickListener(this::onIntroduceClick);
            } else {
                AppLog2.info(Base64DecryptUtils.decrypt(new byte[]{}, 90), Base64DecryptUtils.decrypt(new byte[]{}, 48));
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            AppLog2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 251), Base64DecryptUtils.decrypt(new byte[]{}, 5) + ex);
        }
    }
    /**
     * Shows the ad's main bitmap centred in aspectFrame over a background made from a copy of it.
     * A bitmap smaller than 150 px on either side keeps its own size instead of filling the frame:
     * 120 x 400 stays 120 x 400.
     */
    @Override
    public void setBitmap(Bitmap main_bitmap) {
        ImageView mainImageView = new ImageView(getContext());
        mainImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mainImageView.setImageBitmap(main_bitmap);
        mainImageView.setId(R.id.sm3);
        int _w = main_bitmap.getWidth();
        int _h = main_bitmap.getHeight();
        FrameLayout.LayoutParams main_params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        main_params.gravity = Gravity.CENTER;
        if (_w < 150 || _h < 150) {
            main_params.width = _w;
            main_params.height = _h;
        }
        AppLog2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 92), HexDecryptUtils.decrypt(new byte[]{}, 97) + layoutMode + Base64DecryptUtils.decrypt(new byte[]{}, 235) + aspectFrame.getAspectRatio());
        // A mutable RGB_565 copy is used for the background and stored in mainBitmap, so
        // readAdCount recycles the copy rather than the bitmap passed in.
        mainBitmap = main_bitmap.copy(Bitmap.Config.RGB_565, true);
        // The background is added before the main image view, so the image sits above the backdrop
        // and overlay.
        setupBackground(aspectFrame,mainBitmap);
        aspectFrame.addView(mainImageView, main_params);
        addSourceAndLogo(bottomLayout);
    }

    /**
     * Wires the root, close and call-to-action views. The empty root listener keeps taps from
     * reaching views behind it, the close button calls readAdCount, and the button is passed to
     * bindDownloadText.
     */
    public final void bindListeners() {
        // 消费自身的点击事件
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                readAdCount();
            }
        });

        if (buttonView != null) {
            bindDownloadText(buttonView);
        }
    }

    /**
     * Privacy, permission and introduction clicks each pass their own AdActionType and the clicked
     * view to adData.
     */
    private void onPrivacyClick(View view) {
        adData.onViewClick(AdActionType.PRIVACY, view);
    }

    private void onPermissionClick(View view) {
        adData.onViewClick(AdActionType.PERMISSION, view);
    }

    private void onIntroduceClick(View view) {
        adData.onViewClick(AdActionType.INTRODUCE, view);
    }
}
