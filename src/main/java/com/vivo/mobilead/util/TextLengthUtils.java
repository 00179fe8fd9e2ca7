/*
 * Measures and cuts text in display units, where characters 0–127 count one half and all others
 * count one. getTextWidth adds these up and rounds up. truncateText returns the text whole when it
 * fits, and otherwise keeps characters until the running width would exceed the limit, counting by
 * encoded byte length instead.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public class TextLengthUtils {

    private static boolean isHalfWidthChar(char c) {
        // Integer division is 0 only for code units 0–127.
        return c / 128 == 0;
    }

    /**
     * Example: "abc" is 1.5, rounded up to 2, and "ab中" is 0.5 + 0.5 + 1 = 2. Null gives 0.
     */
    public static double getTextWidth(String content) {
        if (content == null) {
            return 0.0D;
        } else {
            char[] chars = content.toCharArray();
            double width = 0.0D;
            char[] source = chars;
            int count = chars.length;

            for(int index = 0; index < count; ++index) {
                char aChar = source[index];
                width += isHalfWidthChar(aChar) ? 0.5D : 1.0D;
            }

            return Math.ceil(width);
        }
    }

    public static String truncateText(String text, int displaysize) {
        try {
            if (!TextUtils.isEmpty(text) && displaysize >= 1) {
                // The check is strict, so "abc" with size 2 still enters the loop, where a, b and
                // c (0.5, 1.0, 1.5) are all kept.
                if ((double)displaysize > getTextWidth(text)) {
                    return text;
                } else {
                    double width = 0.0D;
                    StringBuffer sb = new StringBuffer();
                    char[] chars = text.toCharArray();
                    char[] source = chars;
                    int count = chars.length;

                    for(int index = 0; index < count; ++index) {
                        char c = source[index];
                        String cc = String.valueOf(c);
                        // A character whose encoding is 3 bytes counts 1 and any other counts 0.5,
                        // which can differ from isHalfWidthChar.
                        int byteLen = cc.getBytes(Base64DecryptUtils.decrypt(new byte[]{}, 37)).length;
                        width += byteLen == 3 ? 1.0D : 0.5D;
                        if (width > (double)displaysize) {
                            break;
                        }

                        sb.append(c);
                    }

                    return sb.toString();
                }
            } else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If encoding throws, the text falls back to a plain cut at displaysize characters.
            return text.length() > displaysize ? text.substring(0, displaysize) : text;
        }
    }
}
