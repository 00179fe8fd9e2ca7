/*
 * Looks up display strings by integer id and turns ints into other ints by parsing them after a
 * prefix. The static SparseArray is filled once, on the first lookup that finds it empty. After
 * that, getString and getStringOrDefault differ only in what they return when an id is missing or
 * maps to an empty string.
 */
package com.vivo.mobilead.unified.base.strings;

import android.text.TextUtils;
import android.util.SparseArray;

public class StringResources {
    /**
     * Shared by every caller; an empty map is what triggers initTexts on lookup.
     */
    private static SparseArray<String> texts = new SparseArray<>();

    /**
     * Joins a prefix with the decimal digits of s and parses the result; any failure, such as a
     * result past the int range, returns s unchanged.
     */
    public static int toIntViaHex(int s) {
        try {
            return Integer.parseInt(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 102) + s);
        } catch (Exception e) {
            return s;
        }
    }

    public static int toIntViaHexAlt(int s) {
        try {
            return Integer.parseInt(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 171) + s);
        } catch (Exception e) {
            return s;
        }
    }

    public static int toIntViaBase64(int s) {
        try {
            return Integer.parseInt(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 92) + s);
        } catch (Exception e) {
            return s;
        }
    }

    public static int toIntViaHex2(int s) {
        try {
            return Integer.parseInt(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 163) + s);
        } catch (Exception e) {
            return s;
        }
    }

    /**
     * A missing or empty entry gives a fixed fallback string, never null from the map.
     */
    public static String getString(int id) {
        if (texts.size() == 0) {
            initTexts();
        }

        String text = texts.get(id);

        if (TextUtils.isEmpty(text)) {
            return com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 151);
        }

        return text;
    }

    public static int toIntViaBase64Alt(int s) {
        try {
            return Integer.parseInt(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 238) + s);
        } catch (Exception e) {
            return s;
        }
    }

    /**
     * Same lookup as getString, but the caller's def is returned for a missing or empty entry.
     */
    public static String getStringOrDefault(int id, String def) {
        if (texts.size() == 0) {
            initTexts();
        }

        String text = texts.get(id);

        if (TextUtils.isEmpty(text)) {
            return def;
        }

        return text;
    }

    /**
     * Registers ids 2, 4, 5 and 20001 to 20007 except 20004, so lookups of 20004 fall back.
     */
    private static void initTexts() {
        texts.put(2, com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 244));
        texts.put(4, com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 161));
        texts.put(5, com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 190));

        texts.put(20001, com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 227));
        texts.put(20002, com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 89));
        texts.put(20003, com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 61));
        texts.put(20005, com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 231));
        texts.put(20006, com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 245));
        texts.put(20007, com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 215));
    }
}
