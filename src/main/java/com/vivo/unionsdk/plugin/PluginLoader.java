/*
 * Validates, unpacks, loads and deletes a plugin archive whose local file path is held in
 * PluginInfo.downloadUrl. install() first runs isValid, which checks the version numbers, compares
 * a file digest with pluginId and compares Helpers.getSignatureSha256 with a fixed string. It then
 * extracts native libraries under a directory derived from packageName.hashCode() and saves the
 * info with forceUpdate set. createClassLoader copies selected manifest meta-data into the
 * SdkClientManager config and builds a PluginClassLoader over the archive, and uninstall deletes
 * the per-plugin directory and then the archive.
 */
package com.vivo.unionsdk.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.init.PluginClassLoader;
import com.vivo.unionsdk.init.SdkClientManager;
import com.vivo.unionsdk.update.PluginInfo;
import com.vivo.unionsdk.update.PluginInfoStore;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.util.Set;

public class PluginLoader {
    public static boolean install(Context context, PluginInfo pluginInfo) {
        if (!isValid(pluginInfo)) {
            return false;
        }
        try {
            // Validation still runs first; a set flag then skips extraction and returns success,
            // the same flag that is set below after a successful extraction.
            if (pluginInfo.forceUpdate) {
                return true;
            }

            // hashCode() can be negative, so the directory name may begin with '-'.
            String base = context.getFilesDir().getAbsolutePath()
                    + HexDecryptUtils.decrypt(new byte[]{}, 213) + pluginInfo.packageName.hashCode();
            String output = base + HexDecryptUtils.decrypt(new byte[]{}, 221);
            PluginExtractor.extractPlugin(context, pluginInfo.downloadUrl, output);

            // The flag is set only once extraction has returned without throwing, and save()
            // persists it with the rest of the info.
            pluginInfo.forceUpdate = true;
            PluginInfoStore.getInstance(context).save(pluginInfo);
            return true;
        } catch (Exception e) {
            StabilityMonitor.getInstance().report(e, false);
            return false;
        }
    }

    public static ClassLoader createClassLoader(Context context, PluginInfo pluginInfo) {
        PackageInfo pluginPkgInfo = context.getPackageManager()
                .getPackageArchiveInfo(pluginInfo.downloadUrl, PackageManager.GET_META_DATA);
        Bundle metaData = pluginPkgInfo.applicationInfo.metaData;
        if (metaData != null) {
            Set<String> customKeys = metaData.keySet();
            for (String key : customKeys) {
                // Only non-empty keys carrying a fixed prefix are copied. Bundle.getString yields
                // null when the stored value is not a String.
                if (!TextUtils.isEmpty(key) && key.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 93))) {
                    SdkClientManager.getInstance().addConfig(key, metaData.getString(key));
                }
            }
        }
        // 保存插件路径
        SdkClientManager.getInstance().addConfig(HexDecryptUtils.decrypt(new byte[]{}, 21), pluginInfo.downloadUrl);

        String base = context.getFilesDir().getAbsolutePath()
                + Base64DecryptUtils.decrypt(new byte[]{}, 35) + pluginInfo.packageName.hashCode();
        String library = base + HexDecryptUtils.decrypt(new byte[]{}, 241);
        String dexpath = base + Base64DecryptUtils.decrypt(new byte[]{}, 226);

        // The dex output directory is created before the class loader is given its path.
        new File(dexpath).mkdirs();
        // The parent is the loader of the framework Context class, and the SDK's own loader is
        // handed over separately as the fallback.
        PluginClassLoader classLoader = new PluginClassLoader(pluginInfo.downloadUrl,
                dexpath, library, Context.class.getClassLoader());
        classLoader.setFallbackLoader(PluginLoader.class.getClassLoader());
        return classLoader;
    }

    public static void uninstall(Context context, PluginInfo pluginInfo) {
        String base = context.getFilesDir().getAbsolutePath()
                + HexDecryptUtils.decrypt(new byte[]{}, 13) + pluginInfo.packageName.hashCode();
        // The whole per-plugin base directory is deleted first, then the archive file itself.
        FileUtils.delete(new File(base));

        FileUtils.delete(new File(pluginInfo.downloadUrl));
    }

    private static boolean isValid(PluginInfo pluginInfo) {
        if (pluginInfo == null) {
            return false;
        }
        File apk = new File(pluginInfo.downloadUrl);
        // minVersionCode must equal exactly 1, and versionCode must be greater than 4771. For
        // example, versionCode 4771 is rejected and 4772 passes this step.
        int minVer = 1;
        int curVer = 4771;
        if (minVer != pluginInfo.minVersionCode
                || curVer >= pluginInfo.versionCode) {
            LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 106), HexDecryptUtils.decrypt(new byte[]{}, 16));
            return false;
        }
        // check digest
        String digest = FileUtils.digest(apk,
                HexDecryptUtils.decrypt(new byte[]{}, 149));
        // TextUtils.equals treats two nulls as equal, so a null digest passes only when pluginId
        // is also null.
        if (!TextUtils.equals(digest, pluginInfo.pluginId)) {
            LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 82), Base64DecryptUtils.decrypt(new byte[]{}, 121) + pluginInfo.pluginId + Base64DecryptUtils.decrypt(new byte[]{}, 219) + digest);
            return false;
        }

        // check sign
        String sign = Helpers.getSignatureSha256(pluginInfo.downloadUrl);
        // Calling equals on the fixed string means a null signature simply fails the check instead
        // of throwing.
        if (!HexDecryptUtils.decrypt(new byte[]{}, 41).equals(sign)) {
            LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 162), HexDecryptUtils.decrypt(new byte[]{}, 18) + sign);
            return false;
        }
        return true;
    }

}
