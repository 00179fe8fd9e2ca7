/*
 * Lazily opens one private SharedPreferences file and shares it across callers.
 */
package com.vivo.ad.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import androidx.annotation.NonNull;

public class PrefsProvider {

    private static volatile SharedPreferences prefs;
    public
    @NonNull
    static SharedPreferences getPreferences(Context context) {
        // Uses double-checked locking on a volatile field. Only the first caller's context opens
        // the file, and later calls return the cached instance.
        if (null == prefs) {
            synchronized (PrefsProvider.class) {
                if (null == prefs) {
                    prefs = context.getSharedPreferences(Base64DecryptUtils.decrypt(new byte[]{}, 202), Context.MODE_PRIVATE);
                }
            }
        }
        return prefs;
    }
}
