/*
 * Finishes DnsManager start-up on an executor thread. It initializes the config manager, builds
 * the parameter cache and HTTP client from its config, initializes the collector when one is set,
 * registers a network listener, builds the result cache, starts the config manager, and marks the
 * manager ready. The order matters, because each step reads what the steps before it produced.
 */
package com.vivo.httpdns.resolver;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.device.AppInfo;
import com.vivo.httpdns.http.HttpClient;
import com.vivo.httpdns.log.DnsLogger;
import com.vivo.httpdns.network.NetworkMonitor;
import com.vivo.httpdns.cache2.HostCache;
import com.vivo.httpdns.params.DefaultParamProvider;

public class InitTask extends AsyncTask {
    public final DnsManager dnsManager;
    public final Context context;

    /**
     * context is the argument init received, which may not be the application context; it is only
     * used for the package-name lookup.
     */
    public InitTask(DnsManager dnsManager, String name, Object[] params, Context context) {
        super(name, params);
        this.dnsManager = dnsManager;
        this.context = context;
    }

    @Override
    public void execute() {
        DnsManager dnsManager = this.dnsManager;

        // This runs first, because every later getConfig call reads the config it sets up.
        DnsManager.getConfigManager(dnsManager).init(DnsManager.getContext(dnsManager), DnsManager.getAppId(dnsManager));
        DnsManager.setHostCache(dnsManager, new DefaultParamProvider(DnsManager.getContext(dnsManager),
                DnsManager.getAppId(dnsManager), DnsManager.getConfigManager(dnsManager).getConfig()));
        // The HTTP client needs the host cache, so it is built after setHostCache.
        DnsManager.setHttpClient(dnsManager, new HttpClient(DnsManager.getConfigManager(dnsManager).getConfig(),
                DnsManager.getHostCache(dnsManager)));
        if (DnsManager.getCollector(dnsManager) != null) {
            DnsManager.getCollector(dnsManager).init(DnsManager.getContext(dnsManager),
                    DnsManager.getConfigManager(dnsManager).getConfig(), DnsManager.getHostCache(dnsManager));
        }

        (new NetworkMonitor(DnsManager.getContext(dnsManager))).register(new NetworkChangeListener(this));
        DnsManager.setResultCache(dnsManager, new HostCache(DnsManager.getContext(dnsManager),
                DnsManager.getAppId(dnsManager), dnsManager));
        DnsManager.getConfigManager(dnsManager).start();
        // The ready state is written last, so lookups only pass their state check once every field
        // assigned above is set; state is volatile, which publishes those writes to other threads.
        DnsManager.setState(dnsManager, 2);
        String prefix = Base64DecryptUtils.decrypt(new byte[]{}, 224);
        String packageName = AppInfo.getPackageNameOrDefault(this.context, DnsManager.getAppId(dnsManager));
        String msg = prefix + packageName;
        DnsLogger.info(HexDecryptUtils.decrypt(new byte[]{}, 61), msg);
    }
}
