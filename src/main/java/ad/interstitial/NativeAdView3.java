/*
 * Builds a native ad view. initView inflates a frame layout whose container holds the creative,
 * inflates a separate content layout with the title, description, button and icon, and registers
 * their ids on the inherited view binder builder. The creative reaches the container either
 * through addAdView or through setBitmap, which copies the bitmap and passes the copy to
 * fillContainer to stack a cropped image under a mask drawable. That copy, or a bitmap later
 * loaded by URL, is kept in bitmap2 and recycled in readAdCount. initView must run before the
 * other view methods because it assigns the views they use.
 */
package ad.interstitial;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;
import com.ratiolayout.AspectRatioFrameLayout;
import com.ly.ttkpbl.vivo.R;

import ad.display.manager.AdRequest;
import ad.view.feed.NativeAdView;
import ads.nativead.view.NativeAdData;
import ads.nativead.view.ViewBinder;
import app.config.loader.AppLog2;
import image.loader.ImageLoader;

public class NativeAdView3 extends NativeAdView {

    private static final String TAG = NativeAdView3.class.getSimpleName();
    /**
     * The code here inflates this layout but never adds it to this view; callers reach it through
     * getContentLayout.
     */
    private RelativeLayout contentLayout;
    private View rootView;
    private AspectRatioFrameLayout container;
    private OnClickListener clickListener;
    private ImageView logoView;
    private ImageView mainImage;
    /**
     * Holds the bitmap the container draws, either the RGB_565 copy made in setBitmap or the one
     * delivered by a successful URL load; readAdCount recycles it and sets it back to null.
     */
    private Bitmap bitmap2;

    public NativeAdView3(@NonNull Context context, NativeAdData adData) {
        super(context, adData);
    }

