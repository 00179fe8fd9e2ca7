package com.vivo.httpdns.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DnsLoggerTest {

    // J7: with the switches as the system properties leave them, SDK logs reach logcat in pieces of at most 4000 chars
    @Test
    public void longMessageGoesToLogcatInPieces() {
        // Clearing the log drops entries left by earlier work in the same run.
        ShadowLog.clear();
        StringBuilder message = new StringBuilder();
        // 900 × 9 chars ("resolve-" plus a digit) gives 8100 chars. In pieces of 4000, that is
        // 4000 + 4000 + 100, which makes 3.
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
        // Joined back together, the pieces hold the whole message, with nothing lost or reordered.
        assertTrue(String.join("", pieces).contains(message));
    }
}
