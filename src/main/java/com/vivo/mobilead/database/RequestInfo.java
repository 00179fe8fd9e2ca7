/*
 * A mutable record for one request to a URL: timing, status, error code, retry and ad counts and
 * several identifiers, plus a static helper that fills parameters into a URL from a map. The short
 * constructor stamps the creation time and sets status 1, error code 0 and costTime -1; the long
 * one takes all six values as given. extractSegment copies up to three characters of the URL after
 * a marker into segment, which toString then includes.
 */
package com.vivo.mobilead.database;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.model.ApiUrls.ReportType;
import com.vivo.mobilead.util.LogUtils;

import java.util.Map;
import java.util.Set;

import sdk.common.core.log.util.SdkLogger;

public class RequestInfo {

    private String requestId;
    private long timestamp;
    private int status;
    private int errorCode;
    private String extra;
    private String channel;
    private String sessionId;
    private String token;
    private String url;
    private String source;
    private long costTime;
    private int adCount;

    /**
     * Starts at 0 and changes only through setRetryTimes.
     */
    private int retryTimes = 0; //重试次数

    private String segment;
    /**
     * True unless setEnabled(false) is called.
     */
    private boolean enabled = true;
    private int position;

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    private String placementId;

    public ReportType getAdModel() {
        return adModel;
    }

    public void setAdModel(ReportType adModel) {
        this.adModel = adModel;
    }

    private ReportType adModel;

    public RequestInfo(String url, String source) {
        this.url = url;
        this.source = source;
        this.timestamp = System.currentTimeMillis();
        this.status = 1;
        this.errorCode = 0;
        // costTime stays -1 until setCostTime is called.
        this.costTime = -1;
    }

    public RequestInfo(String url, String source, long timestamp, int status, int errorCode, long costTime) {
        this.url = url;
        this.source = source;
        this.timestamp = timestamp;
        this.status = status;
        this.errorCode = errorCode;
        this.costTime = costTime;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public String extractSegment() {
        // Runs only when url is non-empty and contains the marker string; otherwise segment keeps
        // its earlier value, which is null if never set.
        if (!TextUtils.isEmpty(url) && url.contains(Base64DecryptUtils.decrypt(new byte[]{}, 146))) {
            // start is 6 past the index of another decrypted string; if that string is absent,
            // indexOf gives -1 and start becomes 5.
            int start = url.indexOf(Base64DecryptUtils.decrypt(new byte[]{}, 222)) + 6;
            int end = start + 3;
            // E.g. a url of length 10 with start 8: end 11 exceeds 9, so substring(8) returns the
            // last 2 chars; with start 6, end 9 is not above 9, so substring(6, 9) returns 3
            // chars.
            if (end > url.length() - 1) {
                segment = url.substring(start);
            } else {
                segment = url.substring(start, end);
            }
            LogUtils.logVerbose(Base64DecryptUtils.decrypt(new byte[]{}, 243), HexDecryptUtils.decrypt(new byte[]{}, 236) + segment);
        }
        return segment;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getToken() {
        return token;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getStatus() {
        return status;
    }

    public String getChannel() {
        return channel;
    }

    public String getRequestId() {
        return requestId;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public long getCostTime() {
        return costTime;
    }

    public String getExtra() {
        // Never returns null: both null and "" come back as "".
        return TextUtils.isEmpty(extra) ? "" : extra;
    }

    public String getUrl() {
        return url;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public String toString() {
        // Appends each field after its own label string; null fields print as "null".
        return Base64DecryptUtils.decrypt(new byte[]{}, 3) + costTime
                + Base64DecryptUtils.decrypt(new byte[]{}, 138) + url
                + Base64DecryptUtils.decrypt(new byte[]{}, 13) + timestamp
                + Base64DecryptUtils.decrypt(new byte[]{}, 190) + status
                + Base64DecryptUtils.decrypt(new byte[]{}, 117) + errorCode
                + Base64DecryptUtils.decrypt(new byte[]{}, 203) + source
                + HexDecryptUtils.decrypt(new byte[]{}, 255) + channel
                + HexDecryptUtils.decrypt(new byte[]{}, 245) + sessionId
                + HexDecryptUtils.decrypt(new byte[]{}, 94) + requestId
                + HexDecryptUtils.decrypt(new byte[]{}, 219) + adCount
                + HexDecryptUtils.decrypt(new byte[]{}, 157) + retryTimes
                + HexDecryptUtils.decrypt(new byte[]{}, 127) + segment
                + Base64DecryptUtils.decrypt(new byte[]{}, 223) + extra
                + HexDecryptUtils.decrypt(new byte[]{}, 227);
    }

    public String getSource() {
        return source;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public int getAdCount() {
        return adCount;
    }

    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCostTime(long costTime) {
        this.costTime = costTime;
    }

    public static String replaceParams(String url, Map<String, String> params) {
        // A null map returns the url unchanged.
        if (params == null) {
            return url;
        }
        Set<String> keys = params.keySet();
        String rlt = url;
        for (String key : keys) {
            String param = params.get(key);
            // Entries with null or empty values are skipped, so their placeholders stay in the
            // URL; each replacement works on the previous result, in the map's iteration order.
            if (!TextUtils.isEmpty(param)) {
                rlt = ReportManager.replaceParam(rlt, key, param);
            }
        }
        // Logs the URL after all replacements.
        SdkLogger.log(HexDecryptUtils.decrypt(new byte[]{}, 193), Base64DecryptUtils.decrypt(new byte[]{}, 11) + rlt);
        return rlt;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }
}
