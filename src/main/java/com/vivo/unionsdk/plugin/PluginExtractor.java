/*
 * Copies native library files out of a plugin archive into an output directory, for a single
 * chosen ABI. The candidate ABIs come from the host app's own APK: entries matching a fixed prefix
 * and suffix give ABI names, and only the device's supported ABIs found among them are kept, in
 * the device's order. When none match, one fixed ABI is used instead. extractEntries tries the
 * candidates in that order and stops at the first one for which extractLibrary reports success.
 */
package com.vivo.unionsdk.plugin;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class PluginExtractor {
    public static void extractPlugin(Context context,
            String pluginPath, String outputDir) throws IOException {
        File outDir = new File(outputDir);
        outDir.mkdirs();
        extractEntries(pluginPath, outDir, listSupportedAbis(context));
    }

    private static void extractEntries(
            String pluginPath, File outDir, ArrayList<String> abis) throws IOException {
        // try-with-resources closes the archive even when a copy throws; the IOException still
        // reaches the caller.
        try (ZipFile zipFile = new ZipFile(pluginPath)) {
            for (String abi : abis) {
                // The break means that at most one ABI's libraries are copied per call.
                if (extractLibrary(zipFile, abi, outDir)) {
                    LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 111), HexDecryptUtils.decrypt(new byte[]{}, 29) + abi);
                    break;
                }
            }
        }
    }

    private static ArrayList<String> listSupportedAbis(
            Context context) throws IOException {
        // find abis in the app apk
        ArrayList<String> pluginAbis = new ArrayList<>();
        // The ABI list is read from the host application's installed APK, not from the plugin
        // archive.
        try (ZipFile zipFile = new ZipFile(
                context.getApplicationInfo().sourceDir)) {
            final Enumeration<? extends ZipEntry>
                    entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                final String entry = entries.nextElement().getName();

                if (!entry.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 208)) || !entry.endsWith(Base64DecryptUtils.decrypt(new byte[]{}, 180))) {
                    continue;
                }
                final String[] names = entry.split(Base64DecryptUtils.decrypt(new byte[]{}, 55));
                // Only entries that split into exactly three parts count, and the middle part is
                // taken as the ABI; names that split into any other number of parts are skipped.
                if (names.length != 3) {
                    continue;
                }
                final String abi = names[1];
                // The contains check keeps the list free of duplicates, in order of first
                // appearance.
                if (!pluginAbis.contains(abi)) {
                    pluginAbis.add(abi);
                }
            }
        }
        LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 137), Base64DecryptUtils.decrypt(new byte[]{}, 118) + pluginAbis);

        // find abis in the system
        ArrayList<String> systemAbis = new ArrayList<>();
        // Build.SUPPORTED_ABIS exists from API 21; older devices expose at most two ABIs, through
        // CPU_ABI and CPU_ABI2.
        if (Build.VERSION.SDK_INT >= 21) {
            systemAbis.addAll(Arrays.asList(Build.SUPPORTED_ABIS));
        } else {
            systemAbis.add(Build.CPU_ABI);
            final String abi2 = Build.CPU_ABI2;
            if (!TextUtils.isEmpty(abi2)) {
                systemAbis.add(abi2);
            }
        }

        LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 156), HexDecryptUtils.decrypt(new byte[]{}, 61) + systemAbis);

        // intersect abis
        ArrayList<String> supportedAbis = new ArrayList<>();
        // Looping over systemAbis keeps the device's preference order. For example, device
        // [arm64-v8a, armeabi-v7a, armeabi] and APK [armeabi-v7a, arm64-v8a] give [arm64-v8a,
        // armeabi-v7a].
        for (String abi : systemAbis) {
            if (pluginAbis.contains(abi)) {
                supportedAbis.add(abi);
            }
        }

        // add default abi
        if (supportedAbis.isEmpty()) {
            supportedAbis.add(Base64DecryptUtils.decrypt(new byte[]{}, 171));
        }

        LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 201), Base64DecryptUtils.decrypt(new byte[]{}, 124) + supportedAbis);
        return supportedAbis;
    }

    /**
     * Returns true when no entry passes the library-directory prefix test, or when at least one
     * file for this ABI was copied. It returns false when library entries exist but none belong to
     * this ABI, which lets the caller move on to the next ABI.
     */
    private static boolean extractLibrary(ZipFile zipFile,
            String abi, File outDir) throws IOException {
        LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 111), Base64DecryptUtils.decrypt(new byte[]{}, 103) + abi);
        byte[] buffer = null;
        final String libPrefix = Base64DecryptUtils.decrypt(new byte[]{}, 245) + abi + Base64DecryptUtils.decrypt(new byte[]{}, 202);
        final Enumeration<? extends ZipEntry> entries = zipFile.entries();
        boolean hasLibs = false;
        boolean hasCopy = false;
        while (entries.hasMoreElements()) {
            final ZipEntry entry = entries.nextElement();
            final String name = entry.getName();
            // These two first-character tests skip every name not starting with 'l' before any
            // string comparison is made.
            if (name.charAt(0) < 'l') {
                continue;
            }
            if (name.charAt(0) > 'l') {
                continue;
            }
            // Once one entry has passed the prefix test, hasLibs stays true and later entries skip
            // this test, relying on the first-character and libPrefix checks instead.
            if (!hasLibs && !name.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 88))) {
                continue;
            }
            hasLibs = true;
            if (!name.endsWith(HexDecryptUtils.decrypt(new byte[]{}, 237))
                    || !name.startsWith(libPrefix)) {
                continue;
            }
            // hasCopy is set at the first entry that matches both the suffix and the ABI prefix.
            if (buffer == null) {
                LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 135), Base64DecryptUtils.decrypt(new byte[]{}, 253) + abi);
                buffer = new byte[8192];
                hasCopy = true;
            }
            // Keeps only the text after the last '/', so each library lands directly in outDir. A
            // name with no '/' gives -1 + 1 = 0, which keeps the whole name.
            final String fileName = name.substring(name.lastIndexOf('/') + 1);
            final File soFile = new File(outDir, fileName);
            LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 42), Base64DecryptUtils.decrypt(new byte[]{}, 68) + entry.getName() + HexDecryptUtils.decrypt(new byte[]{}, 164) + abi);
            FileUtils.copyToFile(zipFile.getInputStream(entry), soFile, true);
        }
        if (!hasLibs) {
            LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 103), HexDecryptUtils.decrypt(new byte[]{}, 248));
            return true;
        }
        return hasCopy;
    }

}
