/*
 * Abstract ad view that finds media for a native ad and then hands itself to an AdHost or to the
 * AdManager. During construction, refreshAd picks the media from one of three sources, in order:
 * the ad's own media view, a big bitmap cached on adData, or an image downloaded from the first
 * non-empty image URL (the icon URL is the fallback). Once media is present, hasMedia is set.
 * fillAd, or the image-load callback when the download finishes later, then binds interaction with
 * attachAdView and places the view with requestAd. The other helpers build the source label and
 * logo row, and keep a download button's text in step with download progress.
 */
package ad.view.feed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ly.ttkpbl.vivo.R;

import java.util.List;

import ad.display.manager.AdHost;
import ad.display.manager.AdManager;
import ad.display.manager.AdRequest;
import ads.nativead.view.AdActionType;
import ads.nativead.view.NativeAdData;
import ads.nativead.view.ViewBinder;
import app.config.loader.AppLog2;
import app.util.toast.DensityUtils;
import image.loader.ImageLoader;

/**
 * 非渲染广告
 */
public abstract class NativeAdView extends AdContainerView{

    public NativeAdView(@NonNull Context context, NativeAdData data) {
        this(context, null, data);
    }

    public NativeAdView(@NonNull Context context, @Nullable AttributeSet attrs, NativeAdData data) {
        this(context, attrs, 0, data);
    }

