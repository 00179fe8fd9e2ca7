/*
 * Wraps a BackgroundNativeView as a template-driven widget that paints a single color. The color
 * starts from a default parsed when the widget is created. One integer attribute key can replace
 * it. The color is pushed to the native view again once attribute parsing finishes, while alpha
 * changes go straight to the native view.
 */
package com.vivo.mobilead.unified.base.j.widget;

import android.graphics.Color;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

public class BackgroundWidget extends NativeViewBase {

    /**
     * Default color, parsed once per instance; onParseValueFinished applies it when no color
     * attribute arrived.
     */
    private int colorValue = Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 26));
    private BackgroundNativeView backgroundNative;

    public static class Builder implements ViewBase.IBuilder {

        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new BackgroundWidget(context, viewCache);
        }
    }

    public BackgroundWidget(VafContext context, ViewCache cache) {
        super(context, cache);
        backgroundNative = new BackgroundNativeView(context.forViewConstruction());
        // The same view is kept in __mNative, so the base class and this class refer to one
        // instance.
        __mNative = backgroundNative;
    }

    public void setAlpha(float alpha) {
        backgroundNative.updateAlpha(alpha);
    }

    @Override
    public void onParseValueFinished(float density) {
        super.onParseValueFinished(density);
        // Re-applies colorValue after parsing, so the default color is shown even when
        // setAttribute never received the color key.
        backgroundNative.setColor(colorValue);
    }

    @Override
    public void reset() {
        super.reset();
    }

    @Override
    public boolean setAttribute(int key, int value) {
        // Keys the base class handles return true at once; only keys it declines are checked here,
        // and unknown ones return false.
        boolean ret = super.setAttribute(key, value);
        if(ret) {
            return ret;
        }
        ret = true;

        if (94842723 == key) {
            // The color key both records the value, so a later onParseValueFinished keeps it, and
            // applies it to the view immediately.
            colorValue = value;
            backgroundNative.setColor(value);
        } else {
            ret = false;
        }
        return ret;
    }
}
