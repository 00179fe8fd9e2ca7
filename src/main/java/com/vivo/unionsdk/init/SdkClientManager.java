/*
 * A singleton that drives SDK start-up. initialize applies the config and privacy state, creates a
 * proxy client, may install a default hostname verifier, and asks SdkClientLoader for the real
 * client. ClientLoadCallback later stores the plugin and remote clients. Calls on the proxy are
 * queued as MethodInvoker entries in SdkInitQueue rather than run directly, and initClient starts
 * that queue with the remote client and config map. Activity info is gathered from initialize
 * until collectActivities is called, and static accessors expose private state to the other init
 * classes.
 */
package com.vivo.unionsdk.init;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.activitystate.cache.ActivityInfoCache;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.core.SdkInitializer;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.dynamic.stability.StabilityRecorder;
import com.vivo.unionsdk.hostname.StrictHostnameVerifier;
import com.vivo.unionsdk.init2.MethodInvoker;
import com.vivo.unionsdk.init2.SdkInitQueue;
import com.vivo.unionsdk.manifest.SdkIntegrityChecker;
import com.vivo.unionsdk.open.MiitIds;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.report.ReportUtils;
import com.vivo.unionsdk.utils.DoubleCallInterceptor;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * create client, create proxy client, load remote client
 */
public class SdkClientManager {
    /**
     * Defaults to 1 until initialize reads it from the config. The proxy reuses it when one method
     * name re-enables SdkInitializer.
     */
    private int appType = 1;

    /**
     * The strict verifier is the delegate behind the default verifier that installHostnameVerifier
     * installs.
     */
    private final HostnameVerifier hostnameVerifier = new StrictHostnameVerifier(false);

    /**
     * Shared queue: the proxy enqueues every call it does not intercept, and initClient starts the
     * queue with the remote client.
     */
    private final SdkInitQueue clientInitializer = new SdkInitQueue();

    /**
     * Null until ClientLoadCallback stores the loaded client.
     */
    private ISdkClient pluginClient;

    private SdkInitCallback initCallback;
    private ISdkClient remoteClient;
    private ISdkClient proxyClient;
    private final Map<String, String> configMap = new HashMap<>();
    private Context appContext;

    /**
     * Set to null by collectActivities, so collection happens once and later calls get an empty
     * array.
     */
    private ActivityInfoCache activityCollector = new ActivityInfoCache();

    private SdkClientManager() {
    }

    /**
     * Calls to methods named here are checked for repeats and dropped if DoubleCallInterceptor
     * flags them.
     */
    private static final Set<String> baseMethodNames = new HashSet<>();

    /**
     * Calls to methods named here fetch device IDs with appContext before they are queued.
     */
    private static final Set<String> extendedMethodNames = new HashSet<>();

    static {
        baseMethodNames.add(Base64DecryptUtils.decrypt(new byte[]{}, 34));
        baseMethodNames.add(HexDecryptUtils.decrypt(new byte[]{}, 66));
        baseMethodNames.add(Base64DecryptUtils.decrypt(new byte[]{}, 199));

        // Copying first makes every base name an extended name as well.
        extendedMethodNames.addAll(baseMethodNames);

        extendedMethodNames.add(HexDecryptUtils.decrypt(new byte[]{}, 101));
        extendedMethodNames.add(Base64DecryptUtils.decrypt(new byte[]{}, 227));
        extendedMethodNames.add(HexDecryptUtils.decrypt(new byte[]{}, 2));
    }

    /**
     * The JVM creates INSTANCE on first use of this holder, which gives lazy, one-time
     * construction.
     */
    public static class SingletonHolder {
        private static final SdkClientManager INSTANCE = new SdkClientManager();
        public static SdkClientManager getInstance() {
            return INSTANCE;
        }
    }

    public static SdkClientManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Created lazily. initialize calls this before loading starts, so a proxy exists while the
     * real client loads.
     */
    public ISdkClient getProxyClient() {
        if (proxyClient == null) {
            proxyClient = createProxyClient();
        }
        return proxyClient;
    }

    /**
     * Before a plugin client is loaded, this falls back to the loader that loaded this class.
     */
    public ClassLoader getPluginClassLoader() {
        if (pluginClient == null) {
            return SdkClientManager.class.getClassLoader();
        }
        return pluginClient.getClass().getClassLoader();
    }

