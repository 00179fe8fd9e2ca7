// Stand-in for the device-fingerprint SDK (SMSDK) that the anti-fraud module calls to decode a stored device id.
package com.vivo.mobilead.antifraud.dfp;

/**
 * Plain stand-in: the stored id is kept as it was written (no SDK-side encoding is available).
 */
public final class SMSDK {

    private SMSDK() {
    }

    /** Decodes a stored id for the given store name; here the id is returned as stored. */
    public static String xx6(String storedId, String storeName) {
        return storedId;
    }
}
