/*
 * Displays a picture with text laid over it, optionally clipped to per-corner rounded edges, as a
 * view the virtual view framework can drive. A NativeImageImp and a transparent TextView both fill
 * the frame, so the text is drawn on top of the image. The IView methods forward to the standard
 * View measure and layout calls. draw clips the canvas to a rounded rectangle only when some
 * radius is non-zero.
 */
package com.vivo.mobilead.unified.base.j.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.advv.vaf.virtualview.core.IView;
import com.vivo.advv.vaf.virtualview.view.image.NativeImageImp;
import com.vivo.mobilead.util.LogUtils;

import java.io.File;

public class RoundedTextImageView extends FrameLayout implements IView {
    private NativeImageImp imageView;
    private TextView textView;
    /**
     * Corner radii fed to the clip path; while all four are zero, draw skips clipping entirely.
     */
    private int topLeftRadius = 0;
    private int topRightRadius = 0;
    private int bottomLeftRadius = 0;
    private int bottomRightRadius = 0;
    /**
     * Reused on every draw so no new path or rectangle is allocated per frame.
     */
    private Path clipPath = new Path();
    private RectF bounds = new RectF();

    public RoundedTextImageView(Context context) {
        super(context);
        imageView = new NativeImageImp(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        // Added first, so the text view added later sits above the image.
        addView(imageView, layoutParams);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);


        textView = new TextView(context);
        // A transparent background lets the image show through behind the text.
        textView.setBackgroundColor(Color.TRANSPARENT);
        LayoutParams textLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        textLayoutParams.gravity = Gravity.CENTER;
        addView(textView, textLayoutParams);
        // 允许调用 onDraw
        setWillNotDraw(false);
    }

    /**
     * Passes the raw bytes and cache file straight to the image view's decode2Src.
     */
    public void decodeImage(byte[] data, File cacheFile) {
        imageView.decode2Src(data, cacheFile);
    }

    @Override
    public void comLayout(int l, int t, int r, int b) {
        layout(l, t, r, b);
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            if (topLeftRadius == 0 && topRightRadius == 0 && bottomLeftRadius == 0 && bottomRightRadius == 0) {
                super.draw(canvas);
                return;
            }

            // Uses the measured size at draw time, so the clip follows the view after any
            // re-measure.
            bounds.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
            clipPath.reset();
            // Path.addRoundRect takes x and y radius pairs for top-left, top-right, bottom-right,
            // then bottom-left, which is why bottom-right comes before bottom-left here.
            clipPath.addRoundRect(bounds, new float[]{topLeftRadius, topLeftRadius,
                    topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius,
                    bottomLeftRadius, bottomLeftRadius}, Path.Direction.CCW);
            canvas.save();
            canvas.clipPath(clipPath);
            super.draw(canvas);
        } catch (Exception e) {
            // Any exception is logged only; if it happens before super.draw, nothing is drawn for
            // that frame.
            LogUtils.logWarn(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 186), e.getMessage() + "");
        }

    }

    @Override
    public int getComMeasuredHeight() {
        return getMeasuredHeight();
    }

    @Override
    public int getComMeasuredWidth() {
        return getMeasuredWidth();
    }

    @Override
    public void measureComponent(int widthMeasureSpec, int heightMeasureSpec) {
        measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onComLayout(boolean changed, int l, int t, int r, int b) {
        onLayout(changed, l, t, r, b);
    }

    @Override
    public void onComMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The radius setters only store values and do not invalidate, so a change shows on the next
     * draw.
     */
    public void setBorderBottomLeftRadius(int bottomLeftRadius) {
        this.bottomLeftRadius = bottomLeftRadius;
    }

    public void setBorderBottomRightRadius(int bottomRightRadius) {
        this.bottomRightRadius = bottomRightRadius;
    }

    public void setBorderTopLeftRadius(int topLeftRadius) {
        this.topLeftRadius = topLeftRadius;
    }

    public void setBorderTopRightRadius(int topRightRadius) {
        this.topRightRadius = topRightRadius;
    }

    /**
     * The text setters from here on style only the inner TextView; setPicBg and setScaleType act
     * on the image.
     */
    public void setEllipsize(TextUtils.TruncateAt where) {
        textView.setEllipsize(where);
    }

    public void setGravity(int gravity) {
        textView.setGravity(gravity);
    }

    public void setLines(int lines) {
        textView.setLines(lines);
    }

    public void setMaxEms(int maxemes) {
        textView.setMaxEms(maxemes);
    }

    public void setMaxHeight(int maxHeight) {
        textView.setMaxHeight(maxHeight);
    }

    public void setMaxLines(int maxLines) {
        textView.setLines(maxLines);
    }

    public void setMaxWidth(int maxpixels) {
        textView.setMaxWidth(maxpixels);
    }

    public void setPaintFlags(int flags) {
        textView.setPaintFlags(flags);
    }

    public void setPicBg(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        imageView.setScaleType(scaleType);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    /**
     * Replaces the transparent background set in the constructor.
     */
    public void setTvBg(int color) {
        textView.setBackgroundColor(color);
    }

    public void setTextSize(int unit, float size) {
        textView.setTextSize(unit, size);
    }

    public void setTypeface(Typeface tf, int style) {
        textView.setTypeface(tf, style);
    }

    public void setLineSpacing(float add, float mult) {
        textView.setLineSpacing(add, mult);
    }

}
