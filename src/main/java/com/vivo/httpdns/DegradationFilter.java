/*
 * Lets the caller return true for hosts that should skip HttpDNS.
 */
package com.vivo.httpdns;

/**
 * 业务方决定某个域名是否降级（不走 HttpDNS）
 */
public interface DegradationFilter {

    boolean shouldDegradeHttpDNS(String host);
}
