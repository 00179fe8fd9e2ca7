/*
 * Builds a report from a list of request traces and turns it into JSON. The static create method
 * is the only way to get an instance: it sets the app id, a creation time stamp, an empty extra
 * field and, when traces are given, the start time and the record list. The ip, host, domain,
 * trace and network type are left to setters called afterwards. When DnsLogger.traceEnabled is on,
 * create also logs timings, and toJson writes every field plus each record's own JSON into one
 * object.
 */
package com.vivo.httpdns.report;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.log.DnsLogger;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpDnsReport {
    private static final String TAG = null;
    public static final String KEY_APP_ID = null;
    public static final String KEY_TIMESTAMP = null;
    public static final String KEY_EXTRA = null;
    public static final String KEY_IP = null;
    public static final String KEY_NET_TYPE = null;
    public static final String KEY_HOST = null;
    public static final String KEY_TRACE = null;
    public static final String KEY_DOMAIN = null;
    public static final String KEY_START_TIME = null;
    public static final String KEY_RECORDS = null;
    public static final String KEY_RESERVED = null;
    private String appId;
    private String timestamp;
    private String extra;
    private String ip;
    private int netType;
    private String host;
    private String trace;
    private String domain;
    private long startTime;
    private List<RequestTrace> records;

    /**
     * Private, so create is the only way to make a report.
     */
    private HttpDnsReport() {
    }

    public static HttpDnsReport create(String appId, List<RequestTrace> traces) {
        HttpDnsReport report = new HttpDnsReport();
        report.appId = appId;
        // The time of the create call in milliseconds, stored as a decimal string rather than a
        // number.
        report.timestamp = String.valueOf(System.currentTimeMillis());
        report.extra = "";
        // When traces is null or empty, startTime stays 0 and records stays null; toJson then
        // writes an empty array.
        if (traces != null && !traces.isEmpty()) {
            // The first trace's creation time becomes the start time, so the caller's list order
            // decides it.
            long t0 = traces.get(0).getCreateTime();
            // Used only in the log lines; the report's own ip stays null until setIp is called.
            String ip = traces.get(0).getIp();
            // Read once, so both logging blocks see the same flag value even if it changes while
            // create runs.
            boolean traceEnabled = DnsLogger.traceEnabled;
            if (traceEnabled) {
                DnsLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 57), Base64DecryptUtils.decrypt(new byte[]{}, 65) + ip + Base64DecryptUtils.decrypt(new byte[]{}, 57) + t0 + Base64DecryptUtils.decrypt(new byte[]{}, 107));
            }

            report.startTime = t0;
            // Keeps the caller's list itself, so later changes to that list show up in toJson and
            // toString.
            report.records = traces;
            if (traceEnabled) {
                Iterator<RequestTrace> iterator = traces.iterator();

                // only the first matching trace is logged
                while (iterator.hasNext()) {
                    RequestTrace trace = iterator.next();
                    String type = trace.getCallName();
                    if (Base64DecryptUtils.decrypt(new byte[]{}, 3).equals(type)) {
                        DnsLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 215), Base64DecryptUtils.decrypt(new byte[]{}, 255) + ip + Base64DecryptUtils.decrypt(new byte[]{}, 75) + trace.getCreateTime() + HexDecryptUtils.decrypt(new byte[]{}, 223));
                        // Logs t0 minus that trace's time; with t0 = 1000 and a trace created at
                        // 1250, it logs -250.
                        DnsLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 109), HexDecryptUtils.decrypt(new byte[]{}, 203) + ip + HexDecryptUtils.decrypt(new byte[]{}, 98) + (t0 - trace.getCreateTime()) + Base64DecryptUtils.decrypt(new byte[]{}, 209));
                        break;
                    }
                }
            }
        }

        return report;
    }

    public void setTrace(String trace) {
        this.trace = trace;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getDomain() {
        return this.domain;
    }

    public int getNetType() {
        return this.netType;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public String getIp() {
        return this.ip;
    }

    /**
     * If a put throws, the remaining keys are skipped, the error is logged only when
     * internalLogEnabled is set, and the partly filled object is still returned.
     */
    public String toJson() {
        JSONObject json = new JSONObject();

        try {
            json.put(HexDecryptUtils.decrypt(new byte[]{}, 237), this.appId);
            json.put(HexDecryptUtils.decrypt(new byte[]{}, 219), this.timestamp);
            json.put(HexDecryptUtils.decrypt(new byte[]{}, 2), this.extra);
            json.put(HexDecryptUtils.decrypt(new byte[]{}, 33), this.ip);
            json.put(Base64DecryptUtils.decrypt(new byte[]{}, 153), this.netType);
            json.put(Base64DecryptUtils.decrypt(new byte[]{}, 165), this.host);
            json.put(HexDecryptUtils.decrypt(new byte[]{}, 170), this.trace);
            json.put(HexDecryptUtils.decrypt(new byte[]{}, 53), this.domain);
            json.put(HexDecryptUtils.decrypt(new byte[]{}, 59), this.startTime);
            JSONArray array = new JSONArray();
            if (this.records != null) {
                Iterator<RequestTrace> iterator = this.records.iterator();

                while (iterator.hasNext()) {
                    RequestTrace record = iterator.next();
                    // Each record adds its own JSON form, in list order.
                    array.put(record.toJson());
                }
            }

            json.put(HexDecryptUtils.decrypt(new byte[]{}, 208), array);
        } catch (JSONException e) {
            if (DnsLogger.internalLogEnabled) {
                DnsLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 246), Base64DecryptUtils.decrypt(new byte[]{}, 92), e);
            }
        }

        return json.toString();
    }

    @Override
    public String toString() {
        // The records part uses the list's own toString, so its form depends on
        // RequestTrace.toString.
        return HexDecryptUtils.decrypt(new byte[]{}, 68) + this.appId + '\'' + HexDecryptUtils.decrypt(new byte[]{}, 80) + this.timestamp + '\'' + Base64DecryptUtils.decrypt(new byte[]{}, 184) + this.extra + '\'' + HexDecryptUtils.decrypt(new byte[]{}, 171) + this.ip + '\'' + HexDecryptUtils.decrypt(new byte[]{}, 68) + this.netType + Base64DecryptUtils.decrypt(new byte[]{}, 187) + this.host + '\'' + Base64DecryptUtils.decrypt(new byte[]{}, 21) + this.trace + '\'' + HexDecryptUtils.decrypt(new byte[]{}, 144) + this.domain + '\'' + HexDecryptUtils.decrypt(new byte[]{}, 14) + this.startTime + HexDecryptUtils.decrypt(new byte[]{}, 17) + this.records + '}';
    }

    public String getTrace() {
        return this.trace;
    }

    public String getExtra() {
        return this.extra;
    }

    public String getAppId() {
        return this.appId;
    }

    public String getTimestamp() {
        return this.timestamp;
    }

    /**
     * create never sets this, so it stays 0 until this setter is called.
     */
    public void setNetType(int netType) {
        this.netType = netType;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getHost() {
        return this.host;
    }
}
