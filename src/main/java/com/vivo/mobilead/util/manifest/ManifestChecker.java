/*
 * Verifies the host app's manifest at runtime. An Activity must resolve inside the app's own
 * package, and every permission in RequiredPermissions must be declared. Missing declarations
 * throw IllegalStateException. A permission that is declared but not granted on API 23 and above
 * is only logged.
 */
package com.vivo.mobilead.util.manifest;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.util.LogUtils;

public class ManifestChecker {

    private static String TAG = "CheckManifestUtils";

    /**
     * 检查manifest中是否有给出的对应的Activity
     */
    public static boolean checkActivity(Context context, String activityName) {
        // The explicit component uses the app's own package name, so an Activity with the same
        // class name in another package does not count.
        Intent intent = new Intent();
        PackageManager packageManager = context.getPackageManager();
        intent.setClassName(context.getPackageName(), activityName);
        ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);
        if (resolveInfo == null) {
            //说明系统中不存在这个activity
            Log.i(TAG, activityName + HexDecryptUtils.decrypt(new byte[]{}, 127));
            throw new IllegalStateException(Base64DecryptUtils.decrypt(new byte[]{}, 134) + activityName + HexDecryptUtils.decrypt(new byte[]{}, 77));
        }
        // Never returns false: a failure always leaves through the exception above.
        return true;
    }

    /**
     * 检查所需权限是否都已在manifest中声明，缺少时抛出异常
     */
    public static void checkPermissions(Context context) {

        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        for (String permission : RequiredPermissions.PERMISSIONS) {
            // On API 23 and above, a declared permission is also checked for a grant; below 23,
            // being declared is enough to pass.
            if (hasPermission(permission, context)) {
                if (Build.VERSION.SDK_INT >= 23) {
                    int checkCode = packageManager.checkPermission(permission, packageName);
                    if (checkCode == PackageManager.PERMISSION_GRANTED) {
                        continue;
                    } else {
                        LogUtils.logInfo(TAG, HexDecryptUtils.decrypt(new byte[]{}, 17) + permission);
                    }
                }
            } else {
                LogUtils.logInfo(TAG, HexDecryptUtils.decrypt(new byte[]{}, 81));
                // Stops at the first undeclared permission, so later entries in the list are not
                // checked.
                throw new IllegalStateException(HexDecryptUtils.decrypt(new byte[]{}, 39) + permission + Base64DecryptUtils.decrypt(new byte[]{}, 68));
            }
        }
    }

    /**
     * 先检查manifest有没有对应的权限申请
     */
    public static boolean hasPermission(String permission, Context context) {
        // Returns true only on an exact string match. A null permission array or any exception
        // from PackageManager yields false, which makes checkPermissions throw.
        try {
            String[] requestedPermissions = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(),
                            PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (requestedPermissions != null) {
                for (String requestedPermission : requestedPermissions) {
                    if (requestedPermission.equals(permission)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
