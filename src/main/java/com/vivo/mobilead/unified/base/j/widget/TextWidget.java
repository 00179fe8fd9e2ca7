/*
 * Renders template text inside a RoundedTextImageView and lets ad data choose which text and
 * background it shows. Attribute setters run first, storing sizes, colors, flags and candidate
 * texts in fields or handing values to mViewCache. onParseValueFinished then turns those fields
 * into view settings, scaling sizes by mScaleFactor, and sets the text. bindAd picks one of four
 * candidate texts from the ad's status and paints either a solid color or a loaded background
 * image. Text reaches the view only through setRealText, so the HTML and line-height options apply
 * on both paths.
 */
package com.vivo.mobilead.unified.base.j.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdModel;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.Helper.RtlHelper;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;
import com.vivo.advv.vaf.virtualview.view.image.ImageBase;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.AdDisplayUtils;
import com.vivo.mobilead.util.ColorUtils;
import com.vivo.mobilead.util.image.cache.LoadTaskManager;
import com.vivo.mobilead.util.image.cache.callback.ImageLoadCallback;

import java.io.File;

public class TextWidget extends NativeViewBase {
    /**
     * Zero means unset; bindAd swaps it for a default color.
     */
    private int bgColor;
    private String bgImageUrl;
    private int bgImageAttrId;
    private int iconAttrId;
    private int bgColorAttrId;
    /**
     * Opaque black until a text color attribute arrives.
     */
    private int textColor = 0xFF000000;

    private boolean useHtml = false;
    private float lineSpacingMultiplier = 1.0f;
    private float lineSpacingExtra = 0.0f;
    private int maxLines;
    /**
     * Index into TextUtils.TruncateAt.values(); -1 leaves ellipsizing off.
     */
    private int ellipsizeIndex = -1;

    private int paintFlags;

    private String text;

    /**
     * NaN means no line height was given, and setRealText then sets the text without the
     * line-height span.
     */
    private float lineHeight = Float.NaN;
    /**
     * Integer.MAX_VALUE marks maxWidth and maxHeight as unset, so onParseValueFinished skips them.
     */
    private int maxWidth = Integer.MAX_VALUE;
    private int maxHeight = Integer.MAX_VALUE;


    private RoundedTextImageView nativeText;
    /**
     * Created lazily and reused by setRealText whenever a line height is set.
     */
    public NativeText.VVLineHeightSpannableStringBuilder lineHeightBuilder;

    /**
     * -1 means unset; any other value makes maxEms win over maxWidth and maxHeight.
     */
    private int maxEms = -1;

    /**
     * Index passed to ImageBase.IMAGE_SCALE_TYPE when parsing finishes.
     */
    public int scaleType = 1;

    private int borderAttrId;
    private int borderWidth;


    /**
     * Candidate texts chosen by bindAd from the ad status; fallbackText also covers status 3 when
     * no extra title applies.
     */
    private String fallbackText;
    private String type1Text;
    private String type2Text;
    private String placeholderText;

    private int type1AttrId;
    private int type2AttrId;
    private int type3AttrId; //兜底
    private int type4AttrId;

