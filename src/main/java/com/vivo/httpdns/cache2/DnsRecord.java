/*
 * Holds one cached DNS answer for a host: its addresses, lifetimes in seconds, a cache key and
 * status bits. The static create methods stamp the current time and take the key from
 * HostUtils.buildKey, and setters adjust the rest. isExpired measures age against the record's own
 * maxAge, and isCacheExpired measures it against the configured cache time; both use nowSeconds()
 * minus timestamp. HostUtils.filterRecordIps reads the addresses through isInvalid and getIps and
 * may replace them in place.
 */
package com.vivo.httpdns.cache2;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.device.HostUtils;
import com.vivo.httpdns.resolver.IpType;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class DnsRecord {

    private String host;
    private String[] ips;
    private int ipType;
    /**
     * 过期时间
     */
    private int maxAge;
    /**
     * 这条记录最新修改时间
     */
    private long timestamp;
    /**
     * create fills this through HostUtils.buildKey, so it carries the network type that was
     * current when the record was created.
     */
    private String key;

    private int maxSize = 200;
    private long ttl = -1;

    //是否是从网络获取的
    private boolean fromNetwork = false;

    /**
     * 默认状态
     */
    private int state = 0;

    private int flags = 0;

    private String tag;

    /**
     * 解析时所在的网络类型
     */
    private int netType;

    public int getNetType() {
        return netType;
    }

    public void setNetType(int netType) {
        this.netType = netType;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getHost() {
        return host;
    }

    public void setMaxAge(int maxAge) {
        this.maxAge = maxAge;
    }

    public String[] getIps() {
        return ips;
    }

    /**
     * fromNetwork, state, flags, tag and netType are ignored, so records that differ only in those
     * fields are equal; ips are compared by content, not by reference.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || DnsRecord.class != obj.getClass()) return false;
        DnsRecord that = (DnsRecord) obj;
        return ttl == that.ttl &&
                ipType == that.ipType &&
                maxAge == that.maxAge &&
                timestamp == that.timestamp &&
                objectsEqual(host, that.host) &&
                Arrays.equals(ips, that.ips) &&
                objectsEqual(key, that.key);
    }

    public String getTag() {
        return tag;
    }

    public int getState() {
        return state;
    }


    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{ttl, host, ipType, maxAge, timestamp, key}) * 31 +
                Arrays.hashCode(ips);
    }

    public int getMaxAge() {
        return maxAge;
    }

    public int getIpType() {
        return ipType;
    }

    public int getFlags() {
        return flags;
    }

    /**
     * Only the first address is checked. Later entries may fail HostUtils.isIpAddress and the
     * record still counts as valid.
     */
    public boolean isInvalid() {
        //判断是否没有可用的ip
        if (ips == null) {
            return true;
        } else if (ips.length == 0) {
            return true;
        } else if (!HostUtils.isIpAddress(ips[0])) {
            return true;
        }
        return false;
    }

    public boolean isExpired() {
        // For example, with timestamp 1000 and maxAge 60: at now 1060 the gap equals maxAge and
        // the record is still fresh; at 1061 it has expired.
        return nowSeconds() - this.timestamp > maxAge;
    }

    public boolean getFromNetwork() {
        return fromNetwork;
    }


    public boolean isFailed() {
        // addFlag ignores 8, so failure lives only in state and is lost once a later updateState
        // stores another value.
        return state == 8;
    }


    @Override
    public String toString() {
        // state, flags, tag and netType are not printed.
        return Base64DecryptUtils.decrypt(new byte[]{}, 249) + ttl +
                HexDecryptUtils.decrypt(new byte[]{}, 56) + host + '\'' +
                HexDecryptUtils.decrypt(new byte[]{}, 76) + Arrays.toString(ips) +
                Base64DecryptUtils.decrypt(new byte[]{}, 82) + ipType +
                HexDecryptUtils.decrypt(new byte[]{}, 91) + maxAge +
                Base64DecryptUtils.decrypt(new byte[]{}, 94) + timestamp +
                Base64DecryptUtils.decrypt(new byte[]{}, 33) + key + '\'' +
                HexDecryptUtils.decrypt(new byte[]{}, 174) + fromNetwork +
                '}';
    }

    public static DnsRecord create(String host) {
        // With no addresses and maxAge 0, the record is invalid at once and expires as soon as the
        // clock moves past the creation second.
        return create(host, new String[0], 0, nowSeconds());
    }

    public static DnsRecord create(String host, String[] ips) {
        return create(host, ips, 0);
    }


    public String getKey() {
        return key;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public long getTtl() {
        return ttl;
    }

    public void setIpType(int ipType) {
        this.ipType = ipType;
    }

    public static DnsRecord create(String host, String[] ips, int maxAge) {
        return create(host, ips, maxAge, nowSeconds());
    }


    public void setKey(String key) {
        this.key = key;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }


    /**
     * ipType and key are always V4, whatever the addresses are. The ips array is stored by
     * reference.
     */
    public static DnsRecord create(String host, String[] ips, int maxAge, long timestamp) {
        DnsRecord record = new DnsRecord();
        record.host = host;
        record.ipType = IpType.V4.ordinal();
        record.ips = ips;
        record.maxAge = maxAge;
        record.timestamp = timestamp;
        record.key = HostUtils.buildKey(host, IpType.V4);
        return record;
    }


    /**
     * For example, updateState(2) then updateState(4) leaves state 4 and flags 6, since flags only
     * accumulate.
     */
    public void updateState(int state) {
        setState(state);
        addFlag(state);
    }


    public boolean isCacheExpired(Config cacheConfig) {
        boolean result = false;

        // TimeUnit.SECONDS.toSeconds(1) is 1, so expiredTime is the configured cache time in
        // seconds.
        long expiredTime = cacheConfig.getCacheTime() * TimeUnit.SECONDS.toSeconds(1);
        // A zero or negative cache time makes every record expired. Otherwise, with cache time 300
        // and timestamp 1000, the record expires from now 1301 on.
        if (expiredTime <= 0) {
            result = true;
        } else if (nowSeconds() - this.timestamp > expiredTime) {
            result = true;
        }
        return result;
    }

    public void setFromNetwork(boolean fromNetwork) {
        this.fromNetwork = fromNetwork;
    }

    public void setIps(String[] result) {
        this.ips = result;
    }


    public void addFlag(int flag) {
        if (flag == 2 || flag == 4) {
            this.flags = flag | this.flags;
        }
    }

    public void setTtl(long ttl) {
        this.ttl = ttl;
    }


    /**
     * Two nulls are equal; a null and a non-null are not.
     */
    private boolean objectsEqual(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    /**
     * Truncated epoch seconds; timestamp must be set in this unit for the expiry checks to hold.
     */
    public static long nowSeconds() {
        return System.currentTimeMillis() / 1000L;
    }


}
