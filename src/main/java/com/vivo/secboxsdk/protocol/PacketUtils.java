package com.vivo.secboxsdk.protocol;

/** Big-endian number fields of a SecBox packet. */
public class PacketUtils {
    /**
     * Needs at least two bytes; for example {0x01, 0xF4} gives 500.
     */
    public static int readResultCode(byte[] twoBytes) {
        return ((twoBytes[0] & 0xff) << 8) | (twoBytes[1] & 0xff);
    }
}
