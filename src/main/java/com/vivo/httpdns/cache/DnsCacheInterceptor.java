/*
 * Decides how a DNS lookup runs from the host's cached record. A missing, invalid or expired
 * record yields a provisional error result (-42 or -41) and lookup still goes on, while a fresh
 * record copies its network type onto the request and stops with -5 when the network is down. The
 * chain is then called through proceed at most twice while the network stays available. The first
 * valid record has its IPs filtered by the request's target IPs, may be written to the HostCache,
 * and ends the call; failures map to -43, -6 and -7.
 */
package com.vivo.httpdns.cache;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.cache2.DnsRecord;
import com.vivo.httpdns.cache2.HostCache;
import com.vivo.httpdns.call.NetCall;
import com.vivo.httpdns.chain.ChainHandler;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.device.HostUtils;
import com.vivo.httpdns.http.HttpRequest2;
import com.vivo.httpdns.log.DnsLogger;
import com.vivo.httpdns.result.DnsResult2;

import java.io.IOException;
import java.util.Arrays;

/**
 * DNS缓存策略拦截器。根据CallContext传递过来的信息，处理如下逻辑：
 * a.检查缓存记录和网络状态，再沿调用链发起解析，筛选IP并更新缓存
 * b.把最终的处理结果封装好，组合成DnsResult对象并返回给上游(调用链)处理实现层
 */
public class DnsCacheInterceptor extends ChainHandler<DnsResult2> {
    private static final String TAG = null;
    /**
     * Caps how many times proceed is called per intercept; with 2, an invalid record from the
     * first call gets exactly one more try.
     */
    private final int maxRetries = 2; // 最大重试周期次数

    public DnsCacheInterceptor() {
        super(HexDecryptUtils.decrypt(new byte[]{}, 138));
    }

