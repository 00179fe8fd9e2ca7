/*
 * Reads the host app's package name, manifest meta-data, version code and version name through
 * PackageManager, and derives shortened or cleaned names from a package string the caller passes
 * in. Each lookup fills a process-wide static field on its first success, so later calls skip
 * PackageManager; nothing in the class clears these fields. getMetaData goes through
 * getApplicationInfo, and both version getters go through getPackageInfo. Lookup failures are
 * logged only when DnsLogger.internalLogEnabled is set, and then become null or fallback values.
 */
package com.vivo.httpdns.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.log.DnsLogger;

public class AppInfo {
    /**
     * Null, so DEFAULT_NAME below is null as well.
     */
    private static final String DEFAULT_VALUE = null;
    /**
     * Manifest meta-data cached by getMetaData. It stays null while no Bundle has been found, so
     * the lookup runs again on the next call.
     */
    private static Bundle sMetaData;

    public static final String DEFAULT_NAME = DEFAULT_VALUE;

    /**
     * Process-wide caches. Each is filled by the first successful lookup and then returned as is.
     */
    private static String sPackageName;
    private static String sVersionCode;
    private static String sVersionName;

    /**
     * Caches the package name the context reports. context must be non-null until a non-empty name
     * is cached; after that it is not read.
     */
    public static String getPackageName(Context context) {
        if (TextUtils.isEmpty(sPackageName)) {
            sPackageName = context.getPackageName();
        }

        return sPackageName;
    }

    /**
     * Fetches the host app's ApplicationInfo with GET_META_DATA so that metaData is filled in.
     * Returns null when the context has no PackageManager or when the lookup throws
     * NameNotFoundException.
     */
    @Nullable
    public static ApplicationInfo getApplicationInfo(Context context) {
        String packageName = context.getPackageName();
        ApplicationInfo applicationInfo;
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                return null;
            }

            applicationInfo = packageManager.getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA);
        }
        catch (PackageManager.NameNotFoundException e) {
            if (DnsLogger.internalLogEnabled) {
                DnsLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 206),
                        Base64DecryptUtils.decrypt(new byte[]{}, 0), e);
            }

            applicationInfo = null;
        }

        if (applicationInfo == null) {
            return null;
        }

        return applicationInfo;
    }

    /**
     * Returns null for a null context. Once a Bundle is found it is cached, and the context
     * argument is ignored on later calls. A null result is not cached, so the lookup is retried on
     * every call.
     */
    @Nullable
    public static Bundle getMetaData(Context context) {
        if (context == null) {
            return null;
        }
        if (sMetaData == null) {
            ApplicationInfo applicationInfo = getApplicationInfo(context);
            sMetaData = applicationInfo != null ? applicationInfo.metaData : null;
        }
        return sMetaData;
    }

    /**
     * Follows the same pattern as getApplicationInfo, but calls getPackageInfo with flags 0, which
     * is enough to read versionCode and versionName.
     */
    @Nullable
    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo packageInfo;
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                return null;
            }

            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException e) {
            if (DnsLogger.internalLogEnabled) {
                DnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 241),
                        HexDecryptUtils.decrypt(new byte[]{}, 218), e);
            }

            packageInfo = null;
        }

        if (packageInfo == null) {
            return null;
        }

        return packageInfo;
    }

    /**
     * A null context returns a fixed fallback and leaves the cache untouched. Otherwise the
     * version code is cached as a decimal string, for example 120 becomes "120", or "-1" when no
     * PackageInfo could be read. Once "-1" is cached it is never retried.
     */
    public static String getVersionCode(Context context) {
        if (context == null) {
            return Base64DecryptUtils.decrypt(new byte[]{}, 146);
        }

        if (sVersionCode == null) {
            PackageInfo packageInfo = getPackageInfo(context);
            sVersionCode = String.valueOf(packageInfo != null ? packageInfo.versionCode : -1);
        }

        return sVersionCode;
    }

    /**
     * Works like getVersionCode, but a missing PackageInfo or an empty versionName caches a fixed
     * fallback string in place of the real name.
     */
    public static String getVersionName(Context context) {
        if (context == null) {
            return HexDecryptUtils.decrypt(new byte[]{}, 66);
        }

        if (sVersionName == null) {
            PackageInfo packageInfo = getPackageInfo(context);
            if (packageInfo == null || TextUtils.isEmpty(packageInfo.versionName)) {
                sVersionName = HexDecryptUtils.decrypt(new byte[]{}, 223);
            }
            else {
                sVersionName = packageInfo.versionName;
            }
        }

        return sVersionName;
    }

    /**
     * Splits the package on a fixed separator pattern and keeps its tail. Up to three parts return
     * only the last part; four or five parts keep everything from the third part on; six or more
     * keep the last three. For example, 5 parts p0..p4 give p2, p3 and p4 joined by a fixed
     * joiner, and 7 parts give p4, p5 and p6. Null or empty input gives "".
     */
    private static String abbreviatePackageName(String appPackage) {
        if (TextUtils.isEmpty(appPackage)) {
            return "";
        }

        String[] nodes = appPackage.split(HexDecryptUtils.decrypt(new byte[]{}, 175));
        int length = nodes.length;

        // split drops trailing empty strings, so input made only of separators yields no parts and
        // is returned unchanged.
        if (length <= 0) {
            return appPackage;
        }

        if (length <= 3) {
            return nodes[length - 1];
        }

        int start = length >= 6 ? length - 3 : 2;

        String abbrPackage = "";
        for (int i = start; i < length; ++i) {
            abbrPackage += nodes[i];
            if (i != length - 1) {
                abbrPackage += Base64DecryptUtils.decrypt(new byte[]{}, 35);
            }
        }

        return abbrPackage;
    }

    /**
     * sdkPackage is abbreviated only when it names a package other than the host app; the host's
     * own package or an empty sdkPackage gives "". With no context there is nothing to compare
     * against, so sdkPackage is abbreviated directly.
     */
    public static String getAbbreviatedName(Context appContext, String sdkPackage) {
        if (appContext == null) {
            return abbreviatePackageName(sdkPackage);
        }

        String appPackage = appContext.getPackageName();

        if (!TextUtils.isEmpty(sdkPackage) && !appPackage.equals(sdkPackage)) {
            return abbreviatePackageName(sdkPackage);
        }

        return "";
    }

    /**
     * Falls back to the host package when sdkPackage is null or empty, so appContext must be
     * non-null in that case.
     */
    public static String getPackageNameOrDefault(Context appContext, String sdkPackage) {
        if (TextUtils.isEmpty(sdkPackage)) {
            return appContext.getPackageName();
        }

        return sdkPackage;
    }

    /**
     * Turns null, empty or the host app's own package name into "", then applies a fixed regex
     * replacement to the rest. The result is never null. context is read only when str is
     * non-empty.
     */
    public static String sanitizeName(Context context, String str) {
        if (TextUtils.isEmpty(str)) {
            str = "";
        } else {
            String name = context.getPackageName();
            // 删除本包名
            if (str.equals(name)) {
                str = "";
            }
        }
        return str.replaceAll(Base64DecryptUtils.decrypt(new byte[]{}, 243),
                HexDecryptUtils.decrypt(new byte[]{}, 191));
    }

}
