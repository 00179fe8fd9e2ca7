/*
 * Holds timing, text size, size and margin settings for displaying an ad, either from defaults or
 * parsed from JSON. The JSON constructor passes each field's initial value as its fallback, so a
 * JSON object with none of the entries leaves the same values as the no-arg constructor. The scale
 * factor is never parsed and stays 0 until setScale is called. The scaled size getters combine it
 * with the base size.
 */
package com.vivo.ad.model;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class DisplayConfig implements Serializable {
    private long intervalMs = 500L;
    private long delayMs = 100L;
    private float textSize = 15.0f;
    private float baseWidth = 10.0f;
    private float baseHeight = 10.0f;
    private float marginX = 5.0f;
    private float marginY = 5.0f;
    /**
     * The default of 0 is below the 0.01 threshold, so the scaled getters return the base sizes
     * until a larger scale is set.
     */
    private float scale = 0.0f;

    public float getTextSize() {
        return this.textSize;
    }

    public void setDelayMs(long delayMs) {
        this.delayMs = delayMs;
    }

    public long getIntervalMs() {
        return this.intervalMs;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    // A scale below 0.01 counts as unset.
    public float getScaledWidth() {
        // Example: a base width of 10 with a scale of 1.5 gives 15, while a scale of 0.005 gives
        // 10 unchanged.
        if (this.scale < 0.01) {
            return this.baseWidth;
        }
        return this.baseWidth * this.scale;
    }

    public float getBaseHeight() {
        return this.baseHeight;
    }

    public float getBaseWidth() {
        return this.baseWidth;
    }

    public float getMarginY() {
        return this.marginY;
    }

    public long getDelayMs() {
        return this.delayMs;
    }

    public void setIntervalMs(long intervalMs) {
        this.intervalMs = intervalMs;
    }

    public void setMarginX(float marginX) {
        this.marginX = marginX;
    }

    public void setBaseHeight(float baseHeight) {
        this.baseHeight = baseHeight;
    }

    /**
     * Uses the same threshold as the scaled width: a base height of 10 with a scale of 2 gives 20.
     */
    public float getScaledHeight() {
        if (this.scale < 0.01) {
            return this.baseHeight;
        }
        return this.baseHeight * this.scale;
    }

    public void setMarginY(float marginY) {
        this.marginY = marginY;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getMarginX() {
        return this.marginX;
    }

    public void setBaseWidth(float baseWidth) {
        this.baseWidth = baseWidth;
    }

    public DisplayConfig() {
    }

    /**
     * Scale is not read here, so a config built from JSON still reports unscaled sizes until
     * setScale is called.
     */
    public DisplayConfig(JSONObject root) {
        this.intervalMs = JsonParserUtil.getLong(HexDecryptUtils.decrypt(new byte[]{}, 121), root, 500L);
        this.delayMs = JsonParserUtil.getLong(Base64DecryptUtils.decrypt(new byte[]{}, 192), root, 100L);
        this.textSize = JsonParserUtil.getFloat(HexDecryptUtils.decrypt(new byte[]{}, 208), root, 15.0f);
        this.baseWidth = JsonParserUtil.getFloat(Base64DecryptUtils.decrypt(new byte[]{}, 158), root, 10.0f);
        this.baseHeight = JsonParserUtil.getFloat(HexDecryptUtils.decrypt(new byte[]{}, 183), root, 10.0f);
        this.marginX = JsonParserUtil.getFloat(Base64DecryptUtils.decrypt(new byte[]{}, 92), root, 5.0f);
        this.marginY = JsonParserUtil.getFloat(HexDecryptUtils.decrypt(new byte[]{}, 72), root, 5.0f);
    }
}
