/*
 * Hashes files and byte arrays with java.security.MessageDigest and turns the hash into uppercase
 * hex through toHex, and also splits the class loader's string form into path entries. Both digest
 * methods log ordinary failures through SecLog and return an empty string instead of throwing.
 * Algorithm names and log text come from HexDecryptUtils or Base64DecryptUtils calls.
 */
package com.vivo.secboxsdk.crypto;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtil {

    /**
     * 获取当前类加载器路径
     */
    public static String[] getClassPathEntries() {
        ClassLoader cl = DigestUtil.class.getClassLoader();
        if (null == cl) {
            return null;
        }
        String classLoaderStr = cl.toString();
        // Everything from the first occurrence of this marker onward is treated as the path list;
        // if the loader's text lacks the marker, null is returned, as it is when there is no class
        // loader.
        int index = classLoaderStr.indexOf(HexDecryptUtils.decrypt(new byte[]{}, 159));
        if (index != -1) {
            // One literal substring is removed, then every match of a second pattern (replaceAll
            // takes a regex), and the rest is split on a third regex, so the number of entries
            // depends entirely on those separators.
            return classLoaderStr.substring(index)
                    .replace(HexDecryptUtils.decrypt(new byte[]{}, 165), "")
                    .replaceAll(Base64DecryptUtils.decrypt(new byte[]{}, 8), "")
                    .split(Base64DecryptUtils.decrypt(new byte[]{}, 155));
        }
        return null;
    }

    /**
     * 判断byte数组是否为空
     */
    public static boolean isEmptyBytes(byte[] bytes) {
        return bytes == null || bytes.length == 0;
    }

    private static String toHex(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        for (int n = 0; n < bytes.length; n++) {
            // Masking with 0xFF maps a signed byte into 0..255, so byte -1 becomes 255 and prints
            // as ff rather than ffffffff.
            String stmp = Integer.toHexString(bytes[n] & 0xFF);
            // Values below 16 give a single hex digit, for example 10 gives a, so a padding string
            // is appended first to keep every byte the same width.
            if (stmp.length() == 1) {
                sb.append(HexDecryptUtils.decrypt(new byte[]{}, 95));
            }
            sb.append(stmp);
        }
        // Uppercasing is done once at the end, so 255 ends up as FF.
        return sb.toString().toUpperCase();
    }

    /**
     * 计算文件的MessageDigest摘要.返回文件的MessageDigest摘要.
     */
    public static String computeFileDigest(File f) {
        // Directories and paths that do not exist are not regular files, so they return an empty
        // string without opening anything.
        if (!f.isFile()) {
            return "";
        }
        // The file is streamed through a 20480-byte buffer, so memory use stays fixed whatever the
        // file size.
        byte[] bbuf = new byte[1024 * 20];
        MessageDigest digest;
        FileInputStream in = null;
        try {
            digest = MessageDigest.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 7));
            in = new FileInputStream(f);
            int len;
            while ((len = in.read(bbuf)) != -1) {
                // Only the len bytes actually read are hashed, because the tail of the buffer can
                // still hold data from the previous chunk.
                digest.update(bbuf, 0, len);
            }
        } catch (Exception e) {
            // Any Exception, such as an unknown algorithm or a read failure, closes the stream if
            // it was opened and gives an empty string.
            SecLog.logErrorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 2),
                    HexDecryptUtils.decrypt(new byte[]{}, 243) + e.getMessage(), e);
            if (null != in) {
                try {
                    in.close();
                } catch (IOException e1) {
                    SecLog.logErrorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 81),
                            HexDecryptUtils.decrypt(new byte[]{}, 147) + e1.getMessage(), e1);
                }
            }
            return "";
        } catch (Throwable t) {
            // Errors and other throwables that are not Exceptions still close the stream but are
            // rethrown to the caller.
            if (null != in) {
                try {
                    in.close();
                } catch (IOException e1) {
                    SecLog.logErrorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 103),
                            Base64DecryptUtils.decrypt(new byte[]{}, 204) + e1.getMessage(), e1);
                }
            }
            throw t;
        }
        // On success the stream is closed here; a failure to close is only logged, and the
        // finished digest is still returned.
        try {
            in.close();
        } catch (IOException e) {
            SecLog.logErrorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 100),
                    HexDecryptUtils.decrypt(new byte[]{}, 50) + e.getMessage(), e);
        }
        return toHex(digest.digest());
    }

    /**
     * 计算字节数组的MessageDigest摘要.返回字节数组的MessageDigest摘要.
     */
    public static String computeDigest(byte[] source) {
        MessageDigest messageDigest;
        try {
            // The whole array is hashed in one update; any failure, including a null array or an
            // unknown algorithm, is logged and the method returns an empty string.
            messageDigest = MessageDigest.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 204));
            messageDigest.update(source);
            return toHex(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            SecLog.logErrorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 37),
                    HexDecryptUtils.decrypt(new byte[]{}, 16) + e.getMessage(), e);
        } catch (Exception e) {
            SecLog.logErrorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 243),
                    HexDecryptUtils.decrypt(new byte[]{}, 50) + e.getMessage(), e);
        }
        return "";
    }

    /**
     * 判断输入字符串是否为空。
     */
    public static boolean isEmptyString(String input) {
        return input == null || input.length() == 0;
    }
}
