/*
 * Keeps one offset, the server clock minus the device clock, and currentDate adds it to the device
 * time. Until a query succeeds the offset is 0, so currentDate is the device clock. syncTime
 * starts a query in the background only while unsynced and a server is set; requestTime can also
 * be called directly and blocks its caller.
 */
package app.config.loader;

import android.os.SystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Date;

// Network time: one SNTP query (RFC 4330) gives the offset between the server clock and the device clock.
public final class NtpTimeSync {
    // NTP server "host" or "host:port"; a setting, empty = no sync
    public static String server = System.getProperty("app.ntp.server", "");
    /**
     * Seconds from 1900, where NTP timestamps start, to 1970, where Java millisecond times start.
     */
    private static final long NTP_EPOCH_OFFSET = 2208988800L;
    private static NtpTimeSync instance;

    /**
     * Set only after a reply is read, and keeps syncTime from querying again.
     */
    public volatile boolean synced;
    private volatile long offsetMillis;

    public static synchronized NtpTimeSync getInstance() {
        if (instance == null) {
            instance = new NtpTimeSync();
        }
        return instance;
    }

    public Date currentDate() {
        return new Date(System.currentTimeMillis() + offsetMillis);
    }

    /**
     * Time since boot, not affected by the offset or by clock changes.
     */
    public long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    // queries the server on a background thread; on failure the device clock stays in use
    public void syncTime() {
        if (synced || server == null || server.isEmpty()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A 5000 ms timeout bounds how long the background thread waits for a reply.
                requestTime(server, 5000);
            }
        }).start();
    }

    public boolean requestTime(String hostPort, int timeoutMs) {
        String host = hostPort;
        // The last colon splits off the port; with no colon, or one at the start, the whole text
        // is the host and port 123 is used.
        int colon = hostPort.lastIndexOf(':');
        if (colon > 0) {
            host = hostPort.substring(0, colon);
        }
        try (DatagramSocket socket = new DatagramSocket()) {
            // A port that is not a number throws inside the try and ends in false.
            int port = colon > 0 ? Integer.parseInt(hostPort.substring(colon + 1)) : 123;
            socket.setSoTimeout(timeoutMs);
            byte[] buffer = new byte[48];
            buffer[0] = 0x1B; // version 3, client mode
            long requestTime = System.currentTimeMillis();
            // The local send time goes in the transmit field, which servers echo back as the
            // originate time.
            writeTimestamp(buffer, 40, requestTime);
            socket.send(new DatagramPacket(buffer, buffer.length, InetAddress.getByName(host), port));
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            // The reply is read into the same 48-byte buffer, so the offsets below read the
            // server's fields.
            socket.receive(response);
            long responseTime = System.currentTimeMillis();
            long receiveTime = readTimestamp(buffer, 32);
            long transmitTime = readTimestamp(buffer, 40);
            // Example: sent at 1000, server received at 1600 and replied at 1610, reply got at
            // 1100: ((1600-1000) + (1610-1100)) / 2 = (600 + 510) / 2 = 555 ms.
            offsetMillis = ((receiveTime - requestTime) + (transmitTime - responseTime)) / 2;
            synced = true;
            return true;
        } catch (Exception e) {
            AppLog2.debug("NtpTimeSync", "sync failed: " + e);
            return false;
        }
    }

    private static long readTimestamp(byte[] buf, int off) {
        long seconds = 0;
        long fraction = 0;
        for (int i = 0; i < 4; i++) {
            seconds = (seconds << 8) | (buf[off + i] & 0xFF);
            fraction = (fraction << 8) | (buf[off + 4 + i] & 0xFF);
        }
        // Four bytes of seconds and four of a 2^32 fraction, big-endian; example: a fraction of
        // 0x80000000 is half of 2^32, so it adds 500 ms.
        return (seconds - NTP_EPOCH_OFFSET) * 1000 + fraction * 1000L / 0x100000000L;
    }

    private static void writeTimestamp(byte[] buf, int off, long millis) {
        long seconds = millis / 1000 + NTP_EPOCH_OFFSET;
        // Example: millis ending in 500 gives 500 * 2^32 / 1000 = 0x80000000; the loop writes the
        // lowest byte last in the field, so both fields come out big-endian.
        long fraction = (millis % 1000) * 0x100000000L / 1000;
        for (int i = 3; i >= 0; i--) {
            buf[off + i] = (byte) (seconds & 0xFF);
            seconds >>= 8;
            buf[off + 4 + i] = (byte) (fraction & 0xFF);
            fraction >>= 8;
        }
    }
}
