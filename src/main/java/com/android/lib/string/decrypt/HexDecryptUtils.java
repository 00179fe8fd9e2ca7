package com.android.lib.string.decrypt;

/**
 * The app's string helper. The project decodes none of its hidden strings (DEVELOPERS.md, "Rules"):
 * every hidden string reads as "" at run time.
 */
public final class HexDecryptUtils {

    private HexDecryptUtils() {
    }

    /**
     * Ignores both arguments, so every caller gets an empty result.
     */
    public static String decrypt(byte[] src, int key) {
        return "";
    }
}
