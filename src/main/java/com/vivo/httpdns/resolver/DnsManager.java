/*
 * Resolves hostnames over HTTP through a shared HttpClient and runs background tasks under a
 * concurrency cap. init moves state from none to initializing and hands an InitTask to the
 * executor; that task builds the config, parameter cache, HTTP client and result cache, then sets
 * the ready state that every lookup checks first. Synchronous lookups, async lookups and prefetch
 * pass through much the same gates: config refresh, the isBlocked host checks, the white-list
 * check and flag handling, then a call built from httpClient. Tasks given to enqueue run at most
 * maxConcurrent at a time, and onTaskFinished drains the waiting queue. The static accessors let
 * InitTask read and write the private fields.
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
import com.vivo.httpdns.callback.ResultCallback;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.config.ConfigManager;
import com.vivo.httpdns.device.HostUtils;
import com.vivo.httpdns.device.NetworkState;
import com.vivo.httpdns.device.ProcessInfo;
import com.vivo.httpdns.http.BaseHttpRequest;
import com.vivo.httpdns.http.HttpClient;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.log.DnsLogger;
import com.vivo.httpdns.params.HostCache;
import com.vivo.httpdns.request.BaseRequest;
import com.vivo.httpdns.result.DnsResponse;
import com.vivo.httpdns.test.ApiInterface;
import com.vivo.httpdns.trace.collect.TraceCollector;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class DnsManager implements DnsCore {
    private static final String TAG = null;
    private DegradationFilter degradationFilter;
    private ApiInterface apiInterface;
    private String appId;
    private final ConfigManager configManager;
    private BaseCollector collector;
    private Context context;
    /**
     * Written by InitTask on an executor thread through setState and read by lookups on caller
     * threads; volatile makes the ready value visible to them without a lock. Holds one of the
     * State values.
     */
    private volatile int state;
    private final ExecutorService executor;
    /**
     * Cap on tasks in runningQueue at once; the constructor sets 16.
     */
    private int maxConcurrent;
    /**
     * Both queues are only touched inside synchronized (this) in enqueue and onTaskFinished.
     */
    private final Deque<AsyncTask> waitingQueue;
    private final Deque<AsyncTask> runningQueue;
    /**
     * Null until InitTask assigns it through setHostCache.
     */
    private HostCache hostCache;
    private com.vivo.httpdns.cache2.HostCache resultCache;
    private HttpClient httpClient;
    private ConfigOptions options;
    private ProcessInfo networkMonitor;

    /**
     * Static accessors that give InitTask direct access to the private fields; they do no checks.
     */
    public static Context getContext(DnsManager dnsManager) {
        return dnsManager.context;
    }

    public static String getAppId(DnsManager dnsManager) {
        return dnsManager.appId;
    }

    public static ConfigManager getConfigManager(DnsManager dnsManager) {
        return dnsManager.configManager;
    }

    public static HostCache getHostCache(DnsManager dnsManager) {
        return dnsManager.hostCache;
    }

    public static BaseCollector getCollector(DnsManager dnsManager) {
        return dnsManager.collector;
    }

    public static ConfigOptions getOptions(DnsManager dnsManager) {
        return dnsManager.options;
    }

    public static HostCache setHostCache(DnsManager dnsManager, HostCache hostCache) {
        dnsManager.hostCache = hostCache;
        return hostCache;
    }

    public static HttpClient setHttpClient(DnsManager dnsManager, HttpClient httpClient) {
        dnsManager.httpClient = httpClient;
        return httpClient;
    }

    public static com.vivo.httpdns.cache2.HostCache setResultCache(DnsManager dnsManager, com.vivo.httpdns.cache2.HostCache resultCache) {
        dnsManager.resultCache = resultCache;
        return resultCache;
    }

    /**
     * Returns the value it assigned; InitTask uses this to publish the ready state.
     */
    public static int setState(DnsManager dnsManager, int state) {
        dnsManager.state = state;
        return state;
    }

    /**
     * A null configOptions is replaced by a default built with sensitive flag 0, and appId is then
     * left as it was. Options and collector are stored before the context check, so they stay set
     * even when init returns false.
     */
    public boolean init(Context context, ConfigOptions configOptions) {
        if (configOptions == null) {
            configOptions = (new ConfigOptions.Builder()).setSensitiveFlag(0).build();
            options = configOptions;
            collector = configOptions.getCollector();
        } else {
            options = configOptions;
            appId = configOptions.getAppId();
            collector = configOptions.getCollector();
        }

        // A null context fails init without touching state, so a later call with a context can
        // still start initialization.
        if (context == null) {
            DnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 194), HexDecryptUtils.decrypt(new byte[]{}, 234));
            return false;
        } else {
            // The application context is kept when available, so the manager doesn't hold on to a
            // shorter-lived context such as an Activity.
            if (context.getApplicationContext() != null) {
                this.context = context.getApplicationContext();
            } else {
                this.context = context;
            }
            // Only a call made in STATE_NONE starts initialization; calls made while initializing
            // or ready return true without running it again.
            if (state == State.STATE_NONE) {
                state = State.STATE_INITIALIZING;
            } else {
                if (DnsLogger.internalLogEnabled) {
                    DnsLogger.info(HexDecryptUtils.decrypt(new byte[]{}, 201), Base64DecryptUtils.decrypt(new byte[]{}, 32));
                }

                return true;
            }

            DnsLogger.init(this.context, false);
            networkMonitor = new ProcessInfo(this.context);
            // Initialization finishes asynchronously, so init returns before the manager is ready
            // and lookups made meanwhile fail the ready check. The task goes straight to the
            // executor, not through enqueue, so it doesn't count against maxConcurrent. It
            // receives the context argument as passed in, not the application context.
            executor.execute(new InitTask(this, HexDecryptUtils.decrypt(new byte[]{}, 157), new Object[0], context));
            return true;
        }
    }

    /**
     * Uses query flags 14 and returns an empty array, never null, on any failure.
     */
    public String[] lookupIps(String hostname) {
        DnsResponse dnsResult = queryHost(hostname, 14, false, null);
        return dnsResult != null && dnsResult.getRecord() != null && !dnsResult.getRecord().isInvalid() ? dnsResult.getRecord().getIps() : new String[0];
    }

    /**
     * Three outcomes: a valid record gives code 0, a response without a valid record copies its
     * code and message with no IPs, and a null response gives DnsResult.empty.
     */
    public DnsResult lookup(String hostname) {
        DnsResult dnsResult;
        DnsResponse dnsResult2 = this.queryHost(hostname, 14, false, null);
        if (dnsResult2 != null) {
            if (dnsResult2.getRecord() != null && !dnsResult2.getRecord().isInvalid()) {
                dnsResult = new DnsResult(dnsResult2.getRecord());
                dnsResult.setCode(0).setMsg(Base64DecryptUtils.decrypt(new byte[]{}, 106));
            } else {
                dnsResult = new DnsResult(hostname, new String[0]);
                dnsResult.setCode(dnsResult2.getCode()).setMsg(dnsResult2.getMsg());
            }
        } else {
            dnsResult = DnsResult.empty(hostname);
        }
        return dnsResult;
    }

    /**
     * Passes the caller's flags straight to queryHost; for example, 4 selects the HTTP-only path
     * there.
     */
    public String[] lookupIps(String hostname, int durationOnNegative) {
        DnsResponse dnsResult = this.queryHost(hostname, durationOnNegative, false, null);
        return dnsResult != null && dnsResult.getRecord() != null && !dnsResult.getRecord().isInvalid() ? dnsResult.getRecord().getIps() : new String[0];
    }

    /**
     * Same result mapping as lookup, but the request is flagged to use the given IPs as custom
     * IPs.
     */
    public DnsResult lookupWithIps(String hostname, String[] ips) {
        DnsResult dnsResult;
        DnsResponse dnsResult2 = this.queryHost(hostname, 14, true, ips);
        if (dnsResult2 != null) {
            if (dnsResult2.getRecord() != null && !dnsResult2.getRecord().isInvalid()) {
                dnsResult = new DnsResult(dnsResult2.getRecord());
                dnsResult.setCode(0).setMsg(Base64DecryptUtils.decrypt(new byte[]{}, 16));
            } else {
                dnsResult = new DnsResult(hostname, new String[0]);
                dnsResult.setCode(dnsResult2.getCode()).setMsg(dnsResult2.getMsg());
            }
        } else {
            dnsResult = DnsResult.empty(hostname);
        }
        return dnsResult;
    }

    /**
     * Returns null when the manager isn't ready, the host is blocked, the host is outside the
     * white list and flag bit 2 is clear, HTTP-only is requested but not allowed, or the call
     * throws IOException.
     */
    private DnsResponse queryHost(String host, int durationOnNegative, boolean resolveOnHost, String[] requestHost) {
        if (state != State.STATE_READY) {
            if (DnsLogger.internalLogEnabled) {
                DnsLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 65), Base64DecryptUtils.decrypt(new byte[]{}, 28) + host + HexDecryptUtils.decrypt(new byte[]{}, 28));
            }
            return null;
        } else {
            Config config = configManager.getConfig();
            // apiInterface is only stored while internal logging is enabled, so this hook is
            // normally skipped.
            if (apiInterface != null) {
                apiInterface.doRequestIpsByHostSync(config);
            }

            if (configManager.needsUpdate()) {
                configManager.update();
            }

            if (this.isBlocked(host, null)) {
                if (DnsLogger.internalLogEnabled) {
                    DnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 51), HexDecryptUtils.decrypt(new byte[]{}, 174) + host + HexDecryptUtils.decrypt(new byte[]{}, 161));
                }
                return null;
            } else {
                // newRequest returns a BaseHttpRequest; the cast is needed for the custom-IP and
                // HTTP-only setters.
                HttpRequest httpRequest = (HttpRequest) httpClient.newRequest(host);
                if (resolveOnHost) {
                    httpRequest.setUseCustomIps(true);
                    httpRequest.setCustomIps(requestHost);
                }

                // A host outside the white list is still marked on the request and only proceeds
                // when bit 2 of the flags is set. With flags 14 (binary 1110) bit 2 is set and the
                // query goes on; with flags 4 (binary 0100) it is clear and null is returned.
                if (!this.matchesWhiteList(host, config)) {
                    if (DnsLogger.internalLogEnabled) {
                        DnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 20), HexDecryptUtils.decrypt(new byte[]{}, 129) + host + HexDecryptUtils.decrypt(new byte[]{}, 66));
                    }
                    httpRequest.setOutOfWhiteList(true);
                    if ((durationOnNegative & 2) == 0) {
                        if (DnsLogger.internalLogEnabled) {
                            DnsLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 4), Base64DecryptUtils.decrypt(new byte[]{}, 16));
                        }
                        return null;
                    }
                }

                // This is an equality test, not a bit test: only flags of exactly 4 take the
                // HTTP-only path, while 14, which contains the 4 bit, does not.
                if (durationOnNegative == 4) {
                    if (!config.isAllowHttpOnly()) {
                        if (DnsLogger.internalLogEnabled) {
                            DnsLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 189), Base64DecryptUtils.decrypt(new byte[]{}, 52));
                        }
                        return null;
                    }

                    httpRequest.setHttpOnly(true);
                    if (config.getProvider() == 1) {
                        httpRequest.addParam(Base64DecryptUtils.decrypt(new byte[]{}, 44), HexDecryptUtils.decrypt(new byte[]{}, 69));
                    }
                }

                // The mask 14 keeps the bits for 2, 4 and 8 and drops bit 0, so 15 becomes 14 and
                // 5 becomes 4.
                httpRequest.setQueryFlags(durationOnNegative & 14);

                DnsResponse dnsResult;
                try {
                    // Runs the call on the calling thread; the checks that follow only choose a
                    // log message.
                    dnsResult = (DnsResponse) httpClient.newCall(this, httpRequest, new TraceCollector(collector)).execute();
                    if (DnsLogger.internalLogEnabled) {
                        if (dnsResult != null && dnsResult.getRecord() != null) {
                            if (!dnsResult.getRecord().isInvalid()) {
                                DnsLogger.info(HexDecryptUtils.decrypt(new byte[]{}, 80), Base64DecryptUtils.decrypt(new byte[]{}, 55) + host + HexDecryptUtils.decrypt(new byte[]{}, 48));
                            } else {
                                DnsLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 0), Base64DecryptUtils.decrypt(new byte[]{}, 123) + host + Base64DecryptUtils.decrypt(new byte[]{}, 55));
                            }
                        } else {
                            DnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 67), Base64DecryptUtils.decrypt(new byte[]{}, 101) + host + HexDecryptUtils.decrypt(new byte[]{}, 254));
                        }
                    }
                } catch (IOException e) {
                    // An IOException becomes null, so callers see the same result as for other
                    // failures.
                    if (DnsLogger.internalLogEnabled) {
                        DnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 164), HexDecryptUtils.decrypt(new byte[]{}, 165) + host + HexDecryptUtils.decrypt(new byte[]{}, 27) + e.toString());
                    }
                    dnsResult = null;
                }

                return dnsResult;
            }
        }
    }

    /**
     * Failure codes sent to the callback: 6 when the response is null, 5 when it has no valid
     * record. Checks that fail earlier report through queryHostAsync instead.
     */
    public void lookupAsync(String hostname, Callback callback) {
        ResponseHandler<DnsResponse> responseHandler = new ResponseHandler<DnsResponse>() {
            @Override
            public void onResponse(DnsResponse dnsResult2) {
                if (dnsResult2 == null) {
                    callback.failed(6, HexDecryptUtils.decrypt(new byte[]{}, 233) + hostname);
                } else if (dnsResult2.getRecord() != null && !dnsResult2.getRecord().isInvalid()) {
                    String[] ips = dnsResult2.getRecord().getIps();
                    callback.succeed(ips);
                } else {
                    callback.failed(5, Base64DecryptUtils.decrypt(new byte[]{}, 126) + hostname);
                }
            }
        };
        queryHostAsync(hostname, 14, false, null, callback, responseHandler);
    }

    /**
     * As the overload above, but the caller's flags are passed through in place of 14.
     */
    public void lookupAsync(String hostname, int durationOnNegative, Callback callback) {
        ResponseHandler<DnsResponse> responseHandler = new ResponseHandler<DnsResponse>() {
            @Override
            public void onResponse(DnsResponse dnsResult2) {
                if (dnsResult2 == null) {
                    callback.failed(6, HexDecryptUtils.decrypt(new byte[]{}, 45) + hostname);
                } else if (dnsResult2.getRecord() != null && !dnsResult2.getRecord().isInvalid()) {
                    String[] ips = dnsResult2.getRecord().getIps();
                    callback.succeed(ips);
                } else {
                    callback.failed(5, Base64DecryptUtils.decrypt(new byte[]{}, 245) + hostname);
                }
            }
        };
        queryHostAsync(hostname, durationOnNegative, false, null, callback, responseHandler);
    }

    /**
     * Unlike the Callback variants, a response without a valid record forwards the server's own
     * code and message instead of 5.
     */
    public void lookupAsync(String hostname, DnsCallback<DnsResult> dnsCallback) {
        ResponseHandler<DnsResponse> responseHandler = new ResponseHandler<DnsResponse>() {
            @Override
            public void onResponse(DnsResponse dnsResult2) {
                if (dnsResult2 == null) {
                    dnsCallback.failed(6, Base64DecryptUtils.decrypt(new byte[]{}, 54) + hostname);
                } else if (dnsResult2.getRecord() != null && !dnsResult2.getRecord().isInvalid()) {
                    DnsResult dnsResult = new DnsResult(dnsResult2.getRecord());
                    dnsResult.setCode(0).setMsg(Base64DecryptUtils.decrypt(new byte[]{}, 192));
                    dnsCallback.succeed(dnsResult);
                } else {
                    dnsCallback.failed(dnsResult2.getCode(), dnsResult2.getMsg());
                }
            }
        };
        queryHostAsync(hostname, 14, false, null, dnsCallback, responseHandler);
    }

    /**
     * Same mapping as the DnsCallback overload, with the given IPs set as custom IPs on the
     * request.
     */
    public void lookupAsync(String hostname, String[] ips, DnsCallback<DnsResult> dnsCallback) {
        ResponseHandler<DnsResponse> responseHandler = new ResponseHandler<DnsResponse>() {
            @Override
            public void onResponse(DnsResponse dnsResult2) {
                if (dnsResult2 == null) {
                    dnsCallback.failed(6, HexDecryptUtils.decrypt(new byte[]{}, 65) + hostname);
                } else if (dnsResult2.getRecord() != null && !dnsResult2.getRecord().isInvalid()) {
                    DnsResult dnsResult = new DnsResult(dnsResult2.getRecord());
                    dnsResult.setCode(0).setMsg(Base64DecryptUtils.decrypt(new byte[]{}, 119));
                    dnsCallback.succeed(dnsResult);
                } else {
                    dnsCallback.failed(dnsResult2.getCode(), dnsResult2.getMsg());
                }
            }
        };
        queryHostAsync(hostname, 14, true, ips, dnsCallback, responseHandler);
    }

    /**
     * Each failure goes to the callback: 0 when not ready, 3 or 4 from isBlocked, 7 for a host
     * outside the white list without bit 2 or for a disallowed HTTP-only request, and 6 when the
     * call fails. A null callback ends the method with no request and nothing reported.
     */
    private void queryHostAsync(String host, int durationOnNegative, boolean resolveOnHost,
                                String[] requestHost, Callback callback, ResponseHandler<DnsResponse> responseHandler) {
        if (callback == null) {
            if (DnsLogger.internalLogEnabled) {
                DnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 80), HexDecryptUtils.decrypt(new byte[]{}, 94) + host + Base64DecryptUtils.decrypt(new byte[]{}, 181));
            }
        } else if (state != State.STATE_READY) {
            if (DnsLogger.internalLogEnabled) {
                DnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 219), HexDecryptUtils.decrypt(new byte[]{}, 119) + host + HexDecryptUtils.decrypt(new byte[]{}, 249));
            }

            callback.failed(0, Base64DecryptUtils.decrypt(new byte[]{}, 157) + host);
        } else {
            Config config = configManager.getConfig();
            if (apiInterface != null) {
                apiInterface.doRequestIpsByHostAsync(config);
            }

            // Unlike queryHost, this branch logs when no update is needed.
            if (configManager.needsUpdate()) {
                configManager.update();
            } else if (DnsLogger.internalLogEnabled) {
                DnsLogger.info(HexDecryptUtils.decrypt(new byte[]{}, 250), HexDecryptUtils.decrypt(new byte[]{}, 218));
            }

            // isBlocked gets the callback and reports the failure itself, so this branch only
            // logs.
            if (this.isBlocked(host, callback)) {
                if (DnsLogger.internalLogEnabled) {
                    DnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 0), HexDecryptUtils.decrypt(new byte[]{}, 48) + host + HexDecryptUtils.decrypt(new byte[]{}, 73));
                }
            } else {
                HttpRequest httpRequest = (HttpRequest) this.httpClient.newRequest(host);
                if (resolveOnHost) {
                    httpRequest.setUseCustomIps(true);
                    httpRequest.setCustomIps(requestHost);
                }

                if (!this.matchesWhiteList(host, config)) {
                    if (DnsLogger.internalLogEnabled) {
                        DnsLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 52), Base64DecryptUtils.decrypt(new byte[]{}, 190) + host + Base64DecryptUtils.decrypt(new byte[]{}, 11));
                    }
                    httpRequest.setOutOfWhiteList(true);
                    if ((durationOnNegative & 2) == 0) {
                        if (DnsLogger.internalLogEnabled) {
                            DnsLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 82), Base64DecryptUtils.decrypt(new byte[]{}, 233));
                        }

                        callback.failed(7, Base64DecryptUtils.decrypt(new byte[]{}, 34));
                        return;
                    }
                }

                if (durationOnNegative == 4) {
                    if (!config.isAllowHttpOnly()) {
                        if (DnsLogger.internalLogEnabled) {
                            DnsLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 16), HexDecryptUtils.decrypt(new byte[]{}, 49));
                        }

                        callback.failed(7, Base64DecryptUtils.decrypt(new byte[]{}, 216));
                        return;
                    }

                    httpRequest.setHttpOnly(true);
                    if (config.getProvider() == 1) {
                        httpRequest.addParam(HexDecryptUtils.decrypt(new byte[]{}, 49), Base64DecryptUtils.decrypt(new byte[]{}, 98));
                    }
                }

                httpRequest.setQueryFlags(durationOnNegative & 14);
                // Bridges the async call to the caller. succeed hands the response, null included,
                // to responseHandler, which does the mapping; failed reports code 6 whatever code
                // it received and never calls responseHandler.
                ResultCallback<DnsResponse> resultCallback = new ResultCallback<DnsResponse>() {
                    @Override
                    public void succeed(DnsResponse dnsResult) {
                        if (DnsLogger.internalLogEnabled) {
                            if (dnsResult == null) {
                                DnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 221), HexDecryptUtils.decrypt(new byte[]{}, 99) + host + HexDecryptUtils.decrypt(new byte[]{}, 130));
                            } else if (dnsResult.getRecord() != null && !dnsResult.getRecord().isInvalid()) {
                                DnsLogger.info(Base64DecryptUtils.decrypt(new byte[]{}, 103), HexDecryptUtils.decrypt(new byte[]{}, 220) + host + HexDecryptUtils.decrypt(new byte[]{}, 59));
                            } else {
                                DnsLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 173), HexDecryptUtils.decrypt(new byte[]{}, 74) + host + Base64DecryptUtils.decrypt(new byte[]{}, 44));
                            }
                        }

                        // Every lookupAsync overload passes a non-null handler, so this guard only
                        // matters for other callers.
                        if (responseHandler != null) {
                            responseHandler.onResponse(dnsResult);
                        }

                    }

                    @Override
                    public void failed(int code, String msg) {
                        if (DnsLogger.internalLogEnabled) {
                            DnsLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 176), Base64DecryptUtils.decrypt(new byte[]{}, 156) + host
                                    + Base64DecryptUtils.decrypt(new byte[]{}, 40) + code
                                    + Base64DecryptUtils.decrypt(new byte[]{}, 70) + msg);
                        }

                        // The original code and message reach only the log; the caller always sees
                        // 6.
                        callback.failed(6, Base64DecryptUtils.decrypt(new byte[]{}, 255) + host);
                    }
                };
                (this.httpClient.newCall(this, httpRequest, new TraceCollector(collector))).submitAsync(resultCallback);
            }
        }
    }

    /**
     * Request events are ignored by this class.
     */
    @Override
    public void onEvent(BaseRequest request) {
    }

    /**
     * Runs a synchronous query on the calling thread and throws the result away, only logging the
     * outcome. Unlike queryHost it checks for an empty hostname, skips the config update, sets no
     * query flags, and still queries hosts outside the white list.
     */
    @Override
    public void prefetch(String hostname) {
        if (state != State.STATE_READY) {
            if (DnsLogger.internalLogEnabled) {
                DnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 171), Base64DecryptUtils.decrypt(new byte[]{}, 14) + hostname + HexDecryptUtils.decrypt(new byte[]{}, 204));
            }

        } else if (TextUtils.isEmpty(hostname)) {
            if (DnsLogger.internalLogEnabled) {
                DnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 68), HexDecryptUtils.decrypt(new byte[]{}, 199));
            }

        } else if (this.isBlocked(hostname, null)) {
            if (DnsLogger.internalLogEnabled) {
                DnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 84), HexDecryptUtils.decrypt(new byte[]{}, 153) + hostname);
            }

        } else {
            // No cast is needed here because no HttpRequest-only setters are used.
            BaseHttpRequest httpRequest2 = httpClient.newRequest(hostname);
            Config config = configManager.getConfig();
            if (!this.matchesWhiteList(hostname, config)) {
                if (DnsLogger.internalLogEnabled) {
                    DnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 61), HexDecryptUtils.decrypt(new byte[]{}, 34) + hostname + Base64DecryptUtils.decrypt(new byte[]{}, 134));
                }
                httpRequest2.setOutOfWhiteList(true);
            }

            try {
                DnsResponse dnsResult2 = (DnsResponse) httpClient.newCall(this, httpRequest2, new TraceCollector(collector)).execute();
                if (dnsResult2 != null && dnsResult2.getRecord() != null) {
                    if (!dnsResult2.getRecord().isInvalid()) {
                        if (DnsLogger.internalLogEnabled) {
                            DnsLogger.info(HexDecryptUtils.decrypt(new byte[]{}, 151), HexDecryptUtils.decrypt(new byte[]{}, 166) + hostname);
                        }
                        return;
                    }

                    if (DnsLogger.internalLogEnabled) {
                        DnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 116), HexDecryptUtils.decrypt(new byte[]{}, 65) + hostname);
                    }
                    return;
                }

                if (DnsLogger.internalLogEnabled) {
                    DnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 16), Base64DecryptUtils.decrypt(new byte[]{}, 135) + hostname);
                }
            } catch (IOException e) {
                // Unlike the other logs in this class, this one is not gated by
                // internalLogEnabled.
                DnsLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 131), HexDecryptUtils.decrypt(new byte[]{}, 180) + hostname + Base64DecryptUtils.decrypt(new byte[]{}, 3) + e.toString());
            }

        }
    }

    public void setDegradationFilter(DegradationFilter degrader) {
        this.degradationFilter = degrader;
    }

    /**
     * When internal logging is off the argument is dropped and any earlier value stays.
     */
    public void setApiInterface(ApiInterface apiInterface) {
        if (DnsLogger.internalLogEnabled) {
            this.apiInterface = apiInterface;
        }

    }

    /**
     * The field is replaced before any check. The collector is only initialized once init has
     * stored a context, and it receives hostCache as it stands, which is null until InitTask has
     * set it.
     */
    public void setCollector(BaseCollector collector) {
        this.collector = collector;
        Context context = this.context;
        if (context == null) {
            if (DnsLogger.internalLogEnabled) {
                DnsLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 19), HexDecryptUtils.decrypt(new byte[]{}, 124));
            }
            return;
        }
        if (collector == null) {
            if (DnsLogger.internalLogEnabled) {
                DnsLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 248), Base64DecryptUtils.decrypt(new byte[]{}, 171));
            }
            return;
        }
        collector.init(context, configManager.getConfig(), hostCache);
    }

    /**
     * context is still null if this runs before init has stored it.
     */
    public void updateOptions(ConfigOptions configOptions) {
        options = configOptions;
        NetworkState.refreshNetworkDescription(context, configOptions.getNetworkOptions());
    }

    /**
     * An empty white list returns false, so with no entries every host is treated as outside the
     * white list. Entries with a certain prefix get a string prepended before matching.
     */
    private boolean matchesWhiteList(String host, Config config) {
        List<String> whiteList = config.getWhiteList();
        if (whiteList.isEmpty()) {
            return false;
        } else {

            for (String whiteHost : whiteList) {
                if (!TextUtils.isEmpty(whiteHost)) {

                    if (whiteHost.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 139))) {
                        whiteHost = Base64DecryptUtils.decrypt(new byte[]{}, 246) + whiteHost;
                    }

                    // Entries match either literally or as a regular expression
                    if (whiteHost.trim().equals(host) || host.matches(whiteHost)) {

                        return true;
                    }
                }
            }

            return false;
        }
    }

    /**
     * Returns true when the query must stop, checking in order: invalid hostname (status 3), IP
     * literal (status 3), and degradation filter (status 4). The callback, when non-null, is told
     * before returning.
     */
    private boolean isBlocked(String host, Callback callback) {
        int status;
        String msg;
        if (!HostUtils.isValidHostname(host)) {
            status = 3;
            msg = HexDecryptUtils.decrypt(new byte[]{}, 9);
            if (DnsLogger.internalLogEnabled) {
                DnsLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 67), Base64DecryptUtils.decrypt(new byte[]{}, 247) + host);
            }

            if (callback != null) {
                callback.failed(status, msg);
            }

            return true;
        } else if (HostUtils.isIpAddress(host)) {
            status = 3;
            msg = HexDecryptUtils.decrypt(new byte[]{}, 74);
            if (DnsLogger.internalLogEnabled) {
                DnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 117), HexDecryptUtils.decrypt(new byte[]{}, 107) + host);
            }

            if (callback != null) {
                callback.failed(status, msg);
            }

            return true;
        } else {
            // Reads the field once, so a concurrent setDegradationFilter(null) can't clear it
            // between the null check and the call.
            DegradationFilter degradationFilter = this.degradationFilter;
            if (degradationFilter != null && degradationFilter.shouldDegradeHttpDNS(host)) {
                status = 4;
                msg = Base64DecryptUtils.decrypt(new byte[]{}, 175);
                if (DnsLogger.internalLogEnabled) {
                    DnsLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 218), Base64DecryptUtils.decrypt(new byte[]{}, 60) + host);
                }

                if (callback != null) {
                    callback.failed(status, msg);
                }

                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public BaseCollector getCollector() {
        return collector;
    }

    @Override
    public HttpClient getHttpClient() {
        return httpClient;
    }

    @Override
    public ConfigManager getConfigManager() {
        return configManager;
    }

    @Override
    public ProcessInfo getNetworkMonitor() {
        return networkMonitor;
    }

    /**
     * A task starts at once while fewer than maxConcurrent are running; otherwise it waits. Its
     * running slot is only freed by onTaskFinished.
     */
    @Override
    public void enqueue(AsyncTask task) {
        synchronized (this) {
            if (runningQueue.size() < maxConcurrent) {
                runningQueue.add(task);
                executor.execute(task);
            } else {
                waitingQueue.add(task);
            }
        }
    }

    /**
     * Frees the task's slot, then starts waiting tasks from the head of the queue until the
     * running count reaches maxConcurrent again. For example, with 16 running and 3 waiting, one
     * finishing drops the count to 15, the first waiting task starts, the count is back at 16, and
     * 2 stay queued.
     */
    @Override
    public void onTaskFinished(AsyncTask task) {
        synchronized (this) {
            // Removes only the first equal element; a task that isn't in the running queue leaves
            // it unchanged.
            runningQueue.remove(task);
            if (runningQueue.size() < maxConcurrent) {
                if (!waitingQueue.isEmpty()) {
                    Iterator<AsyncTask> iterator = waitingQueue.iterator();

                    while (iterator.hasNext()) {
                        AsyncTask waitingTask = iterator.next();
                        iterator.remove();
                        runningQueue.add(waitingTask);
                        executor.execute(waitingTask);
                        if (runningQueue.size() >= maxConcurrent) {
                            break;
                        }
                    }

                }
            }
        }
    }

    @Override
    public com.vivo.httpdns.cache2.HostCache getResultCache() {
        return resultCache;
    }

    /**
     * configManager is created here, so it exists before init, but its own init only runs inside
     * InitTask.
     */
    public DnsManager() {
        this.state = State.STATE_NONE;
        this.maxConcurrent = 16;
        this.waitingQueue = new ArrayDeque<>();
        this.runningQueue = new ArrayDeque<>();
        this.executor = ThreadUtils2.newCachedThreadPool();
        this.configManager = new ConfigManager(this);
    }

    /**
     * InitTask writes the literal 2, which is STATE_READY; lookups compare state against these
     * constants.
     */
    public interface State {
        int STATE_NONE = 0;
        int STATE_INITIALIZING = 1;
        int STATE_READY = 2;
    }
}
