package app.sdk.pay.account;

import java.util.Map;
import java.util.TreeMap;

import app.config.loader.HashUtils;

/**
 * Signs pay parameters: the non-empty parameters sorted by name and joined as k=v&..., followed by
 * "&" and the MD5 of the key, are hashed with MD5 (lower-case hex).
 */
public class SignUtils {

    public static String sign(Map<String, String> params, String key) {
        StringBuilder sb = new StringBuilder();
        // TreeMap sorts the keys in natural String order, so the result does not depend on the
        // caller's map order. A null key throws.
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (e.getValue() == null || e.getValue().isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        // For example, {b=2, a=1, c=""} gives "a=1&b=2&" followed by the key's hash. A null key is
        // hashed as empty.
        sb.append('&').append(HashUtils.digestHex(key == null ? "" : key));
        return HashUtils.digestHex(sb.toString());
    }
}
