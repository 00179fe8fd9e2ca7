/*
 * Holds the measurements for one step of a single lookup: host, answer IP, DNS server, timing,
 * attempt count and outcome flags. Each setter except setDetailed returns the same instance, so
 * callers can chain them while the trace is filled in at call start and again on success. toJson
 * turns the trace into a report object. It adds scheme, cache key and error code only after
 * setDetailed(true), and the failure and timeout flags only when they are true. toString prints
 * every field for logging, whatever those switches hold.
 */
package com.vivo.httpdns.report;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * function : 单次获取解析结果追踪
 */
public class RequestTrace {

    public static final String KEY_ATTEMPT = null;
    public static final String KEY_SCHEME = null;
    public static final String KEY_CACHE_KEY = null;
    public static final String KEY_ERROR_CODE = null;
    public static final String KEY_FAILED = null;
    public static final String KEY_TIMED_OUT = null;
    public static final String KEY_HOST = null;
    public static final String KEY_FROM_CACHE = null;
    public static final String KEY_RETRIED = null;
    public static final String KEY_IP = null;
    public static final String KEY_EXCLUSIVE_TIME = null;
    public static final String KEY_INDEX = null;
    public static final String KEY_DNS_SERVER = null;
    public static final String KEY_REQUEST_URL = null;

    private int index;
    /**
     * Taken at construction, so the trace must be created when its call starts; TraceCollector
     * computes totalTime as end time minus this value.
     */
    private final long createTime = System.currentTimeMillis();
    /**
     * Wall-clock milliseconds from construction to the end of the call; it stays zero until
     * setTotalTime is called.
     */
    private long totalTime;
    /**
     * Time charged to this step alone. The collector gets it by subtracting the previously ended
     * trace's total from this one's, or copies it from the result for cache calls.
     */
    private long exclusiveTime;
    private String callName;
    private boolean fromCache;
    /**
     * Defaults to false; while false, toJson leaves out scheme, cache key and error code.
     */
    private boolean detailed;
    private String dnsServer;
    private String host;
    private String ip;
    private String cacheKey;
    private int attempt;
    private boolean retried;
    private boolean failed;
    private boolean timedOut;
    private String requestUrl;
    private String scheme;
    private int errorCode;

    /**
     * The index passed here can be replaced later by setIndex; TraceCollector does so with the
     * incremented depth.
     */
    public RequestTrace(int index, String callName) {
        this.callName = callName;
        this.index = index;
    }

