/*
 * Describes a rectangle by width, height and top-left position, with an optional overall scale and
 * separate horizontal and vertical scales. Values come either from a JSON object or from the
 * setters. -1 marks a side or coordinate that was never given, and a scale of 0 leaves values
 * unscaled. The scaled getters multiply a raw value by the matching scale only when that scale
 * passes a small cutoff, so callers can ask for scaled numbers without checking whether a scale
 * was set.
 */
package com.vivo.ad.model;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdLayout implements Serializable {
    /**
     * -1 is the unset marker, which hasPosition and isValid detect by testing for negative values.
     */
    private float width = -1.0f;
    private float height = -1.0f;
    private float posX = -1.0f;
    private float posY = -1.0f;
    // Scale factors; a value of about 0.01 or less means the raw value is used
    private float scale = 0.0f;
    private float scaleX = 0.0f;
    private float scaleY = 0.0f;

    /**
     * Checks only the position; width and height may still be unset, and isValid covers all four
     * values.
     */
    public boolean hasPosition() {
        if (posY < 0.0f || posX < 0.0f) {
            return false;
        }
        return true;
    }

    public float getPosY() {
        return this.posY;
    }

    public float getPosX() {
        return this.posX;
    }

    public float getScaledWidth() {
        // The cutoff is inclusive here, so a scale at or below it returns the raw width. A scale
        // of 0.5 with width 200 gives 100.
        if (scale <= 0.01) {
            return getWidth();
        }
        return getWidth() * scale;
    }

    public float getWidth() {
        return this.width;
    }

    public float getScaledWidthByScaleX() {
        if (this.scaleX <= 0.01) {
            return getWidth();
        }
        return getWidth() * this.scaleX;
    }

    public float getScaledHeightByScaleY() {
        if (this.scaleY <= 0.01) {
            return getHeight();
        }
        return getHeight() * this.scaleY;
    }

    public float getScaledHeight() {
        if (scale <= 0.01) {
            return getHeight();
        }
        return getHeight() * scale;
    }

    public float getScaledPosX() {
        if (scale <= 0.01) {
            return getPosX();
        }
        return getPosX() * scale;
    }

    public float getScaledPosXByScaleX() {
        // This cutoff uses a strict comparison, while the width and height variants use <=.
        if (this.scaleX < 0.01) {
            return getPosX();
        }
        return getPosX() * this.scaleX;
    }

    public float getScaledPosY() {
        // Uses a strict comparison against the cutoff, while getScaledPosX uses <=.
        if (scale < 0.01) {
            return getPosY();
        }
        return getPosY() * scale;
    }

    public float getScaledPosYByScaleY() {
        if (this.scaleY < 0.01) {
            return getPosY();
        }
        return getPosY() * this.scaleY;
    }

    public float getHeight() {
        return this.height;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setPosX(float posX) {
        this.posX = posX;
    }

    public void setPosY(float posY) {
        this.posY = posY;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    /**
     * Only the four geometry values come from JSON, each with -1 as the default argument. The
     * three scales stay 0 until a setter assigns them, so the scaled getters return raw values for
     * a freshly parsed layout.
     */
    public AdLayout(JSONObject jsonObject) {
        this.width = JsonParserUtil.getFloat(HexDecryptUtils.decrypt(new byte[]{}, 77), jsonObject, -1f);
        this.height = JsonParserUtil.getFloat(HexDecryptUtils.decrypt(new byte[]{}, 186), jsonObject, -1f);
        this.posX = JsonParserUtil.getFloat(HexDecryptUtils.decrypt(new byte[]{}, 55), jsonObject, -1f);
        this.posY = JsonParserUtil.getFloat(Base64DecryptUtils.decrypt(new byte[]{}, 216), jsonObject, -1f);
    }

    public boolean isValid() {
        // All four geometry values must be non-negative, so a zero-size box at the origin still
        // counts as valid.
        if (this.width < 0.0f || this.height < 0.0f || this.posY < 0.0f || this.posX < 0.0f) {
            return false;
        }
        return true;
    }

    /**
     * Starts with every geometry value unset (-1) and no scaling, for callers that fill it through
     * the setters.
     */
    public AdLayout() {
    }
}
