/*
 * Extends the framework's native image view with a two-state picture. Either a pair of bitmaps or
 * a pair of drawable resource ids supplies the two frames. showFirstFrame and showSecondFrame
 * switch between them, setting the widget's auto dimensions to the chosen image's size first. Two
 * string attributes, whose keys are looked up from the context's string loader when the widget is
 * built, are only stored and read back through getters; they do not affect what is drawn.
 */
package com.vivo.mobilead.unified.base.j.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;

public class StateImageWidget extends NativeImage {
    private Bitmap[] frames;
    private int[] drawableIds;
    private int primaryAttrId;
    private int secondaryAttrId;
    private String primaryText;
    private String secondaryText;

    public static class Builder implements ViewBase.IBuilder {
        public Builder() {
        }

        @Override
        public ViewBase build(VafContext c, ViewCache parent) {
            return new StateImageWidget(c, parent);
        }
    }

    public StateImageWidget(VafContext c, ViewCache parent) {
        super(c, parent);
        StringLoader stringLoader = c.getStringLoader();
        // Attribute ids are resolved once here, so setAttribute can compare incoming keys with
        // plain int equality.
        this.primaryAttrId = stringLoader.getStringId(Base64DecryptUtils.decrypt(new byte[]{}, 86), false);
        this.secondaryAttrId = stringLoader.getStringId(Base64DecryptUtils.decrypt(new byte[]{}, 26), false);
    }

    public String getPrimaryText() {
        return this.primaryText;
    }

    public String getSecondaryText() {
        return this.secondaryText;
    }

    @Override
    public boolean setAttribute(int key, String value) {
        // The base image handles its own keys first; only keys it declines are matched against the
        // two stored text attributes, and any other key returns false.
        boolean ret = super.setAttribute(key, value);

        if (ret) {
            return ret;
        }
        ret = true;
        if (this.primaryAttrId == key) {
            this.primaryText = value;
        } else if (this.secondaryAttrId == key) {
            this.secondaryText = value;
        } else {
            ret = false;
        }

        return ret;
    }

    // 第一帧绘制
    public void showFirstFrame() {
        // Bitmaps take priority over resource ids, and each source is used only when it holds
        // exactly two entries, with index 0 as the first frame. Width and height are set as auto
        // dimensions before the image, so layout follows the frame's size.
        if (frames != null && frames.length == 2) {
            setAutoDimX(frames[0].getWidth());
            setAutoDimY(frames[0].getHeight());
            this.setBitmap(frames[0]);
        } else if (drawableIds != null && drawableIds.length == 2) {
            Context context = mContext.forViewConstruction();
            // When the context or its resources are null, or no drawable is returned, nothing
            // changes and the current image stays.
            if (context != null) {
                Resources resources = context.getResources();
                if (resources != null) {
                    Drawable drawable = resources.getDrawable(drawableIds[0]);
                    if (drawable != null) {
                        setAutoDimX(drawable.getIntrinsicWidth());
                        setAutoDimY(drawable.getIntrinsicHeight());
                        this.setImageDrawable(drawable, false);
                    }
                }
            }
        }
    }

    // 第二帧绘制
    public void showSecondFrame() {
        // Same selection as showFirstFrame, but with index 1 as the second frame.
        if (frames != null && frames.length == 2) {
            setAutoDimX(frames[1].getWidth());
            setAutoDimY(frames[1].getHeight());
            this.setBitmap(frames[1]);
        } else if (drawableIds != null && drawableIds.length == 2) {
            Context context = mContext.forViewConstruction();
            if (context != null) {
                Resources resources = context.getResources();
                if (resources != null) {
                    Drawable drawable = resources.getDrawable(drawableIds[1]);
                    if (drawable != null) {
                        setAutoDimX(drawable.getIntrinsicWidth());
                        setAutoDimY(drawable.getIntrinsicHeight());
                        this.setImageDrawable(drawable, false);
                    }
                }
            }
        }
    }

    public void setFrames(Bitmap[] frames) {
        // Arrays that are null or not exactly two entries long are ignored, leaving any earlier
        // pair in place.
        if (frames != null && frames.length == 2) {
            this.frames = frames;
        }
    }
}