    /**
     * Stacks two full-size children in the container: the creative, and above it the c3y drawable
     * stretched with FIT_XY as a mask. A non-null bitmap is shown center-cropped at once. With
     * null the image is loaded from getImageUrl asynchronously, and with no URL the container only
     * gets a background color. Children are appended, so a second call adds another layer instead
     * of replacing the first.
     */
    private void fillContainer(AspectRatioFrameLayout container, Bitmap result) {
        if (result != null) {
            int width = result.getWidth();
            int height = result.getHeight();
            final ImageView imageView = createImageView(getContext(), result);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(imageView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ImageView maskView = new ImageView(getContext());
            maskView.setScaleType(ImageView.ScaleType.FIT_XY);
            maskView.setImageResource(R.drawable.c3y);
            container.addView(maskView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            final String url = getImageUrl();
            if (!TextUtils.isEmpty(url)) {
                // The empty image view is added before the mask, so the bitmap loaded into it
                // later appears beneath the mask.
                final ImageView imageView = createImageView(getContext(), null);
                FrameLayout.LayoutParams imageViewParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                imageViewParams.gravity = Gravity.CENTER;
                container.addView(imageView, imageViewParams);
                ImageView maskView = new ImageView(getContext());
                maskView.setScaleType(ImageView.ScaleType.FIT_XY);
                maskView.setImageResource(R.drawable.c3y);
                container.addView(maskView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                loadImage(url, new ImageLoader.LoadCallback() {
                    @Override
                    public void onError(final String imageUrl, final String message) {
                        // A late callback that finds adRequest null only logs and returns, leaving
                        // the container as it is.
                        if (adRequest == null) {
                            AppLog2.info(HexDecryptUtils.decrypt(new byte[]{}, 153),
                                    Base64DecryptUtils.decrypt(new byte[]{}, 31));
                            return;
                        }
                        AppLog2.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 95) + message);
                        // On failure the placeholder stays empty and the container shows a fixed
                        // background color; Color.parseColor throws IllegalArgumentException for a
                        // string that is not a valid color.
                        container.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 166)));
                    }

                    @Override
                    public void onSuccess(String imageUrl, Bitmap bitmap) {
                        if (adRequest == null) {
                            AppLog2.info(Base64DecryptUtils.decrypt(new byte[]{}, 185),
                                    HexDecryptUtils.decrypt(new byte[]{}, 94));
                            return;
                        }
                        if (bitmap == null) {
                            AppLog2.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 100));
                            container.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 241)));
                            return;
                        }
                        AppLog2.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 77));
                        // Storing the loaded bitmap in bitmap2 makes it the one readAdCount
                        // recycles.
                        bitmap2 = bitmap;
                        imageView.setImageBitmap(bitmap2);
                    }
                });
            } else {
                // With no bitmap and no URL the container gets a fixed color and no child views.
                int color = Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 133));
                container.setBackgroundColor(color);
            }
        }
        AppLog2.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 154));
    }

    /**
     * Static accessors expose the inherited adRequest and the bitmap2 field; both ad-holder
     * getters return the same field.
     */
    public static AdRequest getAdHolder(final NativeAdView3 nativeAdView3) {
        return nativeAdView3.adRequest;
    }

    public static AdRequest getAdHolderCopy(final NativeAdView3 nativeAdView3) {
        return nativeAdView3.adRequest;
    }

    public static Bitmap getBitmap(final NativeAdView3 nativeAdView3) {
        return nativeAdView3.bitmap2;
    }

    public static String getLogTag() {
        return TAG;
    }

    /**
     * Only reassigns the field and returns the new value; unlike the instance setBitmap it adds no
     * views and does not recycle the previous bitmap.
     */
    public static Bitmap setBitmap(final NativeAdView3 nativeAdView3, final Bitmap view) {
        return nativeAdView3.bitmap2 = view;
    }

    /**
     * Reads the request id for the log, so adRequest must be non-null here, then runs the parent
     * step and frees bitmap2; the isRecycled check and the reset to null keep a later call from
     * recycling the same bitmap twice.
     */
    @Override
    public void readAdCount() {
        AppLog2.info(TAG, HexDecryptUtils.decrypt(new byte[]{}, 22) + adRequest.getRequestId());
        super.readAdCount();
        if (bitmap2 != null && !bitmap2.isRecycled()) {
            bitmap2.recycle();
            bitmap2 = null;
        }
    }

    public RelativeLayout getContentLayout() {
        return contentLayout;
    }

    @Override
    public void initView() {
        // The root is inflated without a parent and is attached to this view only at the end of
        // the method, centered and filling it.
        rootView = View.inflate(getContext(), R.layout.fmx, null);
        ViewBinder.Builder builder2 = new ViewBinder.Builder(rootView);
        builder2.setMainViewId(R.id.cg5);
        viewBinderBuilder = builder2;
        container = rootView.findViewById(R.id.cg5);
        logoView = rootView.findViewById(R.id.ad_logo);
        // The title, description and button ids are registered on the builder created over
        // rootView, while the views themselves are looked up in this separately inflated layout.
        contentLayout = (RelativeLayout) View.inflate(getContext(), R.layout.nem, null);
        TextView nameView = contentLayout.findViewById(R.id.tv_tittle);
        mainImage = contentLayout.findViewById(R.id.nge);
        viewBinderBuilder.setTitleId(R.id.tv_tittle);
        TextView descView = contentLayout.findViewById(R.id.tv_desc);
        viewBinderBuilder.setDescId(R.id.tv_desc);
        TextView button = contentLayout.findViewById(R.id.tv_btn);
        viewBinderBuilder.setButtonId(R.id.tv_btn);
        viewBinderBuilder.setMainViewId(R.id.cg5);
        nameView.setText(adData.getTitle());
        descView.setText((adData).getDesc());
        button.setText(adData.getButtonText());
        childViews.add(nameView);
        childViews.add(descView);
        childViews.add(button);
        if (adData.getAdLogo() != null) {
            logoView.setImageBitmap(adData.getAdLogo());
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        addView(rootView, params);
    }

    @Override
    public String getAdType() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 160);
    }

    @Override
    public void addAdView(View view) {
        container.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (!TextUtils.isEmpty(adData.getIconUrl())) {
            Glide.with(view.getContext())
                    .load((adData).getIconUrl())
                    .into(mainImage);
        }
    }

    /**
     * Shows the bitmap in mainImage and in a FIT_CENTER view with id sm3, and also gives
     * fillContainer a mutable RGB_565 copy, which it center-crops and masks. The sm3 view is added
     * last, so it draws above the cropped copy and the mask. The bitmap must be non-null, since
     * its size is read directly.
     */
    @Override
    public void setBitmap(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.sm3);
        mainImage.setImageBitmap(bitmap);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageParams.gravity = Gravity.CENTER;
        // Small images keep their own size instead of being stretched
        if (width < 150 || height < 150) {
            // For example, a 120x300 bitmap fails on width, so the view is sized 120 by 300
            // pixels, while a 300x300 bitmap fills the container.
            imageParams.width = width;
            imageParams.height = height;
        }
        // Only this copy goes into bitmap2 and is recycled later; the caller's bitmap, still shown
        // in sm3 and mainImage, is left untouched.
        bitmap2 = bitmap.copy(Bitmap.Config.RGB_565, true);
        fillContainer(container, bitmap2);
        container.addView(imageView, imageParams);
    }

    /**
     * Always reports ready; nothing here waits for an image load.
     */
    @Override
    public boolean isReady() {
        return true;
    }

}
