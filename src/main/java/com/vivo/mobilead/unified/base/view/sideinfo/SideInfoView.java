/*
 * Builds a horizontal ad side strip: an asset image of fixed size on the left and, to its right, a
 * frame with its own asset background holding a two-line caption. bindAd decides whether the
 * caption is shown, filling it with the extra title from getDspInfo or hiding the whole frame.
 * Touches are recorded on ACTION_UP so the click handler can pass those coordinates to the
 * AdWidgetClickListener set through setDownloadListener.
 */
package com.vivo.mobilead.unified.base.view.sideinfo;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdSummary;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.nnative.viewcallback.S4View;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.util.AdDisplayUtils;
import com.vivo.mobilead.util.AdJumpHelper;
import com.vivo.mobilead.util.AssetBitmapUtils;
import com.vivo.mobilead.util.ColorUtils;
import com.vivo.mobilead.util.DensityUtils;

public class SideInfoView extends LinearLayout implements S4View {

    private ImageView mImageView;
    private ViewGroup mTitleRegion;
    private AdWidgetClickListener mClickListener;

    public SideInfoView(Context context) {
        this(context, null);
    }

    private String reservedText = HexDecryptUtils.decrypt(new byte[]{}, 67);
    private String spareText = HexDecryptUtils.decrypt(new byte[]{}, 87);
    private String extraText = HexDecryptUtils.decrypt(new byte[]{}, 218);
    private TextView textView;

    /**
     * Only this constructor creates the image and caption; the one-argument form reaches it, and
     * the three-argument form does not.
     */
    public SideInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        setOrientation(HORIZONTAL);
        mImageView = new ImageView(context);
        mImageView.setBackground(new BitmapDrawable(context.getResources(), AssetBitmapUtils.loadBitmap(context, Base64DecryptUtils.decrypt(new byte[]{}, 127))));
        // The image is 52 by 60 dp and the frame is 60 dp tall, so both children share one height
        // while the frame's width follows the text.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtils.dpToPxTyped(context, 52.0F), DensityUtils.dpToPxTyped(context, 60.0F));
        addView(mImageView, lp);

        FrameLayout fl = new FrameLayout(context);
        fl.setPadding(0, 0, DensityUtils.dpToPx(context, 6.0F), 0);
        mTitleRegion = fl;
        fl.setBackground(new BitmapDrawable(context.getResources(), AssetBitmapUtils.loadBitmap(context, HexDecryptUtils.decrypt(new byte[]{}, 110))));
        LinearLayout.LayoutParams lp_fl = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dpToPxTyped(context, 60.0F));
        addView(fl, lp_fl);
        //添加文案
        textView = new TextView(context);
        int colorInt = ColorUtils.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 212));
        textView.setTextColor(colorInt);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        // Width is capped at 36 dp and the height is fixed at two lines, so a longer title is
        // wrapped and cut to fit.
        textView.setMaxWidth(DensityUtils.dpToPx(context, 36.0F));
        textView.setLines(2);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        fl.addView(textView, params);
    }

    /**
     * The caption shows only on a vivo phone, for a non-null model that is not image, native or
     * download type, and whose getRewardConfig URL is not reported installed. Its getDspInfo
     * config must also pass isVivoAdEligible and carry a non-empty extra title. Every other case
     * hides the frame and text, and the method never sets them back to VISIBLE.
     */
    public void bindAd(AdModel adModelInfo, Context context) {
        if (SystemUtils.isVivoPhone()) {
            if (adModelInfo != null) {
                boolean isAppDownloaded = false;
                if (!adModelInfo.isImageType() && !adModelInfo.isNativeType()) {
                    AdSummary summary = adModelInfo.getRewardConfig();
                    String summaryUrl = summary == null ? "" : summary.getUrl();
                    isAppDownloaded = AdJumpHelper.isPackageInstalled(context, summaryUrl);
                }
                //点击类型类广告、应用已下载广告全部过滤
                boolean onAdClickType = adModelInfo.isImageType() || adModelInfo.isNativeType() || adModelInfo.isDownloadType();
                String modelTitle = "";
                if (!isAppDownloaded && !onAdClickType) {
                    AdConfig config = adModelInfo.getDspInfo();
                    if (AdDisplayUtils.isVivoAdEligible(config)) {
                        if (config != null)
                            modelTitle = config.getExtraTitle();
                    }
                }
                if (!TextUtils.isEmpty(modelTitle)) {
                    textView.setText(modelTitle);
                } else {
                    mTitleRegion.setVisibility(GONE);
                    textView.setVisibility(GONE);
                }

            } else {
                mTitleRegion.setVisibility(GONE);
                textView.setVisibility(GONE);
            }
        } else {
            mTitleRegion.setVisibility(GONE);
            textView.setVisibility(GONE);
        }
    }

    /**
     * The click handler is attached here, so every constructor path reports clicks; nothing is
     * reported while no listener is set.
     */
    public SideInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mClickListener) {
                    // Coordinates come from the last ACTION_UP recorded in onTouchEvent; a click
                    // raised without a touch reuses older values, or 0 if none was recorded.
                    ClickInfo info = ClickInfo.create((int) rawX, (int) rawY, (int) localX, (int) localY, true, ApiUrls.AdListener.VIEW_CLICK).setClickView(v);
                    mClickListener.onWidgetClick(v, info);
                }
            }
        });
    }

    private float rawX, rawY, localX, localY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The values are stored before super.onTouchEvent, which handles ACTION_UP by performing
        // the click, so they are in place when onClick reads them.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            rawX = event.getRawX();
            rawY = event.getRawY();
            localX = event.getX();
            localY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    /**
     * The listener receives every click on this view through onWidgetClick; passing null silences
     * clicks.
     */
    public void setDownloadListener(AdWidgetClickListener listener) {
        mClickListener = listener;
    }

    /**
     * Applies only to the left image view created in the two-argument constructor.
     */
    public void setScaleType(ImageView.ScaleType scaleType) {
        mImageView.setScaleType(scaleType);
    }

}
