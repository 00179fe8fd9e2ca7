/*
 * Listens for each network call's start, success and end, and builds one RequestTrace for each
 * call whose name is in a fixed tracked list. Calls nest, so starts push onto stacks and ends
 * remove from them; depth counts the open tracked calls and supplies each trace's index. A success
 * fills in the trace on top of the trace stack from the result. When the last open call ends and
 * dispatching is allowed, all traces gathered so far go to the collector as one report. Calls must
 * end in the reverse order they started for traces to pair with their calls.
 */
package com.vivo.httpdns.trace.collect;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.BaseCollector;
import com.vivo.httpdns.cache2.DnsRecord;
import com.vivo.httpdns.call.Callback2;
import com.vivo.httpdns.call.NetCall;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.cache.DnsCacheInterceptor;
import com.vivo.httpdns.f.resolve.CacheCall;
import com.vivo.httpdns.log.DnsLogger;
import com.vivo.httpdns.report.HttpDnsReport;
import com.vivo.httpdns.report.RequestTrace;
import com.vivo.httpdns.result.DnsResult2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Stack;

/**
 * function : 每次请求的trace的收集
 */
public class TraceCollector implements Callback2<DnsResult2> {

    private static final String logTag = null;
    private final BaseCollector collector;
    /**
     * Number of tracked calls currently open; incremented at start and decremented at end.
     */
    private int depth;
    /**
     * Every trace created, in start order; it is never cleared here, so each dispatch hands over
     * the whole list.
     */
    private final List<RequestTrace> traces;
    /**
     * Open tracked traces; the top is the innermost call still running.
     */
    private final Stack<RequestTrace> activeTraces;
    /**
     * Every open call, tracked or not; dispatch happens only when this becomes empty.
     */
    private final Stack<NetCall<DnsResult2>> activeCalls;
    private final List<String> trackedNames;
    /**
     * Starts true and changes only when a started request is timed out; the new value then holds
     * for later calls too.
     */
    private boolean dispatchOnEmpty;
    /**
     * The tracked trace that ended most recently; its total time is subtracted from the next one
     * to end.
     */
    private RequestTrace previousTrace;

    public TraceCollector(BaseCollector collector) {
        this.depth = 0;
        this.traces = new ArrayList<>();
        this.activeTraces = new Stack<>();
        this.activeCalls = new Stack<>();
        this.dispatchOnEmpty = true;
        this.collector = collector;
        this.trackedNames = new ArrayList<>();
        // The tracked names are fixed at construction; calls with any other name get no trace and
        // leave depth unchanged.
        this.trackedNames.add(Base64DecryptUtils.decrypt(new byte[]{}, 188));
        this.trackedNames.add(Base64DecryptUtils.decrypt(new byte[]{}, 253));
        this.trackedNames.add(HexDecryptUtils.decrypt(new byte[]{}, 225));
        this.trackedNames.add(Base64DecryptUtils.decrypt(new byte[]{}, 134));
    }

