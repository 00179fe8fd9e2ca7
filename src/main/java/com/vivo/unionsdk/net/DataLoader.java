/*
 * Copies the parameters and starts an HttpLoadTask on a worker thread, so each overload returns at
 * once and results arrive only through the callback.
 */
package com.vivo.unionsdk.net;

import com.vivo.unionsdk.SdkConfig;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

/** Runs an HttpLoadTask on a worker thread; addresses that are not absolute go under SdkConfig's base address. */
public class DataLoader {
    /**
     * Mode used by the overloads that take no mode argument.
     */
    private static final int MODE_POST = 1;

    public static void load(String url, Map<String, String> params, DataLoadCallback callback, DataParser parser) {
        load(url, MODE_POST, params, callback, parser);
    }

    public static void load(String url, int mode, Map<String, String> params, DataLoadCallback callback, DataParser parser) {
        // The copy keeps the caller's later map changes out of the request. Null parameters stay
        // null.
        HashMap<String, String> body = params == null ? null : new HashMap<>(params);
        ThreadUtils.runOnWorkerThread(new HttpLoadTask(body, mode, SdkConfig.resolve(url), callback, parser));
    }

    /**
     * Behaves exactly like the three-argument load.
     */
    public static void request(String url, Map<String, String> params, DataLoadCallback callback, DataParser parser) {
        load(url, MODE_POST, params, callback, parser);
    }
}
