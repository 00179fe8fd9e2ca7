/*
 * Keeps the remote HttpDNS settings as annotated fields, loaded by readAll in the constructor,
 * with chained setters and plain getters. The JSON and comma-separated strings are parsed into
 * lists and arrays again on every call. Setters change only memory, and success() marks the
 * current fetch round as done and calls apply(). beginFetch, success and shouldShiftServer form a
 * per-round flag that callers use to learn whether a round produced a config.
 */
package com.vivo.httpdns.config;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.httpdns.cache2.PreferenceStore;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * HttpDNS 远程配置，持久化在 SharedPreferences 中（账号、密钥、令牌加密存储）
 */
@PreferenceStore.StoreName("httpdns_config")
public class Config extends PreferenceStore {

    /**
     * Each field is tied to the key in its FieldKey annotation, and several keys, such as
     * errorIps, monitor, preParse and useHttpOnly, differ from the Java field names.
     */
    @FieldKey("dataVersion")
    private String dataVersion = "";
    @FieldKey("delayTime")
    private int delayTime;
    @FieldKey("expireTime")
    private int expireTime;
    @FieldKey("provider")
    private int provider;
    @FieldKey("strategy")
    private int strategy;
    @FieldKey("cacheTime")
    private int cacheTime;
    @FieldKey("scheme")
    private int scheme;
    @FieldKey("forbiden")
    private int forbiden;
    /**
     * A comma-separated string, not JSON, which getErrorIpsOrRegexs splits.
     */
    @FieldKey("errorIps")
    private String errorIpsStr = "";
    @FieldKey("monitor")
    private boolean monitorSwitch;
    @FieldKey("preParse")
    private boolean preParseSwitch;
    @FieldKey("ipGuaranteed")
    private boolean ipGuaranteedEnable;
    @FieldKey("useHttpOnly")
    private boolean allowHttpOnly;
    @FieldKey("sampleRatio")
    private String sampleRatio = "";
    @FieldKey("httpServerIps")
    private String httpServerIps = "";
    @FieldKey("httpsServerIps")
    private String httpsServerIps = "";
    @FieldKey(value = "accountId", group = GROUP_ENCRYPT)
    private String accountId = "";
    @FieldKey(value = "secret", group = GROUP_ENCRYPT)
    private String secret = "";
    @FieldKey(value = "token", group = GROUP_ENCRYPT)
    private String token = "";
    @FieldKey("updateTime")
    private long updateTime;
    /**
     * backDomains, whiteList and preParseDomains hold JSON arrays of strings, which toList parses
     * on every get.
     */
    @FieldKey("backDomains")
    private String backDomains = "";
    @FieldKey("whiteList")
    private String whiteList = "";
    @FieldKey("preParseDomains")
    private String preParseDomains = "";
    /**
     * A JSON array of objects keyed by host, searched by getGuaranteedIps.
     */
    @FieldKey("guaranteedDomainIps")
    private String guaranteedDomainIps = "";

    /** 本轮拉取是否已拿到有效配置 */
    private volatile boolean fetched;

    public Config(Context context, String fileName) {
        super(context, fileName);
        // readAll runs inside the constructor, before any setter or getter can be called.
        readAll(true);
    }

    /**
     * Each setter returns this for chaining and only assigns its field; after construction, the
     * one store call in this class is apply() in success().
     */
    public Config setDataVersion(String dataVersion) {
        this.dataVersion = dataVersion;
        return this;
    }

    public Config setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Config setExpireTime(int expireTime) {
        this.expireTime = expireTime;
        return this;
    }

    public Config setProvider(int provider) {
        this.provider = provider;
        return this;
    }

    public Config setStrategy(int strategy) {
        this.strategy = strategy;
        return this;
    }

    public Config setCacheTime(int cacheTime) {
        this.cacheTime = cacheTime;
        return this;
    }

    public Config setScheme(int scheme) {
        this.scheme = scheme;
        return this;
    }

    public Config setForbiden(int forbiden) {
        this.forbiden = forbiden;
        return this;
    }

    public Config setErrorIpsStr(String errorIpsStr) {
        this.errorIpsStr = errorIpsStr;
        return this;
    }

    public Config setMonitorSwitch(boolean monitorSwitch) {
        this.monitorSwitch = monitorSwitch;
        return this;
    }

    public Config setPreParseSwitch(boolean preParseSwitch) {
        this.preParseSwitch = preParseSwitch;
        return this;
    }

    public Config setIpGuaranteedEnable(boolean ipGuaranteedEnable) {
        this.ipGuaranteedEnable = ipGuaranteedEnable;
        return this;
    }

    public Config setAllowHttpOnly(boolean allowHttpOnly) {
        this.allowHttpOnly = allowHttpOnly;
        return this;
    }

    public Config setSampleRatio(String sampleRatio) {
        this.sampleRatio = sampleRatio;
        return this;
    }

