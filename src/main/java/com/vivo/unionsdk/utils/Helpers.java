/*
 * Static utilities that read the package manager, Build fields, the process and SDK state; they
 * keep no state of their own. Version lookups turn a missing package into -1 or "", and the string
 * parsers fall back to the caller's default.
 */
package com.vivo.unionsdk.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.view.WindowManager;

import com.vivo.unionsdk.SdkConfig;
import com.vivo.unionsdk.init.SdkClientManager;

/** Small helpers of the SDK: installed versions, device maker, process, parsing. */
public class Helpers {

    /** The installed version code of a package, or -1 when it is not installed. */
    public static int getAppVersionCode(Context context, String packageName) {
        // Null arguments get the same -1 as an uninstalled package, so callers can't tell the two
        // apart.
        if (context == null || packageName == null) {
            return -1;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    public static String getAppVersionName(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** "versionName_versionCode" of the game itself. */
    public static String formatPackageVersion(Context context) {
        if (context == null) {
            return "";
        }
        String packageName = context.getPackageName();
        // E.g. versionName "1.2.0" with code 120 gives "1.2.0_120"; an unreadable name gives
        // "_120".
        return getAppVersionName(context, packageName) + "_" + getAppVersionCode(context, packageName);
    }

    public static boolean isVivoMobile() {
        // A manufacturer or a brand equal to "vivo", ignoring case, is enough.
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER) || "vivo".equalsIgnoreCase(Build.BRAND);
    }

    /** True when the game is an ordinary installed app, not a system app. */
    public static boolean isThirdApp() {
        Context context = SdkConfig.getAppContext();
        if (context == null) {
            // Without an app context, the game is assumed to be a third-party app.
            return true;
        }
        ApplicationInfo info = context.getApplicationInfo();
        // Only the FLAG_SYSTEM bit is checked; updated system apps also carry that bit, so they
        // count as system apps.
        return info == null || (info.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
    }

    /** True when the SDK client was loaded from the plugin APK's class loader, not the game's own. */
    public static boolean isDynamicEnv() {
        // Compares loader identity: only when the plugin loader is this class's own loader is the
        // result false, so a null plugin loader counts as dynamic.
        return SdkClientManager.getInstance().getPluginClassLoader() != Helpers.class.getClassLoader();
    }

    public static boolean stringToBoolean(String value, boolean defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        // parseBoolean gives true only for "true" in any letter case, so "1" or "yes" give false
        // rather than the default.
        return Boolean.parseBoolean(value.trim());
    }

    public static int stringToInt(String value, int defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static void killCurrentProcess() {
        // Kills this process by its pid; System.exit only runs if the kill has not yet taken
        // effect.
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    public static String getCurrentProcessNameNew(Context context) {
        // From API 28 the name is available directly; older versions search the running processes
        // for this pid.
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        // Falls back to the package name, which is the default name of the app's main process.
        return context.getPackageName();
    }

    public static void openByBrowser(Activity activity, String url) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK opens the browser in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            // Thrown when no app can handle the URL or the intent is rejected; the failure is only
            // logged.
            LOG.e("Helpers", "no browser for " + url, e);
        }
    }

    /** The hex SHA-256 of the first signing certificate of an APK file, or null when it can't be read. */
    public static String getSignatureSha256(String apkPath) {
        Context context = SdkConfig.getAppContext();
        if (context == null || TextUtils.isEmpty(apkPath)) {
            return null;
        }
        try {
            // GET_SIGNATURES reads the certificates of an APK file that isn't installed; only the
            // first certificate is hashed.
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if (info == null || info.signatures == null || info.signatures.length == 0) {
                return null;
            }
            byte[] digest = java.security.MessageDigest.getInstance("SHA-256").digest(info.signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Uppercase hex, unlike the lowercase of FileUtils.digest; a 32-byte digest gives
                // 64 characters.
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isFullScreen(Activity activity) {
        // Only the window's FLAG_FULLSCREEN is checked; fullscreen set through system UI
        // visibility flags is not detected.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }
}