    public RequestTrace setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
        return this;
    }

    public RequestTrace setHost(String host) {
        this.host = host;
        return this;
    }

    /**
     * Overwrites the constructor's index. For the first tracked call, the collector constructs the
     * trace with depth 0, increments depth to 1, then calls setIndex(1), so the stored index is 1.
     */
    public RequestTrace setIndex(int index) {
        this.index = index;
        return this;
    }

    public RequestTrace setRetried(boolean retried) {
        this.retried = retried;
        return this;
    }

    public RequestTrace setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return this;
    }

    public RequestTrace setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
        return this;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public int getAttempt() {
        return attempt;
    }

    public long getTotalTime() {
        return totalTime;
    }


    //获取请求链接
    public String getRequestUrl() {
        return requestUrl;
    }

    public String getCallName() {
        return callName;
    }

    public int getIndex() {
        return index;
    }

    public long getCreateTime() {
        return createTime;
    }

    public boolean isFailed() {
        return failed;
    }

    public boolean isRetried() {
        return retried;
    }

    public boolean isTimedOut() {
        return timedOut;
    }

    /**
     * Writes the always-present fields first, then the optional groups. A field holding a null
     * string is dropped from the object by org.json's put, so consumers must tolerate missing
     * host, ip or URL keys.
     */
    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put(HexDecryptUtils.decrypt(new byte[]{}, 54), host);
            object.put(Base64DecryptUtils.decrypt(new byte[]{}, 174), fromCache);
            object.put(Base64DecryptUtils.decrypt(new byte[]{}, 85), retried);
            object.put(Base64DecryptUtils.decrypt(new byte[]{}, 208), ip);
            object.put(Base64DecryptUtils.decrypt(new byte[]{}, 90), exclusiveTime);
            object.put(Base64DecryptUtils.decrypt(new byte[]{}, 243), index);
            object.put(HexDecryptUtils.decrypt(new byte[]{}, 196), dnsServer);
            object.put(Base64DecryptUtils.decrypt(new byte[]{}, 139), requestUrl);
            object.put(Base64DecryptUtils.decrypt(new byte[]{}, 108), attempt);
            // scheme, cache key and error code are only reported for detailed traces
            if (detailed) {
                object.put(Base64DecryptUtils.decrypt(new byte[]{}, 33), scheme);
                object.put(HexDecryptUtils.decrypt(new byte[]{}, 8), cacheKey);
                object.put(HexDecryptUtils.decrypt(new byte[]{}, 172), errorCode);
            }
            // Written only when true, so a missing key in the report means false.
            if (failed) object.put(Base64DecryptUtils.decrypt(new byte[]{}, 44), true);
            if (timedOut) object.put(HexDecryptUtils.decrypt(new byte[]{}, 27), true);
        } catch (JSONException e) {
            // The exception is only printed, and the object is still returned holding whatever
            // keys were added before the failure.
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public String toString() {
        // Unlike toJson, this prints the detailed-only fields and both flags unconditionally;
        // string fields are followed by a closing apostrophe.
        return Base64DecryptUtils.decrypt(new byte[]{}, 124) + host + '\'' +
                HexDecryptUtils.decrypt(new byte[]{}, 237) + fromCache +
                HexDecryptUtils.decrypt(new byte[]{}, 129) + retried +
                HexDecryptUtils.decrypt(new byte[]{}, 255) + ip + '\'' +
                Base64DecryptUtils.decrypt(new byte[]{}, 181) + exclusiveTime +
                Base64DecryptUtils.decrypt(new byte[]{}, 180) + scheme + '\'' +
                Base64DecryptUtils.decrypt(new byte[]{}, 42) + requestUrl + '\'' +
                HexDecryptUtils.decrypt(new byte[]{}, 172) + index +
                HexDecryptUtils.decrypt(new byte[]{}, 62) + dnsServer + '\'' +
                HexDecryptUtils.decrypt(new byte[]{}, 174) + cacheKey + '\'' +
                Base64DecryptUtils.decrypt(new byte[]{}, 251) + errorCode +
                HexDecryptUtils.decrypt(new byte[]{}, 152) + attempt +
                Base64DecryptUtils.decrypt(new byte[]{}, 23) + failed +
                HexDecryptUtils.decrypt(new byte[]{}, 151) + timedOut +
                '}';
    }

    public RequestTrace setIp(String ip) {
        this.ip = ip;
        return this;
    }

    public RequestTrace setScheme(String scheme) {
        this.scheme = scheme;
        return this;
    }


    public RequestTrace setAttempt(int attempt) {
        this.attempt = attempt;
        return this;
    }

    public RequestTrace setDnsServer(String dnsServer) {
        this.dnsServer = dnsServer;
        return this;
    }

    public RequestTrace setTimedOut(boolean timedOut) {
        this.timedOut = timedOut;
        return this;
    }

    public String getScheme() {
        return scheme;
    }

    public RequestTrace setExclusiveTime(long exclusiveTime) {
        this.exclusiveTime = exclusiveTime;
        return this;
    }

    /**
     * Set by the collector when the call ends; its value feeds the exclusive time of the next
     * trace to end.
     */
    public RequestTrace setTotalTime(long totalTime) {
        this.totalTime = totalTime;
        return this;
    }

    public RequestTrace setFailed(boolean failed) {
        this.failed = failed;
        return this;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getDnsServer() {
        return dnsServer;
    }

    public RequestTrace setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public String getIp() {
        return ip;
    }

    public String getHost() {
        return host;
    }

    public long getExclusiveTime() {
        return exclusiveTime;
    }

    /**
     * Returns void, unlike the other setters, so it cannot be part of a setter chain.
     */
    public void setDetailed(boolean detailed) {
        this.detailed = detailed;
    }
}
