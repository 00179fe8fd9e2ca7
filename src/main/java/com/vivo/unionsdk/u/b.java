/*
 * Decides whether a URL's host falls under a whitelisted domain. The two-argument check first
 * requires a fixed prefix, replaces characters through the substitution map so java.net.URI can
 * parse the string, then prefixes the host and each whitelist entry and tests whether the host
 * ends with the entry. The one-argument check accepts only URLs starting with one of two prefixes,
 * runs the full check against a fixed two-entry list, and turns any parse failure into false.
 */
package com.vivo.unionsdk.u;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.utils.LOG;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Checks whether the host of a URL belongs to a whitelisted domain.
 */
public final class b {

    /**
     * Filled once in the static block; it maps characters that java.net.URI can reject when
     * unescaped (space, quote, braces, pipe and so on) to replacement strings.
     */
    static final private HashMap<Character, String> OooO00o = new HashMap<Character, String>();

    static {
        OooO00o.put('|', HexDecryptUtils.decrypt(new byte[]{}, 95));
        OooO00o.put('>', HexDecryptUtils.decrypt(new byte[]{}, 233));
        OooO00o.put('<', Base64DecryptUtils.decrypt(new byte[]{}, 176));
        OooO00o.put('%', HexDecryptUtils.decrypt(new byte[]{}, 149));
        OooO00o.put('{', Base64DecryptUtils.decrypt(new byte[]{}, 222));
        OooO00o.put('}', Base64DecryptUtils.decrypt(new byte[]{}, 240));
        OooO00o.put('^', Base64DecryptUtils.decrypt(new byte[]{}, 210));
        OooO00o.put('`', HexDecryptUtils.decrypt(new byte[]{}, 77));
        OooO00o.put(' ', HexDecryptUtils.decrypt(new byte[]{}, 236));
        OooO00o.put('"', HexDecryptUtils.decrypt(new byte[]{}, 173));
    }

    /**
     * A null urlString throws at startsWith, and a string still unparsable after substitution
     * throws URISyntaxException to the caller.
     */
    public static boolean OooO00o(String urlString, ArrayList<String> whitelist)
            throws URISyntaxException {

        if (!urlString.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 16))) {
            return false;
        }

        urlString = OooO0O0(urlString);

        URI uri = new URI(urlString);

        String domain = uri.getHost();
        if (TextUtils.isEmpty(domain)) {
            return false;
        }
        // The host gets a decrypted prefix, and entries lacking another decrypted prefix get a
        // third one, before the suffix comparison.
        domain = HexDecryptUtils.decrypt(new byte[]{}, 4) + domain;

        for (String white : whitelist) {
            if (!white.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 200))) {
                white = Base64DecryptUtils.decrypt(new byte[]{}, 5) + white;
            }

            // The length test applies to the entry after prefixing, and the first matching entry
            // ends the loop.
            if (domain.endsWith(white) && white.length() >= 2) {
                return true;
            }
        }
        return false;
    }

    // Replaces every mapped character with its substitute so the URL can be parsed
    private static String OooO0O0(String urlString) {

        // Unmapped characters are copied unchanged, so the output is never shorter than the input.
        StringBuilder strBuilder = new StringBuilder();
        for (int i = 0; i < urlString.length(); i++) {
            char ch = urlString.charAt(i);

            if (OooO00o.containsKey(ch)) {
                strBuilder.append(OooO00o.get(ch));
            } else {
                strBuilder.append(ch);
            }
        }
        return strBuilder.toString();
    }


    public static boolean OooO00o(String redirectUrl) {

        if (TextUtils.isEmpty(redirectUrl)) {
            return false;
        }

        if (!redirectUrl.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 61))
                && !redirectUrl.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 182))) {
            return false;
        }

        // Built fresh on each call; these two entries are the only domains this overload accepts.
        ArrayList<String> less = new ArrayList<>();
        less.add(Base64DecryptUtils.decrypt(new byte[]{}, 112));
        less.add(HexDecryptUtils.decrypt(new byte[]{}, 249));

        // Parse errors are logged and reported as false rather than thrown.
        try {
            if (OooO00o(redirectUrl, less)) {
                return true;
            }
        } catch (Exception e) {
            LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 197),
                    Base64DecryptUtils.decrypt(new byte[]{}, 81), e);
        }
        return false;
    }

}
