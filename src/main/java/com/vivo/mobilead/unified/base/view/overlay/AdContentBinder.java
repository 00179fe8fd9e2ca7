/*
 * Binds ad data into a virtual-view template whose widgets are found by name, and switches the end
 * page between a cover video and a still or blurred background. bindViews must run first: it
 * caches the widgets that every other method null-checks, and setVideoCallback forwards to the
 * video widget only if bindViews has already found it. setAdInfo stores the ad and may start
 * preparing a blurred background. The blur finishes later on a callback into blurBitmap, and
 * showBlurBackground reads it from there. show, showCover, showEndPage and release set the showing
 * flag and the visibility states 1 and 2, and report tip changes to the stored ContentCallback.
 */
package com.vivo.mobilead.unified.base.view.overlay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AppAd;
import com.vivo.ad.model.VideoInfo;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.mobilead.cache.DiskCache;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.view.card2.RewardVideoView;
import com.vivo.mobilead.unified.base.dynamic.widget.RatingWidget;
import com.vivo.mobilead.unified.base.j.widget.TextWidget;
import com.vivo.mobilead.unified.base.virtualview.widget.VideoWidget;
import com.vivo.mobilead.util.AssetBitmapUtils;
import com.vivo.mobilead.util.BitmapUtils;
import com.vivo.mobilead.util.DeviceUtils;
import com.vivo.mobilead.util.LogUtils;
import com.vivo.mobilead.util.image.cache.LoadTaskManager;
import com.vivo.mobilead.util.image.cache.callback.ImageLoadCallback;

public class AdContentBinder {
    private Context context;
    private int position;
    private int sourceType;
    private VideoWidget videoView;
    private ViewBase backgroundView;
    private ViewBase logoView;
    private TextWidget bottomView;
    private ViewBase tagView;
    private NativeImage iconImage;
    private NativeImage adImage;
    private NativeText priceText;
    private NativeText brandText;
    public NativeText buttonText;
    private NativeText descText;
    private RatingWidget interactView;
    /**
     * Blurred video frame written by the async blur callback in setBlurBitmap; showBlurBackground
     * uses it only while it is non-null and not recycled.
     */
    private Bitmap blurBitmap;
    private AdModel adModel;
    private BackUrlInfo backUrlInfo;
    private String reportId;
    private ContentCallback callback;
    /**
     * Set true by showCover and false by show, and read through isShowing.
     */
    private boolean showing;
    private boolean cachedFlag;
    private boolean landscape;
    private int showReason;

    public AdContentBinder(Context context) {
        this.context = context;
    }

    /**
     * 图标地址为空时加载视频背景图
     */
    private void loadIconBitmap() {
        String iconUrl = adModel.getIconUrl();
        // A background is prepared only for ads without an icon URL; otherwise blurBitmap stays
        // null and showBlurBackground falls back to the disk cache or the bundled asset.
        if (TextUtils.isEmpty(iconUrl)) {
            loadBitmapFor(adModel);
        }
    }

    public void setVideoMuted(boolean isMuted) {
        if (videoView != null) videoView.setMuted(isMuted);
    }

    public boolean isPrimaryVisible() {
        // False when no button was bound; otherwise true only for visibility state 1.
        return buttonText != null ? buttonText.getVisibility() == 1 : false;
    }

    public boolean isLogoVisible() {
        return logoView != null ? logoView.getVisibility() == 1 : false;
    }

    public void pauseVideo() {
        if (videoView != null) {
            this.videoView.pause();
        }
    }

    public void notifyClick() {
        if (bottomView != null)
            bottomView.bindAd(adModel);
    }

    public void startVideo() {
        if (videoView != null) {
            // Reuses the values stored by setAdInfo, so without that call a null model is passed.
            this.videoView.setAdData(this.adModel, reportId, backUrlInfo, position, sourceType);
        }
    }

    public void releaseVideo() {
        if (this.videoView != null)
            this.videoView.release();
    }

    public void showPrimaryView() {
        if (buttonText != null) buttonText.setVisibility(1);
    }

