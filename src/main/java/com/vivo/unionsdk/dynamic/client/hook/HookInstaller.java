package com.vivo.unionsdk.dynamic.client.hook;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

/** Runs the hook class the config names (a Runnable), then the install task on the main thread. */
public class HookInstaller {
    /**
     * The hook runs synchronously on the calling thread. If loading, creating or running it
     * throws, the error is reported as a non-crash and install goes on.
     */
    public static void install(Context context, String hookClassName, SafetyTask installTask) {
        if (!TextUtils.isEmpty(hookClassName)) {
            try {
                Object hook = Class.forName(hookClassName).newInstance();
                // An instance that is not a Runnable is created but not run.
                if (hook instanceof Runnable) {
                    ((Runnable) hook).run();
                }
            } catch (Throwable t) {
                StabilityMonitor.getInstance().report(t, false);
            }
        }
        // Always posted, whether the hook ran, failed or was absent.
        ThreadUtils.runOnUiThread(installTask);
    }
}
