package com.vivo.secboxsdk.protocol;

/** The fixed part of a SecBox packet: algorithm, version and flags. */
public class CryptoHeader {
    /**
     * Holds what PacketParser reads from the fixed part, without the packet's total length and
     * result code.
     */
    private final String algorithm;
    private final int version;
    private final int flags;

    public CryptoHeader(String algorithm, int version, int flags) {
        this.algorithm = algorithm;
        this.version = version;
        this.flags = flags;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public int getVersion() {
        return version;
    }

    public int getFlags() {
        return flags;
    }
}
