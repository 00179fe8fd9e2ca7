/*
 * Builds a device signature string from seven checks on su paths, file contents and marker paths,
 * build properties and two caller-supplied names. Each check's result is turned into text by
 * boolText, and the texts are joined in a fixed order. The checks share only the static path and
 * name arrays and keep no state between calls, so no call order is required. Every check catches
 * its own exceptions and reports false, so one failing probe never stops the signature from being
 * built.
 */
package com.vivo.mobilead.antifraud.device;

import android.os.Build;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.antifraud.codec.HashUtils;

import java.io.File;
import java.io.FileInputStream;

public final class DeviceCheck {
    private static String cache = "";

    private static final String[] rootFiles = {};

    private static final String[] suPaths = {};

    private static final String[] qemuPaths = {};

    private static final String[] emulatorNames = {};

    /**
     * The order of the seven parts is the signature's layout: su path, marker in file, path in
     * qemuPaths, a constant false slot, version name match, Build field match, lowercased brand
     * match. A device where nothing matches gives the false text seven times in a row.
     */
    public static String buildSignature(String VERSION_NAME, String BRAND_NAME) {
        return boolText(hasSuPath()) + boolText(hasSuperuserMarker()) + boolText(hasRootFile()) + boolText(false) + boolText(matchesName(VERSION_NAME))
                + boolText(HexDecryptUtils.decrypt(new byte[]{}, 218).equals(Build.BOARD)
                || Base64DecryptUtils.decrypt(new byte[]{}, 95).equals(Build.BOOTLOADER)
                || HexDecryptUtils.decrypt(new byte[]{}, 123).equals(Build.BRAND)
                || Base64DecryptUtils.decrypt(new byte[]{}, 54).equals(Build.DEVICE)
                || Base64DecryptUtils.decrypt(new byte[]{}, 240).equals(Build.MODEL)
                || HexDecryptUtils.decrypt(new byte[]{}, 114).equals(Build.PRODUCT)
                || Base64DecryptUtils.decrypt(new byte[]{}, 135).equals(Build.HARDWARE))
                + boolText(matchesLowerCase(BRAND_NAME));
    }

    /**
     * Maps each outcome to its own decoded string, and each such string fills one slot of the
     * signature.
     */
    private static String boolText(boolean flag) {
        return flag ? Base64DecryptUtils.decrypt(new byte[]{}, 165) : HexDecryptUtils.decrypt(new byte[]{},  204);
    }

    private static boolean hasSuPath() {
        try {
            final String[] paths = suPaths;
            // Probes the first two entries of suPaths; any exception raised while indexing the
            // array or touching the file system is caught, and the method reports no match.
            for (int i = 0; i < 2; i++) {
                final String path = paths[i];
                File file = new File(path);
                if (file.exists()) {
                    return true;
                }
            }
        } catch (Exception e) {
            // ignore
        }
        return false;
    }

    private static boolean matchesName(String VERSION_NAME) {
        try {
            final String[] names = emulatorNames;
            // only the first entry is checked
            for (int i = 0; i <= 0; i++) {
                // Reads index 0 directly, so the single pass compares only the first name,
                // ignoring case; a null VERSION_NAME makes equalsIgnoreCase return false rather
                // than throw.
                final String name = names[0];
                if (name.equalsIgnoreCase(VERSION_NAME)) {
                    return true;
                }
            }
        } catch (Exception e) {
            // ignore
        }
        return false;
    }

    private static boolean hasRootFile() {
        try {
            final String[] paths = qemuPaths;
            // Works like hasSuPath but over qemuPaths, and its result fills the third slot of the
            // signature.
            for (int i = 0; i < 2; i++) {
                final String path = paths[i];
                File file = new File(path);
                if (file.exists()) {
                    return true;
                }
            }
        } catch (Exception e) {
            // ignore
        }
        return false;
    }

    private static boolean isQemu() {
        return false;
    }

    private static boolean hasSuperuserMarker() {
        try {
            String[] m;
            // The file named by the decoded path is read whole into a buffer sized from its
            // length, and its text is searched for a marker.
            File file = new File(HexDecryptUtils.decrypt(new byte[]{},  92));
            if (file.exists() && file.canRead()) {
                byte[] buffer = new byte[((int) file.length())];
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(file);
                    // The searched text is whatever this one read call placed in the buffer, with
                    // any unfilled bytes left as zero.
                    fis.read(buffer);
                    String content = new String(buffer);
                    m = rootFiles;
                    int i=0;
                    // only the first marker is checked
                    while (true) {
                        // The loop makes one test: on the first pass it checks m[0], and on the
                        // second pass i is 1, so it returns false; every exit closes the stream
                        // first.
                        if (i > 0) {
                            HashUtils.closeQuietly(fis);
                            return false;
                        }
                        if (content.contains(m[0])) {
                            HashUtils.closeQuietly(fis);
                            return true;
                        }
                        i++;
                    }
                } catch (Exception e2) {
                    // A read or lookup failure closes the stream and falls through to false; any
                    // other throwable is rethrown after closing and then caught by the outer
                    // handler.
                    HashUtils.closeQuietly(fis);
                } catch (Throwable th) {
                    HashUtils.closeQuietly(fis);
                    throw th;
                }
            }
        } catch (Throwable th2) {
            //ignore
        }
        return false;
    }

    private static boolean matchesLowerCase(String BRAND_NAME) {
        try {
            // Lowercases the brand with the default locale before comparing it to a decoded name;
            // a null brand throws, which is caught and reported as false.
            return BRAND_NAME.toLowerCase().equals(Base64DecryptUtils.decrypt(new byte[]{},  51));
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean isEmulatorBuild() {
        return Base64DecryptUtils.decrypt(new byte[]{},  72).equals(Build.BOARD)
                || HexDecryptUtils.decrypt(new byte[]{},  163).equals(Build.BOOTLOADER)
                || Base64DecryptUtils.decrypt(new byte[]{},  65).equals(Build.BRAND)
                || HexDecryptUtils.decrypt(new byte[]{},  46).equals(Build.DEVICE)
                || Base64DecryptUtils.decrypt(new byte[]{},  246).equals(Build.MODEL)
                || Base64DecryptUtils.decrypt(new byte[]{},  110).equals(Build.PRODUCT)
                ||Base64DecryptUtils.decrypt(new byte[]{},  123).equals(Build.HARDWARE)
                ;
    }
}
