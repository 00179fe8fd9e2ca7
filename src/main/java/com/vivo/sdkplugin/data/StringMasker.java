/*
 * Masks a string for display, using the first of three rules that applies. Text in the first
 * PatternUtils format is split on a decoded separator, and only its first part is masked. Text
 * matching the second pattern has a fixed middle span replaced. Anything else keeps a short prefix
 * and its last character around a decoded filler. Strings too short for their rule may come back
 * unchanged, and null or empty input gives "", never null.
 */
package com.vivo.sdkplugin.data;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.sdkplugin.validation.PatternUtils;

/**
 * @Description: 字符串脱敏工具   
 */
public class StringMasker {

    /**
     * 对输入的字符串进行脱敏处理
     *
     * @param inputString 输入的字符串
     * @return 脱敏后的字符串
     */
    public static String maskMiddle(String inputString) {
        // 检查字符串是否为空    
        if (TextUtils.isEmpty(inputString)) {
            return "";
        }
        // 符合第一种格式时，按分隔符拆分后只对前半部分脱敏
        if (PatternUtils.checkFormat(inputString)) {
            String[] parts = inputString.split(Base64DecryptUtils.decrypt(new byte[]{}, 172));
            // Only the first part is measured and masked; parts[1] follows a decoded joiner, and
            // any parts after a second separator are dropped.
            int totalLength = parts[0].length();
            if (totalLength > 3) {
                // The kept prefix is the length minus 3, capped at 4: "abcdef" keeps "abc", then
                // the filler, then "f"; a 10-character part keeps 4 characters, the filler and its
                // last character.
                int asterisksCount = totalLength - 3;
                if (asterisksCount > 4) {
                    asterisksCount = 4;
                }
                return parts[0].substring(0, asterisksCount) +
                        HexDecryptUtils.decrypt(new byte[]{}, 192) +
                        parts[0].substring(parts[0].length() - 1) +
                        HexDecryptUtils.decrypt(new byte[]{}, 131) +
                        parts[1];

            } else {
                return inputString;
            }
        }
        // 符合第二种格式时，替换第 4 到第 7 个字符
        if (PatternUtils.matchesPattern(inputString)) {
            // Expects the matched input to have at least 7 characters; the first three and
            // everything from index 7 on are kept.
            return inputString.substring(0, 3) + HexDecryptUtils.decrypt(new byte[]{}, 5) + inputString.substring(7);

        }
        // 检查字符串长度是否大于 3
        int totalLength = inputString.length();
        if (totalLength > 3) {
            // Same prefix rule as above: for "abcde", 5 minus 3 gives 2, so "ab", then the filler,
            // then "e".
            int asterisksCount = totalLength - 3;
            if (asterisksCount > 4) {
                asterisksCount = 4;
            }
            return inputString.substring(0, asterisksCount) + Base64DecryptUtils.decrypt(new byte[]{}, 56) + inputString.substring(inputString.length() - 1);

        } else if (totalLength == 3) {
            // Three characters keep the first and the last around a decoded middle; two keep only
            // the first plus a decoded suffix; one is returned unchanged.
            return inputString.substring(0, 1) + Base64DecryptUtils.decrypt(new byte[]{}, 75) + inputString.substring(inputString.length() - 1);

        } else if (totalLength == 2) {
            return inputString.substring(0, 1) + HexDecryptUtils.decrypt(new byte[]{}, 222);
        } else {
            return inputString;
        }
    }



}
