/*
 * Lenient int parsing of text values.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

/**
 * 容错的整数解析
 */
public class StringToIntUtils {

    /** 解析失败或为空时为 0 */
    public static int parseInt(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            // Surrounding whitespace is trimmed. Values outside the int range, such as 3000000000,
            // also give 0.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
