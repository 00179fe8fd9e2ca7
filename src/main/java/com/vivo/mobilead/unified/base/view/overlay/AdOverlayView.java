/*
 * Builds an overlay of four views once, in the constructor: a white full-size background, an H5
 * content view, a rounded close label at the top right and a tag view at the top left. attachViews
 * adds them to a caller's RelativeLayout and can be called repeatedly, since it skips views that
 * are already children. The content starts loading only when it is first added. detachViews
 * removes all four views, and the loadAd, callback and tag setters pass through to the content and
 * tag views.
 */
package com.vivo.mobilead.unified.base.view.overlay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.TagView;
import com.vivo.mobilead.cache.DiskCache;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.util.DensityUtils;

/**
 * 文件描述：H5广告内部布局，在view外层包装
 */
public class AdOverlayView {
    private H5ContentView contentView;
    private View backgroundView;
    private TextView closeText;
    private TagView tagView;
    private String labelText = Base64DecryptUtils.decrypt(new byte[]{}, 32);
    public AdOverlayView(Context context) {
        initViews(context);
    }

    private void initViews(Context context) {
        // The background and content views both fill the parent.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        backgroundView = new View(context);
        backgroundView.setBackgroundColor(Color.WHITE);
        backgroundView.setLayoutParams(rlp);

        rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        contentView = new H5ContentView(context);
        contentView.setLayoutParams(rlp);

        closeText = new TextView(context);
        GradientDrawable backgroundSelector = new GradientDrawable();
        backgroundSelector.setShape(GradientDrawable.RECTANGLE);
        backgroundSelector.setColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 104)));
        backgroundSelector.setStroke(1, Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 235)));
        // Corner radius, width and height are given in dp and converted to pixels for the current
        // density.
        backgroundSelector.setCornerRadius(DensityUtils.dpToPxTyped(context, 12.67f));
        closeText.setText(labelText);
        closeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        closeText.setGravity(Gravity.CENTER);
        closeText.setTextColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 32)));
        closeText.setBackground(backgroundSelector);

        int width = DensityUtils.dpToPxTyped(context, 54.67f);
        int height = DensityUtils.dpToPxTyped(context, 25.33f);
        rlp = new RelativeLayout.LayoutParams(width, height);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Orientation 1 gets a 20dp right margin and any other orientation 24.66dp; the top margin
        // is 19.33dp in both.
        if (DensityUtils.getOrientation(context) == 1) {
            rlp.rightMargin = DensityUtils.dpToPxTyped(context, 20);
        } else {
            rlp.rightMargin = DensityUtils.dpToPxTyped(context, 24.66f);
        }
        rlp.topMargin = DensityUtils.dpToPx(context, 19.33f);
        closeText.setLayoutParams(rlp);

        tagView = new TagView(context);
        GradientDrawable backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
        backgroundDrawable.setColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 201)));
        backgroundDrawable.setStroke(1, Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 186)));
        backgroundDrawable.setCornerRadius(DensityUtils.dpToPxTyped(context, 3));
        tagView.setTagBackground(backgroundDrawable);
        tagView.setTagStyle(10, Color.WHITE);
        rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rlp.leftMargin = DensityUtils.dpToPx(context, 20);
        rlp.topMargin = DensityUtils.dpToPx(context, 25);
        tagView.setLayoutParams(rlp);
    }

    public boolean isOverlayAttached(RelativeLayout parent) {
        if (parent == null)
            return false;
        // True only when the content view is a direct child of the parent; a null parent gives
        // false.
        return contentView != null && parent.indexOfChild(contentView) >= 0;
    }

    public void hideOverlay() {
        if (contentView != null) contentView.onHide();
    }

    public void showOverlay() {
        if (contentView != null) contentView.onShow();
    }


    public void loadAd(AdModel adModel, String reportId, BackUrlInfo backUrlInfo, int position, int sourceType) {
        // The smart-H5 flag is set before the load begins, so the content view loads with it.
        contentView.setSmartH5(true);
        contentView.loadAd(adModel, reportId, backUrlInfo, position, sourceType);
    }

    public void setSourceType(int sourceType) {
        if (contentView != null) {
            contentView.setFrom(sourceType);
        }
    }

    public void attachViews(RelativeLayout rl, boolean isShowClose) {
        if (rl == null) return;
        // Views are added in order, so the background sits at the bottom, then content and tag,
        // and the close label on top; a view already present is not added again.
        if (rl.indexOfChild(backgroundView) < 0) {
            rl.addView(backgroundView);
        }
        if (rl.indexOfChild(contentView) < 0) {
            rl.addView(contentView);
            // Loading starts only when the content view is first added, so attaching again does
            // not reload it.
            contentView.setPreloadFlag(0);
            contentView.startLoad();
        }
        if (rl.indexOfChild(tagView) < 0) {
            rl.addView(tagView);
        }
        // The close label is added or removed on every call to match isShowClose.
        if (isShowClose) {
            if (rl.indexOfChild(closeText) < 0) {
                rl.addView(closeText);
            }
        } else {
            if (rl.indexOfChild(closeText) >= 0) {
                rl.removeView(closeText);
            }
        }
    }

    public void detachViews(RelativeLayout rl) {
        if (rl == null)
            return;
        // All four views are removed; a view that is not a child is left alone.
        rl.removeView(backgroundView);
        rl.removeView(contentView);
        rl.removeView(tagView);
        rl.removeView(closeText);
    }

    public void setCallback(ContentCallback callback) {
        contentView.setWebCallback(callback);
    }

    public void setTagContent(String tag_image, String tag_title, String tag_desc) {
        if (tagView != null) {
            // The tag image is looked up in the disk cache by the given key and passed on with the
            // title and description.
            tagView.setTagWithTrackers(DiskCache.getInstance().getBitmap(tag_image), tag_title, tag_desc, false);
        }
    }

    public void setCloseListener(View.OnClickListener listener) {
        if (closeText != null) closeText.setOnClickListener(listener);
    }

    public void destroy() {
        // Only the content view is destroyed; the other views are just removed by detachViews.
        if (contentView != null) {
            contentView.destroy();
        }
    }

}
