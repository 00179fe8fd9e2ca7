/*
 * Outcome of one handler step of the call chain. DnsResultBuilder takes the start time, host,
 * current server URL and attempt count from the call's request when it is built. It lets the
 * handler set the code, message, HTTP status, flags and a record, either directly or through a
 * DnsProvider. It then either hands back the raw result through create for more setters or closes
 * it through build. finish measures the step and decides whether the record survives and which
 * state it carries.
 */
package com.vivo.httpdns.result;

import com.vivo.httpdns.cache2.DnsRecord;
import com.vivo.httpdns.call.NetCall;
import com.vivo.httpdns.chain.ChainHandler;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.http.HttpRequest2;
import com.vivo.httpdns.parser.DnsProvider;

/**
 * 一个处理环节的解析结果
 */
public class DnsResult2 implements DnsResponse {

    private DnsRecord record;
    private int code;
    private int httpCode;
    private String message;
    private String host;
    private String requestUrl;
    private int attempt;
    /**
     * The start time is fixed when the builder is made, so exclusiveTime runs from builder
     * creation to finish.
     */
    private final long startTime;
    private long exclusiveTime;
    private boolean success;
    private boolean filtered;
    private int serverType;
    private int state;

    private DnsResult2(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public DnsRecord getRecord() {
        return record;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMsg() {
        return message;
    }

    /**
     * The error code is the same field that getCode returns.
     */
    public int getErrorCode() {
        return code;
    }

    public int getStatusCode() {
        return httpCode;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public int getAttempt() {
        return attempt;
    }

    public long getExclusiveTime() {
        return exclusiveTime;
    }

    public DnsResult2 setHost(String host) {
        this.host = host;
        return this;
    }

    public DnsResult2 setCode(int code) {
        this.code = code;
        return this;
    }

    public DnsResult2 setHttpCode(int httpCode) {
        this.httpCode = httpCode;
        return this;
    }

    public DnsResult2 setMessage(String message) {
        this.message = message;
        return this;
    }

    public DnsResult2 setFiltered(boolean filtered) {
        this.filtered = filtered;
        return this;
    }

    public DnsResult2 setServerType(int serverType) {
        this.serverType = serverType;
        return this;
    }

    /**
     * 结束本环节：计时；成功（或通过了 IP 过滤）的记录标上来源，其余不带记录返回
     */
    public DnsResult2 finish() {
        // The elapsed time is measured from startTime, and calling finish again measures it anew.
        exclusiveTime = System.currentTimeMillis() - startTime;
        if (record != null) {
            // The record is kept only when success or filtered is set. For example, success false,
            // filtered true, state 0 and serverType 2 keeps the record with updateState(2). With
            // both flags false the parsed record is dropped.
            if (success || filtered) {
                // An explicit state takes precedence over serverType, and when both are 0 the
                // record keeps the state it already had.
                if (state != 0) {
                    record.updateState(state);
                } else if (serverType != 0) {
                    record.updateState(serverType);
                }
            } else {
                record = null;
            }
        }
        return this;
    }

    public static class DnsResultBuilder {

        private final NetCall.CallContext<?> context;
        private final DnsResult2 result;

        public DnsResultBuilder(NetCall.CallContext<?> context, ChainHandler<?> handler) {
            this.context = context;
            this.result = new DnsResult2(System.currentTimeMillis());
            // The server and attempt count are copied now, so a later nextServer or onAttempt does
            // not change them.
            HttpRequest2 request = context.getCall().getRequest();
            result.host = request.getHost();
            result.requestUrl = request.getServer();
            result.attempt = request.getAttempt();
        }

        public DnsResultBuilder code(int code) {
            result.code = code;
            return this;
        }

        public DnsResultBuilder setCode(int code) {
            // These are aliases of code and message.
            return code(code);
        }

        public DnsResultBuilder message(String message) {
            result.message = message;
            return this;
        }

        public DnsResultBuilder setMessage(String message) {
            return message(message);
        }

        public DnsResultBuilder setHttpCode(int httpCode) {
            result.httpCode = httpCode;
            return this;
        }

        public DnsResultBuilder setRecord(DnsRecord record) {
            result.record = record;
            return this;
        }

        public DnsResultBuilder setSuccess(boolean success) {
            result.success = success;
            return this;
        }

        public DnsResultBuilder setState(int state) {
            result.state = state;
            return this;
        }

        public DnsResultBuilder setFiltered(boolean filtered) {
            result.filtered = filtered;
            return this;
        }

        public DnsResultBuilder setServerType(int serverType) {
            result.serverType = serverType;
            return this;
        }

        /**
         * 用服务商对应的解析器把返回内容解析成记录
         */
        public DnsResultBuilder parse(String body, DnsProvider provider) {
            HttpRequest2 request = context.getCall().getRequest();
            Config config = context.getCall().getConfig();
            // The provider's record replaces any record set earlier through setRecord, and the
            // provider also receives this result object.
            result.record = provider.parse(result, request, config, body);
            return this;
        }

        /**
         * 结果对象，由调用方继续补充并 finish
         */
        public DnsResult2 create() {
            // The result is returned without finish, so exclusiveTime stays 0 and the record is
            // kept or dropped only when the caller calls finish.
            return result;
        }

        public DnsResult2 build() {
            // build is create followed immediately by finish.
            return result.finish();
        }
    }
}
