/*
 * Decides, under a class-wide lock, what happens to the stored id. It either reuses the id, renews
 * its timestamp, or replaces it with a new request id; IdFetcher saves the new id and follows it
 * with a background provider query. Ages are compared in seconds against limits read from IdStore.
 */
package com.vivo.ad.identifier;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

/**
 * 负责ID的缓存策略
 */
public class IdCache {

        /**
         * 存储中有id且未超过MAX_AGE（默认8小时）时返回存储的id；若已超过REFRESH_INTERVAL（默认4小时），仅更新时间戳。
         * 否则生成新的requestId并在后台向远端查询。
         */
        public synchronized static String getOrRefreshId(Context context, SharedPreferences sp) {
                String id;
                String newId;
                IdStore store = IdStore.create(context, sp);
                long now = System.currentTimeMillis();
                id = store.getId();
                long timestamp = store.getTimestamp();
                // Converts milliseconds to seconds. The abs keeps a timestamp in the future from
                // giving a negative age. With the default timestamp of 0 the age is very large, so
                // a missing timestamp normally forces a new id.
                long age = Math.abs(now - timestamp) / 1000;
                if (TextUtils.isEmpty(id) || age > store.getMaxAge()) {
                        newId = IdFetcher.createRequestId(context, store, now);
                        if (DebugLog.debug) {
                                String info = HexDecryptUtils.decrypt(new byte[]{}, 26) + newId + HexDecryptUtils.decrypt(new byte[]{}, 217) + timestamp + Base64DecryptUtils.decrypt(new byte[]{}, 68) + store.getMaxAge();
                                DebugLog.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 229), info);
                        }
                        return newId;
                }
                // Example with defaults: a gap of 20,000,000 ms gives an age of 20000. That is
                // under 28800 but over 14400, so the id is kept and only the timestamp is renewed.
                if (age > store.getRefreshInterval()) {
                        store.setTimestamp(now);
                        if (DebugLog.debug) {
                                String info = Base64DecryptUtils.decrypt(new byte[]{}, 11) + id + Base64DecryptUtils.decrypt(new byte[]{}, 51) + timestamp + Base64DecryptUtils.decrypt(new byte[]{}, 241) + store.getRefreshInterval();
                                DebugLog.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 172), info);
                        }
                        return id;
                }
                if (DebugLog.debug) {
                        String info = Base64DecryptUtils.decrypt(new byte[]{}, 233) + id + Base64DecryptUtils.decrypt(new byte[]{}, 88) + timestamp + Base64DecryptUtils.decrypt(new byte[]{}, 51) + store.getRefreshInterval();
                        DebugLog.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 104), info);
                }
                // The age is within the refresh interval, so the id is returned without touching
                // storage.
                return id;
        }

}