    public NativeAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, NativeAdData data) {
        super(context, attrs, defStyleAttr, data);

        // refreshAd runs inside the constructor, so a subclass's own fields are not yet assigned
        // when refreshAd calls overridable methods such as getImageUrl, setBitmap or loadImage.
        if (shouldLoadMedia()) {
            refreshAd(null);
        }
    }

    /**
     * Center-crops the bitmap; when the bitmap is null, a solid background colour fills the view
     * instead.
     */
    public ImageView createImageView(Context context, Bitmap bitmap) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setTag(Base64DecryptUtils.decrypt(new byte[]{}, 67));
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 254)));
        }
        return imageView;
    }

    /**
     * 绑定交互，和广告的展示不是一个概念
     */
    @Override
    public void attachAdView(ViewBinder viewBinder) {
        // The view is registered twice, each time in its own try block, so a failure in one
        // registration is logged and does not skip the other. The first call casts the layout
        // params to FrameLayout.LayoutParams, so a different params type throws there and is
        // caught.
        try {
            adData.registerView(viewBinder, childViews, (FrameLayout.LayoutParams) viewBinder.getMainView().getLayoutParams());
        } catch (Exception e) {
            AppLog2.error(Base64DecryptUtils.decrypt(new byte[]{}, 167), HexDecryptUtils.decrypt(new byte[]{}, 99), e);
        }

        try {
            adData.registerView((ViewGroup) viewBinder.getMainView(), childViews, viewBinder.getMainView().getLayoutParams());
        } catch (Exception e) {
            AppLog2.error(HexDecryptUtils.decrypt(new byte[]{}, 49), Base64DecryptUtils.decrypt(new byte[]{}, 201), e);
        }
    }

    @Override
    public void requestAd(AdHost adHost, String adType) {
        // The field is read once, so the null check and every later use see the same request
        // object.
        AdRequest adRequest = this.adRequest;
        if (adRequest != null) {
            // The status is read only after prepare and then syncState have run.
            adRequest.prepare();
            adRequest.syncState();
            // A status of -1 only logs an error with the request's message; nothing is reset.
            if (adRequest.getStatus() == -1) {
                AdRequest.log(adRequest.getString(HexDecryptUtils.decrypt(new byte[]{}, 246)), AdRequest.LogLevel.ERROR, adRequest.getErrorMessage());
            } else {
                // The request is reset only when none of the four keyed settings equals its
                // matching value, compared case-insensitively; a match on any one of them keeps
                // the current state.
                if (!HexDecryptUtils.decrypt(new byte[]{}, 4).equalsIgnoreCase(adRequest.getString(Base64DecryptUtils.decrypt(new byte[]{}, 144)))
                        && !Base64DecryptUtils.decrypt(new byte[]{}, 245).equalsIgnoreCase(adRequest.getString(Base64DecryptUtils.decrypt(new byte[]{}, 252)))
                        && !Base64DecryptUtils.decrypt(new byte[]{}, 220).equalsIgnoreCase(adRequest.getString(Base64DecryptUtils.decrypt(new byte[]{}, 124)))
                        && !Base64DecryptUtils.decrypt(new byte[]{}, 171).equalsIgnoreCase(adRequest.getString(HexDecryptUtils.decrypt(new byte[]{}, 209)))
                ) {
                    adRequest.reset();
                }
            }
        }

        try {
            // Without a host, the view is registered with the global AdManager under its ad type;
            // any exception is logged, not thrown.
            if (adHost != null) {
                adHost.addADView(this, adType);
            } else {
                AdManager.getManager().addViewForType(this, adType);
            }
        } catch (Exception e) {
            AppLog2.error(HexDecryptUtils.decrypt(new byte[]{}, 158), HexDecryptUtils.decrypt(new byte[]{}, 28), e);
        }
    }

    @Override
    public void fillAd(AdHost adHost) {

        // Does nothing until refreshAd has set hasMedia. While an image is still downloading, the
        // load callback runs this same attach-and-request sequence itself.
        if (hasMedia) {
            if (viewBinderBuilder != null) {
                attachAdView(viewBinderBuilder.build());
            }

            requestAd(adHost, getAdType());
        }
    }

    public int getIntOrDefault(AdRequest adRequest) {
        int value = adRequest.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 144));
        // Negative values fall back to 1000; for example -1 becomes 1000, and 0 stays 0.
        if (value < 0) {
            value = 1000;
        }
        return value;
    }

    /**
     * 广告来源和Logo
     */
    public void addSourceAndLogo(LinearLayout bottomLayout) {
        // With no ad data, neither the source label nor the logo is added.
        if (adData == null) {
            return;
        }
        // The source label is added only for non-empty source text: white 10sp text with 5dp of
        // horizontal padding.
        if (!TextUtils.isEmpty(adData.getAdSource())) {
            TextView textView = new TextView(getContext());
            textView.setId(R.id.tv_source);
            textView.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 106)));
            textView.setText(adData.getAdSource());
            textView.setPadding(DensityUtils.dpToPx(getContext(), 5), 0, DensityUtils.dpToPx(getContext(), 5), 0);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(10f);
            textView.setText(adData.getAdSource());

            bottomLayout.addView(textView, new LinearLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }

        int ICON_HEIGHT = DensityUtils.dpToPx(getContext(), 15);
        ImageView logoView = new ImageView(getContext());
        int iconWidth;
        if (adData.getAdLogo() != null) {
            // Keeps the logo's aspect ratio at a 15dp height. For example, at density 3
            // ICON_HEIGHT is 45px, and a 120x40 logo gives 45*120/40 = 135px; multiplying before
            // the integer division keeps the precision.
            iconWidth = ICON_HEIGHT * adData.getAdLogo().getWidth() / adData.getAdLogo().getHeight();
            logoView.setImageBitmap(adData.getAdLogo());
        } else {
            // With no logo bitmap, the bundled drawable is shown at a fixed 30dp width.
            iconWidth = DensityUtils.dpToPx(getContext(), 30);
            logoView.setImageResource(R.drawable.bul);
        }
        logoView.setId(R.id.rkt);
        LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(iconWidth, DensityUtils.dpToPx(getContext(), 15));
        logoParams.leftMargin = DensityUtils.dpToPx(getContext(), 10);
        bottomLayout.addView(logoView, logoParams);
    }

    public void bindDownloadText(final TextView downloadTextView) {
        // The listener is registered even when the text view is null; in that case every callback
        // does nothing.
        adData.setDownloadListener(new AdActionType.DownloadListener2() {
            @Override
            public void downloadActive(int percent) {
                if (downloadTextView != null) {
                    downloadTextView.setText(HexDecryptUtils.decrypt(new byte[]{}, 59) + percent + Base64DecryptUtils.decrypt(new byte[]{}, 39));
                }
            }

            @Override
            public void downloadFailed(int i, String msg) {
                if (downloadTextView != null) {
                    // When a download fails, the ad's button text comes back only if it is
                    // non-empty; otherwise the last progress text stays.
                    if (!TextUtils.isEmpty(adData.getButtonText())) {
                        downloadTextView.setText(adData.getButtonText());
                    }
                }
            }

            @Override
            public void downloadFinished() {
                if (downloadTextView != null) {
                    downloadTextView.setText(Base64DecryptUtils.decrypt(new byte[]{}, 128));
                }
            }

            @Override
            public void appInstalled() {
                if (downloadTextView != null) {
                    downloadTextView.setText(HexDecryptUtils.decrypt(new byte[]{}, 194));
                }
            }
        });
    }

    @Override
    public void refreshAd(final AdHost adHost) {
        View adMediaView = adData.getMediaView();
        if (adMediaView != null) {
            // Android refuses to add a view that already has a parent, so the media view is
            // detached from its old parent first.
            if (adMediaView.getParent() != null) {
                ViewGroup parent = (ViewGroup) adMediaView.getParent();
                parent.removeView(adMediaView);
            }
            //广告的机械不用加载图片了
            hasMedia = true;
            // In this branch and the cached-bitmap branch, no attach or request happens here; it
            // is left to a later fillAd call, which now sees hasMedia set.
            addAdView(adMediaView);
        } else {
            final String imgUrl = getImageUrl();
            if (adData.getBigBitmap() != null) {
                hasMedia = true;
                setBitmap(adData.getBigBitmap());
            } else {
                // With no URL to load, hasMedia stays false, so fillAd will not place this view.
                if (TextUtils.isEmpty(imgUrl)) {
                    // Matches requestAd: a request already in status -1 only logs a warning; any
                    // other status gets an error report.
                    if (adRequest.getStatus() == -1) {
                        AdRequest.log(adRequest.getString(Base64DecryptUtils.decrypt(new byte[]{}, 26)), AdRequest.LogLevel.WARNING, adRequest.getErrorMessage());
                    } else {
                        adRequest.reportError(HexDecryptUtils.decrypt(new byte[]{}, 239), Base64DecryptUtils.decrypt(new byte[]{}, 33), "", "");
                    }
                    return;
                }
                loadImage(imgUrl, new ImageLoader.LoadCallback() {
                    @Override
                    public void onSuccess(String key, Bitmap bitmap) {
                        // The callback can arrive after adRequest has been cleared; the result is
                        // then dropped with only an info log.
                        if (adRequest == null) {
                            AppLog2.info(HexDecryptUtils.decrypt(new byte[]{}, 176), HexDecryptUtils.decrypt(new byte[]{}, 254));
                            return;
                        }
                        if (bitmap == null) {
                            adRequest.reportError(HexDecryptUtils.decrypt(new byte[]{}, 187),
                                    Base64DecryptUtils.decrypt(new byte[]{}, 239), "", "");
                            return;
                        }
                        if (bitmap.isRecycled()) {
                            adRequest.reportError(HexDecryptUtils.decrypt(new byte[]{}, 216),
                                    HexDecryptUtils.decrypt(new byte[]{}, 1), "", "");
                            return;
                        }

                        // Caching the bitmap on adData lets a later refreshAd take the
                        // cached-bitmap branch without downloading again.
                        adData.setBigBitmap(bitmap);
                        hasMedia = true;
                        setBitmap(bitmap);
                        if (viewBinderBuilder != null) {
                            attachAdView(viewBinderBuilder.build());
                        }
                        // Attach and request happen here because fillAd may already have run while
                        // hasMedia was still false.
                        requestAd(adHost, getAdType());
                    }

                    @Override
                    public void onError(String key, String message) {
                        if (adRequest == null) {
                            AppLog2.info(HexDecryptUtils.decrypt(new byte[]{}, 78), Base64DecryptUtils.decrypt(new byte[]{}, 199));
                            return;
                        }
                        // A failed load leaves hasMedia false; an error is reported unless the
                        // request is already in status -1.
                        if (adRequest.getStatus() != -1) {
                            adRequest.reportError(Base64DecryptUtils.decrypt(new byte[]{}, 245),
                                    message, "", "");
                        } else {
                            AdRequest.log(adRequest.getString(HexDecryptUtils.decrypt(new byte[]{}, 122)), AdRequest.LogLevel.WARNING, adRequest.getErrorMessage());
                        }
                    }
                });
            }
        }
    }


    /**
     * Goes through the shared ImageLoader instance; subclasses can override this to load images
     * another way.
     */
    public void loadImage(String url, ImageLoader.LoadCallback callback) {
        ImageLoader.sharedInstance().fetch(getContext(), url, callback);
    }

    public String getImageUrl() {
        // Returns the first non-empty entry of the image list; for example, ["", "b"] gives "b". A
        // null, empty or all-empty list falls back to the icon URL, and null adData gives null.
        if (adData != null) {
            List<String> imageList = adData.getImageList();
            if (imageList != null && imageList.size() > 0) {
                for (String url : imageList) {
                    if (!TextUtils.isEmpty(url)) {
                        return url;
                    }
                }
            }
            return adData.getIconUrl();
        }
        return null;
    }

}
