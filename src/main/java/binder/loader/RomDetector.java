/*
 * Identifies the device's ROM by lower-casing Build.BRAND and Build.MANUFACTURER, testing them
 * against twenty keyword groups in a fixed order, and reading a version string through getProp.
 * detect does this work once and keeps one shared RomInfo in a static field, and isMatchingRom
 * reads that cached result. getProp tries several sources in turn: a reflected Build method kept
 * in a static field, an external command, a property file under the system root directory, and
 * below API 28 a reflected class lookup. It then falls back to Build.DISPLAY and finally to a
 * fixed string. containsAny does the substring test that decides which group wins.
 */
package binder.loader;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Properties;

/**
 * ROM检测工具类
 */
public final class RomDetector {

    /**
     * Result holder for detect; the one instance stored in cachedInfo is handed to every caller,
     * so changing its fields changes what all later detect calls return.
     */
    public static class RomInfo {
        public String romName;
        public String romVersion;

        @Override
        public String toString() {
            // Wraps the name and version between decoded text fragments; a field that was never
            // set prints as "null".
            return Base64DecryptUtils.decrypt(new byte[]{}, 6) + romName + Base64DecryptUtils.decrypt(new byte[]{}, 147) + romVersion
                    + Base64DecryptUtils.decrypt(new byte[]{}, 243);
        }
    }

    // 缓存的属性获取方法
    public static Method cachedPropMethod;
    // 缓存的 ROM 信息
    public static RomInfo cachedInfo;

    /**
     * Each romKeysNN array is one match group that detect tests in numeric order, using element 0
     * as the reported ROM name; an array with no elements never matches in containsAny, so detect
     * skips that branch and never reads its element 0.
     */
    public static final String[] romKeys01 = {};

    public static final String[] romKeys02 = {HexDecryptUtils.decrypt(new byte[]{}, 204)};

    public static final String[] romKeys03 = {};

    public static final String[] romKeys04 = {};

    public static final String[] romKeys05 = {};

    public static final String[] romKeys06 = {};

    public static final String[] romKeys07 = {};

    public static final String[] romKeys08 = {};

    public static final String[] romKeys09 = {};

    public static final String[] romKeys10 = {};

    public static final String[] romKeys11 = {Base64DecryptUtils.decrypt(new byte[]{}, 107),
            HexDecryptUtils.decrypt(new byte[]{}, 122)};

    public static final String[] romKeys12 = {};

    public static final String[] romKeys13 = {};

    public static final String[] romKeys14 = {};

    public static final String[] romKeys15 = {};

    public static final String[] romKeys16 = {};

    public static final String[] romKeys17 = {HexDecryptUtils.decrypt(new byte[]{}, 31)};

    public static final String[] romKeys18 = {HexDecryptUtils.decrypt(new byte[]{}, 233)};

    public static final String[] romKeys19 = {};

    public static final String[] romKeys20 = {};

