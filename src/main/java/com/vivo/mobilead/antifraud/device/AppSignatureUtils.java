/*
 * Gathers signing and build details about the host app from the Context held in AppContextHolder.
 * The main path is getApkSignatureInfo: it records the APK path, reads the first certificate from
 * the APK signing block through ApkSigningBlock, and stores that certificate's Signature hash.
 * When the platform is new enough it also adds the hashes of the signers reported by
 * PackageManager. Failures become a message under one shared error key rather than exceptions, and
 * the other getters return 0, "" or null when no Context is set.
 */
package com.vivo.mobilead.antifraud.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.antifraud.device.signing.ApkSigningBlock;
import com.vivo.mobilead.antifraud.report.AppContextHolder;
import com.vivo.mobilead.antifraud.codec.ReflectionUtils;
import com.vivo.mobilead.antifraud.codec.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.RandomAccessFile;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 获取app签名工具 */
public final class AppSignatureUtils {

    private static final String errorKey = StringUtils.decodeHexString(HexDecryptUtils.decrypt(new byte[] {}, 154));

    private static final String signatureHashKey = StringUtils.decodeHexString(HexDecryptUtils.decrypt(new byte[] {}, 73));

    private static final String pathKey = StringUtils.decodeHexString(HexDecryptUtils.decrypt(new byte[] {}, 81));

    private static final String signersKey = StringUtils.decodeHexString(Base64DecryptUtils.decrypt(new byte[] {}, 191));

    public static int getTargetSdkVersion() {
        Context current = AppContextHolder.context;
        if (current == null) {
            return 0;
        }
        return current.getApplicationInfo().targetSdkVersion;
    }

