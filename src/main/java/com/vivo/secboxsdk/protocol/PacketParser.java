/*
 * Parses a SecBox packet in one pass in the constructor, reading the fields in the order
 * SecPacket.encode writes them. The getters then return what was read. getHeader is null when the
 * magic is wrong or the bytes end early or are malformed, so callers check it before using the
 * other getters.
 */
package com.vivo.secboxsdk.protocol;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** Reads a SecBox packet in the layout SecPacket writes; a malformed packet gives a null header. */
public class PacketParser {
    private CryptoHeader header;
    private byte[] iv;
    private byte[] rsaKey;
    private byte[] signature;
    private byte[] tag;
    private byte[] checksum;
    private byte[] body;

    public PacketParser(byte[] packet) {
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(packet));
            if (in.readUnsignedShort() != SecPacket.MAGIC) {
                // Every field stays null.
                return;
            }
            int version = in.readUnsignedShort();
            int flags = in.readUnsignedShort();
            // The total length and result code are read only to step past them; neither is
            // checked.
            in.readInt();
            in.readUnsignedShort();
            // The algorithm name's length is one unsigned byte, 0 to 255.
            byte[] alg = new byte[in.readUnsignedByte()];
            in.readFully(alg);
            iv = readShortBlock(in);
            rsaKey = readShortBlock(in);
            signature = readShortBlock(in);
            tag = readShortBlock(in);
            checksum = readShortBlock(in);
            // A negative length makes the array allocation throw, and the catch below turns that
            // into a null header.
            byte[] data = new byte[in.readInt()];
            in.readFully(data);
            body = data;
            header = new CryptoHeader(new String(alg, StandardCharsets.UTF_8), version, flags);
        } catch (IOException | RuntimeException e) {
            // Only header and body are reset, so blocks read before the failure stay set. The null
            // header marks the packet as unusable.
            header = null;
            body = null;
        }
    }

    private static byte[] readShortBlock(DataInputStream in) throws IOException {
        // Each block is a 2-byte unsigned length (0 to 65535) followed by that many bytes.
        byte[] bytes = new byte[in.readUnsignedShort()];
        in.readFully(bytes);
        return bytes;
    }

    public CryptoHeader getHeader() {
        return header;
    }

    public byte[] getBody() {
        return body;
    }

    public byte[] getIv() {
        return iv;
    }

    public byte[] getRsaKey() {
        return rsaKey;
    }

    public byte[] getSignature() {
        return signature;
    }

    public byte[] getTag() {
        return tag;
    }

    public byte[] getChecksum() {
        return checksum;
    }
}
