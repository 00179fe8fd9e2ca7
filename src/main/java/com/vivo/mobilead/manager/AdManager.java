package com.vivo.mobilead.manager;

import android.app.Application;
import android.content.Context;

import com.vivo.ic.dm.DownloadManager;
import com.vivo.mobilead.database.DatabaseManager;
import com.vivo.mobilead.model.AdConfig;

/**
 * SDK 入口状态：应用上下文、媒体 id、聚合配置与隐私/采集开关
 */
public class AdManager {
    private static final String KEY_PRIVACY_MODE = "privacy_mode";
    private static final String KEY_CUSTOM_ENABLED = "custom_enabled";
    private static final String KEY_COLLECTION_ENABLED = "collection_enabled";
    private static final String KEY_COLLECTION_MODE = "collection_mode";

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
     * 初始化 SDK：记下上下文与媒体 id，打开上报库与下载管理
     */
    public synchronized void init(Context context, String appId) {
        if (context == null) {
            return;
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appId = appId;
        DatabaseManager.getInstance().init(this.context);
        DownloadManager.getInstance().init(this.context);
        initialized = true;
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
        return config == null ? new AdConfig() : config;
    }

    /** 隐私模式：1 为限制个性化 */
    public int getPrivacyMode() {
        return ConfigManager.getInstance().getInt(KEY_PRIVACY_MODE, 0);
    }

    /** 是否使用接入方的隐私控制 */
    public boolean isCustomEnabled() {
        return ConfigManager.getInstance().getInt(KEY_CUSTOM_ENABLED, 1) == 1;
    }

    /** 是否允许采集设备信息 */
    public boolean isCollectionEnabled() {
        return ConfigManager.getInstance().getInt(KEY_COLLECTION_ENABLED, 1) == 1;
    }

    /** 采集方式：1 为仅由服务端下发 */
    public int getCollectionMode() {
        return ConfigManager.getInstance().getInt(KEY_COLLECTION_MODE, 0);
    }
}