    private ISdkClient createProxyClient() {
        InvocationHandler handler = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                // Repeat detection uses the method's full generic signature string, so overloads
                // are told apart; an intercepted call returns null and is never queued.
                if (baseMethodNames.contains(method.getName())) {
                    if (DoubleCallInterceptor.intercept(method.toGenericString())) {
                        String tips = HexDecryptUtils.decrypt(new byte[] {}, 50) + method.toGenericString();
                        LOG.e(Base64DecryptUtils.decrypt(new byte[] {}, 101), tips);
                        return null;
                    }
                }
                String tips = HexDecryptUtils.decrypt(new byte[] {}, 117) + method.toGenericString() +
                        HexDecryptUtils.decrypt(new byte[] {}, 197) + Helpers.isDynamicEnv();
                LOG.d(HexDecryptUtils.decrypt(new byte[] {}, 135), tips);
                String methodName = method.getName();
                // One specific method name turns SdkInitializer back on using the appType stored
                // by initialize.
                if (TextUtils.equals(Base64DecryptUtils.decrypt(new byte[] {}, 109), methodName)) {
                    SdkInitializer.getInstance().setEnabled(true, appType);
                }

                if (extendedMethodNames.contains(method.getName())) {
                    MiitIds.getDeviceAvalidIds(appContext);
                }

                // The call is queued even when no plugin client exists yet; in that case only a
                // warning is logged.
                MethodInvoker invoker= new MethodInvoker(method, args);
                clientInitializer.enqueue(invoker);
                if (pluginClient == null) {
                    String errMsg = Base64DecryptUtils.decrypt(new byte[] {}, 122) + method.toGenericString();
                    LOG.w(Base64DecryptUtils.decrypt(new byte[] {}, 170), errMsg);
                }
                // Every path returns null, so callers of the proxy never get a direct result.
                return null;
            }
        };

        return (ISdkClient) Proxy.newProxyInstance(SdkClientManager.class.getClassLoader(), new Class[] {
                ISdkClient.class}, handler);
    }

    /**
     * Installs a process-wide default verifier only when the switch value differs from a set value
     * and the package name appears in the configured app list.
     */
    private void installHostnameVerifier(Context context) {
        try {
            String switchValue = ConfigManager.getInstance().getValue(HexDecryptUtils.decrypt(
                    new byte[] {}, 176), Base64DecryptUtils.decrypt(new byte[] {}, 11));
            if (TextUtils.equals(switchValue, Base64DecryptUtils.decrypt(new byte[] {}, 135))) {
                return;
            }
            String appNameList = ConfigManager.getInstance().getValue(Base64DecryptUtils.decrypt(
                    new byte[] {}, 104), "");
            // This is a substring test on the raw list string, not a parsed list.
            if (!appNameList.contains(context.getPackageName())) {
                return;
            }

            String hostList = ConfigManager.getInstance().getValue(Base64DecryptUtils.decrypt(
                    new byte[] {82, 105, 108, 97, 76, 109, 119, 65, 89, 81, 74, 112, 74, 85, 119, 47, 83, 119, 61,
                            61, 10}, 46), "");
            HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    // Also a substring test: with a list of "h1.test,h2.test", the hosts "h1.test"
                    // and "test" are both rejected.
                    if (!TextUtils.isEmpty(hostList) && hostList.contains(hostname)) {
                        // hosts in the configured list are rejected
                        String value = HexDecryptUtils.decrypt(new byte[] {}, 45);
                        LOG.e(value, HexDecryptUtils.decrypt(new byte[] {}, 56));
                        return false;
                    }
                    try {
                        // Any other host is checked by the strict verifier; if that throws, the
                        // host is rejected.
                        return getHostnameVerifier(SdkClientManager.this).verify(hostname, session);
                    } catch (Exception e) {
                        return false;
                    }
                }
            });
        } catch (Exception e) {
            // A failure during setup is only logged, and the earlier default verifier stays in
            // place.
            LOG.e(Base64DecryptUtils.decrypt(new byte[] {}, 21),
                    HexDecryptUtils.decrypt(new byte[] {}, 92), e);
        }
    }

    /**
     * The order matters. ConfigManager is set up before installHostnameVerifier reads it, and
     * appContext is set before the proxy can fetch device IDs. The proxy exists before
     * requestClient, so calls made during loading are queued.
     */
    public void initialize(final Context context, final String appKey, final VivoConfigInfo configInfo) {
        SdkIntegrityChecker.verifyInterfaces();
        ConfigManager.getInstance().init(context);
        final StabilityRecorder.StabilityRecord record = new StabilityRecorder.StabilityRecord();

        final long startTimeMillis = System.currentTimeMillis();
        appContext = context.getApplicationContext();
        StabilityMonitor.getInstance().start(context);

        if (activityCollector != null) {
            activityCollector.register(context);
        }

        configInfo.appendToMap(configMap);

        appType = configInfo.getAppType();
        SdkInitializer.getInstance().setEnabled(configInfo.isPassPrivacy(), configInfo.getAppType());
        getProxyClient();
        installHostnameVerifier(context);

        SdkClientLoader clientLoader = new SdkClientLoader();
        clientLoader.requestClient(context,
                new ClientLoadCallback(this, clientLoader, record, startTimeMillis, context, appKey, configInfo),
                configInfo.getAppType());
        // This covers only the time until requestClient returns; the load itself is measured in
        // ClientLoadCallback.
        record.initDurationMillis = System.currentTimeMillis() - startTimeMillis;
    }

    public void setInitCallback(SdkInitCallback initCallback) {
        this.initCallback = initCallback;
    }

    public void addConfig(final String key, String value) {
        // A repeated key replaces the earlier value.
        configMap.put(key, value);
    }

    /**
     * remote client init method
     */
    public void initClient(final Context context, String appKey, final VivoConfigInfo configInfo) {
        // The remote client passed on is whatever ClientLoadCallback has stored, which is null
        // until the load callback runs.
        configInfo.appendToMap(configMap);
        clientInitializer.init(remoteClient, context, appKey, configMap, new SdkInitCallback() {
            @Override
            public void onInitFinished() {
                LOG.i(Base64DecryptUtils.decrypt(new byte[] {}, 66), HexDecryptUtils.decrypt(new byte[] {}, 172));
            }
        }, configInfo.getInitCallback());
    }

    public void reportInitEvent(Context context, String reason, String extra) {
        HashMap<String, String> param = new HashMap<>();
        param.put(HexDecryptUtils.decrypt(new byte[] {}, 4), Base64DecryptUtils.decrypt(new byte[] {}, 120));
        param.put(HexDecryptUtils.decrypt(new byte[] {}, 63), reason);
        param.put(HexDecryptUtils.decrypt(new byte[] {}, 95), extra);
        // This value is chosen by comparing reason with one fixed string: one result on a match,
        // another otherwise.
        param.put(Base64DecryptUtils.decrypt(new byte[] {}, 60),
                TextUtils.equals(HexDecryptUtils.decrypt(new byte[] {}, 155), reason)
                        ? Base64DecryptUtils.decrypt(new byte[] {}, 252) :
                        HexDecryptUtils.decrypt(new byte[] {}, 139));
        ReportUtils.reportMap(param, context);
    }

    public SparseArray<ActivityInfo> collectActivities(Context context) {
        if (activityCollector == null) {
            return new SparseArray<>();
        }

        // The collector is unregistered and dropped, so only the first call returns the gathered
        // activities.
        activityCollector.unregister(context);
        SparseArray<ActivityInfo> activityInfoMap = activityCollector.getActivities();
        activityCollector = null;
        return activityInfoMap;
    }

    /**
     * These static accessors let the other init classes read and write the singleton's private
     * state.
     */
    public static HostnameVerifier getHostnameVerifier(SdkClientManager instance) {
        return instance.hostnameVerifier;
    }

    public static Context getAppContext(SdkClientManager instance) {
        return instance.appContext;
    }

    public static int getAppType(SdkClientManager instance) {
        return instance.appType;
    }

    public static SdkInitQueue getClientInitializer(SdkClientManager instance) {
        return instance.clientInitializer;
    }

    public static ISdkClient getPluginClient(SdkClientManager instance) {
        return instance.pluginClient;
    }

    public static Map getConfigMap(SdkClientManager instance) {
        return instance.configMap;
    }

    public static ISdkClient setPluginClient(SdkClientManager instance, ISdkClient client) {
        instance.pluginClient = client;
        return client;
    }

    public static ISdkClient setRemoteClient(SdkClientManager instance, ISdkClient client) {
        instance.remoteClient = client;
        return client;
    }

    public static SdkInitCallback getInitCallback(SdkClientManager instance) {
        return instance.initCallback;
    }

    /**
     * Returns the shared set itself, so changes to it affect how the proxy treats calls.
     */
    public static Set getBaseMethodNames() {
        return baseMethodNames;
    }

    public static Set getExtendedMethodNames() {
        return extendedMethodNames;
    }
}
