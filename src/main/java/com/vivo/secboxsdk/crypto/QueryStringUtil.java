/*
 * Converts between a string-to-string map and a query string. buildQuery URL-encodes each name and
 * value, joins the pairs with separator strings and then encodes the whole result once more.
 * parseQuery takes the part after a marker and splits it back into an insertion-ordered map. The
 * two methods share no state.
 */
package com.vivo.secboxsdk.crypto;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.secboxsdk.SecBoxCipherException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public final class QueryStringUtil {

    public static String buildQuery(Map<String, String> params) throws UnsupportedEncodingException {
        // Pairs come out in the map's own iteration order, so a LinkedHashMap keeps insertion
        // order while a HashMap gives no fixed order; an empty map yields an empty string.
        List<String> names = new ArrayList<String>(params.keySet());
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < names.size(); i++) {
            String name = names.get(i);
            String value = params.get(name);
            if (!TextUtils.isEmpty(name)) {
                name = URLEncoder.encode(name, HexDecryptUtils.decrypt(new byte[]{}, 140));
            }
            // Empty or null parts are not encoded, and StringBuilder appends a null value as the
            // text null.
            if (!TextUtils.isEmpty(value)) {
                value = URLEncoder.encode(value, HexDecryptUtils.decrypt(new byte[]{}, 244));
            }
            // Only the last pair leaves out the trailing separator, so the string never ends with
            // a dangling separator.
            if (i == names.size() - 1) {
                sb.append(name).append(HexDecryptUtils.decrypt(new byte[]{}, 156)).append(value);
            } else {
                sb.append(name).append(Base64DecryptUtils.decrypt(new byte[]{}, 189)).append(value)
                        .append(Base64DecryptUtils.decrypt(new byte[]{}, 3));
            }
        }
        // The joined text is encoded a second time, so the percent escapes from the per-item
        // encoding become %25 sequences.
        return URLEncoder.encode(sb.toString(), HexDecryptUtils.decrypt(new byte[]{}, 54));
    }

    public static Map<String, String> parseQuery(String query) {
        Map<String, String> result = new LinkedHashMap<String, String>();
        if (TextUtils.isEmpty(query)) {
            return result;
        }
        String queryString = null;
        if (query.contains(HexDecryptUtils.decrypt(new byte[]{}, 232))) {
            // String.split treats the separator as a regex, and the limit of 2 keeps everything
            // after the first match, including any later markers, in elements[1].
            String[] elements = query.split(HexDecryptUtils.decrypt(new byte[]{}, 188), 2);
            if (elements != null && 2 == elements.length) {
                queryString = elements[1];
            }
        }
        // Input that is empty, lacks the marker or has nothing after it gives an empty map,
        // whereas a failure during parsing below gives null.
        if (TextUtils.isEmpty(queryString)) {
            return result;
        }
        Scanner scanner = null;
        try {
            scanner = new Scanner(queryString);
            scanner.useDelimiter(Base64DecryptUtils.decrypt(new byte[]{}, 188));
            while (scanner.hasNext()) {
                String pair = scanner.next();
                // Each pair is cut at the first separator match only, so a pair without a
                // separator becomes a key with an empty value; keys and values are stored without
                // URL decoding.
                String[] fields = pair.split(HexDecryptUtils.decrypt(new byte[]{}, 55), 2);
                if (fields.length > 2) {
                    throw new SecBoxCipherException(HexDecryptUtils.decrypt(new byte[]{}, 94), -1000);
                }
                String key = fields[0];
                String value = "";
                if (fields.length != 1) {
                    value = fields[1];
                }
                // A repeated key throws, and the catch below turns that into a logged error and a
                // null result rather than a partial map.
                if (result.containsKey(key)) {
                    throw new SecBoxCipherException(HexDecryptUtils.decrypt(new byte[]{}, 202), -1000);
                }
                result.put(key, value);
            }
        } catch (Exception e) {
            SecLog.logError(Base64DecryptUtils.decrypt(new byte[]{}, 111),
                    Base64DecryptUtils.decrypt(new byte[]{}, 128) + e.getMessage());
            result = null;
        } finally {
            if (scanner != null) {
                scanner.close();
            }
        }
        return result;
    }
}
