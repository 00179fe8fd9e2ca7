/*
 * Shows a native ad over an animated background strip. initView inflates the layout, binds the
 * media and ad-choice ids, sets the media area to a 1.6 aspect ratio and loads the background
 * drawable with Glide. isReady sizes the view from the request style (style 7 → 80 dp, style 8 →
 * 100 dp, otherwise 50 dp, width six times height) and widens a container fetched by tag from
 * AdManager if it is narrower, saving the old width in cachedWidth. readAdCount, also triggered by
 * the close button, restores that width before the parent logic runs. isReady reads closeButton
 * and gifView, so it needs initView to have run.
 */
package ad.interstitial;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;
import com.ly.ttkpbl.vivo.R;
import com.ratiolayout.AspectRatioFrameLayout;

import ad.display.manager.AdManager;
import ads.nativead.view.NativeAdData;
import ads.nativead.view.ViewBinder;
import ad.view.feed.NativeAdView;
import app.util.toast.DensityUtils;

public class NativeGifAdView extends NativeAdView {
    public View contentView;
    public AspectRatioFrameLayout mediaView;
    public ImageView closeButton;
    public ImageView gifView;
    /**
     * The tagged container's width before isReady widened it; it stays 0 if no widening happened,
     * and readAdCount restores only when it is nonzero.
     */
    public int cachedWidth;
    public NativeGifAdView(@NonNull Context context, NativeAdData adData) {
        super(context, adData);
    }

    @Override
    public void readAdCount() {
        //恢复容器的原宽度
        ViewGroup group = AdManager.getManager().getLayoutByTag(Base64DecryptUtils.decrypt(new byte[]{}, 42));
        // cachedWidth is not reset afterwards, so a later call restores the same width again.
        if (group != null && cachedWidth != 0) {
            ViewGroup.LayoutParams param = group.getLayoutParams();
            param.width = cachedWidth;
            group.setLayoutParams(param);
        }
        super.readAdCount();
    }

    @Override
    public boolean isReady() {
        // Reads adRequest without a null check, so a request must be set before this is called.
        int adStyleType = adRequest.getStyle();
        int heightDp;
        ViewGroup.LayoutParams lp = closeButton.getLayoutParams();
        // Style 7 is 80 dp high with a close button a quarter of that, e.g. at density 2.0: 160 px
        // and 40 px.
        if (adStyleType == 7) {
            heightDp = DensityUtils.dp2px(getContext(), 80);
            lp.height = heightDp / 4;
            closeButton.setLayoutParams(lp);
        } else if (adStyleType == 8) {
            heightDp = DensityUtils.dp2px(getContext(), 100);
            lp.height = heightDp / 5;
            closeButton.setLayoutParams(lp);
        } else {
            // Other styles are 50 dp high and keep the close button's layout height.
            heightDp = DensityUtils.dp2px(getContext(), 50);
        }
        // Both values are in pixels despite the names; 50 dp at density 3.0 is 150 px high and 900
        // px wide.
        int widthDp = heightDp*6;
        LayoutParams adParms = new FrameLayout.LayoutParams(widthDp, heightDp);
        adParms.gravity = Gravity.CENTER_HORIZONTAL;
        this.setLayoutParams(adParms);
        ViewGroup.LayoutParams layoutParams = gifView.getLayoutParams();
        layoutParams.width = widthDp;
        layoutParams.height = heightDp;
        gifView.setLayoutParams(layoutParams);
        ViewGroup group = AdManager.getManager().getLayoutByTag(HexDecryptUtils.decrypt(new byte[]{}, 101));
        if (group != null) {
            ViewGroup.LayoutParams params = group.getLayoutParams();
            int originWidth = params.width;
            // The container is only ever widened; a MATCH_PARENT (-1) or WRAP_CONTENT (-2) width
            // is exceeded by any positive size, so it becomes a fixed width and the constant is
            // what readAdCount restores.
            if (widthDp > originWidth) {
                this.cachedWidth = originWidth;
                params.width = widthDp;
                group.setLayoutParams(params);
            }
        }
        return true;
    }

    @Override
    public void initView() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        contentView = layoutInflater.inflate(R.layout.native_gif_ad, null);
        addView(contentView);
        mediaView = contentView.findViewById(R.id.media_container);
        closeButton = contentView.findViewById(R.id.close_view);
        LinearLayout buttonRow = contentView.findViewById(R.id.ad_choice_container);
        gifView = contentView.findViewById(R.id.gif_background);
        // Only the media and ad-choice ids are bound; this layout has no title, description or
        // button roles.
        ViewBinder.Builder builder = new ViewBinder.Builder(contentView);
        builder.setMediaId(R.id.media_container);
        builder.setAdChoiceId(R.id.ad_choice_container);
        viewBinderBuilder = builder;
        mediaView.setAspectRatio(1.6f);
        mediaView.setOrientation(0);
        // Glide loads the drawable resource into gifView asynchronously, which animates it if it
        // is a GIF.
        Glide.with(getContext()).load(Integer.valueOf(R.drawable.native_msg_gif_bg)).into(gifView);
        // Source and logo are added at init time, unlike the banner view, which adds them once the
        // media arrives.
        addSourceAndLogo(buttonRow);
        childViews.add(contentView);
        childViews.add(mediaView);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing restores the container's width through readAdCount.
                readAdCount();
            }
        });
    }

    @Override
    public String getAdType() {
        return HexDecryptUtils.decrypt(new byte[]{}, 55);
    }

    @Override
    public void addAdView(View adView) {
        LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mediaView.addView(adView, params);
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        // The image fills the height and takes only the width it needs, placed at the default
        // top-left of the frame.
        ViewGroup.LayoutParams imageLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mediaView.addView(imageView, imageLp);
    }
}
