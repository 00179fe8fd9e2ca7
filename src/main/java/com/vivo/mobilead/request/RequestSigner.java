/*
 * Computes a request signature as DigestUtil's hex digest of three parts joined by carriage
 * returns: the upper-cased HTTP method, the URL path and a canonical query built from the
 * parameters. Sorting the parameters by key makes the signature independent of the map's iteration
 * order.
 */
package com.vivo.mobilead.request;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class RequestSigner {

    public static String sign(String method, String url, Map<String, String> paramsMap) throws Exception {
        URL urlString = new URL(url);
        StringBuilder endpoint = new StringBuilder();
        // The endpoint string is built only for the verbose log and does not enter the signature.
        endpoint.append(HexDecryptUtils.decrypt(new byte[] {}, 3)).append(urlString.getPath());
        LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[] {}, 48), endpoint.toString());
        StringBuilder str = new StringBuilder();
        // Only the path of the URL is signed. Host, port and any query string already in the URL
        // are left out, so the same method, path and parameters give the same digest on two
        // different hosts.
        str.append(method.toUpperCase()).append("\r").append(urlString.getPath()).append("\r").append(buildQuery(paramsMap));
        return DigestUtil.digestHex(str.toString());
    }

    private static String buildQuery(Map<String, String> paramsMap) throws Exception {
        SortedMap<String, String> sortMap = new TreeMap<>();
        StringBuilder query = new StringBuilder();

        try {
            // Encode non-empty values and sort the parameters by key
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                // Null or empty values skip URL encoding and are stored as they are. A null value
                // later appends as the text "null" through StringBuilder.
                String value = TextUtils.isEmpty(entry.getValue()) ? entry.getValue() : URLEncoder.encode(entry.getValue(), Base64DecryptUtils.decrypt(new byte[] {}, 157));
                // TreeMap orders keys by String natural order, so keys "b" and "a" come out as "a"
                // then "b". A null key would throw NullPointerException here.
                sortMap.put(entry.getKey(), value);
            }

            for (Map.Entry<String, String> entry : sortMap.entrySet()) {
                if (query.length() > 0) {
                    // The delimiter goes before every pair except the first.
                    query.append(HexDecryptUtils.decrypt(new byte[] {}, 108));
                }
                query.append(entry.getKey()).append(Base64DecryptUtils.decrypt(new byte[] {}, 144)).append(entry.getValue());
            }

            // A fixed four-part suffix follows the pairs on every call, even when the map is
            // empty.
            query.append(HexDecryptUtils.decrypt(new byte[] {}, 87)).append(HexDecryptUtils.decrypt(new byte[] {}, 202)).append(Base64DecryptUtils.decrypt(new byte[] {}, 247)).append(Base64DecryptUtils.decrypt(new byte[] {}, 132));
            return query.toString();
        } catch (UnsupportedEncodingException e) {
            // The encoding failure is rethrown wrapped in a plain Exception, which sign() passes
            // on to its caller.
            throw new Exception(e);
        }
    }
}
