package com.vivo.mobilead.util;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * Colours given as text by the ad server or the SDK (#rrggbb or #aarrggbb).
 */
public class ColorUtils {
    /** The colour of text; transparent when the text is empty or not a colour. */
    public static int parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return Color.TRANSPARENT;
        }
        try {
            // Surrounding spaces are trimmed first. Names that Color.parseColor knows, like "red",
            // are accepted too.
            return Color.parseColor(color.trim());
        } catch (IllegalArgumentException e) {
            return Color.TRANSPARENT;
        }
    }
}
