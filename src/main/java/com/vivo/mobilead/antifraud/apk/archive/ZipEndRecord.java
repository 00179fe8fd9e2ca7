/*
 * Locates a ZIP archive's end-of-central-directory record by reading the file's tail, then reads
 * the central directory's size and offset from that record. findEocd first tries a record with no
 * comment, then widens the search to the largest possible comment length. searchEocd reads that
 * tail into one little-endian buffer, and scanEocdOffset walks it backward. The returned buffer
 * starts at the record, so the read helpers take fields relative to its position, and the returned
 * file offset can be passed to hasZip64Locator.
 */
package com.vivo.mobilead.antifraud.apk.archive;

import android.util.Pair;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ZipEndRecord {
    private static final int EOCD_SIGNATURE = 0x6054b50;
    private static final int MAX_COMMENT_LENGTH = 0xffff;
    // Read big-endian by RandomAccessFile.readInt()
    private static final int ZIP64_LOCATOR_SIGNATURE = 0x504b0607;
    private static final int COMMENT_LENGTH_OFFSET = 20;
    private static final int CENTRAL_DIR_SIZE_OFFSET = 12;
    private static final int CENTRAL_DIR_OFFSET_FIELD = 16;
    private static final int EOCD_MIN_SIZE = 22;
    private static final int ZIP64_LOCATOR_SIZE = 20;

    public static long readCentralDirOffset(ByteBuffer eocd) {
        checkLittleEndian(eocd);
        // The offset is taken relative to position(), so this works on the slice from findEocd,
        // whose record starts at index 0.
        return readUnsignedInt(eocd, eocd.position() + CENTRAL_DIR_OFFSET_FIELD);
    }

    private static long readUnsignedInt(ByteBuffer eocd, int i) {
        // Masking keeps the four bytes unsigned: bytes FF FF FF FF give 4294967295 instead of -1.
        return (long) eocd.getInt(i) & 0xffffffffL;
    }

    public static Pair<ByteBuffer, Long> findEocd(RandomAccessFile aar)
            throws IOException {
        if (aar.length() < EOCD_MIN_SIZE) {
            return null;
        }
        // The pass with no comment reads only the last 22 bytes, so an archive without a comment
        // never reads the 64 KiB tail.
        Pair<ByteBuffer, Long> result = searchEocd(aar, 0);
        if (result != null) {
            return result;
        }
        return searchEocd(aar, MAX_COMMENT_LENGTH);
    }

    private static Pair<ByteBuffer, Long> searchEocd(
            RandomAccessFile raf,
            int maxCommentLength) throws IOException {
        if (maxCommentLength < 0 || maxCommentLength > MAX_COMMENT_LENGTH) {
            throw new IllegalArgumentException(Base64DecryptUtils.decrypt(new byte[]{}, 115) + maxCommentLength);
        }

        long fileLength = raf.length();
        if (fileLength < EOCD_MIN_SIZE) {
            return null;
        }

        // Example: a 100-byte file in the wide search gives min(65535, 78) = 78, a 100-byte buffer
        // and fileOffset 0, so the read never starts before the file.
        int searchSize = (int) Math.min(
                maxCommentLength,
                fileLength - EOCD_MIN_SIZE
        );

        ByteBuffer bytes = ByteBuffer.allocate(EOCD_MIN_SIZE + searchSize);
        bytes.order(ByteOrder.LITTLE_ENDIAN);

        long fileOffset = fileLength - bytes.capacity();
        raf.seek(fileOffset);
        raf.readFully(bytes.array(), bytes.arrayOffset(), bytes.capacity());

        int eocdOffset = scanEocdOffset(bytes);
        if (eocdOffset == -1) return null;

        bytes.position(eocdOffset);
        // slice() gives a buffer whose index 0 is the record start; a slice's byte order is
        // big-endian, so little-endian must be set again.
        ByteBuffer eocdBytes = bytes.slice();
        eocdBytes.order(ByteOrder.LITTLE_ENDIAN);

        // The second value is the record's absolute file offset: the tail's start plus the
        // record's index in the buffer.
        return Pair.create(eocdBytes, fileOffset + eocdOffset);
    }

    public static final boolean hasZip64Locator(RandomAccessFile apk, long eocdOffset)
            throws IOException {
        // The ZIP64 locator is 20 bytes long and sits right before the record; this check also
        // moves the file pointer.
        long zip64LocOff = eocdOffset - ZIP64_LOCATOR_SIZE;
        if (zip64LocOff < 0) {
            return false;
        }

        apk.seek(zip64LocOff);
        return apk.readInt() == ZIP64_LOCATOR_SIGNATURE;
    }

    private static int scanEocdOffset(ByteBuffer bytes) {
        checkLittleEndian(bytes);

        int bufferSize = bytes.capacity();
        if (bufferSize < EOCD_MIN_SIZE) {
            return -1;
        }

        int eocdBufferOffset = bufferSize - EOCD_MIN_SIZE;
        int maxCommentSize = Math.min(eocdBufferOffset, MAX_COMMENT_LENGTH);

        // Candidates are tried from the end backward, and one is accepted only when its
        // comment-length field equals the bytes after its 22-byte record. Example: a 5-byte
        // comment in a 100-byte buffer puts the record at 73, and the field there must read 5, so
        // signature bytes whose length field disagrees are skipped.
        for (int commentSize = 0; commentSize <= maxCommentSize; commentSize++) {
            int eocdOffsetInBuffer = eocdBufferOffset - commentSize;

            if (bytes.getInt(eocdOffsetInBuffer) == EOCD_SIGNATURE
                    && readUnsignedShort(bytes, eocdOffsetInBuffer + COMMENT_LENGTH_OFFSET) == commentSize) {
                return eocdOffsetInBuffer;
            }
        }

        return -1;
    }

    private static void checkLittleEndian(ByteBuffer buffer) {
        if (buffer.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(HexDecryptUtils.decrypt(new byte[]{}, 253));
        }
    }

    private static int readUnsignedShort(ByteBuffer buffer, int offset) {
        return buffer.getShort(offset) & 0xffff;
    }

    /**
     * Reads the same way as readCentralDirOffset, but from the size field 12 bytes into the
     * record.
     */
    public static long readCentralDirSize(ByteBuffer eocd) {
        checkLittleEndian(eocd);
        return readUnsignedInt(eocd, eocd.position() + CENTRAL_DIR_SIZE_OFFSET);
    }
}
