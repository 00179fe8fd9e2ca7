// Stand-in for the vivo union channel library's com.vivounion.ic.channelreader.ChannelReaderUtil (not served on
// Maven). It tells an APK's signature scheme; the vendor's channel mark is not known here, so no channel is read.
package com.vivounion.ic.channelreader;

import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class ChannelReaderUtil {

    public static final int MODE_UNKNOWN = 0;
    public static final int MODE_V1 = 1;
    public static final int MODE_V2 = 2;

    private static final int EOCD_MAGIC = 0x06054b50;
    private static final String SIG_BLOCK_MAGIC = "APK Sig Block 42";

    /** 2 when the APK carries an APK Signing Block (v2 scheme), 1 for a plain (v1) APK, 0 when unreadable. */
    public static int getMode(File apk, String packageName) {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long length = file.length();
            int tail = (int) Math.min(length, 0xffff + 22);
            byte[] buffer = new byte[tail];
            file.seek(length - tail);
            file.readFully(buffer);
            ByteBuffer bytes = ByteBuffer.wrap(buffer).order(ByteOrder.LITTLE_ENDIAN);
            for (int i = tail - 22; i >= 0; i--) {
                if (bytes.getInt(i) == EOCD_MAGIC) {
                    long centralDirOffset = bytes.getInt(i + 16) & 0xffffffffL;
                    if (centralDirOffset < 16) {
                        return MODE_V1;
                    }
                    byte[] magic = new byte[16];
                    file.seek(centralDirOffset - 16);
                    file.readFully(magic);
                    return SIG_BLOCK_MAGIC.equals(new String(magic, StandardCharsets.US_ASCII)) ? MODE_V2 : MODE_V1;
                }
            }
            return MODE_UNKNOWN;
        } catch (IOException e) {
            return MODE_UNKNOWN;
        }
    }

    public static ChannalInfo readChannel(File apk, String packageName) {
        return new ChannalInfo("", null);
    }
}
