/*
 * Checks the httpdns SDK's loggers under Robolectric. DnsLogger splits a long message into logcat
 * pieces, read back through ShadowLog, and two FileLoggers each keep their entries in their own
 * file. Files are polled by awaitText because writes are not immediate.
 */
package com.vivo.httpdns.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DnsLoggerTest {

    // J7: with the switches as the system properties leave them, SDK logs reach logcat in pieces of at most 4000 chars
    @Test
    public void longMessageGoesToLogcatInPieces() {
        ShadowLog.clear();
        StringBuilder message = new StringBuilder();
        // 900 rounds of a 9-char "resolve-N" give 8100 chars. At most 4000 per piece, that needs 3
        // pieces, for example 4000, 4000 and 100.
        for (int i = 0; i < 900; i++) {
            message.append("resolve-").append(i % 10);
        }
        DnsLogger.debug("DnsManager", message.toString());

        List<String> pieces = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.type == Log.DEBUG) {
                pieces.add(item.msg);
            }
        }
        assertEquals(3, pieces.size());
        for (String piece : pieces) {
            assertTrue(piece.length() <= 4000);
        }
        // Uses contains rather than equals, so pieces may carry text around the message as long as
        // none of the message is lost.
        assertTrue(String.join("", pieces).contains(message));
    }

    /** Two file loggers: each writes only its own entries, to its own file. */
    @Test
    public void eachFileLoggerWritesItsOwnEntries() throws Exception {
        File dir = Files.createTempDirectory("dnslog").toFile();
        File fileA = new File(dir, "a.log");
        File fileB = new File(dir, "b.log");
        FileLogger a = new FileLogger(fileA, "a");
        FileLogger b = new FileLogger(fileB, "b");
        // A limit of one entry makes b write its entry without waiting for a flush.
        b.setMaxEntries(1);

        a.logInfo("resolver", "from-a");
        // a's entry waits for its flush, which a posts to the main looper
        for (int i = 0; i < 300 && shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero(); i++) {
            Thread.sleep(10);
        }
        b.logInfo("resolver", "from-b");
        awaitText(fileB, "from-b");
        // The test never runs the main looper, so a's entry reaches its file only through this
        // explicit flush.
        a.flush();
        awaitText(fileA, "from-a");

        assertTrue(read(fileA).contains("from-a"));
        assertFalse(read(fileB).contains("from-a"));
    }

    private static void awaitText(File file, String text) throws Exception {
        for (int i = 0; i < 300 && !read(file).contains(text); i++) {
            Thread.sleep(10);
        }
    }

    private static String read(File file) throws Exception {
        // A missing file reads as empty, so awaitText keeps polling until the file is created.
        return file.exists() ? new String(Files.readAllBytes(file.toPath())) : "";
    }
}
