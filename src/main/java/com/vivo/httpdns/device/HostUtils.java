/*
 * Static string and address helpers for the DNS layer. They digest text to hex, check addresses
 * and hostnames, filter hosts and record addresses against keyword lists, split and join host
 * lists, and build cache keys. buildKey supplies DnsRecord's key with the current network type in
 * front, so keys from different networks differ. filterRecordIps relies on DnsRecord.isInvalid,
 * which calls isIpAddress. Keywords in isAllowedHost and filterRecordIps are matched both
 * literally and as full regular expressions, with a prefix added to those that start with a given
 * string.
 */
package com.vivo.httpdns.device;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.cache2.DnsRecord;
import com.vivo.httpdns.log.DnsLogger;
import com.vivo.httpdns.resolver.IpType;

import java.io.IOException;
import java.net.InetAddress;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HostUtils {
    private static Pattern ipPattern = Pattern.compile(Base64DecryptUtils.decrypt(new byte[]{}, 29));
    private static final char[] hexDigits =  Base64DecryptUtils.decrypt(new byte[]{}, 167).toCharArray();

    private static final String constantA = HexDecryptUtils.decrypt(new byte[]{}, 171);
    private static final String constantC = Base64DecryptUtils.decrypt(new byte[]{}, 146);
    public static final String  constantB = Base64DecryptUtils.decrypt(new byte[]{}, 85);

    /**
     * Returns "" if the digest algorithm is unavailable, logging first when internal logging is
     * on. Otherwise it returns the digest of url's bytes as two hex characters per byte.
     */
    public static String digestHexSecondary(String url) {
        String output = "";
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 69));
        } catch (NoSuchAlgorithmException e) {
            if (DnsLogger.internalLogEnabled) {
                DnsLogger.error( Base64DecryptUtils.decrypt(new byte[]{}, 156),
                         Base64DecryptUtils.decrypt(new byte[]{}, 174), e);
            }
        }
        if (md == null) {
            return output;
        }
        md.update(url.getBytes(), 0, url.length());
        output = toHex(md.digest());
        return output;
    }

    /**
     * Same flow as digestHexSecondary, with a different digest algorithm name.
     */
    public static String digestHex(String url) {
        String output = "";
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance( HexDecryptUtils.decrypt(new byte[]{}, 190));
        } catch (NoSuchAlgorithmException e) {
            if (DnsLogger.internalLogEnabled) {
                DnsLogger.error( HexDecryptUtils.decrypt(new byte[]{}, 132),
                         HexDecryptUtils.decrypt(new byte[]{}, 124), e);
            }
        }
        if (md == null) {
            return output;
        }
        md.update(url.getBytes(), 0, url.length());
        output = toHex(md.digest());
        return output;
    }

    public static boolean isIpAddress(String hostAddress) {
        // Rejects null and anything outside 7 to 15 characters before running the pattern, which
        // must then match the whole string.
        if (hostAddress == null || hostAddress.length() < 7 || hostAddress.length() > 15 ||
                hostAddress.equals("")) {
            return false;
        }
        Matcher matcher = ipPattern.matcher(hostAddress);
        return matcher.matches();
    }

    public static boolean isAllowedHost(String host, String[] reject) {
        // An empty host is never allowed, and a null reject list allows every non-empty host.
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        if (reject == null) {
            return true;
        }
        for (String keyword : reject){
            if (TextUtils.isEmpty(keyword)){
                continue;
            }

            // The literal match is tried first. The keyword is then used as a regular expression
            // that must match the whole host, after a prefix is added when it starts with the
            // given string.
            if (keyword.equals(host)){
                return false;
            }
            if (keyword.startsWith( Base64DecryptUtils.decrypt(new byte[]{}, 252))) {
                keyword =  HexDecryptUtils.decrypt(new byte[]{}, 124) + keyword;
            }
            if (host.matches(keyword)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Probes the host with a 1000 ms timeout and logs the elapsed time. True means the lookup and
     * the probe finished without an IOException.
     */
    private boolean isReachable2(String host) {
        try {
            long start = System.currentTimeMillis();
            InetAddress.getByName(host).isReachable(1000);
            long delay = System.currentTimeMillis() - start;
            if (DnsLogger.internalLogEnabled) {
                DnsLogger.info( HexDecryptUtils.decrypt(new byte[]{}, 96),  HexDecryptUtils.decrypt(new byte[]{}, 144) +
                        delay);
            }
            return true;
        } catch (IOException e) {
        }
        return false;
    }

    /**
     * Null gives null and an empty array gives "". The separator goes only between entries, so
     * three entries get two separators.
     */
    public static String join(String[] url) {
        if (url == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0, len = url.length; i < len; i++) {
            if (i != 0) {
                sb.append( Base64DecryptUtils.decrypt(new byte[]{}, 245));
            }
            sb.append(url[i]);
        }
        return sb.toString();
    }

    /**
     * Each byte becomes two characters, high nibble first. For example, byte 0xAB gives b = 171,
     * so the indexes are 171 >>> 4 = 10 and 171 & 15 = 11; hexDigits therefore needs at least 16
     * characters.
     */
    private static String toHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            int b = bytes[i] & 0xFF;
            chars[i * 2] = hexDigits[b >>> 4];
            chars[i * 2 + 1] = hexDigits[b & 15];
        }
        return new String(chars);
    }

    public static String trimOrEmpty(String string) {
        return TextUtils.isEmpty(string) ? "" : string.trim();
    }

    /**
     * The result is the keys first, then each source entry not among them. For example, source {a,
     * b, c} with keys {b, d} gives {b, d, a, c}. An empty source gives an empty array even when
     * keys exist, and empty keys return the source array itself.
     */
    public static String[] excludeAll(String[] source, String[] keys) {
        if (source == null || source.length <= 0)
            return new String[]{};
        if (keys != null && keys.length > 0) {
            List<String> keyList = Arrays.asList(keys);
            List<String> exclude = new ArrayList<String>();
            exclude.addAll(keyList);
            for (String candidate : source) {
                if (!keyList.contains(candidate)) {
                    exclude.add(candidate);
                }
            }
            return exclude.toArray(new String[]{});
        }
        return source;

    }

    /**
     * Keeps source order and drops entries equal to any key, so {a, b, c} minus {b} gives {a, c}.
     * Null or empty keys return the same source array.
     */
    public static String[] excludeStrings(String[] source, String[] keys) {
        if (source == null || source.length <= 0)
            return new String[]{};
        if (keys == null || keys.length <= 0)
            return source;
        List<String> keyList = Arrays.asList(keys);
        List<String> exclude = new ArrayList<String>();
        for (String candidate : source) {
            if (keyList.contains(candidate) == false) {
                exclude.add(candidate);
            }
        }
        return exclude.toArray(new String[]{});
    }



    /**
     * IpType.BOTH throws IllegalArgumentException. V4, V6 and any other type each append their own
     * two suffixes after the host.
     */
    public static String buildKey(final String host, final IpType ipType) {
        if (ipType == IpType.BOTH) {
            throw new IllegalArgumentException( HexDecryptUtils.decrypt(new byte[]{}, 241));
        }
        StringBuilder re = new StringBuilder();
        re.append(host);
        switch (ipType) {
            case V4:
                re.append( HexDecryptUtils.decrypt(new byte[]{}, 64));
                re.append( HexDecryptUtils.decrypt(new byte[]{}, 138));
                break;
            case V6:
                re.append( Base64DecryptUtils.decrypt(new byte[]{}, 112));
                re.append( Base64DecryptUtils.decrypt(new byte[]{}, 23));
                break;
            default:
                re.append( Base64DecryptUtils.decrypt(new byte[]{}, 143));
                re.append( HexDecryptUtils.decrypt(new byte[]{}, 253));
        }
        // The network type is read at call time, so the same host and type give different keys on
        // different networks.
        return  NetworkState.getNetworkType()+ HexDecryptUtils.decrypt(new byte[]{}, 208) + re.toString();
    }



    /**
     * Accepts 1 to 255 characters drawn only from ASCII letters, digits, '.' (46) and '-' (45);
     * for example, "my_host" fails on the underscore. Where labels and dots are placed is not
     * checked.
     */
    public static boolean isValidHostname(String hostname) {
        try {
            if (!TextUtils.isEmpty(hostname)) {
                char[] cs = hostname.toCharArray();
                if (cs.length > 0 && cs.length <= 255) {
                    char[] chars = cs;
                    int length = cs.length;
                    for (int i = 0; i < length; ++i) {
                        char c = chars[i];
                        if (c < 'A' || c > 'Z') {
                            if (c < 'a' || c > 'z') {
                                if (c < '0' || c > '9') {
                                    if (c != 46 && c != 45) {
                                        return false;
                                    }
                                }
                            }
                        }
                    }
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Null or empty input gives an empty array. The separator is a regular expression, and
     * String.split drops trailing empty pieces.
     */
    public static String[] splitHosts(String hosts) {
        if (TextUtils.isEmpty(hosts)) {
            return new String[]{};
        }
        String[] hostArries = hosts.split( HexDecryptUtils.decrypt(new byte[]{}, 124));
        return hostArries;
    }


    /**
     * Returns false for a null or invalid record. When there are no keywords it returns true and
     * leaves ips untouched.
     */
    public static boolean filterRecordIps(DnsRecord record, String[] keywords) {

        if (record == null || record.isInvalid()) {
            return false;
        }

        if (keywords == null || keywords.length == 0) {
            return true;
        }
        List<String> ips = new ArrayList<String>();
        // Empty addresses are dropped. An address is kept only if no non-empty keyword equals it
        // or, after the optional prefix, matches it in full as a regular expression.
        for (String ip : record.getIps()) {
            if (TextUtils.isEmpty(ip)) {
                continue;
            }
            boolean flag = true;
            for (String keyword : keywords) {
                if (TextUtils.isEmpty(keyword)) {
                    continue;
                }
                // The prefix is added before the literal comparison as well, so a rewritten
                // keyword is compared in its rewritten form.
                if (keyword.startsWith( HexDecryptUtils.decrypt(new byte[]{}, 50))) {
                    keyword =  HexDecryptUtils.decrypt(new byte[]{}, 85) + keyword;
                }
                if (keyword.equals(ip) || ip.matches(keyword)) {
                    flag = false;
                    break;
                }
            }
            if (flag) {
                ips.add(ip);
            }
        }
        // Addresses are replaced only when at least one survives. If every address is filtered
        // out, the record keeps its old list and the method returns false.
        if (!ips.isEmpty()) {
            String[] filterIps = new String[ips.size()];
            for (int i = 0; i < ips.size(); i++) {
                filterIps[i] = ips.get(i);
            }
            record.setIps(filterIps);
            return true;
        }
        return false;
    }

}