    @Override
    public DnsResult2 intercept(NetCall.CallContext<DnsResult2> chain) throws IOException {
        DnsResult2 dnsResult = null;
        HttpRequest2 request = chain.getClient().getRequest();
        HostCache hostCache = chain.getClient().getHostCache();
        DnsRecord dbRecord = hostCache.getRecord(request.getHost());
        Config config = chain.getClient().getConfig();

        // 缓存缺失或过期时只记录错误结果，仍继续走解析流程
        if ((dbRecord == null) || (dbRecord.isInvalid())) {
            String errMsg = Base64DecryptUtils.decrypt(new byte[]{}, 240);
            if (DnsLogger.enabled) {
                DnsLogger.warn(Base64DecryptUtils.decrypt(new byte[]{}, 223), errMsg);
            }
            dnsResult = new DnsResult2.DnsResultBuilder(chain, this)
                    .code(-42)
                    .message(errMsg)
                    .build();

        } else if (dbRecord.isCacheExpired(config)) {
            // Expiry is checked only for a record that is present and valid, so -41 never replaces
            // -42.
            String errMsg = HexDecryptUtils.decrypt(new byte[]{}, 249);
            if (DnsLogger.enabled) {
                DnsLogger.warn(HexDecryptUtils.decrypt(new byte[]{}, 215), errMsg);
            }
            dnsResult = new DnsResult2.DnsResultBuilder(chain, this)
                    .code(-41)
                    .message(errMsg)
                    .build();

        } else {
            // The request takes the cached record's network type before the availability check
            // below.
            int dbRecordNetType = dbRecord.getNetType();
            request.setNetType(dbRecordNetType);
            if (DnsLogger.enabled) {
                String msg = Base64DecryptUtils.decrypt(new byte[]{}, 223) + dbRecordNetType
                        + HexDecryptUtils.decrypt(new byte[]{}, 196) + request.getNetType();
                DnsLogger.debug(HexDecryptUtils.decrypt(new byte[]{}, 181), msg);
            }
            // 网络不可用时直接返回
            if (!request.isNetAvailable()) {
                String errMsg = Base64DecryptUtils.decrypt(new byte[]{}, 47);
                if (DnsLogger.enabled) {
                    DnsLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 232), errMsg);
                }
                return new DnsResult2.DnsResultBuilder(chain, this)
                        .code(-5)
                        .message(errMsg)
                        .build();
            }
        }
        // Reached in every case except a fresh record with the network down; without a next
        // handler nothing can resolve the host.
        if (chain.getNextHandler() == null) {
            String errMsg = Base64DecryptUtils.decrypt(new byte[]{}, 49);
            if (DnsLogger.enabled) {
                DnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 120), errMsg);
            }
            return new DnsResult2.DnsResultBuilder(chain, this)
                    .code(-43).message(errMsg)
                    .build();
        }
        if (DnsLogger.enabled) {
            String msg = HexDecryptUtils.decrypt(new byte[]{}, 208) + chain.getNextHandler().getName()
                    + HexDecryptUtils.decrypt(new byte[]{}, 151);
            DnsLogger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 186), msg);
        }

        // If the network is unavailable here, which the -42 and -41 branches do not check, the
        // loop never runs and the provisional result goes to the check after the loop.
        int retry = 0;
        // 解析主流程
        while (request.isNetAvailable() && retry < maxRetries) {
            retry++;
            dnsResult = chain.proceed();
            DnsRecord result = dnsResult.getRecord();
            // A null or invalid record makes the loop call proceed again while retries remain.
            if (result != null && !result.isInvalid()) {
                // 按请求的目标IP筛选解析结果
                String[] items = result.getIps();
                String[] realItems = HostUtils.excludeStrings(items, request.getTargetIps());
                // Without a cached record the network type becomes 0; otherwise the cached
                // record's type is used, not one from the chain.
                int finallyNetType = dbRecord != null ?
                        dbRecord.getNetType() : 0;
                result.setNetType(finallyNetType);
                // 合并出新的Ip列表写入缓存，返回筛选后的Ip
                if (realItems != null && realItems.length > 0) {
                    // The record is given items minus realItems before the cache write, then reset
                    // to realItems, so the cache write and the caller see different lists.
                    String[] items1 = HostUtils.excludeAll(items, realItems);
                    result.setIps(items1);
                    // Only records not flagged as coming from the network are written to the
                    // HostCache.
                    if (!result.getFromNetwork()) {
                        if (DnsLogger.enabled) {
                            String msg = Base64DecryptUtils.decrypt(new byte[]{}, 124) + Arrays.toString(result.getIps());
                            DnsLogger.debug(HexDecryptUtils.decrypt(new byte[]{}, 138), msg);
                        }
                        hostCache.putRecord(request.getHost(), result);
                    }
                    result.setIps(realItems);
                } else {
                    // A null or empty filter result still caches the record under the same flag
                    // rule, then reports -6 instead of the chain's result.
                    if (!result.getFromNetwork()) {
                        if (DnsLogger.enabled) {
                            DnsLogger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 86),
                                    HexDecryptUtils.decrypt(new byte[]{}, 197) + Arrays.toString(result.getIps()));
                        }
                        hostCache.putRecord(request.getHost(), result);
                    }
                    String errMsg2 = HexDecryptUtils.decrypt(new byte[]{}, 227);
                    if (DnsLogger.enabled) {
                        DnsLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 244), errMsg2);
                    }
                    return new DnsResult2.DnsResultBuilder(chain, this)
                            .code(-6)
                            .message(errMsg2)
                            .build();
                }
                return dnsResult;
            }
        }
        // A null result or a missing or invalid record means both tries failed or the loop never
        // ran; any other result, such as a provisional -42 or -41 result that carries a valid
        // record, is returned as built.
        if (dnsResult == null || dnsResult.getRecord() == null || dnsResult.getRecord().isInvalid()) {
            String errMsg = Base64DecryptUtils.decrypt(new byte[]{}, 166);
            if (DnsLogger.enabled) {
                DnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 183), errMsg);
            }
            return new DnsResult2.DnsResultBuilder(chain, this)
                    .code(-7).message(errMsg)
                    .build();
        }
        return dnsResult;
    }
}
