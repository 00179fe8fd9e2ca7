/*
 * Runs an optional SDK self-check. startIfEnabled logs the dynamic-environment flag and hands a
 * ConfigChecker to a worker thread. verifyInterfaces compares the canonical names of two shared
 * interfaces with decrypted expected strings.
 */
package com.vivo.unionsdk.manifest;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.core.UnionSdkManager;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

public class SdkIntegrityChecker {

    public static void startIfEnabled(Context context) {
        // Either a disabled self-check or a dynamic environment ends the method here, so nothing
        // is logged or scheduled.
        if (!UnionSdkManager.getInstance().isSelfCheckEnabled() || Helpers.isDynamicEnv()) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 160));
        sb.append(Helpers.isDynamicEnv());
        String sb2 = sb.toString();
        LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 231), sb2);
        // The check runs off the calling thread, so startIfEnabled returns before ConfigChecker
        // finishes.
        ThreadUtils.runOnWorkerThread(new ConfigChecker(context));
    }

    // Throws if the shared interface classes do not carry their expected canonical names.
    public static void verifyInterfaces() {
        String canonicalName = ISdkClient.class.getCanonicalName();
        boolean equals = TextUtils.equals(Base64DecryptUtils.decrypt(new byte[]{}, 133), canonicalName);
        String canonicalName2 = IClientPolicy.class.getCanonicalName();
        boolean equals2 = TextUtils.equals(Base64DecryptUtils.decrypt(new byte[]{}, 136), canonicalName2);
        // TextUtils.equals treats null safely, so a null canonical name counts as a mismatch
        // rather than raising NullPointerException.
        if (!equals || !equals2) {
            throw new RuntimeException(HexDecryptUtils.decrypt(new byte[]{}, 48));
        }
    }
}
