/*
 * Produces a random request id, stores it with its creation time, and hands a ContentProvider call
 * to a single background worker. The provider's reply is a JSON string. Its interval fields are
 * passed to IdStore.saveIntervals, while its code and id values are only written to the debug log.
 * Exceptions from the query are caught and logged rather than reaching the worker thread.
 */
package com.vivo.ad.identifier;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责通过ContentProvider获取ID
 */
public class IdFetcher {

        /**
         * Created lazily on the first createRequestId call and reused afterwards.
         */
        private static ExecutorService executor;

        /**
         * 通过ContentProvider查询requestId对应的结果，并保存返回的间隔配置
         */
        public static void queryRemote(Context context, final String requestId, final IdStore store) {
                queryProvider(context, requestId, store);
        }

        private static void queryProvider(Context context, final String requestId, final IdStore store) {
                // Stays false when the call throws before a result is read, returns a null bundle,
                // or yields an empty string. Only then is the closing info line logged.
                boolean completed = false;
                try {
                        Uri uri = Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 248));
                        Bundle params = new Bundle();
                        params.putString(HexDecryptUtils.decrypt(new byte[]{}, 148), requestId);
                        // This is a ContentResolver call that may block, which is why it runs on
                        // the executor thread rather than the caller's.
                        Bundle bundle = context.getContentResolver().call(uri, Base64DecryptUtils.decrypt(new byte[]{}, 244), null, params);
                        if (bundle != null) {
                                String jsonResult = bundle.getString(HexDecryptUtils.decrypt(new byte[]{}, 87));
                                DebugLog.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 172), HexDecryptUtils.decrypt(new byte[]{}, 10) + jsonResult);
                                if (!TextUtils.isEmpty(jsonResult)) {
                                        // 拿到非空结果后，解析或日志中的异常不再触发最后的提示日志
                                        completed = true;
                                        try {
                                                JSONObject jsonObject = new JSONObject(jsonResult);
                                                int code = jsonObject.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 232));
                                                String id = jsonObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 15));
                                                // Missing fields default to -1. saveIntervals treats
                                                // -1 as absent, so the stored values remain.
                                                long refreshInterval = jsonObject.optLong(HexDecryptUtils.decrypt(new byte[]{}, 135), -1);
                                                long maxAge = jsonObject.optLong(Base64DecryptUtils.decrypt(new byte[]{}, 20), -1);
                                                store.saveIntervals(refreshInterval, maxAge);
                                                DebugLog.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 55), Base64DecryptUtils.decrypt(new byte[]{}, 112) + code + HexDecryptUtils.decrypt(new byte[]{}, 248) + id + HexDecryptUtils.decrypt(new byte[]{}, 61) + refreshInterval + Base64DecryptUtils.decrypt(new byte[]{}, 54) + maxAge);
                                        } catch (JSONException e) {
                                                DebugLog.logError(Base64DecryptUtils.decrypt(new byte[]{}, 41), Base64DecryptUtils.decrypt(new byte[]{}, 101), e);
                                        }
                                }
                        }
                } catch (Exception e) {
                        DebugLog.logError(Base64DecryptUtils.decrypt(new byte[]{}, 212), Base64DecryptUtils.decrypt(new byte[]{}, 8), e);
                }
                if (!completed) {
                        DebugLog.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 148), HexDecryptUtils.decrypt(new byte[]{}, 160));
                }
        }

        /**
         * 创建一个requestId，并且置于固化存储中，同时开启后台任务向远端查询并保存返回的间隔配置
         */
        public static String createRequestId(final Context context, final IdStore store, long now) {
                // Decimal text of the absolute value of a random int.
                final String requestId = Integer.toString(Math.abs(new Random().nextInt()));
                // Saved before the query is queued, so the id returned below is already in the
                // preferences. The next getOrRefreshId can reuse it even if the query fails.
                store.saveId(requestId, now);
                if (executor == null) {
                        // Zero core threads, one maximum and an unbounded queue mean queries run
                        // one at a time on a single worker. That worker exits after 3 seconds
                        // idle, and a later submission starts a new one.
                        executor = new ThreadPoolExecutor(0, 1, 3, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
                }
                // The Runnable captures context and store, so both stay referenced until the query
                // finishes.
                executor.submit(new Runnable() {
                        @Override
                        public void run() {
                                queryRemote(context, requestId, store);
                        }
                });
                return requestId;
        }
}
