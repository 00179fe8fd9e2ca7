/*
 * A template widget that shows an app rating as stars by wrapping a RatingView. Its Builder is the
 * factory the template engine calls to create it.
 */
package com.vivo.mobilead.unified.base.dynamic.widget;

import com.vivo.ad.view.RatingView;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/**
 * 模板中的评分组件：以星级显示应用评分
 */
public class RatingWidget extends NativeViewBase {
    private final RatingView ratingView;

    public static class Builder implements ViewBase.IBuilder {
        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new RatingWidget(context, viewCache);
        }
    }

    public RatingWidget(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        ratingView = new RatingView(context.forViewConstruction());
        // Hands the RatingView to the base class as this widget's native view.
        __mNative = ratingView;
    }

    /**
     * Passes the value straight to the RatingView with no range check.
     */
    public void setRating(float rating) {
        ratingView.setRating(rating);
    }
}
