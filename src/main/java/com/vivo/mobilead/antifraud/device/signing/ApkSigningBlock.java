/*
 * Reads signer certificates straight from an APK file in two steps. findSigningBlock uses the ZIP
 * end record to get the central directory offset, checks the 24-byte footer just before it, reads
 * the whole block and returns the value of the pair whose id is V2_BLOCK_ID. readCertificates then
 * walks the nested length-prefixed lists inside that value and decodes each certificate as X.509.
 * Every length is bounds-checked, and malformed data ends in IOException. The buffers are
 * little-endian views over one block array, so bytes are copied only for each certificate.
 */
package com.vivo.mobilead.antifraud.device.signing;

import android.util.Pair;

import com.vivo.mobilead.antifraud.apk.archive.ZipEndRecord;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

/**
 * APK 签名分块（v2 方案）的定位与证书读取：在中央目录之前找到签名分块，取出 v2 签名项，读出各签名者的证书链。
 */
public final class ApkSigningBlock {
    private static final long MAGIC_LO = 0x20676953204b5041L; // "APK Sig "
    private static final long MAGIC_HI = 0x3234206b636f6c42L; // "Block 42"
    private static final int V2_BLOCK_ID = 0x7109871a;
    /**
     * Footer layout: an 8-byte block size followed by the two 8-byte magic halves.
     */
    private static final int FOOTER_SIZE = 24;

    private ApkSigningBlock() {
    }

    /** v2 签名项的内容 */
    public static final class SigningBlock {
        public final ByteBuffer v2Block;

        SigningBlock(ByteBuffer v2Block) {
            this.v2Block = v2Block;
        }
    }

    /** 各签名者的证书链 */
    public static final class Certificates {
        public final X509Certificate[][] certificates;

        Certificates(X509Certificate[][] certificates) {
            this.certificates = certificates;
        }
    }

    public static SigningBlock findSigningBlock(RandomAccessFile apk) throws IOException {
        Pair<ByteBuffer, Long> eocd = ZipEndRecord.findEocd(apk);
        if (eocd == null) {
            throw new IOException("not a zip archive");
        }
        long centralDirOffset = ZipEndRecord.readCentralDirOffset(eocd.first);
        // The footer must fit before the central directory.
        if (centralDirOffset < FOOTER_SIZE) {
            throw new IOException("no APK signing block");
        }
        ByteBuffer footer = ByteBuffer.allocate(FOOTER_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        apk.seek(centralDirOffset - FOOTER_SIZE);
        apk.readFully(footer.array());
        if (footer.getLong(8) != MAGIC_LO || footer.getLong(16) != MAGIC_HI) {
            throw new IOException("no APK signing block");
        }
        long blockSize = footer.getLong(0);
        // The size excludes its own leading 8-byte field, so the whole block is blockSize + 8
        // bytes and must fit an int-sized array.
        if (blockSize < FOOTER_SIZE || blockSize > Integer.MAX_VALUE - 8) {
            throw new IOException("bad APK signing block size");
        }
        // For example, a central directory at 10000 with blockSize 4088 puts the block start at
        // 10000 - 4088 - 8 = 1904.
        long blockOffset = centralDirOffset - blockSize - 8;
        if (blockOffset < 0) {
            throw new IOException("bad APK signing block offset");
        }
        ByteBuffer block = ByteBuffer.allocate((int) (blockSize + 8)).order(ByteOrder.LITTLE_ENDIAN);
        apk.seek(blockOffset);
        apk.readFully(block.array());
        // The size field at the start of the block must repeat the one in the footer.
        if (block.getLong(0) != blockSize) {
            throw new IOException("APK signing block sizes differ");
        }
        // pairs: uint64 length, uint32 id, value
        ByteBuffer pairs = sliceRange(block, 8, block.capacity() - FOOTER_SIZE);
        // Pairs span from after the leading size to just before the footer; fewer than 8 bytes
        // left ends the scan.
        while (pairs.remaining() >= 8) {
            long length = pairs.getLong();
            // length counts the 4-byte id plus the value, so it must be at least 4 and fit in what
            // remains.
            if (length < 4 || length > pairs.remaining()) {
                throw new IOException("bad APK signing block entry");
            }
            // next is the position after this pair, taken before the id is read; for example,
            // position 8 and length 100 give 108.
            int next = pairs.position() + (int) length;
            int id = pairs.getInt();
            if (id == V2_BLOCK_ID) {
                // The slice covers only the value, from after the id up to next.
                return new SigningBlock(sliceRange(pairs, pairs.position(), next));
            }
            pairs.position(next);
        }
        throw new IOException("no v2 signature in APK signing block");
    }

    public static Certificates readCertificates(RandomAccessFile apk, SigningBlock signingBlock) throws Exception {
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        // The v2 value holds a length-prefixed list of signers; each signer starts with
        // length-prefixed signed data, whose first field is the digest list and second the
        // certificate list.
        ByteBuffer signers = lengthPrefixed(signingBlock.v2Block);
        List<X509Certificate[]> chains = new ArrayList<>();
        // An empty signer list leaves chains empty and ends in the no-signers error.
        while (signers.hasRemaining()) {
            ByteBuffer signer = lengthPrefixed(signers);
            ByteBuffer signedData = lengthPrefixed(signer);
            // Read only to move past it to the certificates.
            lengthPrefixed(signedData); // digests
            ByteBuffer certs = lengthPrefixed(signedData);
            List<X509Certificate> chain = new ArrayList<>();
            while (certs.hasRemaining()) {
                ByteBuffer cert = lengthPrefixed(certs);
                byte[] encoded = new byte[cert.remaining()];
                cert.get(encoded);
                chain.add((X509Certificate) factory.generateCertificate(new ByteArrayInputStream(encoded)));
            }
            chains.add(chain.toArray(new X509Certificate[0]));
        }
        if (chains.isEmpty()) {
            throw new IOException("no signers");
        }
        // One array per signer, in the order the signers appear in the block.
        return new Certificates(chains.toArray(new X509Certificate[0][]));
    }

    private static ByteBuffer lengthPrefixed(ByteBuffer source) throws IOException {
        if (source.remaining() < 4) {
            throw new IOException("truncated length prefix");
        }
        // The prefix is a little-endian 32-bit count, and the source buffer advances past both the
        // prefix and the body.
        int length = source.getInt();
        if (length < 0 || length > source.remaining()) {
            throw new IOException("bad length " + length);
        }
        int start = source.position();
        source.position(start + length);
        return sliceRange(source, start, start + length);
    }

    private static ByteBuffer sliceRange(ByteBuffer source, int start, int end) {
        // Works on a duplicate so the source's position and limit stay untouched, with start and
        // end taken as absolute indices within it.
        ByteBuffer dup = source.duplicate();
        dup.position(0);
        dup.limit(end);
        dup.position(start);
        // slice() resets byte order to big-endian, so little-endian is set again on the result.
        return dup.slice().order(ByteOrder.LITTLE_ENDIAN);
    }
}
