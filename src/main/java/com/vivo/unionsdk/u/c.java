/*
 * Builds a signature string from a map of request parameters. Only the values are used: each is
 * URL-decoded, the list is sorted, every element is joined after a separator, four-byte lead
 * sequences are stripped, and the result is hashed by Wave.waveStringNet into a long. That number
 * is prefixed and URL-encoded. A null map or context, or any failure while hashing, yields an
 * empty string.
 */
package com.vivo.unionsdk.u;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.Wave;
import com.vivo.unionsdk.utils.LOG;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class c {

    /**
     * Map keys play no part in the signature. A null map is logged with a fresh Throwable for its
     * stack trace.
     */
    public static String OooO00o(Context context, HashMap<String, String> param) {
        if (param == null) {
            Throwable e = new Throwable();
            LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 110),
                    Base64DecryptUtils.decrypt(new byte[]{}, 72), e);
            return "";
        }

        ArrayList<String> src = OooO00o(param, true);
        String sign = OooO00o(context, src);

        return sign;
    }

    /**
     * Null values become empty strings; a value that fails to decode is kept in its raw form.
     */
    private static ArrayList<String> OooO00o(HashMap<String, String> param, boolean urlDecode) {
        ArrayList<String> src = new ArrayList<>();

        if (param != null && !param.isEmpty()) {
            for (Map.Entry<String, String> entry : param.entrySet()) {

                String value = entry.getValue();
                if (value == null) {
                    value = "";
                }

                if (urlDecode) {
                    try {
                        value = URLDecoder.decode(value, HexDecryptUtils.decrypt(new byte[]{}, 105));
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
                src.add(value);
            }
        }
        return src;
    }

    private static String OooO00o(Context context, ArrayList<String> src) {
        String sign = "";
        if (src != null && src.size() > 0) {
            // Sorting in place makes the signature independent of HashMap iteration order. An
            // empty list skips hashing entirely and returns "" without checking context.
            Collections.sort(src);
            Object[] pid = new String[src.size()];
            for (int i = 0; i < src.size(); i++) {
                pid[i] = src.get(i);
            }
            sign = OooO00o(context, pid);
        }
        return sign;
    }

    /**
     * For values "b" and "a" the sorted array is a, b and the source is
     * separator+"a"+separator+"b", since a separator precedes every element, including the first.
     */
    private static String OooO00o(Context context, Object... pid) {

        if (context == null || pid == null) {
            LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 25), 
                HexDecryptUtils.decrypt(new byte[]{}, 139));
            return "";
        }

        try {
            StringBuffer sb = new StringBuffer();
            if (pid != null) {
                for (Object param : pid) {
                    if (param == null) {
                        param = "";
                    }
                    sb.append(HexDecryptUtils.decrypt(new byte[]{}, 245));
                    sb.append(param.toString());
                }
            }

            String signSource = sb.toString();
            signSource = OooO00o(signSource);
            
            // The long is appended in decimal after a decrypted prefix and the whole string is
            // URL-encoded; any Throwable along the way returns "".
            long signValue = Wave.waveStringNet(signSource);
            String r = HexDecryptUtils.decrypt(new byte[]{}, 16) + signValue;
            return URLEncoder.encode(r, Base64DecryptUtils.decrypt(new byte[]{}, 226));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * A byte matching 11110xxx starts a four-byte sequence, and it and the next three bytes are
     * dropped. For bytes 61 F0 9F 98 80 62 the output is 61 62. A lead byte with fewer than four
     * bytes left is kept.
     */
    private static String OooO00o(String signSource) {
        try {
            List<Byte> src = new ArrayList<>();
            byte[] bytes = signSource.getBytes(Base64DecryptUtils.decrypt(new byte[]{}, 170));
            int byteCount = bytes.length;

            for (int i = 0; i < byteCount; i++) {
                byte ch = bytes[i];
                // skip complete four-byte sequences
                if ((ch & 0xf8) == 0xf0 && byteCount - i >= 4) {
                    // Adding 3 plus the loop increment skips exactly four bytes.
                    i += 3;
                } else {
                    src.add(ch);
                }
            }

            bytes = new byte[src.size()];
            for (int i = 0; i < src.size(); i++) {
                bytes[i] = src.get(i);
            }

            // Rebuilt with a second decrypted charset name. Any exception is logged and gives "",
            // which the caller then hashes as an empty source.
            return new String(bytes, Base64DecryptUtils.decrypt(new byte[]{}, 138));
        } catch (Exception e) {
            String msg = e.getMessage();
            LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 182), msg, e);
            return "";
        }
    }
}