    /**
     * 显示背景图
     */
    public void showBlurBackground() {
        if (logoView != null) logoView.setVisibility(1);
        if (backgroundView != null) backgroundView.setVisibility(1);
        // Logo and background go to state 1 and the video to state 2, the reverse of
        // showVideoLayout.
        if (videoView != null) videoView.setVisibility(2);
        android.graphics.Paint paint = null;
        Bitmap res = null;
        VideoInfo videoInfo = adModel.getPlayerConfig();
        // The player config's md5 is the disk-cache key; with no config the key is empty and the
        // cache lookup is skipped.
        String imageName = videoInfo == null ? "" : videoInfo.getMd5();
        // The blurred bitmap wins; the disk-cache frame and then the bundled asset are used only
        // when it is missing or recycled.
        if (blurBitmap != null && !blurBitmap.isRecycled()) {
            res = blurBitmap;
        } else {
            if (!TextUtils.isEmpty(imageName)) {
                res = DiskCache.getInstance().getBitmap(imageName);
            }
            if (res == null) {
                String fileName = Base64DecryptUtils.decrypt(new byte[]{}, 44);
                res = AssetBitmapUtils.loadBitmap(context, fileName);
            }
        }
        if (res != null) {
            // Images whose shape does not match the screen are tiled through a repeating shader,
            // and matching ones are set directly. For example, in landscape a 1080x1920 frame gets
            // the shader, while a 1920x1080 frame goes to setBackgroundImg. Square images are
            // tiled in both orientations.
            if (DeviceUtils.isLandscape(context)) {
                if (res.getHeight() >= res.getWidth()) {
                    paint = new android.graphics.Paint();
                    final android.graphics.BitmapShader bs = new android.graphics.BitmapShader(res, android.graphics.Shader.TileMode.REPEAT, android.graphics.Shader.TileMode.REPEAT);
                    paint.setShader(bs);
                }
            } else {
                if (res.getHeight() <= res.getWidth()) {
                    paint = new android.graphics.Paint();
                    final android.graphics.BitmapShader bs = new android.graphics.BitmapShader(res, android.graphics.Shader.TileMode.REPEAT, android.graphics.Shader.TileMode.REPEAT);
                    paint.setShader(bs);
                }
            }
            if (backgroundView != null) {
                if (paint != null) {
                    backgroundView.setShaderPaint(paint);
                } else {
                    backgroundView.setBackgroundImg(res);
                }
            }
        }
    }

    public void showVideoLayout() {
        // The video restarts from position 0 on every call, so showing the layout again replays it
        // from the start.
        if (logoView != null) logoView.setVisibility(1);
        if (backgroundView != null) backgroundView.setVisibility(2);
        if (videoView != null) {
            videoView.setVisibility(1);
            videoView.seekTo(0);
            videoView.start();
        }
    }

    public void bindAdInfo(Context context) {
        if (this.adModel == null)
            return;
        // Without a reward config, the rating, price, tag, brand and icon widgets are hidden
        // further down.
        AppAd appAd = this.adModel.getRewardConfig();
        if (appAd != null) {
            float starRating;
            if (appAd == null) {
                starRating = 4.0f;
            } else {
                // The rating is clamped to 4.0 to 5.0: 3.2 becomes 4.0, 5.6 becomes 5.0 and 4.5
                // stays 4.5.
                starRating = appAd.getRating();
                if (starRating < 4.0f) starRating = 4.0f;
                if (starRating > 5.0f) starRating = 5.0f;
            }
            if (interactView != null) interactView.setRating(starRating);
            // Only empty template fields are filled, so text or images already set by the template
            // are kept.
            if (priceText != null && com.vivo.advv.TextUtils.isEmpty(priceText.getText()))
                priceText.setText(String.valueOf(starRating));
            if (brandText != null && com.vivo.advv.TextUtils.isEmpty(brandText.getText())) {
                String brand = appAd.getDescription();
                if (!com.vivo.advv.TextUtils.isEmpty(brand))
                    brandText.setText(brand + Base64DecryptUtils.decrypt(new byte[]{}, 68));
            }
            if (iconImage != null && com.vivo.advv.TextUtils.isEmpty(iconImage.getSrc())) {
                String fileName =
                        HexDecryptUtils.decrypt(new byte[]{}, 2);
                Drawable iconDrawable = AssetBitmapUtils.loadDrawable(context, fileName);
                // The icon falls back to a drawable from the app's assets when the template left
                // its source empty.
                iconImage.setImageDrawable(iconDrawable, true);
            }
        } else {
            if (interactView != null) interactView.setVisibility(2);
            if (priceText != null) priceText.setVisibility(2);
            if (tagView != null) tagView.setVisibility(2);
            if (brandText != null) brandText.setVisibility(2);
            if (iconImage != null) iconImage.setVisibility(2);
        }
    }

    /**
     * 用于检测context是否已关闭
     *
     * @param context 目前使用Activity
     * @return Activity是否已消亡
     */
    private boolean isActivityFinishing(Context context) {
        // Contexts that are not an Activity are always treated as still alive.
        boolean destroy = false;
        if (context instanceof Activity) {
            destroy = ((Activity) context).isFinishing();
        }
        return destroy;
    }

    public void showPrimaryFallback() {
        if (buttonText != null) buttonText.setVisibility(1);
    }

