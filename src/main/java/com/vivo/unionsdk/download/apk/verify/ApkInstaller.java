/*
 * Downloads a plugin archive, checks it and records it as a plugin, reporting the outcome.
 * downloadAndInstall streams the file from the update's URL into the app's files directory, then
 * calls verifyApk, which runs doVerifyApk. doVerifyApk reads the archive's package info and one
 * integer meta-data value, compares a digest of the file with the expected checksum, then
 * registers a PluginInfo through PluginRegistry. The resulting code goes to StabilityReporter; any
 * nonzero code also unregisters the plugin entry.
 */
package com.vivo.unionsdk.download.apk.verify;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.net.StreamListener;
import com.vivo.unionsdk.net.LoadError;
import com.vivo.unionsdk.net.DataLoader;
import com.vivo.unionsdk.plugin.manager.record.PluginRegistry;
import com.vivo.unionsdk.update.PluginInfo;
import com.vivo.unionsdk.plugin.update.remote.model.PluginUpdateInfo;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.io.InputStream;

public class ApkInstaller {

    /**
     * Checks the archive at the given path and registers it; returns 0 on success, otherwise an error code.
     */
    public static int verifyApk(Context context, String verifyApkPath, PluginUpdateInfo response) {
        return doVerifyApk(context, verifyApkPath, response);
    }

    /**
     * Checks run in a fixed order and stop at the first failure: -1 for a null context or update,
     * 3 for an unparsable archive, 2 for a missing or zero meta value, 4 for a checksum problem, 5
     * for a failed registration, and 0 for success.
     */
    private static int doVerifyApk(Context context, String downloadPath, PluginUpdateInfo response) {
        if (context == null || response == null) {
            LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 55), HexDecryptUtils.decrypt(new byte[]{}, 161));
            return -1;
        }
        // Zero serves as "not found". An exception in the try block, including a null metaData
        // bundle, leaves it at 0, so those cases also end with code 2.
        int metaDataValue = 0;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm
                    .getPackageArchiveInfo(downloadPath, PackageManager.GET_META_DATA);
            if (packageInfo == null) {
                LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 33),
                        HexDecryptUtils.decrypt(new byte[]{}, 214));
                return 3;
            }

            // Integer value read from the archive's application meta-data
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            Object metaValue = applicationInfo.metaData.get(Base64DecryptUtils
                    .decrypt(new byte[]{}, 19));
            if (metaValue != null) {
                metaDataValue = Helpers.stringToInt(metaValue.toString(), 0);
            }
        } catch (Exception e) {
            LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 5),
                    HexDecryptUtils.decrypt(new byte[]{}, 217), e);
        }

        if (metaDataValue == 0) {
            LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 203),
                    HexDecryptUtils.decrypt(new byte[]{}, 238));
            return 2;
        }


        File vApk = new File(downloadPath);
        String digest = FileUtils.digest(vApk, Base64DecryptUtils.decrypt(new byte[]{}, 21));
        // A checksum or digest that is null or empty fails the check. The match ignores case, so
        // "AB12" and "ab12" are equal.
        if (TextUtils.isEmpty(response.checksum) || TextUtils.isEmpty((digest))
                || !response.checksum.equalsIgnoreCase(digest)) {
            LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 117),
                    HexDecryptUtils.decrypt(new byte[]{}, 116));
            return 4;
        }

        PluginInfo vInfo = new PluginInfo();
        // The status starts at -1, and the plugin id is a second digest of the same file under
        // another algorithm argument.
        vInfo.status = -1;
        vInfo.pluginId = FileUtils.digest(vApk, HexDecryptUtils.decrypt(new byte[]{}, 229));
        vInfo.packageName = response.pluginId;
        vInfo.versionCode = response.latestVersionCode;
        // The meta-data integer read above is stored as the minimum version code.
        vInfo.minVersionCode = metaDataValue;
        // downloadUrl holds the local file path here, not the remote URL.
        vInfo.downloadUrl = downloadPath;

        boolean success = PluginRegistry.register(context, vInfo);
        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 243) + success;
        LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 161), msg);
        if (!success) {
            return 5;
        } else {
            return 0;
        }
    }

    public static void downloadAndInstall(Context context, PluginUpdateInfo response) {
        if (response == null) {
            LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 116),
                    HexDecryptUtils.decrypt(new byte[]{}, 77));
            return;
        }

        LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 81),
                Base64DecryptUtils.decrypt(new byte[]{}, 123) + response.pluginId);
        // The load runs through callbacks, so this method returns before the file is saved or
        // checked.
        DataLoader.load(response.downloadUrl, 1, null,
                new StreamListener() {
                    @Override
                    public void onStreamLoaded(InputStream inputStream) {
                        // This PluginInfo is used only for the version report and for
                        // unregistering on failure. Its pluginId is never set.
                        PluginInfo vInfo = new PluginInfo();
                        vInfo.versionCode = response.latestVersionCode;
                        vInfo.packageName = response.pluginId;
                        vInfo.status = -1;

                        String versionCode = String.valueOf(vInfo.versionCode);
                        StabilityReporter.recordVersion(context, String.valueOf(vInfo.versionCode));

                        // The file name is built from the app's files directory, a decoded
                        // separator and the plugin id.
                        String fileName =
                                context.getFilesDir().getAbsolutePath() + Base64DecryptUtils
                                        .decrypt(new byte[]{}, 95) + response.pluginId;
                        boolean isSaved =
                                FileUtils.copyToFile(inputStream, new File(fileName), false);
                        if (isSaved) {
                            int verifyCode = verifyApk(context, fileName, response);
                            if (verifyCode != 0) {
                                LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 184),
                                        Base64DecryptUtils.decrypt(new byte[]{}, 137));
                                // The try block keeps a failing unregister from skipping the
                                // failure report that follows.
                                try {
                                    PluginRegistry.unregister(context, vInfo);
                                } catch (Exception e) {
                                    LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 220),
                                            HexDecryptUtils.decrypt(new byte[]{}, 181));
                                }
                                // The first argument after the context is 1 for failure and 0 for
                                // success, and the verify code is passed on unchanged.
                                StabilityReporter.reportResult(context, 1, verifyCode, versionCode);
                            } else {
                                LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 149),
                                        HexDecryptUtils.decrypt(new byte[]{}, 86));
                                StabilityReporter.reportResult(context, 0, verifyCode, versionCode);
                            }
                        } else {
                            // A failed save reports code 1. No code from verifyApk shown here is
                            // 1, so the two causes stay apart.
                            StabilityReporter.reportResult(context, 1, 1, versionCode);
                            LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 199),
                                    HexDecryptUtils.decrypt(new byte[]{}, 197));
                        }
                    }

                    @Override
                    public void onDataLoadFailed(LoadError e) {
                        // A failed download is only logged and gets no stability report.
                        LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 13),
                                HexDecryptUtils.decrypt(new byte[]{}, 41));
                    }
                }, null);
    }

}
