/*
 * Lazily created singleton holding the application context, media id and an initialized flag. init
 * stores the context and then starts each subsystem in a fixed order, wrapping each one so a
 * thrown error is logged and the rest still start. Lifecycle tracking and anti-fraud start only
 * when the stored context is an Application. The config getters read the parsed mediation config
 * from AdModelFactory and integer switches from ConfigManager, with defaults when nothing is
 * stored.
 */
package com.vivo.mobilead.manager;

import android.app.Application;
import android.content.Context;

import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.vivo.ic.dm.DownloadManager;
import com.vivo.mobilead.cache.DiskCache;
import com.vivo.mobilead.cache2.CacheManager;
import com.vivo.mobilead.database.DatabaseManager;
import com.vivo.mobilead.deviceid.DeviceIdManager;
import com.vivo.mobilead.foreground.ForegroundTracker;
import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.network.NetworkChangeReceiver;
import com.vivo.mobilead.request.ConfigFetchTask;
import com.vivo.mobilead.util.AntiFraudManager;
import com.vivo.mobilead.util.DeviceInfoProvider;
import com.vivo.mobilead.util.DeviceUtils;
import com.vivo.mobilead.util.LogUtils;
import com.vivo.mobilead.util.threading.ThreadUtils2;

/**
 * SDK 入口状态：应用上下文、媒体 id、聚合配置与隐私/采集开关
 */
public class AdManager {
    private static final String KEY_PRIVACY_MODE = "privacy_mode";
    private static final String KEY_CUSTOM_ENABLED = "custom_enabled";
    private static final String KEY_COLLECTION_ENABLED = "collection_enabled";
    private static final String KEY_COLLECTION_MODE = "collection_mode";

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built object.
     */
    private static volatile AdManager instance;

    private volatile Context context;
    private volatile String appId;
    private volatile boolean initialized;

    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化 SDK：记下上下文与媒体 id，启动上报库、下载管理、设备信息、素材与视频缓存、网络恢复重发、拉取 SDK 配置、前后台跟踪与反作弊
     */
    public synchronized void init(Context context, String appId) {
        if (context == null) {
            return;
        }
        // Prefers the application context so that a passed Activity is not held by this long-lived
        // singleton.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appId = appId;
        // A final local copy for the lambdas, which run synchronously inside init in the order
        // written.
        final Context appContext = this.context;
        start("database", () -> DatabaseManager.getInstance().init(appContext));
        start("download", () -> DownloadManager.getInstance().init(appContext));
        start("device", () -> {
            DeviceUtils.init(appContext);
            DeviceIdManager.getInstance().setContext(appContext);
            DeviceInfoProvider.getInstance().setContext(appContext);
        });
        start("media cache", () -> DiskCache.getInstance().init(appContext));
        start("video cache", () -> CacheManager.getInstance().init(appContext, 0, 0));
        // Registers a new receiver on every init call, so calling init again adds another one.
        start("network", () -> appContext.registerReceiver(new NetworkChangeReceiver(),
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)));
        // Only hands the fetch task to ThreadUtils2; the result is applied later, so getConfig may
        // still return an empty config right after init.
        start("config", () -> ThreadUtils2.submit2(new ConfigFetchTask(appId, null)));
        // Null unless the stored context is an Application, in which case the last two parts are
        // skipped.
        Application application = getApplication();
        if (application != null) {
            start("foreground", () -> ForegroundTracker.getInstance().registerLifecycle(application));
            start("anti-fraud", () -> AntiFraudManager.getInstance().init(application));
        }
        // Set even when some parts failed, because start logs their errors instead of throwing.
        initialized = true;
    }

    // 一个部分启动失败不影响其余部分
    private static void start(String part, Runnable runnable) {
        try {
            runnable.run();
        } catch (Throwable t) {
            LogUtils.logWarn("AdManager", part + " not started: " + t);
        }
    }

    public Context getContext() {
        return context;
    }

    public Application getApplication() {
        return context instanceof Application ? (Application) context : null;
    }

    public String getAppId() {
        return appId;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * 当前聚合配置；尚未拉到配置时为空配置（不启用第三方）
     */
    public AdConfig getConfig() {
        AdConfig config = AdModelFactory.getInstance().getConfig();
        // Returns a new empty config on every call when none has been parsed, so callers never get
        // null, but changes made to it are not kept.
        return config == null ? new AdConfig() : config;
    }

    /** 隐私模式：1 为限制个性化 */
    public int getPrivacyMode() {
        // 0 when no value is stored.
        return ConfigManager.getInstance().getInt(KEY_PRIVACY_MODE, 0);
    }

    /** 是否使用接入方的隐私控制 */
    public boolean isCustomEnabled() {
        // Defaults to enabled; any stored value other than 1 reads as false, for example 2.
        return ConfigManager.getInstance().getInt(KEY_CUSTOM_ENABLED, 1) == 1;
    }

    /** 是否允许采集设备信息 */
    public boolean isCollectionEnabled() {
        // Defaults to enabled; any stored value other than 1 disables collection.
        return ConfigManager.getInstance().getInt(KEY_COLLECTION_ENABLED, 1) == 1;
    }

    /** 采集方式：1 为仅由服务端下发 */
    public int getCollectionMode() {
        // 0 when no value is stored.
        return ConfigManager.getInstance().getInt(KEY_COLLECTION_MODE, 0);
    }
}
