/*
 * Reads device properties through PropertyReader, trying one or more keys in order and falling
 * back to a built-in default or Build.MODEL when a read comes back empty. Every key, default,
 * marker and replacement text is produced at call time by Base64DecryptUtils or HexDecryptUtils
 * from a byte array and an integer. The methods keep no state between calls and can be called in
 * any order.
 */
package com.vivo.httpdns.device;

import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class DeviceProperties {
    private static final String emptyValue = null;

    /**
     * The key and default pair used on API 26 and later differs from the pair used on earlier
     * releases, and whatever PropertyReader returns is passed back with no further fallback.
     */
    public static String getRomVersion() {
        String romVersion;
        if (Build.VERSION.SDK_INT >= 26) {
            romVersion = PropertyReader.getString(Base64DecryptUtils.decrypt(new byte[]{}, 102), HexDecryptUtils.decrypt(new byte[]{}, 105));
        } else {
            romVersion = PropertyReader.getString(Base64DecryptUtils.decrypt(new byte[]{}, 201), Base64DecryptUtils.decrypt(new byte[]{}, 251));
        }
        return romVersion;
    }

    /**
     * 获取手机的名字
     */
    public static String getDeviceName() {
        // The default here is "", so the check below can tell an unset property apart and move on
        // to the next key.
        String name = PropertyReader.getString(HexDecryptUtils.decrypt(new byte[]{}, 63), "");
        if ("".equals(name)) {
            // The second key falls back to Build.MODEL, so this read is empty only when both the
            // property and Build.MODEL are empty.
            name = PropertyReader.getString(Base64DecryptUtils.decrypt(new byte[]{}, 37), Build.MODEL);
        }

        // Only an empty result takes the fixed default; any other name has every occurrence of the
        // decrypted text removed, because String.replace replaces all matches.
        if ("".equals(name)) {
            name = Base64DecryptUtils.decrypt(new byte[]{}, 207);
        } else {
            name = name.replace(HexDecryptUtils.decrypt(new byte[]{}, 58), "");
        }

        return name;
    }

    /**
     * 获取手机的型号
     */

    public static String getModelName() {
        // The primary value is rejected when it is empty or equals a decrypted marker, and only
        // then is the second key tried.
        String modelName = PropertyReader.getString(HexDecryptUtils.decrypt(new byte[]{}, 109), HexDecryptUtils.decrypt(new byte[]{}, 117));
        if (TextUtils.isEmpty(modelName) || HexDecryptUtils.decrypt(new byte[]{}, 164).equals(modelName)) {
            modelName = PropertyReader.getString(HexDecryptUtils.decrypt(new byte[]{}, 175), Base64DecryptUtils.decrypt(new byte[]{}, 183));
            // A rejected second value ends at Build.MODEL with no prefix. An accepted value gets a
            // decrypted prefix unless its lower-cased form already contains a decrypted marker, so
            // the prefix is never added twice.
            if (Base64DecryptUtils.decrypt(new byte[]{}, 159).equals(modelName) || TextUtils.isEmpty(modelName)) {
                modelName = Build.MODEL;
            } else {
                if (!modelName.toLowerCase().contains(Base64DecryptUtils.decrypt(new byte[]{}, 19))) {
                    modelName = HexDecryptUtils.decrypt(new byte[]{}, 133) + modelName;
                }
            }
        } else if (!modelName.toLowerCase().contains(HexDecryptUtils.decrypt(new byte[]{}, 177))) {
            modelName = HexDecryptUtils.decrypt(new byte[]{}, 120) + modelName;
        }

        // Every earlier branch gives a non-empty value unless it ended at an empty or null
        // Build.MODEL, so this is the only case in which this default applies.
        if (TextUtils.isEmpty(modelName)) {
            modelName = Base64DecryptUtils.decrypt(new byte[]{}, 66);
        }
        return modelName;
    }

    /**
     * The three keys are read in order with "" as the default, and the first non-empty value wins.
     * When all three are empty, a decrypted default is returned.
     */
    public static String getSystemId() {
        String s = PropertyReader.getString(Base64DecryptUtils.decrypt(new byte[]{}, 235), "");
        if ("".equals(s)) {
            s = PropertyReader.getString(HexDecryptUtils.decrypt(new byte[]{}, 22), "");
        }

        if ("".equals(s)) {
            s = PropertyReader.getString(HexDecryptUtils.decrypt(new byte[]{}, 172), "");
        }

        if ("".equals(s)) {
            s = HexDecryptUtils.decrypt(new byte[]{}, 84);
        }
        return s;
    }

    public static class DeviceKeys {
        private static final String stringA = null;
        private static final String stringB = null;
        private static final String stringC = null;
        private static final String stringD = null;
        private static final String stringE = null;
        private static final String stringF = null;
        private static final String stringG = null;
        private static final String stringH = null;
    }
}