    /**
     * 查找模板中的组件并设置点击监听
     */
    public void bindViews(final RewardVideoView rewardVideoView, ViewBase rootView) {
        if (rootView == null)
            return;
        logoView = rootView.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{}, 179));
        backgroundView = rootView.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{}, 235));
        // Logo and background start in state 0 until a show method sets them to 1 or 2.
        if (logoView != null) logoView.setVisibility(0);
        if (backgroundView != null) backgroundView.setVisibility(0);
        ViewBase vb = rootView.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{}, 74));
        // Each lookup keeps the widget only if it has the expected type; otherwise the field stays
        // as it was and later calls skip it.
        if (vb instanceof VideoWidget) {
            videoView = (VideoWidget) vb;
        }
        ViewBase infoGroup = rootView.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{}, 204));
        if (infoGroup != null) {
            ViewBase descView = infoGroup.findViewBaseByName(Base64DecryptUtils.decrypt(new byte[]{}, 137));
            if (descView instanceof NativeText) descText = (NativeText) descView;
            ViewBase imageView = infoGroup.findViewBaseByName(Base64DecryptUtils.decrypt(new byte[]{}, 62));
            if (imageView instanceof NativeImage) adImage = (NativeImage) imageView;
            ViewBase hideView = infoGroup.findViewBaseByName(Base64DecryptUtils.decrypt(new byte[]{}, 35));
            // This child of the info group is hidden as soon as it is found.
            if (hideView != null) hideView.setVisibility(2);
        }
        ViewBase tv = rootView.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{}, 144));
        if (tv instanceof NativeText) {
            final NativeText buttonView = (NativeText) tv;
            this.buttonText = buttonView;
            View view = buttonView.getNativeView();
            if (view != null) {
                view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // The button reacts when it is clickable through either flag.
                        boolean isClick = buttonView.isClickable() || buttonView.isClick2();
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                // Consuming ACTION_DOWN is what makes the matching ACTION_UP reach
                                // this listener; returning false hands the event to default
                                // handling.
                                if (isClick) return true;
                                break;
                            case MotionEvent.ACTION_UP:
                                if (isClick) {
                                    if (rewardVideoView != null)
                                        rewardVideoView.handleExit();
                                    return true;
                                }
                                break;
                        }
                        return false;
                    }
                });
            }
            if (com.vivo.advv.TextUtils.isEmpty(buttonView.getText()))
                buttonView.setText(Base64DecryptUtils.decrypt(new byte[]{}, 93));
        }
        ViewBase vbb = rootView.findViewBaseByName(Base64DecryptUtils.decrypt(new byte[]{}, 197));
        if (vbb instanceof TextWidget) {
            bottomView = (TextWidget) vbb;
        }
        ViewBase ll = rootView.findViewBaseByName(Base64DecryptUtils.decrypt(new byte[]{}, 151));
        if (ll instanceof RatingWidget) {
            this.interactView = (RatingWidget) ll;
        }
        ViewBase price = rootView.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{}, 248));
        if (price instanceof NativeText) {
            priceText = (NativeText) price;
        }
        ViewBase brand = rootView.findViewBaseByName(Base64DecryptUtils.decrypt(new byte[]{}, 243));
        if (brand instanceof NativeText) {
            brandText = (NativeText) brand;
        }
        ViewBase tagImage = rootView.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{}, 204));
        if (tagImage instanceof NativeImage) {
            iconImage = (NativeImage) tagImage;
        }
        ViewBase tag = rootView.findViewBaseByName(HexDecryptUtils.decrypt(new byte[]{}, 162));
        // Stored without a type check, since only its visibility is changed later.
        this.tagView = tag;
    }

    public void hideLogo() {
        if (logoView != null) logoView.setVisibility(2);
    }

    public void setVideoPaused(boolean paused) {
        if (videoView != null) videoView.setPaused(paused);
    }

    public void setVideoLooping(boolean looping) {
        if (videoView != null) videoView.setLooping(looping);
    }


    public void setVideoProgress(int currentPosition) {
        if (videoView != null)
            videoView.setProgress(currentPosition);
    }

    public void setAdInfo(AdModel adModel, String reportId, BackUrlInfo backUrlInfo, int position, int sourceType) {
        // adModel must be non-null: it is dereferenced below and in loadIconBitmap.
        this.adModel = adModel;
        this.adModel = adModel;
        this.backUrlInfo = backUrlInfo;
        this.reportId = reportId;
        adModel.getAdCategory();
        this.position = position;
        this.sourceType = sourceType;
        // Runs last, so the blur preparation sees the new model and context.
        loadIconBitmap();
    }

    /**
     * 设置图片与文本内容
     */
    public void updateAdImage(String str, Bitmap icon) {
        if (icon != null) {
            // A null bitmap hides the ad image instead of leaving stale content; an empty string
            // leaves the description unchanged.
            if (adImage != null)
                adImage.setBitmap(icon);
        } else {
            if (adImage != null) {
                adImage.setVisibility(2);
            }
        }
        if (descText != null && !TextUtils.isEmpty(str)) {
            descText.setText(str);
        }
    }

    public void setVideoCallback(ContentCallback callback) {
        // Kept for the tip callbacks in showCover and release, even when no video widget is bound.
        this.callback = callback;
        if (videoView != null) videoView.setCallback(callback);
    }

    public void setCachedFlag(boolean cachedFlag) {
        this.cachedFlag = cachedFlag;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    /** 结束页因何展示（1 点击，2 播放结束） */
    public void setShowReason(int showReason) {
        this.showReason = showReason;
    }

    public boolean isShowing() {
        return showing;
    }

    /** 绑定广告后：结束页先收起，入口（按钮）待视频结束或点击后再出现 */
    public void show() {
        // Resets the end page: showing is set to false, and the button, video and background go to
        // state 2.
        showing = false;
        hideCloseEntry();
        if (videoView != null) videoView.setVisibility(2);
        if (backgroundView != null) backgroundView.setVisibility(2);
    }

    /** 展示结束页：有视频时播放封面视频（横屏或已缓存时），否则展示模糊背景图 */
    public void showCover() {
        showing = true;
        // The cover video plays only in landscape or when the cached flag is set; otherwise the
        // still or blurred background is shown.
        if (videoView != null && (landscape || cachedFlag)) {
            showVideoLayout();
        } else {
            showBlurBackground();
        }
        if (callback != null) {
            // Passes the button's label, or an empty string when no button was bound.
            callback.onShowTip(buttonText != null ? buttonText.getText() : "");
        }
    }

    /** 视频播完后直接展示结束页及其关闭入口 */
    public void showEndPage() {
        showCover();
        // Unlike showCover alone, this also sets the button to state 1.
        showCloseEntry();
    }

    public void showCloseEntry() {
        if (buttonText != null) buttonText.setVisibility(1);
    }

    public void hideCloseEntry() {
        if (buttonText != null) buttonText.setVisibility(2);
    }

    /** 收起结束页并停止其视频 */
    public void release() {
        // The video is released before show() resets the views, and onHideTip is sent last.
        releaseVideo();
        show();
        if (callback != null) {
            callback.onHideTip();
        }
    }

    public void destroyVideo() {
        if (videoView != null) videoView.destroy();
    }

    private void loadBitmapFor(AdModel adModel) {
        int materialType = adModel.getMaterialType();
        VideoInfo videoInfo = adModel.getPlayerConfig();
        if (videoInfo == null) return;
        String videoUrl = videoInfo.getMd5();
        // Only material types 2, 8 and 12 get a background. Enabled ads load it asynchronously by
        // the md5 key, and others read the disk cache synchronously.
        if (materialType == 2 || materialType == 8 || materialType == 12) {
            if (adModel.isAdEnabled()) {
                LoadTaskManager.getInstance().load(videoUrl, new ImageLoadCallback() {
                    @Override
                    public void onBitmapLoaded(String imageUrl, Bitmap videoBackground) {
                        setBlurBitmap(videoBackground);
                    }
                });
            } else {
                Bitmap bitmap =
                        DiskCache.getInstance().getBitmap(videoUrl);
                setBlurBitmap(bitmap);
            }
        }
    }

    private void setBlurBitmap(Bitmap videoBackground) {
        // Null or recycled frames are ignored, and so are ads with no reward config or with reward
        // position 0.
        if (videoBackground == null || videoBackground.isRecycled())
            return;

        if (adModel.getRewardConfig() == null) return;
        if (adModel.getRewardConfig().getPosition() == 0) return;
        final boolean isLandscape = DeviceUtils.isLandscape(context);
        boolean canBlur;
        // A frame is blurred only under the same shape rule that showBlurBackground uses for
        // tiling, so a blurred result is tiled when the orientation has not changed.
        if (isLandscape) {
            canBlur = videoBackground.getWidth() <= videoBackground.getHeight();
        } else {
            canBlur = videoBackground.getWidth() >= videoBackground.getHeight();
        }
        if (!canBlur)
            return;
        BitmapUtils.blurAsync(videoBackground, 1.0f, 20, new BitmapUtils.BlurCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                // The result is dropped if the Activity is finishing or the bitmap is unusable,
                // which leaves blurBitmap at its earlier value.
                if (!isActivityFinishing(context) && bitmap != null && !bitmap.isRecycled())
                    blurBitmap = bitmap;
            }

            @Override
            public void onFailure() {
                LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 172),
                        HexDecryptUtils.decrypt(new byte[]{}, 163));
            }
        });
    }
}
