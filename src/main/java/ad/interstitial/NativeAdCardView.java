/*
 * Builds a card-style native ad view on a white background. initView creates a frame container
 * holding a media area and a horizontal bottom bar, gives each an id, prepares a ViewBinder
 * builder around the container, and applies a transparency read from the ad request. isReady then
 * lays these views out using sizes and offsets from the same request, adds an optional animated
 * border and a close image, and sizes and places the card itself. isReady relies on the views
 * created in initView, and reads showGifBorder, which initView may change. addAdView and setBitmap
 * put content into the media area.
 */
package ad.interstitial;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import ads.nativead.view.NativeAdData;
import ads.nativead.view.ViewBinder;
import ad.view.feed.NativeAdView;

import app.config.loader.AppLog2;
import app.util.toast.DensityUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ratiolayout.AspectRatioFrameLayout;
import com.ly.ttkpbl.vivo.R;

import pl.droidsonroids.gif.GifImageView;

public class NativeAdCardView extends NativeAdView {

    public FrameLayout container;
    public AspectRatioFrameLayout mediaContainer;
    public LinearLayout bottomBar;
    /**
     * Starts true and is set false in initView when the configured alpha is below 0.5.
     */
    public boolean showGifBorder = true;

    public NativeAdCardView(@NonNull Context context, @NonNull NativeAdData data) {
        super(context, data);
    }

    @Override
    public boolean isReady() {

        // Each request value goes through Integer.parseInt, so a null or non-numeric value throws
        // NumberFormatException out of isReady before any view is added.
        int adLeft = Integer.parseInt(adRequest.getValue(Base64DecryptUtils.decrypt(new byte[]{}, 10)));
        int adTop = Integer.parseInt(adRequest.getValue(Base64DecryptUtils.decrypt(new byte[]{}, 6)));
        int adWidth = Integer.parseInt(adRequest.getValue(HexDecryptUtils.decrypt(new byte[]{}, 245)));
        int adHeight = Integer.parseInt(adRequest.getValue(Base64DecryptUtils.decrypt(new byte[]{}, 182)));
        int margin = DensityUtils.dp2px(this.getContext(), 2F);
        int closeSize = DensityUtils.dp2px(this.getContext(), 15F);

        // The media box is adWidth wide and 6/5 of that tall in integer math, so a width of 300
        // gives 360 and 301 gives 361.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(adWidth, adWidth *6/5);
        params.gravity = Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL;
        params.setMargins(margin, margin, margin, margin);

        container.addView(mediaContainer, params);
        // -2 is WRAP_CONTENT; the bar is added after the media box, so it draws above it at the
        // bottom-right corner.
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(-2, -2);
        params2.gravity = Gravity.RIGHT|Gravity.BOTTOM;
        container.addView(bottomBar, params2);
        addSourceAndLogo(bottomBar);

        // The border is MATCH_PARENT and added after the media and bar, so it covers both.
        if (showGifBorder) {
            GifImageView gifView = new GifImageView(this.getContext());
            gifView.setScaleType(ImageView.ScaleType.FIT_XY);
            gifView.setBackgroundResource(R.drawable.native_msg_gif_border);
            container.addView(gifView, new ViewGroup.LayoutParams(-1, -1));
        }

        // The close image is a 15dp square added last, so it sits on top of every other child at
        // the top-right.
        ImageView close = new ImageView(this.getContext());
        close.setImageResource(R.drawable.native_close);
        FrameLayout.LayoutParams close_params = new FrameLayout.LayoutParams(closeSize, closeSize);
        close_params.gravity = Gravity.RIGHT|Gravity.TOP;
        close_params.setMargins(margin, margin, margin, margin);
        container.addView(close, close_params);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The value readAdCount returns is ignored here.
                readAdCount();
            }
        });

        // The card takes the full adWidth by adHeight, offset by the left and top margins. The
        // result is true on every path that does not throw.
        FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(adWidth, adHeight);
        adParams.topMargin = adTop;
        adParams.leftMargin = adLeft;
        this.setLayoutParams(adParams);
        this.setBackgroundColor(Color.WHITE);
        return true;
    }

    @Override
    public void initView() {
        container = new FrameLayout(this.getContext());
        mediaContainer = new AspectRatioFrameLayout(this.getContext());
        bottomBar = new LinearLayout(this.getContext());
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        // The builder below uses these ids, setting the button id to the media area and the
        // description id to the bottom bar.
        container.setId(R.id.asv);
        mediaContainer.setId(R.id.yht);
        bottomBar.setId(R.id.evw);

        this.addView(container);
        OrderTaskQueue.add(container);

        ViewBinder.Builder builder = new ViewBinder.Builder(container);
        builder.setButtonId(R.id.yht);
        builder.setDescId(R.id.evw);
        // Only the builder is stored; build is not called here.
        viewBinderBuilder = builder;
        try {
            // The value is a percentage: "50" gives 0.5 and keeps the border, "30" gives 0.3 and
            // drops it. A parse failure is caught, leaving the default alpha and the border on.
            String alpha = adRequest.getValue(HexDecryptUtils.decrypt(new byte[]{}, 129));
            AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 150), HexDecryptUtils.decrypt(new byte[]{}, 129)
                    + alpha);
            if (alpha != null && !alpha.isEmpty()) {
                float va = (float) Float.parseFloat(alpha)/ 100F;
                // 如果0就显示100%
                if (va == 0) {
                    va = 1.0f;
                }
                // The border is kept for alpha of 0.5 or more, including 1.0 from a zero value.
                showGifBorder = va >= 0.5f;
                this.setAlpha(va);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getAdType() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 25);
    }

    @Override
    public void addAdView(View view) {
        // Views are added, not replaced, so repeated calls stack children in the media area.
        mediaContainer.addView(view, new FrameLayout.LayoutParams(-1,-1));
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        ImageView view = new ImageView(this.getContext());
        // FIT_CENTER keeps the bitmap's aspect ratio inside the MATCH_PARENT area.
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        view.setImageBitmap(bitmap);
        mediaContainer.addView(view, new FrameLayout.LayoutParams(-1,-1));
    }
}
