/*
 * Collects package data on this device and keeps one shared timestamp. getUserPackageNames joins
 * the names of up to 300 non-system installed packages into one string. isPackageInstalled answers
 * 1 or 0 through a lazily created cache that holds ten entries. setTimestamp stores a time both in
 * memory and in ConfigManager, and isCacheExpired measures from the in-memory copy, or from the
 * stored value when memory is unset. isPolicyEnabled only passes through PrivacyController's
 * applist setting.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.manager.ConfigManager;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PackageUtils {
    public static String getUserPackageNames(Context context) {
        // With no context or package manager the result is the empty string, the same as when no
        // package qualifies.
        if (context == null || context.getPackageManager() == null) {
            return "";
        }
        // Only accepted packages raise number, so skipped system or unnamed entries do not count
        // toward the 300 cap.
        int packageUploadNumberLimit = 300;
        int number = 0;
        StringBuilder pBuilder = new StringBuilder();
        try {
            List<PackageInfo> list = context
                    .getPackageManager()
                    .getInstalledPackages(PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES);
            if (list != null && list.size() > 0) {
                for (int i = 0;
                        i < list.size() && number < packageUploadNumberLimit;
                        i++) {
                    PackageInfo packageInfo = list.get(i);
                    // A package is kept only when its FLAG_SYSTEM bit is clear and its name is
                    // non-empty; a system package gives a nonzero AND and is skipped.
                    if (packageInfo != null
                            && (packageInfo.applicationInfo.flags
                                    & ApplicationInfo.FLAG_SYSTEM)
                                    <= 0
                            && !TextUtils.isEmpty(packageInfo.packageName)) {
                        number++;
                        // The decrypted prefix is written once, before the first accepted name, so
                        // a result with no names carries no prefix.
                        if (pBuilder.length() == 0) {
                            pBuilder.append(Base64DecryptUtils.decrypt(new byte[]{}, 76));
                        }
                        pBuilder.append(packageInfo.packageName);
                        // Each name is followed by the decrypted separator, which leaves one
                        // trailing separator after the last name.
                        pBuilder.append(HexDecryptUtils.decrypt(new byte[]{48}, 28));
                    }
                }
            }
        } catch (Exception exception) {
        }
        // Any exception during the scan is swallowed, so the names added up to that point are
        // kept. This step replaces only the builder's last character with the decrypted closing
        // string.
        if (pBuilder.length() > 1) {
            pBuilder.replace(
                    pBuilder.length() - 1,
                    pBuilder.length(),
                    Base64DecryptUtils.decrypt(new byte[]{}, 215));
        }
        return pBuilder.toString();
    }

    /**
     * 是否允许applist上报
     * @return boolean
     */
    public static boolean isPolicyEnabled() {
        return PrivacyController.getInstance().isApplistAllowed();
    }

    /**
     * 距上次记录的时间是否已超过一小时
     * @return boolean
     */
    public static boolean isCacheExpired() {
        // If both timestamp sources are 0, the elapsed time equals the current epoch milliseconds,
        // so the result is true.
        return System.currentTimeMillis() - getTimestamp() > 3600000L;
    }

    private static PackageExistCache packageCache;
    /**
     * Returns 1 for an installed package and 0 otherwise. A missing name or context returns 0
     * before the cache is created or consulted.
     */
    public static int isPackageInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName) || context == null) {
            return 0;
        }

        if (packageCache == null) {
            packageCache = new PackageExistCache();
        }
        return packageCache.checkInstalled(context, packageName);
    }

    /**
     * Maps package names to 0 or 1 and keeps at most the ten most recently used lookups.
     */
    public static class PackageExistCache extends LinkedHashMap<String, Integer>{
        public PackageExistCache() {
            // The true flag orders entries by access, so both get and put move an entry to the
            // newest end, and eviction drops the least recently used entry.
            super(11, 1.0f, true);
        }

        @Override
        public boolean removeEldestEntry(Map.Entry eldest) {
            // Runs after each put. An 11th entry evicts the oldest one, so checking 11 distinct
            // names in a row drops the first name unless it was read again in between.
            return size() > 10;
        }

        public int checkInstalled(Context context, String packageName) {
            // A cached 0 is returned as well, so a package installed after a miss still reads 0
            // until its entry is evicted.
            if (containsKey(packageName)) {
                return get(packageName);
            }
            PackageInfo packageInfo = null;
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                try {
                    // An unknown package makes this call throw; the exception is ignored,
                    // packageInfo stays null, and 0 is cached.
                    packageInfo = packageManager.getPackageInfo(packageName, 0);
                } catch (Exception e) {
                    // ignore
                }
            }
            final int parameterValue = packageInfo != null ? 1 : 0;
            put(packageName, parameterValue);
            return parameterValue;
        }
    }

    /**
     * 0 means no time has been set in this process, and getTimestamp treats it as absent.
     */
    private static long lastTimestamp;
    public static void setTimestamp(long timestamp) {
        lastTimestamp = timestamp;
        ConfigManager.getInstance().setLastTimestamp(timestamp);
    }

    private static long getTimestamp() {
        // The value set by setTimestamp takes precedence; until it is set, the value persisted in
        // ConfigManager is read on every call.
        if (lastTimestamp != 0) {
            return lastTimestamp;
        }
        return ConfigManager.getInstance().getLastTimestamp();
    }
}
