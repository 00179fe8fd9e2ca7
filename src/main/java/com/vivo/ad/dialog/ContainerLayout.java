package com.vivo.ad.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The body of the list dialog: a vertical layout that grows with its content up to maxHeight.
 */
public class ContainerLayout extends LinearLayout {
    private final int maxHeight;

    public ContainerLayout(Context context, int maxHeight) {
        super(context);
        this.maxHeight = maxHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = View.MeasureSpec.getSize(heightMeasureSpec);
        int mode = View.MeasureSpec.getMode(heightMeasureSpec);
        // An UNSPECIFIED parent gets maxHeight; otherwise the smaller of the parent size and
        // maxHeight. AT_MOST lets shorter content keep its own height, e.g. parent 800 and
        // maxHeight 600 allow at most 600.
        int limit = mode == View.MeasureSpec.UNSPECIFIED ? maxHeight : Math.min(size, maxHeight);
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(limit, View.MeasureSpec.AT_MOST));
    }
}
