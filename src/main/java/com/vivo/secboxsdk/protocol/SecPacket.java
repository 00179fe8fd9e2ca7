/*
 * Builds the bytes of a SecBox packet. The constructor takes the algorithm, version, flags,
 * payload, IV and wrapped key; the setters add signature, tag and checksum; encode lays them out.
 * encode writes the variable part first so its size is known, then prepends the fixed 12-byte head
 * carrying the total length. A null algorithm becomes an empty name, and any null block is written
 * with length 0.
 */
package com.vivo.secboxsdk.protocol;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * A SecBox packet. Layout (big-endian): magic "SB" (2), version (2), flags (2), total length (4),
 * result code (2, 500 = ok), then the algorithm (1-byte length), and iv, wrapped key, signature, tag,
 * checksum (each a 2-byte length and bytes), then the body (4-byte length and bytes).
 */
public class SecPacket {
    public static final int MAGIC = 0x5342;
    public static final int RESULT_OK = 500;

    private final String algorithm;
    private final int version;
    private final int flags;
    private final byte[] payload;
    private final byte[] iv;
    private final byte[] rsaKey;
    /**
     * Empty by default, so encode writes a zero-length block when no setter ran.
     */
    private byte[] signature = new byte[0];
    private byte[] tag = new byte[0];
    private byte[] checksum = new byte[0];

    public SecPacket(String algorithm, int version, int flags, byte[] payload, byte[] iv, byte[] rsaKey) {
        this.algorithm = algorithm == null ? "" : algorithm;
        this.version = version;
        this.flags = flags;
        this.payload = payload;
        this.iv = iv;
        this.rsaKey = rsaKey;
    }

    public byte[] getPayload() {
        return payload;
    }

    public byte[] getIv() {
        return iv;
    }

    public void setSignature(byte[] signature) {
        this.signature = signature == null ? new byte[0] : signature;
    }

    public void setTag(byte[] tag) {
        this.tag = tag == null ? new byte[0] : tag;
    }

    public void setChecksum(byte[] checksum) {
        this.checksum = checksum == null ? new byte[0] : checksum;
    }

    public byte[] encode() {
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(body);
            byte[] alg = algorithm.getBytes(StandardCharsets.UTF_8);
            out.writeByte(alg.length);
            out.write(alg);
            // PacketParser reads these blocks back in this fixed order, so changing it breaks
            // parsing.
            for (byte[] part : new byte[][]{iv, rsaKey, signature, tag, checksum}) {
                byte[] bytes = part == null ? new byte[0] : part;
                out.writeShort(bytes.length);
                out.write(bytes);
            }
            byte[] data = payload == null ? new byte[0] : payload;
            // The body length takes 4 bytes, unlike the 2-byte block lengths.
            out.writeInt(data.length);
            out.write(data);
            out.flush();

            ByteArrayOutputStream packet = new ByteArrayOutputStream();
            DataOutputStream head = new DataOutputStream(packet);
            head.writeShort(MAGIC);
            head.writeShort(version);
            head.writeShort(flags);
            // 12 covers magic, version, flags, length and result code (2+2+2+4+2). For algorithm
            // "AES", empty blocks and no payload, the body is 1+3+5×2+4 = 18 bytes, so the total
            // is 30.
            head.writeInt(12 + body.size());
            head.writeShort(RESULT_OK);
            body.writeTo(head);
            head.flush();
            return packet.toByteArray();
        } catch (IOException e) {
            // Writes go to in-memory streams, so no IOException is expected; it is rethrown
            // unchecked rather than declared.
            throw new IllegalStateException(e);
        }
    }
}
