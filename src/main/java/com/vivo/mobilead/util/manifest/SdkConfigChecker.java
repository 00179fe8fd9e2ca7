/*
 * Runs the SDK's start-up self-checks from a lazily created singleton. checkAll calls the
 * permission, Activity and meta-data checks in that order, and the first check that throws
 * IllegalStateException stops the rest.
 */
package com.vivo.mobilead.util.manifest;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.util.LogUtils;

public class SdkConfigChecker {

    private volatile static SdkConfigChecker instance;

    public static SdkConfigChecker getInstance() {
        if (instance == null) {
            synchronized (SdkConfigChecker.class) {
                if (instance == null) {
                    instance = new SdkConfigChecker();
                }
            }
        }
        return instance;
    }

    private SdkConfigChecker() {

    }

    /**
     * 检查AAR包所需的config ID是否正确，如果初始化时发现未给出或者不正确时将不提供任何服务
     */
    private void checkMetaData(Context context) {
        // Reads an int from the application meta-data, defaulting to 0 when the key is absent, and
        // throws unless the value equals 6151. For example, a missing key gives 0 and throws.
        int id = -1;
        boolean error = false;
        try {
            ApplicationInfo app = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            id = bundle.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 30), 0);
            LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 154), HexDecryptUtils.decrypt(new byte[]{}, 112) + id);
        } catch (Exception e) {
            // A failed lookup, such as a null metaData bundle raising NullPointerException, is
            // caught and only logged, so it does not throw.
            error = true;
            LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 226), HexDecryptUtils.decrypt(new byte[]{}, 147));
        }
        if (!error && id != 6151) {
            LogUtils.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 154), HexDecryptUtils.decrypt(new byte[]{}, 157));
            throw new IllegalStateException(HexDecryptUtils.decrypt(new byte[]{}, 202));
        }
    }

    /**
     * 运行前自检
     */
    public void checkAll(Context context) {
        //自检权限
        checkPermissions(context);
        //自检Activity
        checkSdkActivity(context);
        //自检MateDate
        checkMetaData(context);
    }

    public void checkPermissions(Context context) {
        ManifestChecker.checkPermissions(context);
    }

    public boolean checkSdkActivity(Context context) {
        // Checks a fixed Activity name; a failure throws inside ManifestChecker, so any value that
        // is returned is true.
        return ManifestChecker.checkActivity(context, HexDecryptUtils.decrypt(new byte[]{}, 136));
    }
}
