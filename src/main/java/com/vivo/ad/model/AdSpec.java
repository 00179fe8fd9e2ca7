/*
 * Describes the size, duration, target URL and display texts of an ad element, parsed from a JSON
 * object. Sizes are kept as read; the Px methods convert positive values through
 * DensityUtils.dpToPx and pass zero or negative values through as integers, so a negative marker
 * survives for the caller to test. applyDefaults fills zero fields from caller values, and
 * isInvalid reports whether required fields are still missing.
 */
package com.vivo.ad.model;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.util.DensityUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class AdSpec implements Serializable {
    private float height;
    private String url;
    private float minDuration;
    private float minWidth;
    private String title;
    private float width;
    private float minHeight;
    private String imageUrl;
    private String iconUrl;
    private String buttonText;

    public AdSpec(JSONObject jsonObject) {
        this.title = JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[]{}, 201), jsonObject);
        this.url = JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[]{}, 134), jsonObject);
        // The duration is read with getInt and stored in a float field, so it holds whole numbers
        // as parsed.
        this.minDuration = JsonParserUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 244), jsonObject, 0);
        this.height = JsonParserUtil.getFloat(HexDecryptUtils.decrypt(new byte[]{}, 52), jsonObject, 0.0f);
        this.minWidth = JsonParserUtil.getFloat(Base64DecryptUtils.decrypt(new byte[]{}, 23), jsonObject, 0.0f);
        this.width = JsonParserUtil.getFloat(Base64DecryptUtils.decrypt(new byte[]{}, 212), jsonObject, 0.0f);
        this.minHeight = JsonParserUtil.getFloat(HexDecryptUtils.decrypt(new byte[]{}, 86), jsonObject, 0.0f);
        this.imageUrl = JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[]{}, 147), jsonObject);
        this.iconUrl = JsonParserUtil.getString(HexDecryptUtils.decrypt(new byte[]{}, 100), jsonObject);
        this.buttonText = JsonParserUtil.getString(Base64DecryptUtils.decrypt(new byte[]{}, 203), jsonObject);
    }

    public int[] computeSize(int minWidth, int minHeight) {
        // Returns four values in this order: the larger of the given and stored minWidth, the
        // larger of the stored height and the given minHeight, then the stored minHeight and width
        // cut to int. For example stored minWidth 300, height 150, minHeight 50 and width 320 with
        // arguments 280 and 200 give [300, 200, 50, 320].
        return new int[]{(int) Math.max(minWidth, this.minWidth), (int) Math.max(this.height, minHeight), (int) this.minHeight, (int) this.width};
    }

    public String getUrl() {
        return this.url;
    }

    public float getDuration() {
        return this.minDuration;
    }

    public float getWidth() {
        return this.width;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getButtonText() {
        return this.buttonText;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public boolean hasSize() {
        // True only when both width and minHeight are non-zero; negative values count as present.
        return (this.width == 0.0f || this.minHeight == 0.0f) ? false : true;
    }

    public boolean isInvalid() {
        // The spec is invalid if minWidth, height or duration is still zero, or if url or title is
        // null or empty. applyDefaults can fill these fields before the check.
        return this.minWidth == 0.0f || this.height == 0.0f || this.minDuration == 0.0f || TextUtils.isEmpty(this.url) || TextUtils.isEmpty(this.title);
    }

    @Override
    @NonNull
    public String toString() {
        // Builds a debug string from decoded labels and the field values, in the order they are
        // appended here.
        return HexDecryptUtils.decrypt(new byte[]{}, 128) + this.minWidth + Base64DecryptUtils.decrypt(new byte[]{}, 58) + this.minWidth + HexDecryptUtils.decrypt(new byte[]{}, 0) + this.minHeight + Base64DecryptUtils.decrypt(new byte[]{}, 7) + this.width + Base64DecryptUtils.decrypt(new byte[]{}, 227) + this.url + Base64DecryptUtils.decrypt(new byte[]{}, 241) + this.minDuration + HexDecryptUtils.decrypt(new byte[]{}, 29) + this.title + HexDecryptUtils.decrypt(new byte[]{}, 44) + this.imageUrl + HexDecryptUtils.decrypt(new byte[]{}, 17) + this.iconUrl + HexDecryptUtils.decrypt(new byte[]{}, 239) + this.buttonText;
    }

    public String getTitle() {
        return this.title;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public int getHeightPx(Context context) {
        float height = this.height;
        // A positive height is converted to pixels. Zero or a negative marker is returned cast to
        // int, so -1 stays -1.
        if (height > 0.0f) {
            return DensityUtils.dpToPx(context, height);
        }
        return (int) height;
    }

    public int getMinWidthPx(Context context) {
        float minWidth = this.minWidth;
        if (minWidth > 0.0f) {
            return DensityUtils.dpToPx(context, minWidth);
        }
        return (int) minWidth;
    }

    /**
     * Returns a float, although both branches produce whole pixel values.
     */
    public float getMinHeightPx(Context context) {
        float minHeight = this.minHeight;
        if (minHeight > 0.0f) {
            return DensityUtils.dpToPx(context, minHeight);
        }
        return (int) minHeight;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDuration(float duration) {
        this.minDuration = duration;
    }

    public void setMinWidth(float minWidth) {
        this.minWidth = minWidth;
    }

    // A stored value of zero falls back to the given value; negative values are returned as they are
    public int resolveHeightPx(Context context, float fallback) {
        float height = this.height;
        // With a stored height of 0 and a fallback of 48, the fallback is converted from dp. A
        // fallback of 0 or -2 is returned as 0 or -2.
        if (height == 0.0f) {
            return fallback > 0.0f ? DensityUtils.dpToPx(context, fallback) : (int) fallback;
        } else if (height < 0.0f) {
            return (int) height;
        } else {
            return DensityUtils.dpToPx(context, height);
        }
    }

    /**
     * Follows the same three-way rule as resolveHeightPx, applied to minWidth instead of height.
     */
    public int resolveWidthPx(Context context, float fallback) {
        float minWidth = this.minWidth;
        if (minWidth == 0.0f) {
            return fallback > 0.0f ? DensityUtils.dpToPx(context, fallback) : (int) fallback;
        } else if (minWidth < 0.0f) {
            return (int) minWidth;
        } else {
            return DensityUtils.dpToPx(context, minWidth);
        }
    }

    public void applyDefaults(int width, int height, float duration, String url) {
        // Each sign expression is 0 only for an exact zero, so only zero fields take the given
        // values and a negative minWidth or height is kept. For example minWidth 0, height -1 and
        // duration 5, with arguments 360, 200 and 3, give minWidth 360, height -1 and duration 5.
        setMinWidth((float) ((this.minWidth > 0.0f ? 1 : (this.minWidth == 0.0f ? 0 : -1)) == 0 ? width : this.minWidth));
        setHeight((float) ((this.height > 0.0f ? 1 : (this.height == 0.0f ? 0 : -1)) == 0 ? height : this.height));
        setDuration((float) ((this.minDuration > 0.0f ? 1 : (this.minDuration == 0.0f ? 0 : -1)) != 0 ? this.minDuration : duration));
        // A null or empty url is replaced by the given url, which may itself be empty.
        setUrl(TextUtils.isEmpty(this.url) ? url : this.url);
    }
}
