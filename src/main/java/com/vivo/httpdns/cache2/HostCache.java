/*
 * Keeps DNS records in a concurrent in-memory map keyed by string, backed by a persistent
 * DnsCacheHelper store. The constructor builds the store from the process suffix and a sanitized
 * app name, then starts a single-thread executor whose first task loads the persisted records into
 * the map. putRecord changes the map at once and queues the disk save on that same executor, so
 * saves run after the initial load and in the order they were submitted. Lookups made before the
 * load task finishes see only records put since construction.
 */
package com.vivo.httpdns.cache2;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.device.AppInfo;
import com.vivo.httpdns.device.HostUtils;
import com.vivo.httpdns.device.ProcessInfo;
import com.vivo.httpdns.log.DnsLogger;
import com.vivo.httpdns.resolver.AsyncTask;
import com.vivo.httpdns.resolver.DnsManager3;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HostCache {

    private static final String TAG = null;
    /**
     * Only source for getRecord; filled by the background load and by putRecord, and trimmed when
     * loaded records fail the IP filter.
     */
    private final ConcurrentHashMap<String, DnsRecord> cache = new ConcurrentHashMap<String, DnsRecord>();
    private final DnsCacheHelper store;
    private ThreadPoolExecutor executor;
    private final boolean initialized = true;

    public HostCache(Context context, String appId, DnsManager3 service) {
        ProcessInfo processInfo = service.getProcessInfo();
        String cacheFileName = AppInfo.sanitizeName(context, appId);
        store = new DnsCacheHelper(context, processInfo.getProcessSuffix(), cacheFileName);
        Config config = service.getConfigProvider().getConfig();
        initExecutor(config);
    }

    public DnsRecord getRecord(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return cache.get(key);
    }

    public void putRecord(final String key, final DnsRecord record) {
        if (key == null || record == null) {
            return;
        }
        // The map is updated on the caller's thread, so a following getRecord sees the new record
        // before it has been saved.
        DnsRecord oldRecord = cache.put(key, record);
        if (null != oldRecord) {
            // The TTL is copied from the replaced record before the save is queued, so the saved
            // copy carries the old TTL; the new record is already in the map while this runs.
            record.setTtl(oldRecord.getTtl());
        }
        executor.execute(new AsyncTask(HexDecryptUtils.decrypt(new byte[]{}, 63)) {
            @Override
            public void execute() {
                store.save(record);
            }
        });
    }

    private void initExecutor(final Config config) {
        LinkedBlockingQueue<Runnable> blockingQueue = new LinkedBlockingQueue<Runnable>();
        ThreadFactory threadFactory = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, HexDecryptUtils.decrypt(new byte[]{}, 246));
                t.setDaemon(true);
                return t;
            }
        };
        // With one core thread and an unbounded queue, the pool never grows past one thread, so
        // tasks run one at a time in submission order.
        executor = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS, blockingQueue, threadFactory);
        // Lets the single thread stop after 60 idle seconds; a new one is created when the next
        // task arrives. Daemon threads do not keep the process alive.
        executor.allowCoreThreadTimeOut(true);
        executor.execute(new AsyncTask(Base64DecryptUtils.decrypt(new byte[]{}, 110)) {
            @Override
            public void execute() {
                refresh(HostCache.this, config);
            }
        });
    }

    private void loadRecords(Config config) {
        // Expired rows are deleted from storage first, so only the remaining rows are queried and
        // loaded into the map.
        int count = store.deleteExpired(config);
        if (DnsLogger.internalLogEnabled) {
            String logMsg = Base64DecryptUtils.decrypt(new byte[]{}, 243) + count;
            DnsLogger.info(Base64DecryptUtils.decrypt(new byte[]{}, 90), logMsg);
        }
        List<DnsRecord> recordList = store.queryAll();
        for (DnsRecord record : recordList) {
            if (record.getKey() != null) {
                cache.put(record.getKey(), record);
            }
        }

        // A second pass over the loaded list collects records for which filterRecordIps returns
        // false, using the configured error IPs or regexes.
        List<DnsRecord> ipFilterList = new ArrayList<DnsRecord>();
        for (DnsRecord record : recordList) {
            if (!HostUtils.filterRecordIps(record, config.getErrorIpsOrRegexs())) {
                ipFilterList.add(record);
            }
        }

        if (ipFilterList.size() > 0) {
            for (DnsRecord record : ipFilterList) {
                if (record.getKey() != null) {
                    cache.remove(record.getKey());
                }
            }
            // Rejected records are removed from both the map and storage, so they are not loaded
            // again on the next start.
            store.deleteAll(ipFilterList);
        }


        if (DnsLogger.internalLogEnabled) {
            String logMsg = Base64DecryptUtils.decrypt(new byte[]{}, 6) + cache.size();
            DnsLogger.info(Base64DecryptUtils.decrypt(new byte[]{}, 169), logMsg);
        }
    }

    /**
     * Runs on the executor thread as the first queued task.
     */
    private static void refresh(HostCache cache, Config config) {
        cache.loadRecords(config);
    }

}
