/*
 * Decides per request whether HTTPS is used and whether the query parameters are complete, based
 * on the configured provider number; only HttpRequest instances are checked, and every other
 * request type gets true from both methods.
 */
package com.vivo.httpdns.device;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.http.HttpRequest2;

import java.util.Map;

public class RequestPolicy {
    private static final String tag = null;

    /**
     * HTTPS defaults to on; only provider 3 follows config.isHttps(), so provider 1 always yields
     * true.
     */
    public static boolean shouldUseHttps(@NonNull HttpRequest2 request, @NonNull Config config) {
        boolean useHttps = true;
        if (request instanceof HttpRequest) {
            int provider = config.getProvider();
            if (provider == 3) {
                useHttps = config.isHttps();
            }
        }
        return useHttps;
    }

    /**
     * Only provider 1 checks parameters: params must be non-null and contain all four decrypted
     * keys, so a null map there yields false.
     */
    public static boolean hasRequiredParams(@NonNull HttpRequest2 request, Map<String, String> params, @NonNull Config config) {
        boolean result = true;
        if (request instanceof HttpRequest) {
            int provider = config.getProvider();
            if (provider == 1) {
                result = params != null
                        && params.containsKey(Base64DecryptUtils.decrypt(new byte[]{}, 115))
                        && params.containsKey(Base64DecryptUtils.decrypt(new byte[]{}, 63))
                        && params.containsKey(Base64DecryptUtils.decrypt(new byte[]{}, 13))
                        && params.containsKey(Base64DecryptUtils.decrypt(new byte[]{}, 25));
            }
        }
        return result;
    }
}
