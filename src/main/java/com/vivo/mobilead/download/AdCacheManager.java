/*
 * Keeps per-package app-ad state in a lazily created singleton: download controllers created on
 * first use, a set of packages awaiting install confirmation, and install callbacks. Calls that
 * take an AdModel find the controller by the package name in its reward config and drive it.
 * remove drops a package from all three collections. Registering a callback installs, once, a
 * single PACKAGE_ADDED receiver on the SDK context; that receiver removes and runs the callback
 * for the installed package, so each registration fires at most once.
 */
package com.vivo.mobilead.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AppAd;
import com.vivo.mobilead.manager.AdManager;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 应用广告的下载控制器缓存（按包名），待确认安装的包，以及安装完成（PACKAGE_ADDED）回调
 */
public class AdCacheManager {
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built object.
     */
    private static volatile AdCacheManager instance;

    private final Map<String, AdDownloadController> controllers = new ConcurrentHashMap<>();
    private final Set<String> pending = ConcurrentHashMap.newKeySet();
    private final Map<String, Callback> receivers = new ConcurrentHashMap<>();
    /**
     * Checked both before and inside the lock so the system receiver is registered only once.
     */
    private volatile boolean receiverRegistered;

    /** 安装完成回调 */
    public interface Callback {
        void onReceive(Context context, Intent intent);
    }

    public static AdCacheManager getInstance() {
        if (instance == null) {
            synchronized (AdCacheManager.class) {
                if (instance == null) {
                    instance = new AdCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * The reward config's package name is the key. It is null when the model or its config is
     * missing, and callers then do nothing.
     */
    private static String keyOf(AdModel adModel) {
        AppAd appAd = adModel == null ? null : adModel.getRewardConfig();
        return appAd == null ? null : appAd.getPackageName();
    }

    private AdDownloadController controllerOf(AdModel adModel) {
        String key = keyOf(adModel);
        if (key == null) {
            return null;
        }
        // Creates a controller the first time a package is seen and reuses it after that, until
        // remove drops it.
        AdDownloadController controller = controllers.get(key);
        if (controller == null) {
            controller = new AdDownloadController(adModel);
            controllers.put(key, controller);
        }
        return controller;
    }

    /** 已有下载（进行中、暂停或已完成）或待确认安装 */
    public boolean isCached(String packageName) {
        if (packageName == null) {
            return false;
        }
        AdDownloadController controller = controllers.get(packageName);
        // A pending package counts even without a controller, while an existing controller in its
        // idle state does not count.
        return pending.contains(packageName) || (controller != null && !controller.isStatusIdle());
    }

    /** 已有该包的下载控制器 */
    public boolean hasCache(String packageName) {
        // True even when the controller is idle, unlike isCached.
        return packageName != null && controllers.containsKey(packageName);
    }

    /** 安装包已就绪：拉起安装 */
    public void cacheAd(AdModel adModel) {
        AdDownloadController controller = controllerOf(adModel);
        if (controller != null) {
            controller.checkInstallResult();
        }
    }

    /** 按当前下载状态推进：开始、暂停、继续或安装 */
    public void cacheAd(AdModel adModel, int phase, int step) {
        AdDownloadController controller = controllerOf(adModel);
        if (controller != null) {
            controller.onStateChanged(phase, step);
        }
    }

    public void add(String key) {
        if (key != null) {
            pending.add(key);
        }
    }

    /**
     * Also drops any install callback for the key, so a later install of that package triggers
     * nothing.
     */
    public void remove(String key) {
        if (key != null) {
            pending.remove(key);
            controllers.remove(key);
            receivers.remove(key);
        }
    }

    /** 该包安装完成时回调 */
    public void register(String key, Callback callback) {
        if (key == null || callback == null) {
            return;
        }
        // A second register for the same key replaces the earlier callback.
        receivers.put(key, callback);
        registerPackageReceiver();
    }

    /**
     * Leaves pending packages, controllers and the system receiver in place.
     */
    public void clearReceivers() {
        receivers.clear();
    }

    private void registerPackageReceiver() {
        // With no SDK context yet, nothing is registered and receiverRegistered stays false, so a
        // later register tries again.
        Context context = AdManager.getInstance().getContext();
        if (receiverRegistered || context == null) {
            return;
        }
        synchronized (this) {
            if (receiverRegistered) {
                return;
            }
            IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            // PACKAGE_ADDED intents carry package:name data, and a filter without the package
            // scheme would match none of them.
            filter.addDataScheme("package");
            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context ctx, Intent intent) {
                    Uri data = intent.getData();
                    // For package:com.example.app the scheme-specific part is com.example.app,
                    // which is the key used in receivers.
                    String packageName = data == null ? null : data.getSchemeSpecificPart();
                    // Uses remove rather than get, so a callback runs once per registration even
                    // if the package is added again.
                    Callback callback = packageName == null ? null : receivers.remove(packageName);
                    if (callback != null) {
                        callback.onReceive(ctx, intent);
                    }
                }
            }, filter);
            receiverRegistered = true;
        }
    }
}