    @Override
    public void onCallEnd(NetCall.CallContext<DnsResult2> context, NetCall<DnsResult2> call) {
        boolean traceEnabled = DnsLogger.traceEnabled;
        if (traceEnabled) {
            String logInfo = Base64DecryptUtils.decrypt(new byte[]{}, 81) + call.getName();
            DnsLogger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 153), logInfo);
        }

        // Uses remove rather than pop, so an untracked call is taken out wherever it sits in the
        // stack.
        this.activeCalls.remove(call);
        if (this.trackedNames.contains(call.getName())) {
            // Relies on a matching push in onCallStart for the same tracked call; an empty stack
            // here throws EmptyStackException.
            RequestTrace activeTrace = this.activeTraces.pop();
            if (activeTrace != null) {
                long endTime = System.currentTimeMillis();
                activeTrace.setTotalTime(endTime - activeTrace.getCreateTime());
                long previousTotalTime = this.previousTrace != null ? this.previousTrace.getTotalTime() : 0;
                // Example: an inner call created at 100 ends at 150, so its total is 50 and, with
                // no previous trace, its exclusive time is 50. Its outer call, created at 90, ends
                // at 170 with a total of 80, and its exclusive time is 80 minus 50, giving 30.
                // This overwrites any exclusive time set on success.
                activeTrace.setExclusiveTime(endTime - activeTrace.getCreateTime() - previousTotalTime);
                if (traceEnabled) {
                    String timeInfo = HexDecryptUtils.decrypt(new byte[]{}, 154) + call.getName() + Base64DecryptUtils.decrypt(new byte[]{}, 56) + activeTrace.getExclusiveTime();
                    DnsLogger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 150), timeInfo);
                }
            }

            this.previousTrace = activeTrace;
            --this.depth;
        }

        // Reached only when no call of any kind is still open, so nested ends do not dispatch
        // early.
        if (this.activeCalls.isEmpty() && this.dispatchOnEmpty) {
            this.dispatchTraces();
        }

    }

    @Override
    public void onCallStart(NetCall.CallContext<DnsResult2> context, NetCall<DnsResult2> call) {
        if (DnsLogger.traceEnabled) {
            String logInfo = HexDecryptUtils.decrypt(new byte[]{}, 118) + call.getName();
            DnsLogger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 18), logInfo);
        }

        this.activeCalls.add(call);
        if (this.trackedNames.contains(call.getName())) {
            // The constructor receives the depth before the increment, but setIndex at the end of
            // the chain below replaces it with the incremented value.
            RequestTrace trace = new RequestTrace(this.depth++, call.getName());
            // Assumes the state's request is an HttpRequest; any other type throws
            // ClassCastException.
            HttpRequest httpRequest = (HttpRequest) context.getState().getRequest();
            Config config = context.getState().getConfig();
            // The host field is filled with the call's name, not a host taken from the request.
            trace.setIp(httpRequest.getIp()).setHost(call.getName()).setScheme(config.isHttps() ? Base64DecryptUtils.decrypt(new byte[]{}, 114) : HexDecryptUtils.decrypt(new byte[]{}, 87)).setDnsServer(httpRequest.getDnsServer()).setCacheKey(httpRequest.getCacheKey()).setIndex(this.depth);
            if (httpRequest.isFailed()) {
                trace.setFailed(true);
            }

            // A timeout inside a DnsCacheInterceptor call suppresses dispatch, and a timeout in
            // any other call re-enables it.
            if (httpRequest.isTimedOut()) {
                trace.setTimedOut(true);
                if (call instanceof DnsCacheInterceptor) {
                    this.dispatchOnEmpty = false;
                } else {
                    this.dispatchOnEmpty = true;
                }
            }

            // Pushed for pairing with onCallEnd and appended to the list that gets reported.
            this.activeTraces.add(trace);
            this.traces.add(trace);
        }

    }

    @Override
    public void onCallSuccess(NetCall.CallContext<DnsResult2> context, NetCall<DnsResult2> call, DnsResult2 result) {
        // A success with no open tracked trace only logs a warning and records nothing.
        if (this.activeTraces.isEmpty()) {
            DnsLogger.warn(HexDecryptUtils.decrypt(new byte[]{}, 234), HexDecryptUtils.decrypt(new byte[]{}, 241));
        } else {
            // Uses peek, so the result goes to the innermost open tracked trace, even when the
            // succeeding call is untracked.
            RequestTrace trace = this.activeTraces.peek();
            if (result != null && trace != null) {
                trace.setRequestUrl(result.getRequestUrl());
                trace.setAttempt(result.getAttempt());
                // Cache calls mark the trace detailed and copy the result's exclusive time.
                if (call instanceof CacheCall) {
                    trace.setDetailed(true);
                    trace.setExclusiveTime(result.getExclusiveTime());
                }

                DnsRecord record = result.getRecord();
                String resultDetail = "";
                if (record != null) {
                    String ips = Arrays.toString(record.getIps());
                    resultDetail = ips;
                    trace.setDnsServer(ips).setErrorCode(result.getErrorCode());
                }

                // Falls back to a fixed name so the log line below still works when call is null.
                String callName = call != null ? call.getName() : Base64DecryptUtils.decrypt(new byte[]{}, 0);
                if (DnsLogger.traceEnabled) {
                    String logInfo = HexDecryptUtils.decrypt(new byte[]{}, 89) + callName + HexDecryptUtils.decrypt(new byte[]{}, 56) + result.getErrorCode() + HexDecryptUtils.decrypt(new byte[]{}, 3) + result.getAttempt() + HexDecryptUtils.decrypt(new byte[]{}, 84) + result.getExclusiveTime() + HexDecryptUtils.decrypt(new byte[]{}, 66) + result.getRequestUrl() + Base64DecryptUtils.decrypt(new byte[]{}, 84) + resultDetail;
                    DnsLogger.debug(HexDecryptUtils.decrypt(new byte[]{}, 113), logInfo);
                }
            }

        }
    }

    /**
     * Does nothing without a collector. Otherwise it passes the traces list object itself to
     * HttpDnsReport.create and hands the report to dealEvent.
     */
    private void dispatchTraces() {
        if (this.collector != null) {
            List<RequestTrace> traceList = this.traces;
            HttpDnsReport report = HttpDnsReport.create(HexDecryptUtils.decrypt(new byte[]{}, 136), traceList);
            this.collector.dealEvent(report);
        }

    }


}
