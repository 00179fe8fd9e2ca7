/*
 * Measures twice: first as a normal FrameLayout, then with exact sizes derived from the ratio.
 * Both setters request a new layout only when the value actually changes.
 */
package com.ratiolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout that keeps a width/height ratio: orientation 0 (horizontal) takes the measured width and derives the
 * height, 1 (vertical) takes the height and derives the width. A ratio of 0 keeps the plain measure.
 */
public class AspectRatioFrameLayout extends FrameLayout {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private float aspectRatio;
    private int orientation = HORIZONTAL;

    public AspectRatioFrameLayout(Context context) {
        super(context);
    }

    public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(float aspectRatio) {
        if (this.aspectRatio != aspectRatio) {
            this.aspectRatio = aspectRatio;
            requestLayout();
        }
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public void setOrientation(int orientation) {
        if (this.orientation != orientation) {
            this.orientation = orientation;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A ratio of 0 or below keeps the first pass's measure.
        if (aspectRatio <= 0) {
            return;
        }
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (orientation == HORIZONTAL) {
            // Width divided by the ratio, truncated: width 1080 and ratio 16/9 (1.777…) give 607.
            height = (int) (width / aspectRatio);
        } else {
            // Height times the ratio, truncated: height 720 and ratio 1.5 give 1080.
            width = (int) (height * aspectRatio);
        }
        // The second pass measures with EXACTLY specs, so the derived size is used as-is, even if
        // it exceeds what the parent offered.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
