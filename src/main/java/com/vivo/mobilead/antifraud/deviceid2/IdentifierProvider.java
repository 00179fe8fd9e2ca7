/*
 * Base for identifier readers: a subclass supplies a blocking read, and requestIdentifier runs
 * that read on a shared thread pool and waits at most the given time.
 */
package com.vivo.mobilead.antifraud.deviceid2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * 某类厂商设备标识（OAID）的读取方式。读取可能要绑定系统服务，故在后台线程限时进行。
 */
public abstract class IdentifierProvider {
    /**
     * Shared by all providers; a cached pool starts new threads as needed, so one slow read does
     * not delay other requests.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /** 同步读取标识，读不到时为空串 */
    public abstract String getIdentifier();

    /** 限时读取，超时或出错时为空串 */
    public final String requestIdentifier(long timeoutMs) {
        Future<String> future = EXECUTOR.submit(this::getIdentifier);
        try {
            String id = future.get(timeoutMs, TimeUnit.MILLISECONDS);
            return id == null ? "" : id;
        } catch (Exception e) {
            // Interrupts a read still running after a timeout or error, and its late result is
            // dropped.
            future.cancel(true);
            return "";
        }
    }
}