    public static class Builder implements ViewBase.IBuilder {

        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new TextWidget(context, viewCache);
        }
    }

    public TextWidget(VafContext context, ViewCache cache) {
        super(context, cache);
        nativeText = new RoundedTextImageView(context.forViewConstruction());
        __mNative = nativeText;
        StringLoader stringLoader = context.getStringLoader();
        // Attribute ids for the background image, icon, background color, border and the four
        // candidate texts are looked up once, so the setters can compare keys as ints.
        this.bgImageAttrId = stringLoader.getStringId(Base64DecryptUtils.decrypt(new byte[]{}, 99), false);
        this.iconAttrId = stringLoader.getStringId(HexDecryptUtils.decrypt(new byte[]{}, 87), false);
        this.bgColorAttrId = stringLoader.getStringId(Base64DecryptUtils.decrypt(new byte[]{}, 135), false);
        this.borderAttrId = stringLoader.getStringId(HexDecryptUtils.decrypt(new byte[]{}, 240), false);
        this.type1AttrId = stringLoader.getStringId(HexDecryptUtils.decrypt(new byte[]{}, 115), false);
        this.type2AttrId = stringLoader.getStringId(HexDecryptUtils.decrypt(new byte[]{}, 29), false);
        this.type3AttrId = stringLoader.getStringId(Base64DecryptUtils.decrypt(new byte[]{}, 104), false);
        this.type4AttrId = stringLoader.getStringId(Base64DecryptUtils.decrypt(new byte[]{}, 129), false);
    }


    @Override
    public void onParseValueFinished(float density) {
        super.onParseValueFinished(density);

        // Gravity is mirrored for right-to-left layouts before its bits are read further down.
        if (isRtl()) {
            this.mGravity = RtlHelper.resolveRtlGravity(this.mGravity);
        }

        nativeText.setScaleType(ImageBase.IMAGE_SCALE_TYPE.get(this.scaleType));

        // maxEms excludes the size limits: with maxEms set, a maxWidth of 100 is never applied.
        // Otherwise each limit is scaled and truncated; for example, maxWidth 100 with
        // mScaleFactor 2 gives 200.
        if (maxEms != -1) {
            nativeText.setMaxEms(maxEms);
        } else {
            if (maxWidth != Integer.MAX_VALUE) {
                nativeText.setMaxWidth((int) (maxWidth *
                        mScaleFactor));
            }
            if (maxHeight != Integer.MAX_VALUE) {
                nativeText.setMaxHeight((int) (maxHeight *
                        mScaleFactor));
            }
        }

        nativeText.setTextSize(0, borderWidth *
                mScaleFactor);
        // Corner radii come from the base class fields and are scaled, then truncated to int.
        nativeText.setBorderTopLeftRadius((int) (mBorderTopLeftRadius *
                mScaleFactor));
        nativeText.setBorderTopRightRadius((int) (mBorderTopRightRadius *
                mScaleFactor));
        nativeText.setBorderBottomLeftRadius((int) (mBorderBottomLeftRadius *
                mScaleFactor));
        nativeText.setBorderBottomRightRadius((int) (mBorderBottomRightRadius *
                mScaleFactor));

        nativeText.setTextColor(textColor);


        // Anti-aliasing is always on, and template bits add more: 1 adds fake bold, 8 adds
        // strike-through and 4 adds underline. For example, paintFlags 5 gives anti-alias, fake
        // bold and underline.
        int flags = Paint.ANTI_ALIAS_FLAG;
        if ((paintFlags & 1) != 0) {
            flags |= Paint.FAKE_BOLD_TEXT_FLAG;
        }
        if ((paintFlags & 8) != 0) {
            flags |= Paint.STRIKE_THRU_TEXT_FLAG;
        }
        if ((paintFlags & 4) != 0) {
            flags |= Paint.UNDERLINE_TEXT_FLAG;
        }
        nativeText.setPaintFlags(flags);

        // Bit 2 applies typeface style 3, which Typeface defines as bold italic.
        if ((paintFlags & 2) != 0) {
            nativeText.setTypeface(null, 3);
        }

        // setLines fixes the height to exactly maxLines lines; a value of 0 or less leaves it
        // untouched.
        if (maxLines > 0) {
            nativeText.setLines(maxLines);
        }
        if (ellipsizeIndex >= 0) {
            // The index follows TruncateAt enum order, and an index past its last constant throws
            // ArrayIndexOutOfBoundsException.
            nativeText.setEllipsize(TextUtils.TruncateAt.values()[ellipsizeIndex]);
        }

        // map the template's gravity bits to Android gravity
        int gravity = 0;
        // Each axis takes the first matching bit: left before right before center, then top before
        // bottom before center. For example, mGravity 0x24 gives
        // CENTER_HORIZONTAL|CENTER_VERTICAL, and 0 leaves gravity 0.
        if ((mGravity & 1) != 0) {
            gravity = Gravity.LEFT;
        } else if ((mGravity & 2) != 0) {
            gravity = Gravity.RIGHT;
        } else if ((mGravity & 4) != 0) {
            gravity = Gravity.CENTER_HORIZONTAL;
        }

        if ((mGravity & 8) != 0) {
            gravity |= Gravity.TOP;
        } else if ((mGravity & 0x10) != 0) {
            gravity |= Gravity.BOTTOM;
        } else if ((mGravity & 0x20) != 0) {
            gravity |= Gravity.CENTER_VERTICAL;
        }
        nativeText.setGravity(gravity);

        // Extra spacing goes first and the multiplier second, matching
        // TextView.setLineSpacing(add, mult).
        nativeText.setLineSpacing(lineSpacingExtra, lineSpacingMultiplier);
        // Null or empty text becomes an empty string here.
        if (!TextUtils.isEmpty(text)) {
            setRealText(text);
        } else {
            setRealText("");
        }
    }

    @Override
    public boolean setAttribute(int key, String value) {
        // Base keys are tried first and a true from super returns at once; any key not matched
        // below returns false.
        boolean ret = super.setAttribute(key, value);

        if (ret) {
            return ret;
        }

        ret = true;

        // fixed keys are the hash ids of the template attribute names
        if (3556653 == key) {
            // When Utils.isEL accepts the value, it goes to mViewCache with type code 2 for this
            // widget instead of being stored as text.
            if (Utils.isEL(value)) {
                mViewCache.put(this, 3556653, value, 2);
            } else {
                text = value;
            }

        } else if (-675792745 == key) {

        } else if (-1003668786 == key) {
            // For these keys the string is only registered in mViewCache with the type code shown,
            // and no field changes here.
            mViewCache.put(this, -1003668786, value, 1);
        } else if (-1063571914 == key) {
            mViewCache.put(this, -1063571914, value, 3);
        } else if (-1048634236 == key) {
            mViewCache.put(this, -1048634236, value, 8);
        } else if (-515807685 == key) {
            mViewCache.put(this, -515807685, value, 1);
        } else if (bgImageAttrId == key) {
            if (Utils.isEL(value)) {
                mViewCache.put(this, key, value, 2);
            } else {
                bgImageUrl = value;
            }
        } else if (iconAttrId == key) {
            // An icon value is kept only when Utils.isEL accepts it; other values are dropped, but
            // the key still counts as handled.
            if (Utils.isEL(value)) {
                mViewCache.put(this, key, value, 2);
            }
        } else if (bgColorAttrId == key) {
            mViewCache.put(this, key, value, 3);
        } else if (borderAttrId == key) {
            mViewCache.put(this, key, value, 3);
        } else if (type1AttrId == key) {
            if (Utils.isEL(value)) {
                mViewCache.put(this, key, value, 2);
            } else {
                type1Text = value;
            }
        } else if (type2AttrId == key) {
            if (Utils.isEL(value)) {
                mViewCache.put(this, key, value, 2);
            } else {
                type2Text = value;
            }
        } else if (type3AttrId == key) {
            if (Utils.isEL(value)) {
                mViewCache.put(this, key, value, 2);
            } else {
                fallbackText = value;
            }
        } else if (type4AttrId == key) {
            if (Utils.isEL(value)) {
                mViewCache.put(this, key, value, 2);
            } else {
                placeholderText = value;
            }
        } else {
            ret = false;
        }
        return ret;
    }

    @Override
    public boolean setAttribute(int key, int value) {
        // Keys unknown to both super and this method return false.
        boolean ret = super.setAttribute(key, value);
        if (ret) {
            return ret;
        }

        ret = true;
        if (-1003668786 == key) {
            // Int sizes are converted with Utils.dp2px and stored in pixels; mScaleFactor is
            // applied later in onParseValueFinished.
            borderWidth = Utils.dp2px(value);
        } else if (-1063571914 == key) {
            textColor = value;
        } else if (-1048634236 == key) {
            paintFlags = value;
        } else if (102977279 == key) {
            maxLines = value;
        } else if (1554823821 == key) {
            ellipsizeIndex = value;
        } else if (506010071 == key) {
            // Any positive value turns on HTML parsing in setRealText, and 0 or less turns it off.
            useHtml = value > 0;
        } else if (-667362093 == key) {
            lineSpacingMultiplier = value;
        } else if (-1118334530 == key) {
            lineSpacingExtra = value;
        } else if (390232059 == key) {
            // This key is applied to the view immediately instead of waiting for
            // onParseValueFinished.
            nativeText.setMaxLines(value);
        } else if (-515807685 == key) {
            lineHeight = Utils.dp2px(value);
        } else if (400381634 == key) {
            maxWidth = Utils.dp2px(value);
        } else if (-906066005 == key) {
            maxHeight = Utils.dp2px(value);
        } else if (-1081163577 == key) {
            maxEms = value;
        } else if (-1877911644 == key) {
            scaleType = value;
        } else if (bgColorAttrId == key) {
            bgColor = value;
        } else if (borderAttrId == key) {

        } else {
            ret = false;
        }
        return ret;
    }

    @Override
    public boolean setAttribute(int key, float value) {
        boolean ret = super.setAttribute(key, value);
        if (ret) {
            return ret;
        }

        ret = true;
        if (-1118334530 == key) {
            lineSpacingExtra = value;
        } else if (-1003668786 == key) {
            // Float border widths are rounded to the nearest int before dp2px.
            borderWidth = Utils.dp2px(Math.round(value));
        } else if (-667362093 == key) {
            lineSpacingMultiplier = value;
        } else if (-515807685 == key) {
            lineHeight = Utils.dp2px(value);
        } else if (506010071 == key) {
            useHtml = value > 0;
        } else {
            ret = false;
        }
        return ret;
    }

    @Override
    public boolean setRPAttribute(int key, int value) {
        // Same pattern as setAttribute, but sizes go through rp2px instead of dp2px.
        boolean ret = super.setRPAttribute(key, value);
        if (ret) {
            return ret;
        }

        ret = true;
        if (-515807685 == key) {
            lineHeight = rp2px(value);
        } else if (-906066005 == key) {
            maxHeight = rp2px(value);
        } else if (400381634 == key) {
            maxWidth = rp2px(value);
        } else if (-1003668786 == key) {
            borderWidth = rp2px(value);
        } else {
            ret = false;
        }
        return ret;
    }

    @Override
    public boolean setRPAttribute(int key, float value) {
        boolean ret = super.setRPAttribute(key, value);
        if (ret) {
            return ret;
        }

        ret = true;

        if (-515807685 == key) {
            lineHeight = rp2px(value);
        } else if (-1003668786 == key) {
            borderWidth = rp2px(value);
        } else {
            ret = false;
        }
        return ret;
    }

    public static RoundedTextImageView getNativeText(TextWidget object) {
        return object.nativeText;
    }

    public void setRealText(String newText) {
        CharSequence cs = newText;
        // HTML is parsed first and the result is then wrapped with the line height. For example,
        // lineHeight 20 with mScaleFactor 1.5 gives a span height of 30.
        if (useHtml) {
            cs = Html.fromHtml(newText);
        }
        if (!Float.isNaN(lineHeight)) {
            if (lineHeightBuilder == null) {
                lineHeightBuilder = new NativeText.VVLineHeightSpannableStringBuilder();
            }

            // The one builder is refilled on each call rather than created again.
            lineHeightBuilder.setContent(cs, lineHeight * mScaleFactor);
            nativeText.setText(lineHeightBuilder);
        } else {
            nativeText.setText(cs);
        }
    }

    public void bindAd(final AdModel adInfo) {
        // Returns without changes when the ad, the context wrapper or its construction context is
        // null.
        if (adInfo == null || mContext == null) {
            return;
        }
        Context context = mContext.forViewConstruction();
        if (context == null) {
            return;
        }
        String text = "";
        // Statuses 1, 2 and 4 map directly to type1Text, type2Text and placeholderText. Status 3
        // prefers the extra title from getDspInfo() and falls back to fallbackText. Any other
        // status leaves the text empty.
        int status = AdDisplayUtils.getAdStatus(context, adInfo);
        if (status == 1) {
            text = type1Text;
        } else if (status == 2) {
            text = type2Text;
        } else if (status == 3) {
            AdConfig adConfig = adInfo.getDspInfo();
            // The extra title is used only when AdDisplayUtils accepts the config and the title is
            // non-empty.
            if (AdDisplayUtils.isVivoAdEligible(adConfig)) {
                if (adConfig != null) {
                    String extraTitle = adConfig.getExtraTitle();
                    if (!TextUtils.isEmpty(extraTitle)) {
                        text = extraTitle;
                    }
                }
            }
            if (com.vivo.advv.TextUtils.isEmpty(text)) {
                text = fallbackText;
            }
        } else if (status == 4) {
            text = placeholderText;
        }
        // Storing the chosen text in the field lets a later onParseValueFinished show it too.
        this.text = text;
        String bgImageUrl = this.bgImageUrl;
        int bgColor = this.bgColor;
        // Zero, the field's unset value, is replaced by a default color.
        if (bgColor == 0) {
            bgColor = ColorUtils.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 46));
        }
        final int color = bgColor;
        // Without an image URL the solid color is drawn at once; with one, the load runs through
        // LoadTaskManager and the callback sets the background.
        if (com.vivo.advv.TextUtils.isEmpty(bgImageUrl)) { //背景图片
            getNativeText(this).setTvBg(color); //没有图片,纯色渲染
        } else {
            LoadTaskManager.getInstance().load(bgImageUrl, new ImageLoadCallback() {
                @Override
                public void onBitmapLoaded(String url, Bitmap bitmap) {
                    super.onBitmapLoaded(url, bitmap);
                    // The solid color is set to 0 before the bitmap is applied.
                    getNativeText(TextWidget.this).setTvBg(0);
                    getNativeText(TextWidget.this).setPicBg(bitmap);
                }

                @Override
                public void onGifLoaded(String url, byte[] bytes, File imageFile) {
                    super.onGifLoaded(url, bytes, imageFile);
                    getNativeText(TextWidget.this).setTvBg(0);
                    // GIF results pass both the bytes and the file to decodeImage.
                    getNativeText(TextWidget.this).decodeImage(bytes, imageFile);
                }

                @Override
                public void onLoadFailed(VivoAdError error) {
                    // On failure the computed color is used, the same as when no URL is given.
                    getNativeText(TextWidget.this).setTvBg(color);
                }
            });
        }

        // The text is set right away, without waiting for the background image to load.
        this.setRealText(text);
    }
}
