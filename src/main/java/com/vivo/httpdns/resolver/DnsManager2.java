/*
 * Routes DNS calls to one DnsManager per app id. init creates a client, keyed by the options' app
 * id or else the package name, and stores it. Each other method picks a client through getClient
 * and passes the call on unchanged. init must run first, because getClient uses the shared
 * defaultClient while context is null and whenever no stored client matches. The map is a
 * ConcurrentHashMap, so threads calling init and lookups share one map.
 */
package com.vivo.httpdns.resolver;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.Callback;
import com.vivo.httpdns.ConfigOptions;
import com.vivo.httpdns.DegradationFilter;
import com.vivo.httpdns.DnsCallback;
import com.vivo.httpdns.DnsResult;
import com.vivo.httpdns.log.DnsLogger;
import com.vivo.httpdns.test.ApiInterface;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * DNS服务实现类
 */
public class DnsManager2 implements DnsService {
    private static final String TAG = null;
    /**
     * Keyed by app id and filled only by init; no method here removes entries.
     */
    private final Map<String, DnsManager> clients = new ConcurrentHashMap<>();
    /**
     * Fallback client; nothing in this class calls init on it.
     */
    private final DnsManager defaultClient = new DnsManager();
    private Context context;

    /**
     * Returns false for a duplicate app id or a failed client init, and true once a new client is
     * stored.
     */
    @Override
    public boolean init(Context context, ConfigOptions options) {
        // Context is set before the duplicate check, so even a failed init makes getClient skip
        // its null-context fallback afterwards.
        this.context = context;
        final String appId;
        // For example, with null options or an empty app id, the key becomes the package name,
        // such as "com.example.app".
        if (options != null && !TextUtils.isEmpty(options.getAppId())) {
            appId = options.getAppId();
        } else {
            appId = context.getPackageName();
        }
        // A duplicate keeps the existing client untouched and only logs.
        if (clients.containsKey(appId)) {
            DnsLogger.error(Base64DecryptUtils.decrypt(new byte[] {}, 149),
                    HexDecryptUtils.decrypt(new byte[] {}, 9) + appId);
            return false;
        } else {
            DnsManager client = new DnsManager();
            // The client is stored only if its init succeeds. A failed id gets no entry, so later
            // calls for it use defaultClient.
            if (client.init(context, options)) {
                clients.put(appId, client);
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public DnsResult resolve(String appid, String host) {
        DnsManager client = getClient(appid);
        return client.lookup(host);
    }

    // 找不到对应的实例时回退到默认实例
    private DnsManager getClient(String appId) {
        // A null context means init has never been called.
        if (context == null) {
            DnsLogger.error(HexDecryptUtils.decrypt(new byte[] {}, 179),
                    Base64DecryptUtils.decrypt(new byte[] {}, 192));
            return this.defaultClient;
        }

        DnsManager client = null;
        // An empty or null app id maps to the package name, matching init's default key. So after
        // init(ctx, null), resolve(null, host) finds that client.
        if (TextUtils.isEmpty(appId)) {
            client = clients.get(context.getPackageName());
        } else if (clients.containsKey(appId)) {
            client = clients.get(appId);

        }
        // An unknown id, or an empty id with no package-name entry, falls back to defaultClient
        // and is logged.
        if (client == null) {
            client = defaultClient;
            DnsLogger.error(Base64DecryptUtils.decrypt(new byte[] {}, 75),
                    Base64DecryptUtils.decrypt(new byte[] {}, 238) + appId);
        }
        return client;
    }

    @Override
    public void setCollector(String appid, BaseCollector collector) {
        DnsManager client = getClient(appid);
        client.setCollector(collector);
    }

    /**
     * Calls the one-argument lookupIps, while resolveIps also passes the address family.
     */
    @Override
    public String[] getCachedIps(String appid, String host) {
        DnsManager client = getClient(appid);
        return client.lookupIps(host);
    }

    @Override
    public void resolveAsync(String appid, String host, Callback callback) {
        DnsManager client = getClient(appid);
        client.lookupAsync(host, callback);
    }

    @Override
    public String[] resolveIps(String appid, String host, int family) {
        DnsManager client = getClient(appid);
        return client.lookupIps(host, family);
    }

    @Override
    public void resolveIpsAsync(String appid, String host, int family, Callback callback) {
        DnsManager client = getClient(appid);
        client.lookupAsync(host, family, callback);
    }

    @Override
    public void resolveAsyncDns(String appid, String host, DnsCallback<DnsResult> callback) {
        DnsManager client = getClient(appid);
        client.lookupAsync(host, callback);
    }

    @Override
    public DnsResult resolveWithIps(String appid, String host, String[] localIps) {
        DnsManager client = getClient(appid);
        return client.lookupWithIps(host, localIps);
    }

    @Override
    public void resolveWithIpsAsync(String appid, String host, String[] localIps, DnsCallback<DnsResult> callback) {
        DnsManager client = getClient(appid);
        client.lookupAsync(host, localIps, callback);
    }

    @Override
    public void setDegradationFilter(String appid, DegradationFilter filter) {
        DnsManager client = getClient(appid);
        client.setDegradationFilter(filter);
    }

    /**
     * Updates the selected client in place; with an unknown id, the change goes to defaultClient.
     */
    @Override
    public void setConfigOptions(String appid, ConfigOptions configOptions) {
        DnsManager client = getClient(appid);
        client.updateOptions(configOptions);
    }

    @Override
    public void setApiInterface(String appId,ApiInterface apiInterface){
        DnsManager client = getClient(appId);
        client.setApiInterface(apiInterface);
    }
}
