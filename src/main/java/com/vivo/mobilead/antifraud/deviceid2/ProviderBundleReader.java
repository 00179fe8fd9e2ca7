/*
 * Reads a device identifier string from a content provider by invoking one of its call methods and
 * taking a string from the returned Bundle. The string is used only when the Bundle's status int
 * equals 0. Any exception leaves the empty string.
 */
package com.vivo.mobilead.antifraud.deviceid2;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public final class ProviderBundleReader extends IdentifierProvider {
    private final Context context;

    public ProviderBundleReader(Context context) {
        this.context = context;
    }

    @Override
    public final String getIdentifier() {
        Uri parse = Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 14));
        String str = "";
        try {
            Bundle bundle;
            int i = Build.VERSION.SDK_INT;
            // Above API 17 a ContentProviderClient is acquired so it can be freed explicitly.
            // Lower levels call the resolver directly.
            if (i > 17) {
                ContentProviderClient acquireContentProviderClient = this.context.getContentResolver().acquireContentProviderClient(parse);
                bundle = null;
                if (acquireContentProviderClient != null) {
                    bundle = acquireContentProviderClient.call(Base64DecryptUtils.decrypt(new byte[]{}, 212), null, null);
                    // ContentProviderClient.close exists from API 24 (N). Earlier levels must use
                    // release instead.
                    if (i >= Build.VERSION_CODES.N) {
                        acquireContentProviderClient.close();
                    } else {
                        acquireContentProviderClient.release();
                    }
                }
            } else {
                bundle = this.context.getContentResolver().call(parse, Base64DecryptUtils.decrypt(new byte[]{}, 217), null, null);
            }
            // A null Bundle or an absent status key both become -1. So only an explicit 0 reads
            // the string, and bundle is non-null there.
            if ((bundle != null ? bundle.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 114), -1) : -1) == 0) {
                str = bundle.getString(HexDecryptUtils.decrypt(new byte[]{16, 116}, 121));
            }
        } catch (Exception unused) {
        }
        return str;
    }
}
