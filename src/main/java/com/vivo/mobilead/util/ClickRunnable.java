/*
 * Runs as a SafeRunnable built with all it needs. It checks its cases in a fixed order: the
 * installed app first, then the landing page when allowed, then AdCacheManager.
 */
package com.vivo.mobilead.util;

import android.content.Context;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AppAd;
import com.vivo.mobilead.download.AdCacheManager;
import com.vivo.mobilead.util.threading.SafeRunnable;

/**
 * 应用广告被点击后在主线程的处理：已安装则打开应用；否则推进下载（开始、暂停、继续或安装），
 * 需要时无下载地址就退回落地页。
 */
public class ClickRunnable extends SafeRunnable {
    /**
     * When true and the reward config has no download URL, the landing page opens instead.
     */
    private final boolean landingPageFallback;
    private final Context context;
    private final AppAd rewardConfig;
    private final AdModel adModel;
    private final int actionType;

    public ClickRunnable(boolean landingPageFallback, Context context, AppAd rewardConfig, AdModel adModel, int actionType) {
        this.landingPageFallback = landingPageFallback;
        this.context = context;
        this.rewardConfig = rewardConfig;
        this.adModel = adModel;
        this.actionType = actionType;
    }

    @Override
    public void safelyRun() {
        // Without a reward config there is no package to check, so the click does nothing.
        if (rewardConfig == null) {
            return;
        }
        String packageName = rewardConfig.getPackageName();
        // Installation is checked first, so an installed app opens even when a download could also
        // start.
        if (AdJumpHelper.isPackageInstalled(context, packageName)) {
            AdJumpHelper.launchAppByPackage(packageName);
            return;
        }
        if (landingPageFallback && android.text.TextUtils.isEmpty(rewardConfig.getDownloadUrl())) {
            AdJumpHelper.openAdUrl(context, adModel, null, 0);
            return;
        }
        // Reached only when the app is missing and no landing-page fallback applied. actionType is
        // passed through unchanged.
        AdCacheManager.getInstance().cacheAd(adModel, actionType, 0);
    }
}