    public Config setHttpServerIps(String httpServerIps) {
        this.httpServerIps = httpServerIps;
        return this;
    }

    public Config setHttpsServerIps(String httpsServerIps) {
        this.httpsServerIps = httpsServerIps;
        return this;
    }

    public Config setAccountId(String accountId) {
        this.accountId = accountId;
        return this;
    }

    public Config setSecret(String secret) {
        this.secret = secret;
        return this;
    }

    public Config setToken(String token) {
        this.token = token;
        return this;
    }

    public Config setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
        return this;
    }

    public Config setBackDomains(String backDomains) {
        this.backDomains = backDomains;
        return this;
    }

    public Config setWhiteList(String whiteList) {
        this.whiteList = whiteList;
        return this;
    }

    public Config setPreParseDomains(String preParseDomains) {
        this.preParseDomains = preParseDomains;
        return this;
    }

    public Config setGuaranteedDomainIps(String guaranteedDomainIps) {
        this.guaranteedDomainIps = guaranteedDomainIps;
        return this;
    }

    public String getDataVersion() {
        return dataVersion;
    }

    public int getExpireTime() {
        return expireTime;
    }

    public int getProvider() {
        return provider;
    }

    public int getStrategy() {
        return strategy;
    }

    public int getCacheTime() {
        return cacheTime;
    }

    public boolean isHttps() {
        // True only for scheme 1; any other value, including the default 0, gives false.
        return scheme == 1;
    }

    public boolean isForbiden() {
        // Likewise, only forbiden 1 counts.
        return forbiden == 1;
    }

    public boolean isPreParseSwitch() {
        return preParseSwitch;
    }

    public boolean isIpGuaranteedEnable() {
        return ipGuaranteedEnable;
    }

    public boolean isAllowHttpOnly() {
        return allowHttpOnly;
    }

    public String getHttpServerIps() {
        return httpServerIps;
    }

    public String getHttpsServerIps() {
        return httpsServerIps;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getSecret() {
        return secret;
    }

    public String getToken() {
        return token;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    /**
     * Each call parses the string again and returns a new list, so changing that list does not
     * change the config.
     */
    public List<String> getBackDomains() {
        return toList(backDomains);
    }

    public List<String> getWhiteList() {
        return toList(whiteList);
    }

    public List<String> getPreParseDomains() {
        return toList(preParseDomains);
    }

    /**
     * 配置中某个域名的保底 IP；每一项是 域名 → IP 串 的对象
     */
    public String getGuaranteedIps(String host) {
        // An empty config string or an empty host returns "" without parsing.
        if (TextUtils.isEmpty(guaranteedDomainIps) || TextUtils.isEmpty(host)) {
            return "";
        }
        try {
            JSONArray array = new JSONArray(guaranteedDomainIps);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                // optString gives "" for a missing key, so objects for other hosts are skipped and
                // the first non-empty value wins: with [{"h1":"x"},{"h2":"y"}] and host h2, the
                // result is "y".
                if (item != null && !TextUtils.isEmpty(item.optString(host))) {
                    return item.optString(host);
                }
            }
        } catch (Exception e) {
            // Malformed JSON returns "", the same as when no guaranteed IPs are configured.
            return "";
        }
        return "";
    }

    /**
     * 需要从结果里剔除的 IP 或正则，逗号分隔
     */
    public String[] getErrorIpsOrRegexs() {
        if (TextUtils.isEmpty(errorIpsStr)) {
            return new String[0];
        }
        // split drops trailing empty parts but keeps inner ones, and trims nothing: "p,q," gives
        // [p, q], "p,,q" gives [p, "", q], and "p, q" gives [p, " q"].
        return errorIpsStr.split(",");
    }

    /**
     * 开始一轮拉取；拉取没有成功时 shouldShiftServer 为真，换下一个服务器
     */
    public void beginFetch() {
        // fetched has no FieldKey and lives only in this instance; after this reset,
        // shouldShiftServer stays true until success() runs in the same round.
        fetched = false;
    }

    public boolean shouldShiftServer() {
        return !fetched;
    }

    /**
     * 拿到有效配置：记下并持久化
     */
    public void success() {
        fetched = true;
        apply();
    }

    /**
     * Parses a JSON array string into a list of its non-empty items: ["h1","","h2"] gives [h1,
     * h2], and empty input gives an empty list.
     */
    private static List<String> toList(String jsonArray) {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(jsonArray)) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(jsonArray);
            for (int i = 0; i < array.length(); i++) {
                String item = array.optString(i);
                if (!TextUtils.isEmpty(item)) {
                    list.add(item);
                }
            }
        } catch (Exception e) {
            // On a parse error, the items already added are dropped, so the caller gets an empty
            // list rather than part of one.
            list.clear();
        }
        return list;
    }
}