    /**
     * 检测ROM类型
     */
    public static RomInfo detect() {
        // 如果已经缓存了结果，直接返回
        if (cachedInfo != null) {
            return cachedInfo;
        }

        // The instance is stored before matching starts, so even the manufacturer fallback is
        // cached and later calls never reread Build.
        cachedInfo = new RomInfo();

        String brand = "";
        // An empty or unreadable brand is replaced by a decoded default so the contains checks
        // below always get a non-null string; the manufacturer block below follows the same rule.
        try {
            String tmpBrand = Build.BRAND;
            if (!TextUtils.isEmpty(tmpBrand)) {
                brand = tmpBrand.toLowerCase();
            } else {
                brand = Base64DecryptUtils.decrypt(new byte[]{}, 215);
            }

        } catch (Throwable t) {
            brand = Base64DecryptUtils.decrypt(new byte[]{}, 215);
        }

        String manufacturer = "";
        try {
            String tmpManufacturer = Build.MANUFACTURER;
            if (!TextUtils.isEmpty(tmpManufacturer)) {
                manufacturer = tmpManufacturer.toLowerCase();
            } else {
                manufacturer = HexDecryptUtils.decrypt(new byte[]{}, 82);
            }

        } catch (Throwable ignore) {
            manufacturer = HexDecryptUtils.decrypt(new byte[]{}, 82);
        }


        // Groups are checked top to bottom and the first hit returns, so a brand or manufacturer
        // that contains keys from two groups is reported under the earlier one.
        if (containsAny(brand, manufacturer, romKeys01)) {
            cachedInfo.romName = romKeys01[0];
            String version = getProp(Base64DecryptUtils.decrypt(new byte[]{}, 30));
            // 分割版本字符串，有第二段时取第二段
            String[] parts = version.split(Base64DecryptUtils.decrypt(new byte[]{}, 121));
            // split takes a regular expression; a value with three segments keeps only its second,
            // while a value with no separator match stays whole.
            if (parts.length > 1) {
                cachedInfo.romVersion = parts[1];
            } else {
                cachedInfo.romVersion = version;
            }
            return cachedInfo;
        }

        if (containsAny(brand, manufacturer, romKeys02)) {
            cachedInfo.romName = romKeys02[0];
            cachedInfo.romVersion = getProp(Base64DecryptUtils.decrypt(new byte[]{}, 197));
            return cachedInfo;
        }

        if (containsAny(brand, manufacturer, romKeys03)) {
            cachedInfo.romName = romKeys03[0];
            cachedInfo.romVersion = getProp(HexDecryptUtils.decrypt(new byte[]{}, 159));
            return cachedInfo;
        }

        if (containsAny(brand, manufacturer, romKeys04)) {
            cachedInfo.romName = romKeys04[0];
            cachedInfo.romVersion = getProp(HexDecryptUtils.decrypt(new byte[]{}, 216));
            return cachedInfo;
        }

        if (containsAny(brand, manufacturer, romKeys05)) {
            cachedInfo.romName = romKeys05[0];
            cachedInfo.romVersion = getProp(HexDecryptUtils.decrypt(new byte[]{}, 84));
            return cachedInfo;
        }

        if (containsAny(brand, manufacturer, romKeys06)) {
            cachedInfo.romName = romKeys06[0];
            cachedInfo.romVersion = getProp(HexDecryptUtils.decrypt(new byte[]{}, 215));
            return cachedInfo;
        }

        if (containsAny(brand, manufacturer, romKeys07)) {
            cachedInfo.romName = romKeys07[0];
            cachedInfo.romVersion = getProp(Base64DecryptUtils.decrypt(new byte[]{}, 209));
            return cachedInfo;
        }

        if (containsAny(brand, manufacturer, romKeys08)) {
            cachedInfo.romName = romKeys08[0];
            cachedInfo.romVersion = getProp(HexDecryptUtils.decrypt(new byte[]{}, 70));
            return cachedInfo;
        }

        if (containsAny(brand, manufacturer, romKeys09)) {
            cachedInfo.romName = romKeys09[0];
            cachedInfo.romVersion = getProp(Base64DecryptUtils.decrypt(new byte[]{}, 34));
            return cachedInfo;
        }

        if (containsAny(brand, manufacturer, romKeys10)) {
            cachedInfo.romName = romKeys10[0];
            cachedInfo.romVersion = getProp("");
            return cachedInfo;
        }

        if (containsAny(brand, manufacturer, romKeys11)) {
            cachedInfo.romName =  romKeys11[0];
            cachedInfo.romVersion = getProp("");
            return cachedInfo;
        }

        if (containsAny(brand, manufacturer, romKeys12)) {
            cachedInfo.romName = romKeys12[0];
            cachedInfo.romVersion = getProp("");
            return cachedInfo;
        }

        if (containsAny(brand, manufacturer, romKeys13)) {
            cachedInfo.romName = romKeys13[0];
            cachedInfo.romVersion = getProp("");
            return cachedInfo;
        }

        if (containsAny(brand, manufacturer, romKeys14)) {
            cachedInfo.romName = romKeys14[0];
            cachedInfo.romVersion = getProp("");
            return cachedInfo;
        }

        if (containsAny(brand, manufacturer, romKeys15)) {
            cachedInfo.romName = romKeys15[0];
            cachedInfo.romVersion = getProp("");
            return cachedInfo;
        }

        if (containsAny(brand, manufacturer, romKeys16)) {
            cachedInfo.romName = romKeys16[0];
            cachedInfo.romVersion = getProp("");
            return cachedInfo;
        }

        if (containsAny(brand, manufacturer, romKeys17)) {
            cachedInfo.romName = romKeys17[0];
            cachedInfo.romVersion = getProp("");
            return cachedInfo;
        }

        if (containsAny(brand, manufacturer, romKeys18)) {
            cachedInfo.romName =  romKeys18[0];
            cachedInfo.romVersion = getProp("");
            return cachedInfo;
        }

        if (containsAny(brand, manufacturer, romKeys19)) {
            cachedInfo.romName =  romKeys19[0];
            cachedInfo.romVersion = getProp("");
            return cachedInfo;
        }
        if (containsAny(brand, manufacturer, romKeys20)) {
            cachedInfo.romName =  romKeys20[0];
            cachedInfo.romVersion = getProp("");
            return cachedInfo;
        }

        // 未匹配时使用厂商名
        cachedInfo.romName = manufacturer;
        cachedInfo.romVersion =  getProp("");
        return cachedInfo;
    }


    /**
     * 判断当前 ROM 是否匹配第二组关键字
     */
    public static boolean isMatchingRom() {
        RomInfo info = detect();
        // Returns true whenever detect stored the second group's single key as the name, including
        // the case where the manufacturer fallback happens to equal that key.
        return romKeys02[0].equals(info.romName);
    }


