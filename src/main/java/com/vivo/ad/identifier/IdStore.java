/*
 * Wraps one SharedPreferences instance with typed getters and setters for the id, its timestamp,
 * and the refresh interval and maximum age in seconds. The getters supply defaults of 4 hours and
 * 8 hours when no interval has been saved. All writes go through apply.
 */
package com.vivo.ad.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class IdStore {


        private
        @NonNull
        SharedPreferences prefs;


        private IdStore(@NonNull SharedPreferences prefs) {
                this.prefs = prefs;
        }


        /**
         * A null argument falls back to the process-wide preferences from PrefsProvider.
         */
        public static IdStore create(Context context, @Nullable SharedPreferences sharedPreferences) {
                SharedPreferences sp = sharedPreferences;
                if (null == sp) {
                        sp = PrefsProvider.getPreferences(context);
                }
                return new IdStore(sp);
        }


        private SharedPreferences getPrefs() {
                return prefs;
        }

        public long getRefreshInterval() {
                // Default is 4 * 60 * 60 = 14400 seconds.
                return getPrefs().getLong(HexDecryptUtils.decrypt(new byte[]{}, 26), 4 * 60 * 60);
        }

        public
        @Nullable
        String getId() {
                // Null when no id has been saved, which IdCache treats as needing a new id.
                return getPrefs().getString(Base64DecryptUtils.decrypt(new byte[]{}, 6), null);
        }

        /**
         * 上次生成或刷新id的时间（毫秒）
         */
        public long getTimestamp() {
                return getPrefs().getLong(Base64DecryptUtils.decrypt(new byte[]{}, 244), 0);
        }

        /**
         * 从远端获取到的间隔相关数据存起来
         */
        public void saveIntervals(long refreshInterval, long maxAge) {
                // If both values are non-positive the provider sent nothing usable, so no editor
                // is opened.
                if (refreshInterval <= 0 && maxAge <= 0) {
                        return;
                }
                SharedPreferences.Editor editor = getPrefs().edit();

                // Each value is written only if it is positive. For example, (7200, -1) writes
                // only the refresh interval and leaves the maximum-age entry unchanged.
                if (refreshInterval > 0) {
                        editor.putLong(HexDecryptUtils.decrypt(new byte[]{}, 223), refreshInterval);
                }
                if (maxAge > 0) {
                        editor.putLong(HexDecryptUtils.decrypt(new byte[]{}, 13), maxAge);
                }
                editor.apply();
        }

        public void setTimestamp(long timestamp) {
                getPrefs().edit().putLong(HexDecryptUtils.decrypt(new byte[]{}, 100), timestamp).apply();
        }

        public long getMaxAge() {
                // Default is 8 * 60 * 60 = 28800 seconds.
                return getPrefs().getLong(HexDecryptUtils.decrypt(new byte[]{}, 203), 8 * 60 * 60);
        }

        public void saveId(String requestId, long timestamp) {
                // The id and timestamp go in one editor, so a single apply stores both together.
                getPrefs().edit()
                        .putString(Base64DecryptUtils.decrypt(new byte[]{}, 143), requestId)
                        .putLong(HexDecryptUtils.decrypt(new byte[]{}, 51), timestamp)
                        .apply();
        }
}
