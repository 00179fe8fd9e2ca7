/*
 * Provides two static regex checks on strings. Each call compiles its pattern again, and matches()
 * requires the whole string to fit the pattern, not just part of it.
 */
package com.vivo.sdkplugin.validation;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.regex.Pattern;

public class PatternUtils {

    public static boolean checkFormat(String text) {
        // Empty or null text, or text missing a required substring, returns false before any regex
        // is compiled.
        if (TextUtils.isEmpty(text) || !text.contains(HexDecryptUtils.decrypt(new byte[]{}, 177))) {
            return false;
        }
        String regex = Base64DecryptUtils.decrypt(new byte[]{}, 238);
        Pattern pattern = Pattern.compile(regex);
        return pattern.matcher(text).matches();
    }

    public static boolean matchesPattern(String text) {
        // No null check is made here; a null text makes pattern.matcher throw
        // NullPointerException.
        String regex = HexDecryptUtils.decrypt(new byte[]{}, 24);
        Pattern pattern = Pattern.compile(regex);
        return pattern.matcher(text).matches();
    }
}