    /**
     * 依次通过反射、命令、属性文件获取属性值
     */
    public static String getProp(String prop) {
        // An empty or null name returns an empty string at once, before any lookup or command
        // runs.
        if (TextUtils.isEmpty(prop)) {
            return "";
        }

        String value = "";

        // Only the reflective lookup is locked, so concurrent callers resolve the method once. If
        // it is not found, the field stays null and the lookup is retried on the next call.
        synchronized (RomDetector.class) {
            if (cachedPropMethod == null) {
                Method method = null;
                try {
                    String getStringMethodName = HexDecryptUtils.decrypt(new byte[]{}, 117);
                    method = Build.class.getDeclaredMethod(getStringMethodName, String.class);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }
                if (method != null) {
                    method.setAccessible(true);
                    cachedPropMethod = method;
                }
            }
        }
        Method propMethod = cachedPropMethod;
        if (propMethod != null) {
            try {
                // A null receiver works here because the looked-up Build method is invoked as
                // static; a non-empty result returns at once and skips every later source.
                value = (String) propMethod.invoke(null, prop);
                if (!TextUtils.isEmpty(value)) {
                    return value;
                }
            } catch (Exception e) {
                // Do nothing
            }
        }

        if (!TextUtils.isEmpty(prop)) {
            BufferedReader inputStreamReader = null;
            try {
                // Runs an external command with the property name appended and keeps only the
                // first line of its output; no output or an IOException leaves an empty value.
                Process process = Runtime.getRuntime().exec(Base64DecryptUtils.decrypt(new byte[]{}, 171) + prop);
                inputStreamReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
                value = inputStreamReader.readLine();
                if (value == null) {
                    value = "";
                }
            } catch (IOException e) {
                value = "";
            } finally {
                if (inputStreamReader != null) {
                    try {
                        inputStreamReader.close();
                    } catch (IOException e) {
                        // Ignore
                    }
                }
            }
            // Next source: a properties file under Environment.getRootDirectory(). A missing file
            // or a load error is swallowed and leaves the value empty.
            if (TextUtils.isEmpty(value)) {
                try {
                    Properties properties = new Properties();
                    // 读取系统根目录下的属性文件
                    properties.load(new FileInputStream(new File(Environment.getRootDirectory(), HexDecryptUtils.decrypt(new byte[]{}, 115))));
                    // The "" default means an absent key still leaves the value empty, so the next
                    // fallback runs.
                    value = properties.getProperty(prop, "");
                } catch (Exception e) {
                    // Ignore
                }
            }

            if (TextUtils.isEmpty(value)) {
                // This reflective source is used only on API levels below 28; on newer devices an
                // empty value goes straight to the Build.DISPLAY step.
                if (Build.VERSION.SDK_INT < 28) {
                    try {
                        String sysPropClassName = HexDecryptUtils.decrypt(new byte[]{}, 9);
                        Class<?> sysPropClass = Class.forName(sysPropClassName);
                        String getStringMethodName = HexDecryptUtils.decrypt(new byte[]{}, 80);
                        Method getStringMethod = sysPropClass.getMethod(getStringMethodName, String.class, String.class);
                        // The first argument to invoke is ignored for a static method; the second
                        // "" argument is the default returned when the property is unset.
                        value = (String) getStringMethod.invoke(sysPropClass, prop, "");
                    } catch (Exception e) {
                        value = "";
                    }
                }
            }
        }

        // Build.DISPLAY, lower-cased, replaces a value that is empty or equal to one decoded
        // sentinel; an empty DISPLAY leaves the value as it was.
        if (TextUtils.isEmpty(value) || value.equals(Base64DecryptUtils.decrypt(new byte[]{}, 237))) {
            try {
                String display = Build.DISPLAY;
                if (!TextUtils.isEmpty(display)) {
                    value = display.toLowerCase();
                }
            } catch (Throwable ignore) {
            }
        }


        if (TextUtils.isEmpty(value)) {
            // Last resort, so a call with a non-empty name always ends with this decoded string
            // rather than an empty result.
            value = Base64DecryptUtils.decrypt(new byte[]{}, 226);
        }

        return value;
    }

    /**
     * 检查 brand 或 manufacturer 是否包含任一关键字
     */
    public static boolean containsAny(String brand, String manufacturer, String... keys) {
        // Matching is by substring and returns on the first key found in either string; for
        // example, brand "abcd" with key "bc" gives true. Because detect passes lower-cased
        // inputs, only lower-case keys can match, and an empty key list returns false.
        for (String key : keys) {
            if (brand.contains(key) || manufacturer.contains(key)) {
                return true;
            }
        }
        return false;
    }
}
