/*
 * Computes a CRC-32 of a string's UTF-8 bytes with one shared CRC32 object, created lazily. Both
 * methods are synchronized so that reset, update and getValue from different threads cannot
 * interleave.
 */
package com.vivo.unionsdk;

import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

/** The checksum used to sign request parameters. */
public class Wave {
    private static CRC32 crc;

    public static synchronized void init() {
        if (crc == null) {
            crc = new CRC32();
        }
    }

    public static synchronized long waveStringNet(String source) {
        init();
        crc.reset();
        crc.update(source.getBytes(StandardCharsets.UTF_8));
        return crc.getValue();
    }
}
