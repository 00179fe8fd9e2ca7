/*
 * Fetches remote configuration over HTTP as one link of a handler chain and writes it into the
 * call's Config in place. intercept builds a ConfigHttpClient from the call's request, Config, SSL
 * socket factory and hostname verifier. On a thrown HttpException, an exceptional response, a
 * non-success status or an unparsable body, it returns the Config untouched. A parsed JSON body
 * goes to ConfigParseTask, which checks the payload code and reads the first element of a data
 * array into list fields, scalar settings, and optional server IPs and credentials. The task then
 * stamps an update time and calls success(); the same Config object is returned on every path.
 */
package com.vivo.httpdns.f.redirect;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.call.NetCall;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.device.AesCipher;
import com.vivo.httpdns.device.HostUtils;
import com.vivo.httpdns.chain.ChainHandler;
import com.vivo.httpdns.http.ConfigHttpClient;
import com.vivo.httpdns.http.HttpException;
import com.vivo.httpdns.http.HttpRequest2;
import com.vivo.httpdns.http.HttpResponse;
import com.vivo.httpdns.log.DnsLogger;
import com.vivo.httpdns.resolver.AsyncTask;

import java.io.IOException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigFetcher extends ChainHandler<Config> {

    public ConfigFetcher() {
        super(Base64DecryptUtils.decrypt(new byte[] {}, 42));
    }

    /**
     * The result is always the Config taken from the call, never a new object, so a failed fetch
     * simply leaves the earlier settings in place.
     */
    @Override
    public Config intercept(NetCall.CallContext ctx) throws IOException {
        Config tempConfig = ctx.getCall().getConfig();
        HttpRequest2 request = ctx.getCall().getRequest();
        SSLSocketFactory socketFactory = ctx.getCall().getSslSocketFactory();
        HostnameVerifier verifier = ctx.getCall().getHostnameVerifier();
        ConfigHttpClient configHttpClient = new ConfigHttpClient(request, tempConfig, socketFactory,
                verifier);
        HttpResponse response;
        // A thrown HttpException and an exception carried inside the response are handled
        // separately below, but both end the same way: the Config is returned unchanged.
        try {
            response = configHttpClient.execute();
        } catch (HttpException e) {
            if (DnsLogger.internalLogEnabled) {
                String httpRequestExp = Base64DecryptUtils.decrypt(new byte[] {}, 206)
                        + e;
                DnsLogger.error(Base64DecryptUtils.decrypt(new byte[] {}, 176), httpRequestExp);
            }
            return tempConfig;
        }
        if (response.hasException()) {
            if (DnsLogger.internalLogEnabled) {
                HttpException exception = response.exception;
                DnsLogger.error(
                        Base64DecryptUtils.decrypt(new byte[] {}, 120),
                        HexDecryptUtils.decrypt(new byte[] {}, 57),
                        exception);
            }
            return tempConfig;
        }
        // A response that arrived without an exception can still carry a failing status code; it
        // is rejected here before the body is read.
        if (!response.isSuccessful()) {
            if (DnsLogger.internalLogEnabled) {
                String httpCodeExp = HexDecryptUtils.decrypt(new byte[] {}, 244)
                        + response.code;
                DnsLogger.error(Base64DecryptUtils.decrypt(new byte[] {}, 189), httpCodeExp);
            }
            return tempConfig;
        }
        // The raw body is logged only when internal logging is on; nothing else depends on this
        // step.
        if (DnsLogger.internalLogEnabled) {
            String contentData = HexDecryptUtils.decrypt(new byte[] {}, 231)
                    + response.body;
            DnsLogger.info(
                    Base64DecryptUtils.decrypt(new byte[] {},
                            42),
                    contentData);
        }
        // confJsonObj stays null for an empty body or malformed JSON, and the null check below
        // then skips parsing.
        JSONObject confJsonObj = null;
        if (response.isSuccessful() && !TextUtils.isEmpty(response.body)) {
            try {
                confJsonObj = new JSONObject(response.body);
            } catch (JSONException e) {
                if (DnsLogger.internalLogEnabled) {
                    DnsLogger.error(Base64DecryptUtils.decrypt(new byte[] {}, 136),
                            Base64DecryptUtils.decrypt(new byte[] {}, 251), e);
                }
            }
        }
        if (confJsonObj != null) {
            // The task writes into tempConfig itself, which is why the same reference returned
            // next reflects the parsed values.
            new ConfigParseTask(confJsonObj, tempConfig).run();
        }
        return tempConfig;
    }

    /**
     * Walks a parsed config payload and copies its fields into the given Config through chained
     * setters, in a fixed order of checks.
     */
    public static class ConfigParseTask extends AsyncTask {

        /**
         * Codes accepted at the top of the payload are CODE_ZERO, which is also what optInt yields
         * when the key is absent, and CODE_SUCCESS.
         */
        private static final int CODE_ZERO = 0x00000000;
        private static final int CODE_SUCCESS = 0x00007530;
        /**
         * Switch values count as on only when they equal FLAG_ON exactly; 2 or -1 read as off.
         */
        private static final int FLAG_ON = 0x00000001;
        private static final int FLAG_ENABLED = 0x00000001;
        public final JSONObject payload;
        public final Config config;

        public ConfigParseTask(JSONObject payload, Config config) {
            super(HexDecryptUtils.decrypt(new byte[] {}, 20));
            this.payload = payload;
            this.config = config;
        }

        @Override
        public void execute() {
            // An empty or null payload returns without calling success(), unlike the empty-data
            // cases further down.
            if (this.payload == null || this.payload.length() <= 0) {
                return;
            }

            int code = this.payload.optInt(HexDecryptUtils.decrypt(new byte[] {}, 42));
            // Any other code, for example 500, logs and returns without touching the Config or
            // calling success().
            if (code != CODE_ZERO && code != CODE_SUCCESS) {
                if (DnsLogger.internalLogEnabled) {
                    String msg = Base64DecryptUtils.decrypt(new byte[] {}, 217)
                            + code;
                    DnsLogger.error(Base64DecryptUtils.decrypt(new byte[] {}, 91), msg);
                }

                return;
            }

        // dataVersion is read here but stored only if parsing reaches the setter chain below.
        String dataVersion = this.payload.optString(HexDecryptUtils.decrypt(new byte[] {}, 127));
        JSONArray jSONArray = this.payload.optJSONArray(HexDecryptUtils.decrypt(new byte[] {}, 249));
            // A missing or empty data array still counts as a successful fetch: success() is
            // called, but no fields and no update time are written.
            if(jSONArray == null || jSONArray.length() == 0){
                if (DnsLogger.internalLogEnabled) {
                    String msg = Base64DecryptUtils.decrypt(new byte[] {}, 217)
                            + code;
                    DnsLogger.error(Base64DecryptUtils.decrypt(new byte[] {}, 58), msg);
                }
                config.success();
                return;
            }
            // Only the first element of the data array is used; any further elements are ignored.
            JSONObject jSONObject2 = jSONArray.optJSONObject(0);
            if(jSONObject2 == null){
                if (DnsLogger.internalLogEnabled) {
                    String msg = Base64DecryptUtils.decrypt(new byte[] {}, 197)
                            + code;
                    DnsLogger.error(Base64DecryptUtils.decrypt(new byte[] {}, 118), msg);
                }
                config.success();
                return;
            }

            JSONArray backDomainsArray = jSONObject2.optJSONArray(HexDecryptUtils.decrypt(new byte[] {}, 51));
            if (backDomainsArray != null) {
                // Each list is stored as its JSON text via toString(); when the key is absent,
                // optJSONArray returns null and the earlier value is kept.
                this.config.setBackDomains(backDomainsArray.toString());
            }

            JSONArray whiteArray = jSONObject2.optJSONArray(Base64DecryptUtils.decrypt(new byte[] {}, 57));
            if (whiteArray != null) {
                this.config.setWhiteList(whiteArray.toString());
            }

            JSONArray preDomainsArray = jSONObject2.optJSONArray(Base64DecryptUtils.decrypt(new byte[] {}, 5));
            if (preDomainsArray != null) {
                this.config.setPreParseDomains(preDomainsArray.toString());
            }

            JSONArray guaranteedDomainsArray = jSONObject2.optJSONArray(Base64DecryptUtils.decrypt(new byte[] {}, 193));
            if (guaranteedDomainsArray != null) {
                this.config.setGuaranteedDomainIps(guaranteedDomainsArray.toString());
            }

            // optInt yields 0 for a missing or non-numeric key, which makes the random offset
            // below always 0.
            final int delayTime = jSONObject2.optInt(Base64DecryptUtils.decrypt(new byte[] {}, 201));
            if (DnsLogger.internalLogEnabled) {
                String msg = Base64DecryptUtils.decrypt(new byte[] {}, 25)
                        + delayTime;
                DnsLogger.info(Base64DecryptUtils.decrypt(new byte[] {}, 106), msg);
            }

            int expireTime = jSONObject2.optInt(HexDecryptUtils.decrypt(new byte[] {}, 212));
            // random offset in [-delayTime, delayTime]
            int delayTimeRandomNum = (int)((delayTime + delayTime + 1) * Math.random() - delayTime);
            // The stored delay is the offset's magnitude, so it lies in [0, delayTime].
            int delayTimeRandom = Math.abs(delayTimeRandomNum);
            if(DnsLogger.internalLogEnabled){
                String msg = Base64DecryptUtils.decrypt(new byte[] {}, 235) + delayTimeRandom;
                DnsLogger.info(HexDecryptUtils.decrypt(new byte[] {}, 122), msg);
            }

            // Jitter is applied only when expireTime exceeds delayTime. Because the offset never
            // exceeds delayTime in magnitude, the result stays positive; for example, 300 with
            // offset -45 gives 255.
            if(expireTime > delayTime){
                expireTime = expireTime + delayTimeRandomNum;
            }

            int provider = jSONObject2.optInt(Base64DecryptUtils.decrypt(new byte[] {}, 20));

            int strategy = jSONObject2.optInt(HexDecryptUtils.decrypt(new byte[] {}, 11));

            int cacheTime = jSONObject2.optInt(Base64DecryptUtils.decrypt(new byte[] {}, 123));

            int scheme = jSONObject2.optInt(Base64DecryptUtils.decrypt(new byte[] {}, 81));

            int forbiden = jSONObject2.optInt(HexDecryptUtils.decrypt(new byte[] {}, 1));

            // Unlike the list fields, these scalars are always written by the chain below. A
            // missing key therefore overwrites the old value with 0 for numbers, or an empty
            // string from optString for text.
            int monitor = jSONObject2.optInt(HexDecryptUtils.decrypt(new byte[] {}, 30));

            int preParse = jSONObject2.optInt(Base64DecryptUtils.decrypt(new byte[] {}, 244));

            int ipGuaranteed = jSONObject2.optInt(HexDecryptUtils.decrypt(new byte[] {}, 150));
            
            int useHttpOnly = jSONObject2.optInt(Base64DecryptUtils.decrypt(new byte[] {}, 110));

            String sampleRatio = jSONObject2.optString(HexDecryptUtils.decrypt(new byte[] {}, 226));

            String errorExcepions = jSONObject2.optString(HexDecryptUtils.decrypt(new byte[] {}, 39));

            // 设置业务配置 给Config赋值
            this.config.setDataVersion(dataVersion)
                .setDelayTime(delayTimeRandom)
                .setExpireTime(expireTime)
                .setProvider(provider)
                .setStrategy(strategy)
                .setCacheTime(cacheTime)
                .setScheme(scheme)
                .setForbiden(forbiden)
                .setErrorIpsStr(errorExcepions)
                .setMonitorSwitch(monitor == FLAG_ON)
                .setPreParseSwitch(preParse == FLAG_ON)
                .setIpGuaranteedEnable(ipGuaranteed == FLAG_ON)
                .setAllowHttpOnly(useHttpOnly == FLAG_ON)
                .setSampleRatio(sampleRatio);

            //设置HttpDNS自身域名应该解析的Ip
            JSONObject jSONObject = jSONObject2.optJSONObject(Base64DecryptUtils.decrypt(new byte[] {}, 249));
            // The nested object is optional; without it the server IPs and credentials already in
            // the Config are left as they are.
            if (jSONObject != null) {

                String accountIdStr = jSONObject.optString(HexDecryptUtils.decrypt(new byte[] {}, 9));
                
                String encryptSecret = jSONObject.optString(HexDecryptUtils.decrypt(new byte[] {}, 201));

                String encryptToken = jSONObject.optString(Base64DecryptUtils.decrypt(new byte[] {}, 180));

                if (DnsLogger.internalLogEnabled) {
                  String logStr =  Base64DecryptUtils.decrypt(new byte[] {}, 38)
                            + accountIdStr
                            + Base64DecryptUtils.decrypt(new byte[] {}, 223)
                            + encryptSecret
                            + HexDecryptUtils.decrypt(new byte[] {}, 126)
                            + encryptToken;
                    DnsLogger.info(Base64DecryptUtils.decrypt(new byte[] {}, 72), logStr);
                }

                // Both IP strings pass through HostUtils.trimOrEmpty before being stored, and they
                // are set before the credential step, so a decryption failure cannot undo them.
                String httpServerIpStr = jSONObject.optString(HexDecryptUtils.decrypt(new byte[] {}, 59));

                String httpsServerIpStr = jSONObject.optString(HexDecryptUtils.decrypt(new byte[] {}, 244));

                // 给Config赋值
                this.config.setHttpServerIps(HostUtils.trimOrEmpty(httpServerIpStr))
                         .setHttpsServerIps(HostUtils.trimOrEmpty(httpsServerIpStr));

                // 解密并设置账号、密钥和令牌
                try {
                    // Arguments are evaluated left to right along the chain. If the secret fails
                    // to decrypt, the account ID is already set while the secret and token are
                    // not.
                    this.config.setAccountId(AesCipher.decrypt(accountIdStr,
                            HexDecryptUtils.decrypt(new byte[] {}, 152),
                            Base64DecryptUtils.decrypt(new byte[] {}, 36)))
                            .setSecret(AesCipher.decrypt(encryptSecret,
                                    HexDecryptUtils.decrypt(new byte[] {},
                                            4),
                                    HexDecryptUtils.decrypt(new byte[] {}, 24)))
                            .setToken(AesCipher.decrypt(encryptToken,
                                    HexDecryptUtils.decrypt(new byte[] {}, 228),
                                    Base64DecryptUtils.decrypt(new byte[] {}, 237)));
                } catch (Exception e) {
                    // A decryption failure is only printed; parsing continues, so the update time
                    // and success() below still run.
                    e.printStackTrace();
                }
            }
            // Only this full path records an update time; the early success() calls above skip it.
            this.config.setUpdateTime(System.currentTimeMillis());
            this.config.success();


            if (DnsLogger.internalLogEnabled) {
                DnsLogger.info(Base64DecryptUtils.decrypt(new byte[] {}, 161), Base64DecryptUtils.decrypt(new byte[] {}, 83));
            }
        }
    }
}
