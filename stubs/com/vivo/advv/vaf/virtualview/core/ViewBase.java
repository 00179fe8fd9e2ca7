// Stand-in for the template-view engine's com.vivo.advv.vaf.virtualview.core.ViewBase (not served on Maven):
// one view of a template, with the attributes every view has (name, action, visibility, flags, gravity, corner
// radii); the Android view that shows it comes from the subclass.
package com.vivo.advv.vaf.virtualview.core;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;

import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.Helper.RtlHelper;

public abstract class ViewBase {

    /** Template visibility values. */
    public static final int INVISIBLE = 0;
    public static final int VISIBLE = 1;
    public static final int GONE = 2;

    /** Template flag bits. */
    public static final int FLAG_CLICKABLE = 0x20;
    public static final int FLAG_LONG_CLICKABLE = 0x40;

    private static final int STR_ID_name = "name".hashCode();
    private static final int STR_ID_action = "action".hashCode();
    private static final int STR_ID_actionParam = "actionParam".hashCode();
    private static final int STR_ID_visibility = "visibility".hashCode();
    private static final int STR_ID_flag = "flag".hashCode();
    private static final int STR_ID_gravity = "gravity".hashCode();
    private static final int STR_ID_autoDL = "autoDL".hashCode();
    private static final int STR_ID_borderRadius = "borderRadius".hashCode();
    private static final int STR_ID_borderTopLeftRadius = "borderTopLeftRadius".hashCode();
    private static final int STR_ID_borderTopRightRadius = "borderTopRightRadius".hashCode();
    private static final int STR_ID_borderBottomLeftRadius = "borderBottomLeftRadius".hashCode();
    private static final int STR_ID_borderBottomRightRadius = "borderBottomRightRadius".hashCode();

    /** Builds a view of one kind for a template. */
    public interface IBuilder {
        ViewBase build(VafContext context, ViewCache viewCache);
    }

    protected VafContext mContext;
    protected ViewCache mViewCache;
    protected String mName;
    protected String mAction;
    protected String mActionParam;
    protected int mVisibility = VISIBLE;
    protected int mFlag;
    protected int mGravity;
    protected boolean mAutoDL;
    protected float mScaleFactor = 1.0f;
    protected float mAutoDimX;
    protected float mAutoDimY;
    protected int mBorderTopLeftRadius;
    protected int mBorderTopRightRadius;
    protected int mBorderBottomLeftRadius;
    protected int mBorderBottomRightRadius;

    public ViewBase(VafContext context, ViewCache viewCache) {
        mContext = context;
        mViewCache = viewCache;
    }

    public abstract View getNativeView();

    public String getAction() {
        return mAction;
    }

    public String getActionParam() {
        return mActionParam;
    }

    public boolean isAutoDL() {
        return mAutoDL;
    }

    public boolean isClickable() {
        return (mFlag & FLAG_CLICKABLE) != 0;
    }

    /** Whether the template marks the view long-clickable (its second click kind). */
    public boolean isClick2() {
        return (mFlag & FLAG_LONG_CLICKABLE) != 0;
    }

    public boolean isRtl() {
        return RtlHelper.isRtl();
    }

    public ViewBase findViewBaseByName(String name) {
        return name != null && name.equals(mName) ? this : null;
    }

    public int getVisibility() {
        return mVisibility;
    }

    public void setVisibility(int visibility) {
        mVisibility = visibility;
        View view = getNativeView();
        if (view != null) {
            view.setVisibility(visibility == VISIBLE ? View.VISIBLE : visibility == GONE ? View.GONE : View.INVISIBLE);
        }
    }

    /** Whether the view really shows: visible itself and on screen. */
    public boolean decideFinalVisibility() {
        View view = getNativeView();
        return mVisibility == VISIBLE && (view == null || view.isShown());
    }

    public int getComMeasuredWidth() {
        View view = getNativeView();
        return view != null ? view.getMeasuredWidth() : 0;
    }

    public int getComMeasuredHeight() {
        View view = getNativeView();
        return view != null ? view.getMeasuredHeight() : 0;
    }

    /** Shows the bitmap as the view's background. */
    public void setBackgroundImg(Bitmap bitmap) {
        View view = getNativeView();
        if (view != null) {
            view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
        }
    }

    /** Fills the view's background with the paint (e.g. a tiled bitmap shader). */
    public void setShaderPaint(Paint paint) {
        View view = getNativeView();
        if (view != null) {
            ShapeDrawable background = new ShapeDrawable();
            background.getPaint().set(paint);
            view.setBackground(background);
        }
    }

    public void setAutoDimX(float autoDimX) {
        mAutoDimX = autoDimX;
    }

    public void setAutoDimY(float autoDimY) {
        mAutoDimY = autoDimY;
    }

    public int rp2px(double rp) {
        return mContext.getViewManager().rp2px(rp);
    }

    /** Called when all attributes are set; the scale factor sizes the view. */
    public void onParseValueFinished(float scaleFactor) {
        mScaleFactor = scaleFactor;
        setVisibility(mVisibility);
    }

    /** Makes the view ready to be bound again. */
    public void reset() {
        setVisibility(VISIBLE);
    }

    public boolean setAttribute(int key, String value) {
        if (key == STR_ID_name) {
            mName = value;
        } else if (key == STR_ID_action) {
            mAction = value;
        } else if (key == STR_ID_actionParam) {
            mActionParam = value;
        } else {
            return false;
        }
        return true;
    }

    public boolean setAttribute(int key, int value) {
        if (key == STR_ID_visibility) {
            mVisibility = value;
        } else if (key == STR_ID_flag) {
            mFlag = value;
        } else if (key == STR_ID_gravity) {
            mGravity = value;
        } else if (key == STR_ID_autoDL) {
            mAutoDL = value > 0;
        } else {
            return setBorderRadius(key, Utils.dp2px(value));
        }
        return true;
    }

    public boolean setAttribute(int key, float value) {
        return setBorderRadius(key, Utils.dp2px(value));
    }

    public boolean setRPAttribute(int key, int value) {
        return setBorderRadius(key, rp2px(value));
    }

    public boolean setRPAttribute(int key, float value) {
        return setBorderRadius(key, rp2px(value));
    }

    public boolean setPXAttribute(int key, int value) {
        return setBorderRadius(key, value);
    }

    private boolean setBorderRadius(int key, int px) {
        if (key == STR_ID_borderRadius) {
            mBorderTopLeftRadius = mBorderTopRightRadius = mBorderBottomLeftRadius = mBorderBottomRightRadius = px;
        } else if (key == STR_ID_borderTopLeftRadius) {
            mBorderTopLeftRadius = px;
        } else if (key == STR_ID_borderTopRightRadius) {
            mBorderTopRightRadius = px;
        } else if (key == STR_ID_borderBottomLeftRadius) {
            mBorderBottomLeftRadius = px;
        } else if (key == STR_ID_borderBottomRightRadius) {
            mBorderBottomRightRadius = px;
        } else {
            return false;
        }
        return true;
    }
}
