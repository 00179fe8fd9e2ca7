/*
 * Static helpers used around ad HTTP requests. They parse URL query strings into maps, append
 * URL-encoded parameters, and sign URLs or parameter maps through RequestSigner. They also fill
 * placeholder tokens in tracking URL templates with touch, timing and exposure values, and handle
 * byte streams, response headers, HTTPS socket factories and JSON conversion. A typical path is
 * trackUrl, which calls parseUrlParams, signs the result, then calls appendParam, which passes the
 * signature through urlEncode. The class has no fields, so calls share no state and need no
 * particular order. Separators, charset names and header keys are produced at call time by
 * Base64DecryptUtils and HexDecryptUtils.
 */
package com.vivo.mobilead.request;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ad.model.ExposureRule;
import com.vivo.mobilead.util.LogUtils;
import com.vivo.mobilead.util.StreamUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

/**
 * Every member is static and the class adds no instance state to BaseHttp.
 */
public class AdReportHelper extends BaseHttp {

    /**
     * Keeps only the first value of each header name, so {"A":["x","y"]} becomes {"A":"x"}; a null
     * or empty input yields a new empty map, never null.
     */
    public static Map<String, String> flattenHeaders(Map<String, List<String>> headerMap) {
        Map<String, String> flattened = new HashMap<>();
        if (headerMap == null || headerMap.size() == 0) {
            return flattened;
        }
        Iterator<Map.Entry<String, List<String>>> it = headerMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, List<String>> entry = it.next();
            // Entries with a null key are dropped rather than stored under a null key.
            if (entry.getKey() != null) {
                List<String> values = entry.getValue();
                flattened.put(entry.getKey(), values.get(0));
            }
        }
        return flattened;
    }

    /**
     * base64编码工具方法
     */
    public static String base64Encode(String input) {
        try {
            // NO_WRAP keeps the encoded output on one line; the input bytes come from the platform
            // default charset.
            byte[] encoded = android.util.Base64.encode(input.getBytes(), android.util.Base64.NO_WRAP);
            // The charset name used to turn the encoded bytes back into text is decoded at call
            // time; on any failure the original input is returned unencoded.
            return new String(encoded, Base64DecryptUtils.decrypt(new byte[]{}, (int) 109));
        } catch (Exception e) {
            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, (int) 162), Base64DecryptUtils.decrypt(new byte[]{}, (int) 210), e);
            return input;
        }
    }

    /**
     * urlencode编码工具方法
     */
    public static String urlEncode(String input) {
        try {
            // The encoding name is decoded at call time; if encoding throws, the caller silently
            // gets the raw input back.
            return java.net.URLEncoder.encode(input, HexDecryptUtils.decrypt(new byte[]{},96));
        } catch (Exception e) {
            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[]{},(int) 130) , Base64DecryptUtils.decrypt(new byte[]{}, (int) 241), e);
            return input;
        }
    }

    /**
     * Parses the URL's own query parameters with decoding on, signs the URL together with those
     * parameters, and appends the signature as one more URL-encoded parameter; if signing throws,
     * the unsigned URL is returned unchanged.
     */
    public static String trackUrl(String url) {
        Map<String, String> paramsMap = parseUrlParams(url, true);
        String signature = "";
        try {
            signature = RequestSigner.sign(Base64DecryptUtils.decrypt(new byte[]{}, (int) 242), url, paramsMap);
            LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, (int) 115), HexDecryptUtils.decrypt(new byte[]{},(int) 28) + signature);
            return appendParam(url, Base64DecryptUtils.decrypt(new byte[]{}, (int) 214), signature);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Looks up one header by a decoded name and scans its segments for a decoded attribute key,
     * returning that attribute's value or defaultValue; headers must be non-null.
     */
    public static String extractHeaderAttribute(Map<String, String> headers, String defaultValue) {
        String headerValue = headers.get(Base64DecryptUtils.decrypt(new byte[]{}, (int) 132));
        if (headerValue != null) {
            // String.split treats the decoded separator as a regular expression, not a literal.
            String[] parts = headerValue.split(HexDecryptUtils.decrypt(new byte[]{},(int) 223));
            // the first part is skipped, the rest are key/value attributes
            for (int i = 1; i < parts.length; i++) {
                String[] kv = parts[i].trim().split(Base64DecryptUtils.decrypt(new byte[]{}, (int) 113));
                // A segment matches only when it splits into exactly two pieces, so a segment with
                // no separator or with two separators is skipped; the first match wins.
                if (kv.length == 2 && kv[0].equals(HexDecryptUtils.decrypt(new byte[]{},(int) 231))) {
                    return kv[1];
                }
            }
        }
        return defaultValue;
    }

    /**
     * Reads in 8 KiB chunks until read returns -1 and returns everything read; an empty stream
     * gives an empty array, and the input stream is left open for the caller to close.
     */
    public static byte[] readAllBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            while (true) {
                int bytesRead = inputStream.read(buffer, 0, buffer.length);
                if (bytesRead == -1) {
                    break;
                }
                outputStream.write(buffer, 0, bytesRead);
            }
        } finally {
            outputStream.flush();
        }
        return outputStream.toByteArray() != null ? outputStream.toByteArray() : new byte[0];
    }

    /**
     * Replaces the connection's socket factory with one from a fresh SSLContext for a protocol
     * name decoded at call time; any failure is swallowed and the connection keeps its previous
     * factory.
     */
    public static void installSocketFactory(HttpsURLConnection conn) {
        try {
            SSLContext sslContext = SSLContext.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 115));
            // default key managers, trust managers and random source
            sslContext.init(null, null, null);
            conn.setSSLSocketFactory(sslContext.getSocketFactory());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e2) {
            e2.printStackTrace();
        } catch (Exception e3) {
        }
    }

    /**
     * Copies in 1 KiB chunks until the end of the input; the output stream is always flushed and
     * closed in the finally block, even when a read or write throws, while the input stream stays
     * open.
     */
    public static void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[1024];
        try {
            while (true) {
                int bytesRead = inputStream.read(buffer, 0, buffer.length);
                if (bytesRead == -1) {
                    return;
                }
                outputStream.write(buffer, 0, bytesRead);
            }
        } finally {
            if (outputStream != null) {
                try {
                    // A flush failure is ignored so that the close below still runs.
                    outputStream.flush();
                } catch (Exception e) {
                }
                StreamUtil.closeQuietly(outputStream);
            }
        }
    }


    /**
     * Performs no network I/O: it only merges the query parameters of both URLs, each decoded or
     * not per its own flag, signs baseUrl with the merged map and returns the signature, or "" if
     * signing throws.
     */
    public static String sendRequest(String baseUrl, boolean parseBaseUrl, String extraUrl, boolean parseExtraUrl) {
        Map<String, String> baseParams = parseUrlParams(baseUrl, parseBaseUrl);
        Map<String, String> extraParams = parseUrlParams(extraUrl, parseExtraUrl);
        String signature = "";
        try {
            if (baseParams != null && extraParams != null) {
                // Keys from extraUrl override equal keys from baseUrl, e.g. base {a=1,b=2} plus
                // extra {b=9} gives {a=1,b=9}.
                baseParams.putAll(extraParams);
            }
            signature = RequestSigner.sign(HexDecryptUtils.decrypt(new byte[]{},(int) 185), baseUrl, baseParams);
            LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{},(int) 246), Base64DecryptUtils.decrypt(new byte[]{}, (int) 123) + signature);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signature;
    }

    /**
     * Signs the URL using the header map as parameters and stores the signature back into that
     * same map under a decoded key, so the map must be mutable; if signing throws, the map is left
     * unchanged.
     */
    public static void requestAndStore(String url, Map<String, String> headers) {
        try {
            String signature = RequestSigner.sign(Base64DecryptUtils.decrypt(new byte[]{}, (int) 106), url, headers);
            LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, (int) 68), HexDecryptUtils.decrypt(new byte[]{},(int) 43) + signature);
            headers.put(HexDecryptUtils.decrypt(new byte[]{},(int) 226), signature);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String appendParam(String currentUrl, String key, String value) {
        // The separator pair placed before the key and between key and value depends on whether
        // the URL already contains a decoded marker; only the value is URL-encoded, the key is
        // appended as given.
        if (currentUrl.contains(HexDecryptUtils.decrypt(new byte[]{},(int) 32))) {
            return currentUrl + Base64DecryptUtils.decrypt(new byte[]{}, (int) 13) + key + Base64DecryptUtils.decrypt(new byte[]{}, (int) 36) + urlEncode(value);
        }
        return currentUrl + Base64DecryptUtils.decrypt(new byte[]{}, (int) 186) + key + Base64DecryptUtils.decrypt(new byte[]{}, (int) 111) + urlEncode(value);
    }

    /**
     * Turns the query part of a URL into a raw key-to-value map; null or empty input gives an
     * empty map, and later duplicate keys overwrite earlier ones.
     */
    public static HashMap parseUrlParams(String sourceUrl, boolean decode) {
        String queryString = sourceUrl;
        HashMap resultMap = new HashMap();
        if (TextUtils.isEmpty(sourceUrl)) {
            return resultMap;
        }
        if (sourceUrl.contains(HexDecryptUtils.decrypt(new byte[]{},(int) 151))) {
            try {
                // Only the piece at index 1 is kept, so text after a second match of the split
                // pattern is dropped; if the split yields fewer than two pieces, the exception
                // leaves an empty query and an empty map.
                queryString = queryString.split(Base64DecryptUtils.decrypt(new byte[]{}, (int) 98))[1];
            } catch (Exception e) {
                e.printStackTrace();
                queryString = "";
            }
        }
        if (!TextUtils.isEmpty(queryString) && queryString.contains(Base64DecryptUtils.decrypt(new byte[]{}, (int) 43))) {
            String[] pairs = queryString.split(HexDecryptUtils.decrypt(new byte[]{},(int) 188));
            for (String pair : pairs) {
                // A pair with more than one separator keeps only its first two pieces; a pair with
                // none maps its whole text to "", and an empty pair between two separators adds
                // the key "" with value "".
                String[] kv = pair.split(HexDecryptUtils.decrypt(new byte[]{},(int) 135));
                if (kv.length > 1) {
                    if (TextUtils.isEmpty(kv[1])) {
                        kv[1] = "";
                    }
                    String value = kv[1];
                    if (decode) {
                        try {
                            // If decoding fails, the raw undecoded value is stored instead.
                            value = java.net.URLDecoder.decode(value, HexDecryptUtils.decrypt(new byte[]{},(int) 166));
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                    resultMap.put(kv[0], value);
                } else if (kv.length == 1) {
                    resultMap.put(kv[0], "");
                }
            }
        } else {
            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, (int) 166), HexDecryptUtils.decrypt(new byte[]{},(int) 58));
        }
        return resultMap;
    }

    /**
     * Replaces placeholder tokens in a tracking URL template one after another, each block testing
     * for one decoded string and then replacing every occurrence of a decoded token. Later blocks
     * work on the output of earlier ones, so an inserted value that itself contains a later token
     * text would be replaced again.
     */
    public static String replaceMacros(String templateUrl, long timestamp, int touchType, float x1, float y1, float x2, float y2, float moveX, float moveY, float touchSize, float rotate, ExposureRule exposureRule, int maxTabNum, String touchX, String touchY, String touchX2, String touchY2, String extra) {
        String result;
        // maxTabNum and the four string touch coordinates are substituted only when maxTabNum is
        // 2, e.g. 2 is inserted as "2" after URL encoding.
        if (maxTabNum == 2) {
            if (templateUrl.contains(Base64DecryptUtils.decrypt(new byte[]{}, (int) 119))) {
                String newTouch = urlEncode(String.valueOf(maxTabNum));
                templateUrl = templateUrl.replace(Base64DecryptUtils.decrypt(new byte[]{}, (int) 181), newTouch);
            }
            if (templateUrl.contains(HexDecryptUtils.decrypt(new byte[]{},(int) 234))) {
                String newTouch = urlEncode(touchX);
                templateUrl = templateUrl.replace(Base64DecryptUtils.decrypt(new byte[]{}, (int) 214), newTouch);
            }
            if (templateUrl.contains(HexDecryptUtils.decrypt(new byte[]{},(int) 166))) {
                String newTouch = urlEncode(touchY);
                templateUrl = templateUrl.replace(HexDecryptUtils.decrypt(new byte[]{},(int) 248), newTouch);
            }
            if (templateUrl.contains(Base64DecryptUtils.decrypt(new byte[]{}, (int) 127))) {
                String newTouch = urlEncode(touchX2);
                templateUrl = templateUrl.replace(Base64DecryptUtils.decrypt(new byte[]{}, (int) 46), newTouch);
            }
            if (templateUrl.contains(HexDecryptUtils.decrypt(new byte[]{},(int) 13))) {
                String newTouch = urlEncode(touchY2);
                templateUrl = templateUrl.replace(HexDecryptUtils.decrypt(new byte[]{},(int) 177), newTouch);
            }
        }
        // timestamp and touchType are URL-encoded, e.g. 42 becomes "42", while the float values
        // below are inserted with String.valueOf and no encoding, e.g. 1.5f becomes "1.5" and NaN
        // becomes "NaN".
        if (templateUrl.contains(HexDecryptUtils.decrypt(new byte[]{},(int) 139))) {
            String newTouch = urlEncode(String.valueOf(timestamp));
            templateUrl = templateUrl.replace(HexDecryptUtils.decrypt(new byte[]{},(int) 3), newTouch);
        }
        if (templateUrl.contains(HexDecryptUtils.decrypt(new byte[]{},(int) 30))) {
            String newTouch = urlEncode(String.valueOf(touchType));
            templateUrl = templateUrl.replace(HexDecryptUtils.decrypt(new byte[]{},(int) 215), newTouch);
        }
        if (templateUrl.contains(HexDecryptUtils.decrypt(new byte[]{},(int) 78))) {
            String newTouch = String.valueOf(x2);
            templateUrl = templateUrl.replace(HexDecryptUtils.decrypt(new byte[]{},(int) 153), newTouch);
        }
        if (templateUrl.contains(HexDecryptUtils.decrypt(new byte[]{},(int) 107))) {
            String newTouch = String.valueOf(y2);
            templateUrl = templateUrl.replace(HexDecryptUtils.decrypt(new byte[]{},(int) 237), newTouch);
        }
        if (templateUrl.contains(HexDecryptUtils.decrypt(new byte[]{},(int) 125))) {
            String newTouch = String.valueOf(x1);
            templateUrl = templateUrl.replace(HexDecryptUtils.decrypt(new byte[]{},(int) 194), newTouch);
        }
        if (templateUrl.contains(Base64DecryptUtils.decrypt(new byte[]{}, (int) 116))) {
            String newTouch = String.valueOf(y1);
            templateUrl = templateUrl.replace(Base64DecryptUtils.decrypt(new byte[]{}, (int) 201), newTouch);
        }
        if (templateUrl.contains(HexDecryptUtils.decrypt(new byte[]{},(int) 205))) {
            String newTouch = String.valueOf(moveX);
            templateUrl = templateUrl.replace(Base64DecryptUtils.decrypt(new byte[]{}, (int) 149), newTouch);
        }
        if (templateUrl.contains(HexDecryptUtils.decrypt(new byte[]{},(int) 50))) {
            String newTouch = String.valueOf(moveY);
            templateUrl = templateUrl.replace(HexDecryptUtils.decrypt(new byte[]{},(int) 193), newTouch);
        }
        if (templateUrl.contains(HexDecryptUtils.decrypt(new byte[]{},(int) 125))) {
            String newTouch = String.valueOf(touchSize);
            templateUrl = templateUrl.replace(HexDecryptUtils.decrypt(new byte[]{},(int) 98), newTouch);
        }
        if (templateUrl.contains(HexDecryptUtils.decrypt(new byte[]{},(int) 206))) {
            String newTouch = String.valueOf(rotate);
            templateUrl = templateUrl.replace(HexDecryptUtils.decrypt(new byte[]{},(int) 229), newTouch);
        }
        // With an exposure rule, its validity flag and four size values are inserted; without one,
        // only a single validity token is replaced, with "false".
        if (exposureRule != null) {
            if (templateUrl.contains(HexDecryptUtils.decrypt(new byte[]{},(int) 49))) {
                String newTouch = Boolean.toString(exposureRule.isValid());
                templateUrl = templateUrl.replace(Base64DecryptUtils.decrypt(new byte[]{}, (int) 61), newTouch);
            }
            if (templateUrl.contains(Base64DecryptUtils.decrypt(new byte[]{}, (int) 119))) {
                String newTouch = String.valueOf(exposureRule.getMinHeight());
                templateUrl = templateUrl.replace(Base64DecryptUtils.decrypt(new byte[]{}, (int) 73), newTouch);
            }
            if (templateUrl.contains(Base64DecryptUtils.decrypt(new byte[]{}, (int) 107))) {
                String newTouch = String.valueOf(exposureRule.getMinWidth());
                templateUrl = templateUrl.replace(Base64DecryptUtils.decrypt(new byte[]{}, (int) 127), newTouch);
            }
            if (templateUrl.contains(HexDecryptUtils.decrypt(new byte[]{},(int) 21))) {
                String newTouch = String.valueOf(exposureRule.getHeight());
                templateUrl = templateUrl.replace(Base64DecryptUtils.decrypt(new byte[]{}, (int) 180), newTouch);
            }
            if (templateUrl.contains(Base64DecryptUtils.decrypt(new byte[]{}, (int) 246))) {
                String newTouch = String.valueOf(exposureRule.getWidth());
                templateUrl = templateUrl.replace(Base64DecryptUtils.decrypt(new byte[]{}, (int) 6), newTouch);
            }
            result = templateUrl;
        } else if (templateUrl.contains(HexDecryptUtils.decrypt(new byte[]{},(int) 158))) {
            String newTouch = Boolean.toString(false);
            result = templateUrl.replace(Base64DecryptUtils.decrypt(new byte[]{}, (int) 148), newTouch);
        } else {
            result = templateUrl;
        }
        // The extra token is replaced last, and only when extra is non-empty; otherwise the token
        // stays in the URL.
        if (!result.contains(Base64DecryptUtils.decrypt(new byte[]{}, (int) 247)) || TextUtils.isEmpty(extra)) {
            return result;
        }
        return result.replace(HexDecryptUtils.decrypt(new byte[]{},(int) 246), extra);
    }

    /**
     * Builds a JSON object string from the map, skipping entries whose key or value is empty, e.g.
     * {a=1,b=""} gives {"a":"1"}; a null or empty map, or any failing put, yields "", while a map
     * whose entries are all skipped yields "{}".
     */
    public static String mapToJson(HashMap<String, String> startMap) {
        JSONObject jsonObj = new JSONObject();
        if (startMap == null || startMap.size() == 0) {
            return "";
        }
        try {
            for (Map.Entry<String, String> entry : startMap.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    try {
                        jsonObj.put(key, value);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        return "";
                    }
                }
            }
        } catch (Exception e) {
        }
        return jsonObj.toString();
    }

    /**
     * Returns its argument unchanged, with no validation or parsing.
     */
    public static String passThrough(String signedPayloadJson) {
        return signedPayloadJson;
    }
}
