package com.vivo.ad.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.vivo.ad.model.AdSpec;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.unified.UnifiedAd;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;


/**
 * An extra clickable element of an ad (its AdSpec: an image of the given size).
 * Records where the user touched it, for the click report; a click goes to the ad's click listener (subclasses add their click area).
 */
public class ExtraAdView extends FrameLayout implements View.OnClickListener {
    protected AdWidgetClickListener clickListener;
    protected int rawX;
    protected int rawY;
    protected int touchX;
    protected int touchY;

    public ExtraAdView(Context context) {
        this(context, null);
    }

    public ExtraAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExtraAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor ends here, so the view is always its own click listener.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Without a listener the click is dropped.
        if (clickListener != null) {
            clickListener.onWidgetClick(view, ClickInfo.create(rawX, rawY, touchX, touchY, false, ApiUrls.AdListener.DEFAULT));
        }
    }

    public void setOnADWidgetClickListener(AdWidgetClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Overwritten at UP, so the report holds the lift point; raw is on screen, touch values
        // are within this view.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();
            touchX = (int) event.getX();
            touchY = (int) event.getY();
        }
        // Stored before the child image sees the event; a plain ImageView is not clickable, so its
        // taps fall through to this view's onClick.
        return super.dispatchTouchEvent(event);
    }

    /** Shows the spec's image (or icon) in this view. */
    public void setDataToView(AdSpec spec) {
        // Clears the previous image so repeated calls replace it instead of stacking.
        removeAllViews();
        ImageView imageView = new ImageView(getContext());
        // FIT_CENTER keeps the aspect ratio and shows the whole image.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The image URL is used; the icon only when the image URL is null or empty.
        String url = TextUtils.isEmpty(spec.getImageUrl()) ? spec.getIconUrl() : spec.getImageUrl();
        UnifiedAd.loadImage(imageView, url);
    }
}
