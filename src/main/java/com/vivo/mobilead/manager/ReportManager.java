/*
 * Sends report URLs as plain HTTP GETs on a thread pool and keeps failed ones for retry.
 * report(info) hands one request to send. On a 2xx answer send deletes the request from the
 * database; on any other result it counts a retry, updates the stored row and requeues the request
 * in memory. flush only moves stored rows into the pending queue, so report() must run after it to
 * actually send them.
 */
package com.vivo.mobilead.manager;

import android.net.Uri;
import android.text.TextUtils;

import com.vivo.mobilead.database.DatabaseManager;
import com.vivo.mobilead.database.RequestInfo;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.util.LogUtils;
import com.vivo.mobilead.util.threading.SafeRunnable;
import com.vivo.mobilead.util.threading.ThreadUtils2;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 上报发送：逐条发出上报请求；失败的记入库中并排入待重发，网络恢复后（flush 取回库中的，report 发出）再发
 */
public class ReportManager {
    private static final String TAG = "ReportManager";
    private static final int TIMEOUT_MS = 10000;
    private static final int MAX_RETRY = 3;
    private static final int MAX_PENDING = 100;

    private static volatile ReportManager instance;

    /**
     * Holds failures awaiting resend and is shared by send, flush and report(). send keeps it at
     * 100 items by dropping the oldest.
     */
    private final ConcurrentLinkedQueue<RequestInfo> pending = new ConcurrentLinkedQueue<>();

    public static ReportManager getInstance() {
        if (instance == null) {
            synchronized (ReportManager.class) {
                if (instance == null) {
                    instance = new ReportManager();
                }
            }
        }
        return instance;
    }

    /**
     * 把上报地址里的宏（如 __KEY__ 或 {KEY}）替换为值；没有宏时以查询参数追加
     */
    public static String replaceParam(String url, String key, String value) {
        // Example: key "sign" with value "a b" turns ".../r?s=__SIGN__" into ".../r?s=a%20b". With
        // no macro, ".../r" becomes ".../r?sign=a%20b", and a URL that already holds "?" gets
        // "&sign=..." instead. A null value becomes an empty string.
        if (url == null || TextUtils.isEmpty(key)) {
            return url;
        }
        String encoded = value == null ? "" : Uri.encode(value);
        String macro = "__" + key.toUpperCase() + "__";
        if (url.contains(macro)) {
            return url.replace(macro, encoded);
        }
        // Unlike the underscore macro, which is upper-cased, the brace form matches the key in its
        // original case.
        String brace = "{" + key + "}";
        if (url.contains(brace)) {
            return url.replace(brace, encoded);
        }
        return url + (url.contains("?") ? "&" : "?") + Uri.encode(key) + "=" + encoded;
    }

    /**
     * 异步发出一条上报
     */
    public void report(final RequestInfo info) {
        if (info == null || TextUtils.isEmpty(info.getUrl())) {
            return;
        }
        ThreadUtils2.executeOnPool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                send(info);
            }
        });
    }

    /**
     * 发出所有待重发的上报
     */
    public void report() {
        RequestInfo info;
        // Each polled item is sent asynchronously. An item that fails again is put back by send,
        // not by this loop.
        while ((info = pending.poll()) != null) {
            report(info);
        }
    }

    /**
     * 从库中取回之前失败的上报，排入待重发
     */
    public void flush() {
        List<RequestInfo> stored = DatabaseManager.getInstance().loadAll();
        // URLs that are already pending are skipped, so a request held in memory is not queued a
        // second time from the database.
        Set<String> queued = new HashSet<>();
        for (RequestInfo p : pending) {
            queued.add(p.getUrl());
        }
        for (RequestInfo info : stored) {
            if (info.getRetryTimes() < MAX_RETRY) {
                if (!queued.contains(info.getUrl())) {
                    pending.add(info);
                }
            } else {
                // Rows that have already reached three retries are deleted instead of queued.
                DatabaseManager.getInstance().deleteAsync(info);
            }
        }
    }

    /**
     * 上报一次请求异常
     */
    public void reportException(Throwable throwable, boolean network, String sign, String errMsg, String cdata) {
        if (TextUtils.isEmpty(ApiUrls.reportUrl) || throwable == null) {
            return;
        }
        String url = ApiUrls.reportUrl;
        url = replaceParam(url, "event", "exception");
        url = replaceParam(url, "type", network ? "network" : "local");
        url = replaceParam(url, "error", throwable.getClass().getName() + ":" + throwable.getMessage());
        url = replaceParam(url, "sign", sign);
        url = replaceParam(url, "msg", errMsg);
        url = replaceParam(url, "cdata", cdata);
        report(new RequestInfo(url, TAG));
    }

    /**
     * 同步发送；成功则从库中删除，失败则记下重试次数留待网络恢复后重发
     */
    boolean send(RequestInfo info) {
        HttpURLConnection connection = null;
        long start = System.currentTimeMillis();
        try {
            connection = (HttpURLConnection) new URL(info.getUrl()).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            int code = connection.getResponseCode();
            // Below 400 the body is read from the input stream, otherwise from the error stream,
            // which may be null.
            try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                if (in != null) {
                    byte[] buffer = new byte[1024];
                    while (in.read(buffer) != -1) {
                        // 读完响应以复用连接
                    }
                }
            }
            info.setCostTime(System.currentTimeMillis() - start);
            // Only 2xx counts as delivered. Any other code is stored as the error code and falls
            // through to the retry path below, as does an exception, which stores -1.
            if (code >= 200 && code < 300) {
                DatabaseManager.getInstance().deleteAsync(info);
                return true;
            }
            info.setErrorCode(code);
        } catch (Exception e) {
            LogUtils.logDebug(TAG, "report failed: " + e);
            info.setErrorCode(-1);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Example: a new request that fails three times counts up 1, 2, 3. After the third failure
        // it is not requeued, but its stored row stays until flush deletes it.
        info.setRetryTimes(info.getRetryTimes() + 1);
        DatabaseManager.getInstance().updateAsync(info);
        if (info.getRetryTimes() < MAX_RETRY) {
            pending.add(info);
            // Items are dropped from the head, so when more than 100 are waiting the oldest
            // pending ones go first.
            while (pending.size() > MAX_PENDING) {
                pending.poll();
            }
        }
        return false;
    }
}
