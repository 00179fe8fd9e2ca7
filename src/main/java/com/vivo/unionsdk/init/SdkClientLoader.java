/*
 * Builds an ISdkClient for the caller, preferring a client made by a policy class loaded from an
 * installed plugin and otherwise falling back to the built-in ClientPolicyImpl. requestClient
 * stores the callback, posts a five-second timeout on the UI thread and runs loadClient on a
 * worker thread. Whichever of the two reaches the callback first delivers a client and clears the
 * field, so the other skips delivery. Load types passed to onClientReady are 0 for plugin success,
 * 1 when no plugin was tried, 2 when a plugin attempt failed and 3 for the timeout fallback.
 */
package com.vivo.unionsdk.init;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.dynamic.client.internal.ClientPolicyImpl;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.dynamic.stability.StabilityRecorder;
import com.vivo.unionsdk.plugin.PluginLoader;
import com.vivo.unionsdk.update.PluginInfo;
import com.vivo.unionsdk.update.PluginInfoStore;
import com.vivo.unionsdk.update.check.PluginUpdateHelper;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

public class SdkClientLoader {

    public interface ClientCallback {
        void onClientReady(ISdkClient client, int loadType);
    }

    /**
     * Set as a side effect of createDefaultClient or loadFromPlugin to the policy's degrade
     * client, not to the client handed to the callback. It stays null until one of them runs.
     */
    private ISdkClient client;
    /**
     * Pending callback, cleared to null after delivery so that the later path finds it null and
     * does not deliver again.
     */
    private ClientCallback callback;

    /**
     * 创建降级的客户端
     */
    private ISdkClient createDefaultClient(Context context, final int authEnable) {

        IClientPolicy policy = new ClientPolicyImpl();
        client = policy.createDegradeClient(context);

        SdkClientManager sdkClientManager = SdkClientManager.getInstance();
        SparseArray<ActivityInfo> maps = sdkClientManager.collectActivities(context);

        return policy.createClient(context, HexDecryptUtils.decrypt(new byte[]{}, 20), maps, authEnable);
    }

    /**
     * 校验合法性,尝试加载插件
     */
    private ISdkClient loadFromPlugin(Context context, PluginInfo pluginInfo, final int authEnable) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        // A failed install returns null, which loadClient treats as a failed plugin load (load
        // type 2).
        if (!PluginLoader.install(context, pluginInfo)) {
            return null;
        }
        ClassLoader classLoader = PluginLoader.createClassLoader(context, pluginInfo);
        // The class is loaded without initialisation from the plugin's class loader and created
        // through its no-arg constructor. A missing class or a failed cast throws here and is
        // caught in loadPluginClient.
        Class<?> policyClass = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 117), false, classLoader);
        final IClientPolicy policy = (IClientPolicy) policyClass.newInstance();
        client = policy.createDegradeClient(context);

        SdkClientManager sdkClientManager = SdkClientManager.getInstance();
        SparseArray<ActivityInfo> maps = sdkClientManager.collectActivities(context);

        return policy.createClient(context, Base64DecryptUtils.decrypt(new byte[]{}, 64), maps, authEnable);
    }

    public ISdkClient getClient() {
        return client;
    }


    private void loadClient(Context context, final int authEnable) {
        final String stability = ConfigManager.getInstance().getValue(Base64DecryptUtils.decrypt(new byte[]{}, 246), Base64DecryptUtils.decrypt(new byte[]{}, 143));
        boolean supportPlugin = TextUtils.equals(stability, HexDecryptUtils.decrypt(new byte[]{-60}, 245));
        // Minimum API level for plugin loading. An absent or unparsable config value falls back to
        // Android M (API 23).
        final int minApiVersion = Helpers.stringToInt(ConfigManager.getInstance().getValue(Base64DecryptUtils.decrypt(new byte[]{}, 158), String.valueOf(Build.VERSION_CODES.M)), Build.VERSION_CODES.M);

        int loadType = 1;
        ISdkClient newClient = null;
        if (Helpers.isThirdApp() && supportPlugin && Build.VERSION.SDK_INT >= minApiVersion) {
            // The plugin update check is skipped when Helpers.isVivoMobile() is true.
            if (!Helpers.isVivoMobile()) {
                PluginUpdateHelper.checkUpdate(context);
            }
            PluginInfo pluginInfo = PluginInfoStore.getInstance(context).getInfo();
            if (pluginInfo != null) {
                String pluginLoad = Base64DecryptUtils.decrypt(new byte[]{}, 5) + pluginInfo.packageName;
                LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 221), pluginLoad);
                newClient = loadPluginClient(context, pluginInfo, authEnable);
                loadType = (newClient != null) ? 0 : 2;
                // The outcome is recorded before any fallback, so a failed plugin is logged with
                // type 2 even though a default client follows.
                StabilityRecorder.record(context, loadType, pluginInfo.packageName, 1);
            }
        }

        // Covers every case where no plugin client came back: the gate was closed, no plugin info
        // was stored, the install failed, or an exception was thrown.
        if (newClient == null) {
            LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 100), Base64DecryptUtils.decrypt(new byte[]{}, 42));
            newClient = createDefaultClient(context, authEnable);
        }

        // If the timeout has already fired, callback is null and the client built here is not
        // delivered.
        if (callback != null) {
            callback.onClientReady(newClient, loadType);
            callback = null;
        }
    }

    /**
     * 加载插件启动器
     */
    private ISdkClient loadPluginClient(Context context, PluginInfo pluginInfo, final int authEnable) {
        // Any Throwable, including linkage errors from class loading, is reported to
        // StabilityMonitor and turned into a null result.
        try {
            return loadFromPlugin(context, pluginInfo, authEnable);
        } catch (Throwable e) {
            StabilityMonitor.getInstance().reportException(e, false);
        }

        return null;
    }

    public void requestClient(final Context context, final ClientCallback callback, final int authEnable) {
        this.callback = callback;

        final SafetyTask timeoutTask = new SafetyTask() {
            @Override
            public void doTask() {
                if (SdkClientLoader.this.callback != null) {
                    SdkClientLoader.this.callback.onClientReady(createDefaultClient(context, authEnable), 3);
                    SdkClientLoader.this.callback = null;
                }
            }
        };

        // After 5000 ms this delivers a default client with load type 3, unless the worker has
        // already delivered.
        ThreadUtils.runOnUiThread(5000L, timeoutTask);

        ThreadUtils.runOnWorkerThread(new SafetyTask() {
            @Override
            public void doTask() {
                loadClient(context, authEnable);
                // The timeout is cancelled only after loadClient returns. If loading took longer
                // than five seconds, the timeout has already run and cleared callback.
                ThreadUtils.removeFromUiThread(timeoutTask);
            }
        });
    }
}
