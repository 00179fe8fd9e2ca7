package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;

import java.io.File;

/**
 * A clickable ad image with rounded corners. Image data (also a GIF, of which the first frame is
 * shown) comes as bytes or as the cached file. Records where the user touched it, for the click
 * report; a click goes to the ad's click listener (subclasses add their click area).
 */
public class AdImageView2 extends ImageView implements View.OnClickListener {
    protected AdWidgetClickListener widgetClickListener;
    protected int clickRawX;
    protected int clickRawY;
    protected int clickX;
    protected int clickY;

    /**
     * An (x, y) radius pair per corner: top-left, top-right, bottom-right, bottom-left.
     */
    private final float[] radii = new float[8];
    private final Path clipPath = new Path();
    private final Path cornersPath = new Path();
    private final RectF bounds = new RectF();
    private Paint overlayPaint;

    public AdImageView2(Context context) {
        this(context, 0);
    }

    public AdImageView2(Context context, int radius) {
        super(context);
        for (int i = 0; i < radii.length; i++) {
            radii[i] = radius;
        }
        setOnClickListener(this);
    }

    public AdImageView2(Context context, float[] cornerRadii) {
        super(context);
        // Copies at most eight values; corners left out of a shorter array stay square. Example:
        // {8, 8, 8, 8} rounds only the two top corners.
        System.arraycopy(cornerRadii, 0, radii, 0, Math.min(cornerRadii.length, radii.length));
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (widgetClickListener != null) {
            widgetClickListener.onWidgetClick(view, ClickInfo.create(clickRawX, clickRawY, clickX, clickY, false, ApiUrls.AdListener.DEFAULT));
        }
    }

    public void setOnADWidgetClickListener(AdWidgetClickListener listener) {
        this.widgetClickListener = listener;
    }

    /** Shows the image in bytes, or else in file. */
    public void setGifData(byte[] bytes, File file) {
        Bitmap bitmap = null;
        // Bytes win over the file; the file is read only when bytes are null or empty.
        if (bytes != null && bytes.length > 0) {
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } else if (file != null && file.exists()) {
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        }
        // With no data, or data that does not decode, the previous image stays.
        if (bitmap != null) {
            setImageBitmap(bitmap);
        }
    }

    /** Rounds the corners by painting them over in color (the colour of what lies behind the image). */
    public void setGifRoundWithOverlayColor(int color) {
        // From now on, onDraw paints the corners over instead of clipping the image.
        overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        overlayPaint.setColor(color);
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
            clickRawX = (int) event.getRawX();
            clickRawY = (int) event.getRawY();
            clickX = (int) event.getX();
            clickY = (int) event.getY();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilt on every draw so the corners follow the view's current size.
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, radii, Path.Direction.CW);
        // Overlay mode draws the whole image, then fills the view rectangle minus the rounded
        // shape; EVEN_ODD leaves the inside unfilled, so only the four corners are painted.
        if (overlayPaint != null) {
            super.onDraw(canvas);
            cornersPath.reset();
            cornersPath.setFillType(Path.FillType.EVEN_ODD);
            cornersPath.addRect(bounds, Path.Direction.CW);
            cornersPath.addPath(clipPath);
            canvas.drawPath(cornersPath, overlayPaint);
            return;
        }
        // Otherwise the image is clipped to the rounded shape; restoring the count drops the clip
        // before later drawing.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
