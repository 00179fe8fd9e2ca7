/*
 * Decides whether a TLS peer certificate covers the host name that was connected to, for use as a
 * HostnameVerifier. verify takes the first peer certificate and verifyHostname routes by the form
 * of the name: names matching ipAddressPattern are compared against the certificate's IP subject
 * alternative names, and all others against its DNS subject alternative names via matchDnsName.
 * The only instance state is the strictWildcards flag, which is fixed at construction and read
 * only when a wildcard pattern is matched.
 */
package com.vivo.unionsdk.hostname;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

public final class StrictHostnameVerifier implements HostnameVerifier {
    /**
     * Compiled once when the class loads and shared by all instances; isIpAddress requires the
     * whole host name to match it.
     */
    private static final Pattern ipAddressPattern = Pattern.compile(Base64DecryptUtils.decrypt(new byte[]{}, 9));
    /**
     * Read only by matchDnsName; when true, a wildcard pattern whose text between index 2 and its
     * last character has no '.' is refused.
     */
    private final boolean strictWildcards;

    public StrictHostnameVerifier(boolean enableStrict) {
        this.strictWildcards = enableStrict;
    }

    public static boolean isIpAddress(String hostname) {
        return ipAddressPattern.matcher(hostname).matches();
    }

    private boolean verifyIpAddress(String hostname, X509Certificate cert) {
        // Type 7 is the X.509 iPAddress GeneralName tag, so only IP entries are compared,
        // textually and ignoring case.
        List<String> altNames = getSubjectAltNames(cert, 7);
        int count = altNames.size();
        for (int i = 0; i < count; i++) {
            if (hostname.equalsIgnoreCase(altNames.get(i))) {
                return true;
            }
        }
        return false;
    }

    public boolean verifyHostname(String hostname, X509Certificate cert) {
        return isIpAddress(hostname) ? verifyIpAddress(hostname, cert) : verifyDnsName(hostname, cert);
    }

    @Override // javax.net.ssl.HostnameVerifier
    public boolean verify(String hostname, SSLSession session) {
        try {
            // Element 0 is taken as the peer's own certificate; an unverified peer raises
            // SSLPeerUnverifiedException, which is an SSLException and so yields false.
            return verifyHostname(hostname, (X509Certificate) session.getPeerCertificates()[0]);
        } catch (SSLException e) {
            return false;
        }
    }

    private boolean verifyDnsName(String hostname, X509Certificate cert) {
        // Names containing control characters, spaces or non-ASCII characters are refused before
        // any certificate entry is read.
        if (!isValidHostname(hostname)) {
            return false;
        }
        // Lowercasing here is what matchDnsName relies on, since it lowercases only the pattern
        // side.
        String hostnameAsciiLowerCase = hostname.toLowerCase(Locale.US);
        // Type 2 is the X.509 dNSName GeneralName tag; the subject common name is never consulted,
        // so a certificate without DNS entries matches nothing.
        List<String> altNames = getSubjectAltNames(cert, 2);
        int count = altNames.size();
        for (int i = 0; i < count; i++) {
            if (matchDnsName(hostnameAsciiLowerCase, altNames.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the string values of every subject alternative name entry of the given type; the
     * result is empty when the certificate has none or cannot be parsed. Entries that have fewer
     * than two elements or a null type or value are skipped.
     */
    private static List<String> getSubjectAltNames(X509Certificate cert, int type) {
        List<String> result = new ArrayList<>();
        try {
            Collection<List<?>> subjectAltNames = cert.getSubjectAlternativeNames();
            if (subjectAltNames == null) {
                return Collections.emptyList();
            }
            for (List<?> entry : subjectAltNames) {
                if (entry != null && entry.size() >= 2) {
                    Integer altNameType = (Integer) entry.get(0);
                    if (altNameType != null && altNameType.intValue() == type) {
                        String altName = (String) entry.get(1);
                        if (altName != null) {
                            result.add(altName);
                        }
                    }
                }
            }
            return result;
        } catch (CertificateParsingException e) {
            return Collections.emptyList();
        }
    }

    private boolean matchDnsName(String hostname, String pattern) {
        // A null or empty host name, or one failing either edge test, falls through to the final
        // return false.
        if (!(hostname == null || hostname.length() == 0 || hostname.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 39)) || hostname.endsWith(Base64DecryptUtils.decrypt(new byte[]{}, 11)))) {
            if (pattern == null || pattern.length() == 0 || pattern.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 193)) || pattern.endsWith(HexDecryptUtils.decrypt(new byte[]{80, 126}, 126))) {
                return false;
            }
            // Both names are given a trailing '.' when they fail their ending test, so the
            // substring(…, length() - 1) below and the suffix comparison work on names of the same
            // form.
            if (!hostname.endsWith(Base64DecryptUtils.decrypt(new byte[]{}, 66))) {
                hostname = hostname + ".";
            }
            if (!pattern.endsWith(HexDecryptUtils.decrypt(new byte[]{58}, 20))) {
                pattern = pattern + ".";
            }
            if (!isValidHostname(pattern)) {
                return false;
            }
            String lowerCase = pattern.toLowerCase(Locale.US);
            if (lowerCase.contains(Base64DecryptUtils.decrypt(new byte[]{}, 173))) {
                // Only a pattern with this prefix and no further char 42 after index 0 is treated
                // as a wildcard; any other pattern containing the marker reaches the final return
                // false.
                if (lowerCase.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 27)) && lowerCase.indexOf(42, 1) == -1) {
                    // A wildcard must stand for at least one character, so a host name shorter
                    // than the pattern cannot match.
                    if (hostname.length() < lowerCase.length()) {
                        return false;
                    }
                    if (Base64DecryptUtils.decrypt(new byte[]{}, 96).equals(lowerCase)) {
                        return false;
                    }
                    if (!this.strictWildcards || lowerCase.substring(2, lowerCase.length() - 1).indexOf(46) >= 0) {
                        // The suffix drops only the first character of the pattern; the host name
                        // must end with everything that follows it.
                        String suffix = lowerCase.substring(1);
                        if (!hostname.endsWith(suffix)) {
                            return false;
                        }
                        // The part matched by the wildcard must not contain a '.'
                        int firstWildcardOffset = hostname.length() - suffix.length();
                        return firstWildcardOffset <= 0 || hostname.lastIndexOf(46, firstWildcardOffset - 1) == -1;
                    }
                    return false;
                }
            } else if (hostname.equals(lowerCase)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isValidHostname(String hostname) {
        if (hostname == null) {
            return false;
        }
        for (int i = 0; i < hostname.toCharArray().length; i++) {
            // Only characters from 0x21 to 0x7E pass, which excludes spaces, control characters
            // and anything outside ASCII.
            if (hostname.charAt(i) <= ' ' || hostname.charAt(i) >= 127) {
                return false;
            }
        }
        return true;
    }
}
