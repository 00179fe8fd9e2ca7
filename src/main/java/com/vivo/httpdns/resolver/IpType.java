/*
 * Address family a request asks for. BaseHttpRequest fixes it to V4.
 */
package com.vivo.httpdns.resolver;

/**
 * 解析的地址类型
 */
public enum IpType {
    V4,
    V6,
    BOTH
}
