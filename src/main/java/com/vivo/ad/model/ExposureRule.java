/*
 * Bundles an enabled flag, minimum sizes and a measured size. It can be derived from an ad item or
 * given all values directly. isValid needs the flag set and both measured sizes positive. When
 * built from an item, width and height start at 0, so the rule is invalid until both setters are
 * called with positive values.
 */
package com.vivo.ad.model;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class ExposureRule {
    private boolean enabled;
    private double minWidth;
    private double minHeight;
    private double width;
    private double height;

    public double getWidth() {
        return this.width;
    }

    public double getHeight() {
        return this.height;
    }

    public boolean isValid() {
        return this.enabled && this.width > 0.0d && this.height > 0.0d;
    }

    public ExposureRule(AdItem item) {
        if (item != null) {
            // Enabled only for feed types 3, 4 and 7.
            this.enabled = item.isFeed();
            DisplayConfig displayConfig = item.getDisplayConfig();
            if (displayConfig != null) {
                // The minimums are copied from the display config's text size and base width;
                // without a config they stay 0.
                this.minWidth = displayConfig.getTextSize();
                this.minHeight = displayConfig.getBaseWidth();
            }
        }
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public double getMinWidth() {
        return this.minWidth;
    }

    public double getMinHeight() {
        return this.minHeight;
    }

    @Override
    public String toString() {
        // Lists enabled, width, height, minWidth and minHeight in that order, ending with a
        // closing brace.
        return HexDecryptUtils.decrypt(new byte[]{}, 149) + this.enabled + Base64DecryptUtils.decrypt(new byte[]{}, 4) + this.width + Base64DecryptUtils.decrypt(new byte[]{}, 146) + this.height + HexDecryptUtils.decrypt(new byte[]{}, 68) + this.minWidth + HexDecryptUtils.decrypt(new byte[]{}, 37) + this.minHeight + "}";
    }


    public ExposureRule(boolean enabled, double minWidth, double minHeight, double width, double height) {
        this.enabled = enabled;
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.width = width;
        this.height = height;
    }
}
