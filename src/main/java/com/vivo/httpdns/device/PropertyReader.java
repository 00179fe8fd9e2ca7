/*
 * Reads typed values by reflection from a class whose name is decrypted once when the class loads,
 * calling its static lookup methods with a key and, for most types, a fallback. Each getter finds
 * its own Method object on first use and caches it in a static field for later calls. Any failure
 * along the way, including a class that could not be loaded, is swallowed, and the getter returns
 * its fallback value.
 */
package com.vivo.httpdns.device;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.lang.reflect.Method;

public class PropertyReader {

    private static Class<?> systemPropertiesClass;
    private static Method cachedStringMethod;
    private static Method cachedStringDefaultMethod;
    private static Method cachedIntMethod;
    private static Method cachedLongMethod;
    private static Method cachedBooleanMethod;
    private static final String lookupName; //not used
    private static final String defaultKey; //not used

    static {
        try {
            // A failed load leaves this field null, so each later getMethod call throws a
            // NullPointerException that the getters catch.
            systemPropertiesClass = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 162));
        } catch (Throwable e) {
        }
        lookupName = Base64DecryptUtils.decrypt(new byte[]{}, 221);
        defaultKey = HexDecryptUtils.decrypt(new byte[]{}, 63);
    }

    public static String getString(String key) {
        try {
            // The cache check is not synchronized, so two threads may both look the method up; the
            // later assignment simply replaces the earlier one.
            if (cachedStringMethod == null) {
                cachedStringMethod = systemPropertiesClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 37), String.class);
            }
            // The receiver is null because the target is a static method; a null return from it is
            // passed straight back to the caller.
            String result = (String) cachedStringMethod.invoke(null, key);
            return result;
        } catch (Throwable e) {
        }
        // An empty string stands for any failure, whether from lookup, invocation or the cast.
        return "";
    }

    public static String getString(String key, String def) {
        try {
            if (cachedStringDefaultMethod == null) {
                cachedStringDefaultMethod = systemPropertiesClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 70), String.class, String.class);
            }
            String result = (String) cachedStringDefaultMethod.invoke(null, key, def);
            return result;
        } catch (Throwable e) {
        }
        return def;
    }

    public static int getInt(String key, int def) {
        try {
            if (cachedIntMethod == null) {
                cachedIntMethod = systemPropertiesClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 252), String.class, Integer.TYPE);
            }
            // The unboxing cast throws if the call returns null; that is caught, and def is
            // returned, so getInt("k", 5) yields 5 then.
            int result = (Integer) cachedIntMethod.invoke(null, key, def);
            return result;
        } catch (Throwable e) {
        }
        return def;
    }

    public static long getLong(String key, long def) {
        try {
            if (cachedLongMethod == null) {
                cachedLongMethod = systemPropertiesClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 209), String.class, Long.TYPE);
            }
            long result = (Long) cachedLongMethod.invoke(null, key, def);
            return result;
        } catch (Throwable e) {
        }
        return def;
    }

    public static boolean getBoolean(String key, boolean def) {
        try {
            if (cachedBooleanMethod == null) {
                cachedBooleanMethod = systemPropertiesClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 34), String.class, Boolean.TYPE);
            }
            boolean result = (Boolean) cachedBooleanMethod.invoke(null, key, def);
            return result;
        } catch (Throwable e) {
        }
        return def;
    }
}