    /**
     * Reflection yields the encoded certificate bytes, which CertificateFactory parses as X.509.
     * Any failure, including a non-byte[] result, ends in "".
     */
    public static String getCertificateSubject(Object signature) {
        if (signature == null) {
            return "";
        }
        try {
            byte[] encoded = (byte[]) ReflectionUtils.invokeMethod(signature, StringUtils.decodeHexString(HexDecryptUtils.decrypt(new byte[] {}, 225)));
            CertificateFactory certFactory = CertificateFactory.getInstance(HexDecryptUtils.decrypt(new byte[] {}, 163));
            X509Certificate cert = (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(encoded));
            return cert.getSubjectDN().toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Adds nothing below SDK 28, where SigningInfo and GET_SIGNING_CERTIFICATES do not exist. Only
     * NameNotFoundException is caught, so other runtime failures reach the caller.
     */
    private static void putApkSignerHashes(Map<String, Object> out) {
        Context current = AppContextHolder.context;
        if (current == null) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= 28) {
                PackageInfo pi = current.getPackageManager().getPackageInfo(current.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
                Signature[] signatures = pi.signingInfo.getApkContentsSigners();
                // Each signer contributes its Signature hashCode, kept in the order the platform
                // returns the signers.
                List<Integer> hashes = new ArrayList<>();
                for (Signature signature : signatures) {
                    int hash = signature.hashCode();
                    hashes.add(hash);
                }
                out.put(signersKey, hashes);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as the body of getApkSignatureInfo but on a path the caller passes in, and
     * without the signer hashes.
     */
    private static void putFileSignature(Map<String, Object> out, String apkPath) {
        if (TextUtils.isEmpty(apkPath)) {
            out.put(errorKey, StringUtils.decodeHexString(HexDecryptUtils.decrypt(new byte[] {}, 177)));
            return;
        }
        out.put(pathKey, apkPath);
        // A path outside the expected prefix plus package name is only recorded as an error.
        // Reading still goes ahead and may overwrite that error.
        if (!apkPath.startsWith(StringUtils.decodeHexString(HexDecryptUtils.decrypt(new byte[] {}, 245)) + getPackageName()))
            out.put(errorKey, StringUtils.decodeHexString(HexDecryptUtils.decrypt(new byte[] {}, 91)) + getPackageName() + Base64DecryptUtils.decrypt(new byte[] {}, 168));
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(apkPath, Base64DecryptUtils.decrypt(new byte[] {}, 3));
            // Takes the first certificate of the first signer. An empty array throws, and the
            // Throwable handler below records that as an error.
            X509Certificate x509Certificate = ApkSigningBlock.readCertificates(raf, ApkSigningBlock.findSigningBlock(raf)).certificates[0][0];
            Signature signature = new Signature(x509Certificate.getEncoded());
            out.put(signatureHashKey, signature.hashCode());
        } catch (Throwable e) {
            try {
                out.put(errorKey, e.getMessage());
            } finally {
                if (raf != null)
                    try {
                        raf.close();
                    } catch (Exception e2) {
                    }
            }
            return;
        }
        try {
            raf.close();
        } catch (Exception e) {
        }
    }

    /**
     * Returns null rather than an empty array when there is no Context, no package info or no
     * signatures, so callers need only one null check.
     */
    private static Object[] getPackageSignatures(String packageName) {
        Context current = AppContextHolder.context;
        if (current == null) {
            return null;
        }
        try {
            Object packageInfo = ReflectionUtils.invokeMethod(current.getPackageManager(), StringUtils.decodeHexString(Base64DecryptUtils.decrypt(new byte[] {}, 197)), new Class[] {String.class, int.class}, new Object[] {packageName, 64});
            if (packageInfo == null) {
                return null;
            }
            Object[] signatures = (Object[]) ReflectionUtils.getField(packageInfo, StringUtils.decodeHexString(Base64DecryptUtils.decrypt(new byte[] {}, 51)));
            if (signatures == null || signatures.length <= 0) {
                return null;
            }
            return signatures;
        } catch (Throwable thr) {
        }
        return null;
    }

    /**
     * Fetched by reflection, and "" when no Context is set or the call fails. With "", the prefix
     * checks above compare against the prefix alone.
     */
    public static String getPackageName() {
        Context current = AppContextHolder.context;
        if (current == null) {
            return "";
        }
        try {
            String packageName = (String) ReflectionUtils.invokeMethod(current, StringUtils.decodeHexString(Base64DecryptUtils.decrypt(new byte[] {}, 143)));
            return packageName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Unlike the other getters, passes the package name from the Context directly instead of going
     * through getPackageName.
     */
    public static Object getFirstSignature() {
        Context current = AppContextHolder.context;
        if (current == null) {
            return null;
        }
        Object[] signatures = getPackageSignatures(current.getPackageName());
        if (signatures != null && signatures.length > 0) {
            return signatures[0];
        }
        return null;
    }

    /**
     * Plain holder. The counts start at 0, and the other fields stay null until set.
     */
    public static final class AppInfo {

        private List<String> names;

        private int minCount = 0;

        private int maxCount = 0;

        private String source;

        private Map<String, Object> attributes;
    }

    public static String getVersionName() {
        Context current = AppContextHolder.context;
        if (current == null) {
            return "";
        }
        try {
            PackageManager pm = current.getPackageManager();
            // Looks up the package name through getPackageName, so a failed lookup there makes
            // getPackageInfo throw, and the method returns "".
            PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
            return info.versionName != null ? info.versionName : "";
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Sends the encoded signature bytes through a factory object built and driven only by
     * reflection, then renders the resulting bytes as hex. Returns "" on any failure.
     */
    private static String toHexString(Object signature) {
        if (signature == null) {
            return "";
        }
        try {
            StringBuilder builder = new StringBuilder();
            Object encoded = ReflectionUtils.invokeMethod(signature, StringUtils.decodeHexString(HexDecryptUtils.decrypt(new byte[] {}, 70)));
            Object factory = ReflectionUtils.invokeMethod(StringUtils.decodeHexString(Base64DecryptUtils.decrypt(new byte[] {}, 1)), StringUtils.decodeHexString(HexDecryptUtils.decrypt(new byte[] {}, 19)), new Class<?>[] {String.class}, new String[] {StringUtils.decodeHexString(Base64DecryptUtils.decrypt(new byte[] {}, 24))});
            ReflectionUtils.invokeMethod(factory, StringUtils.decodeHexString(HexDecryptUtils.decrypt(new byte[] {}, 151)));
            ReflectionUtils.invokeMethod(factory, StringUtils.decodeHexString(HexDecryptUtils.decrypt(new byte[] {}, 161)), new Class<?>[] {byte[].class}, new Object[] {encoded});
            byte[] digest = (byte[]) ReflectionUtils.invokeMethod(factory, StringUtils.decodeHexString(Base64DecryptUtils.decrypt(new byte[] {}, 133)));
            for (byte b : digest) {
                // Masking turns the signed byte into 0..255. For example -1 becomes 255, giving
                // "ff". A byte of 10 becomes "a", which has length 1, so the prefix string is
                // appended before it to keep two characters per byte.
                int v = b & 255;
                if (Integer.toHexString(v).length() == 1) {
                    builder.append(Base64DecryptUtils.decrypt(new byte[] {}, 254));
                    builder.append(Integer.toHexString(v));
                } else {
                    builder.append(Integer.toHexString(v));
                }
            }
            return builder.toString();
        } catch (Throwable t) {
        }
        return "";
    }

    private static String decryptString(String str) {
        return StringUtils.decodeHexString(str);
    }

    /**
     * Result keys: errorKey on failure, pathKey, signatureHashKey once the certificate is read,
     * and signersKey from putApkSignerHashes. Every return after the Context check also runs
     * putApkSignerHashes, so signer hashes can appear even when the file read failed.
     */
    public static Map<String, Object> getApkSignatureInfo() {
        Map<String, Object> out = new HashMap<>();
        Context current = AppContextHolder.context;
        if (current == null) {
            // Without a Context nothing else can be read, so the map holds only the error.
            out.put(errorKey, StringUtils.decodeHexString(HexDecryptUtils.decrypt(new byte[] {}, 240)));
            return out;
        }
        String apkPath = current.getApplicationInfo().sourceDir;
        if (TextUtils.isEmpty(apkPath)) {
            out.put(errorKey, StringUtils.decodeHexString(HexDecryptUtils.decrypt(new byte[] {}, 121)));
            putApkSignerHashes(out);
            return out;
        }
        out.put(pathKey, apkPath);
        if (!apkPath.startsWith(StringUtils.decodeHexString(HexDecryptUtils.decrypt(new byte[] {}, 94)) + getPackageName()))
            out.put(errorKey, StringUtils.decodeHexString(Base64DecryptUtils.decrypt(new byte[] {}, 57)) + getPackageName() + Base64DecryptUtils.decrypt(new byte[] {}, 18));
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(apkPath, HexDecryptUtils.decrypt(new byte[] {}, 31));
            X509Certificate x509Certificate = ApkSigningBlock.readCertificates(raf, ApkSigningBlock.findSigningBlock(raf)).certificates[0][0];
            Signature signature = new Signature(x509Certificate.getEncoded());
            out.put(signatureHashKey, signature.hashCode());
        } catch (Throwable e) {
            try {
                out.put(errorKey, e.getMessage());
            } finally {
                // The file is closed here because the early return skips the close below it.
                if (raf != null)
                    try {
                        raf.close();
                    } catch (Exception e2) {
                    }
            }
            putApkSignerHashes(out);
            return out;
        }
        try {
            raf.close();
        } catch (Exception e) {
        }
        putApkSignerHashes(out);
        return out;
    }

    /**
     * Returns an int rather than a boolean. Bit 2 of ApplicationInfo.flags is FLAG_DEBUGGABLE, so
     * a debuggable build gives 1 and no Context gives 0.
     */
    public static int isDebuggable() {
        Context current = AppContextHolder.context;
        if (current == null) {
            return 0;
        }
        return ((current.getApplicationInfo().flags & 2) > 0) ? 1 : 0;
    }
}
