/*
 * Builds request parameter maps for outgoing HTTP requests: one set of fixed device and app
 * values, and a per-request set chosen by the provider number in Config. The constructor reads
 * device, package and stored-id values once into a DeviceInfo. Each later call builds a fresh
 * HashMap from those pairs plus values taken from Config and the HttpRequest2. Every insertion
 * goes through ParamBuilder, which drops a pair whose key or value is empty. getParams dispatches
 * to one of four builders; three of them add an expiry two hours ahead and, when a secret is set,
 * a lowercase hex digest over host, secret and that expiry.
 */
package com.vivo.httpdns.params;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.device.AppInfo;
import com.vivo.httpdns.device.DeviceProperties;
import com.vivo.httpdns.device.HostUtils;
import com.vivo.httpdns.http.HttpRequest2;
import com.vivo.httpdns.log.DnsLogger;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultParamProvider implements HostCache {
    private static final String NULL_VALUE = null;
    /**
     * Queried on each build call rather than copied in the constructor; it supplies the account
     * id, secret, token, provider number, data version and https flag.
     */
    private final Config config;
    /**
     * Created once; only the string values of its pairs are copied into returned maps, never the
     * pair objects.
     */
    private final DeviceInfo deviceInfo;

    public DefaultParamProvider(Context context, String str, Config config) {
        // Device properties, package data and the stored id are all read here, once, at
        // construction, not on each request.
        this.deviceInfo = new DeviceInfo(context, str);
        this.config = config;
    }

    @Override
    public String getDeviceKey() {
        // Holds the result of AppInfo.getVersionCode, as filled in by DeviceInfo.
        return DeviceInfo.getDeviceKey(this.deviceInfo).value;
    }

    @Override
    public String getUuid() {
        // Never null or empty, because DeviceInfo either loads a stored id or generates one.
        return DeviceInfo.getUuid(this.deviceInfo).value;
    }

    @Override
    public String getAppKey() {
        return this.deviceInfo.appKey.value;
    }

    @Override
    public Map<String, String> getBaseParams() {
        // A new map on each call, so getCommonParams can add to it without touching later results.
        // A pair still null in DeviceInfo, such as imsi or imei when the device property was
        // empty, is skipped, so the map has at most eight entries.
        HashMap hashMap = new HashMap();
        ParamBuilder paramBuilder = new ParamBuilder();
        paramBuilder.putEntryParam(hashMap, DeviceInfo.getOsVersion(this.deviceInfo));
        paramBuilder.putEntryParam(hashMap, DeviceInfo.getDeviceKey(this.deviceInfo));
        paramBuilder.putEntryParam(hashMap, DeviceInfo.getVendor(this.deviceInfo));
        paramBuilder.putEntryParam(hashMap, DeviceInfo.getImsi(this.deviceInfo));
        paramBuilder.putEntryParam(hashMap, DeviceInfo.getNetType(this.deviceInfo));
        paramBuilder.putEntryParam(hashMap, this.deviceInfo.appKey);
        paramBuilder.putEntryParam(hashMap, DeviceInfo.getSdkVersion(this.deviceInfo));
        paramBuilder.putEntryParam(hashMap, DeviceInfo.getImei(this.deviceInfo));
        return hashMap;
    }

    @Override
    public String getSdkVersion() {
        return DeviceInfo.getSdkVersion(this.deviceInfo).value;
    }

    /**
     * Builds the provider 4 map: account id, host and expiry, plus a digest only when a secret is
     * configured.
     */
    private Map<String, String> buildAccountParams(HttpRequest2 httpRequest2) {
        HashMap hashMap = new HashMap();
        ParamBuilder paramBuilder = new ParamBuilder();
        String accountId = this.config.getAccountId();
        String decrypt = Base64DecryptUtils.decrypt(new byte[]{}, 164);
        paramBuilder.putEntryParam(hashMap, new NameValuePair(decrypt, accountId));
        String k = httpRequest2.getHost();
        String decrypt2 = HexDecryptUtils.decrypt(new byte[]{}, 36);
        paramBuilder.putEntryParam(hashMap, new NameValuePair(decrypt2, k));
        // Expiry in epoch seconds two hours ahead; for example, 5,000,999 ms gives 5000 s, plus
        // 7200 s, which is 12200.
        decrypt = String.valueOf((System.currentTimeMillis() / 1000) + TimeUnit.HOURS.toSeconds(2));
        decrypt2 = Base64DecryptUtils.decrypt(new byte[]{}, 34);
        paramBuilder.putEntryParam(hashMap, new NameValuePair(decrypt2, decrypt));
        String secret = this.config.getSecret();
        // With no secret the unsigned map is still returned; the error is logged only when
        // internal logging is on.
        if (TextUtils.isEmpty(secret)) {
            if (DnsLogger.internalLogEnabled) {
                DnsLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 148), HexDecryptUtils.decrypt(new byte[]{}, 80));
            }
        } else {
            boolean z = DnsLogger.traceEnabled;
            if (z) {
                String str = Base64DecryptUtils.decrypt(new byte[]{}, 213) + httpRequest2.getHost();
                DnsLogger.info(HexDecryptUtils.decrypt(new byte[]{}, 228), str);
            }
            // The digest input is host, separator, secret, separator and expiry, and it reuses the
            // same expiry string sent above, so the hashed value and the sent value cannot differ.
            String lowerCase = HostUtils.digestHex(httpRequest2.getHost() + Base64DecryptUtils.decrypt(new byte[]{}, 246) + this.config.getSecret() + Base64DecryptUtils.decrypt(new byte[]{}, 74) + decrypt).toLowerCase();
            String decrypt3 = HexDecryptUtils.decrypt(new byte[]{}, 204);
            NameValuePair nameValuePair = new NameValuePair(decrypt3, lowerCase);
            if (z) {
                String str3 = Base64DecryptUtils.decrypt(new byte[]{}, 60) + lowerCase;
                DnsLogger.info(HexDecryptUtils.decrypt(new byte[]{}, 159), str3);
            }
            paramBuilder.putEntryParam(hashMap, nameValuePair);
        }
        return hashMap;
    }

    /**
     * Builds the provider 3 map. getParams catches anything thrown here and falls back to an empty
     * map.
     */
    private Map<String, String> buildHttpsParams(HttpRequest2 httpRequest2) throws Exception {
        HashMap hashMap = new HashMap();
        ParamBuilder paramBuilder = new ParamBuilder();
        // Host and token are added only in https mode; an empty token is skipped by ParamBuilder.
        if (this.config.isHttps()) {
            String k = httpRequest2.getHost();
            String decrypt = HexDecryptUtils.decrypt(new byte[]{}, 59);
            paramBuilder.putEntryParam(hashMap, new NameValuePair(decrypt, k));
            k = this.config.getToken();
            decrypt = HexDecryptUtils.decrypt(new byte[]{}, 175);
            paramBuilder.putEntryParam(hashMap, new NameValuePair(decrypt, k));
        }
        // These two constant pairs are added whatever the https flag, so this map is never empty.
        String decrypt2 = Base64DecryptUtils.decrypt(new byte[]{}, 59);
        String decrypt3 = Base64DecryptUtils.decrypt(new byte[]{}, 121);
        paramBuilder.putEntryParam(hashMap, new NameValuePair(decrypt2, decrypt3));
        decrypt2 = HexDecryptUtils.decrypt(new byte[]{}, 228);
        decrypt3 = HexDecryptUtils.decrypt(new byte[]{}, 152);
        paramBuilder.putEntryParam(hashMap, new NameValuePair(decrypt2, decrypt3));
        return hashMap;
    }

    /**
     * Builds the provider 2 map: the same host, expiry and signature steps as the provider 4
     * builder, but without the account id.
     */
    private Map<String, String> buildSignedParams(HttpRequest2 httpRequest2) {
        HashMap hashMap = new HashMap();
        ParamBuilder paramBuilder = new ParamBuilder();
        String k = httpRequest2.getHost();
        String decrypt = Base64DecryptUtils.decrypt(new byte[]{}, 61);
        paramBuilder.putEntryParam(hashMap, new NameValuePair(decrypt, k));
        // The same expiry rule as the other builders: current seconds plus 7200.
        k = String.valueOf((System.currentTimeMillis() / 1000) + TimeUnit.HOURS.toSeconds(2));
        decrypt = HexDecryptUtils.decrypt(new byte[]{}, 12);
        paramBuilder.putEntryParam(hashMap, new NameValuePair(decrypt, k));
        String secret = this.config.getSecret();
        if (TextUtils.isEmpty(secret)) {
            if (DnsLogger.internalLogEnabled) {
                DnsLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 195), Base64DecryptUtils.decrypt(new byte[]{}, 205));
            }
        } else {
            boolean z = DnsLogger.traceEnabled;
            if (z) {
                String str = Base64DecryptUtils.decrypt(new byte[]{}, 10) + httpRequest2.getHost();
                DnsLogger.info(Base64DecryptUtils.decrypt(new byte[]{}, 204), str);
            }
            // Uses digestHex, like the provider 4 builder; the provider 1 builder uses
            // digestHexSecondary instead.
            String lowerCase = HostUtils.digestHex(httpRequest2.getHost() + Base64DecryptUtils.decrypt(new byte[]{}, 212) + this.config.getSecret() + Base64DecryptUtils.decrypt(new byte[]{}, 134) + k).toLowerCase();
            String decrypt2 = Base64DecryptUtils.decrypt(new byte[]{}, 173);
            NameValuePair nameValuePair = new NameValuePair(decrypt2, lowerCase);
            if (z) {
                String str3 = Base64DecryptUtils.decrypt(new byte[]{}, 114) + lowerCase;
                DnsLogger.info(Base64DecryptUtils.decrypt(new byte[]{}, 235), str3);
            }
            paramBuilder.putEntryParam(hashMap, nameValuePair);
        }
        return hashMap;
    }

    /**
     * Builds the provider 1 map. Its contents depend on the request type and the extended flag,
     * and the app key is added last.
     */
    private Map<String, String> buildStandardParams(HttpRequest2 httpRequest2) {
        HashMap hashMap = new HashMap();
        ParamBuilder paramBuilder = new ParamBuilder();
        // Request type 0 adds the account id and type 1 adds a constant pair; any other type adds
        // neither.
        if (httpRequest2.getRequestType() == 0) {
            String accountId = this.config.getAccountId();
            String decrypt = HexDecryptUtils.decrypt(new byte[]{}, 216);
            paramBuilder.putEntryParam(hashMap, new NameValuePair(decrypt, accountId));
        }
        if (httpRequest2.getRequestType() == 1) {
            String decrypt = HexDecryptUtils.decrypt(new byte[]{}, 225);
            String decrypt2 = HexDecryptUtils.decrypt(new byte[]{}, 198);
            paramBuilder.putEntryParam(hashMap, new NameValuePair(decrypt, decrypt2));
        }
        String k = httpRequest2.getHost();
        String decrypt3 = HexDecryptUtils.decrypt(new byte[]{}, 208);
        paramBuilder.putEntryParam(hashMap, new NameValuePair(decrypt3, k));
        // The expiry string is held in k and hashed below unchanged, so the sent and signed values
        // match.
        k = String.valueOf((System.currentTimeMillis() / 1000) + TimeUnit.HOURS.toSeconds(2));
        decrypt3 = HexDecryptUtils.decrypt(new byte[]{}, 154);
        paramBuilder.putEntryParam(hashMap, new NameValuePair(decrypt3, k));
        String secret = this.config.getSecret();
        if (TextUtils.isEmpty(secret)) {
            if (DnsLogger.internalLogEnabled) {
                DnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 118), HexDecryptUtils.decrypt(new byte[]{}, 209));
            }
        } else {
            boolean z = DnsLogger.traceEnabled;
            if (z) {
                String str = Base64DecryptUtils.decrypt(new byte[]{}, 255) + httpRequest2.getHost();
                DnsLogger.info(Base64DecryptUtils.decrypt(new byte[]{}, 65), str);
            }
            // The digest input is laid out as in the other builders, but it is hashed with
            // digestHexSecondary.
            String lowerCase = HostUtils.digestHexSecondary(httpRequest2.getHost() + Base64DecryptUtils.decrypt(new byte[]{}, 229) + this.config.getSecret() + HexDecryptUtils.decrypt(new byte[]{}, 63) + k).toLowerCase();
            String decrypt4 = Base64DecryptUtils.decrypt(new byte[]{}, 216);
            NameValuePair nameValuePair = new NameValuePair(decrypt4, lowerCase);
            if (z) {
                String str3 = HexDecryptUtils.decrypt(new byte[]{}, 127) + lowerCase;
                DnsLogger.info(HexDecryptUtils.decrypt(new byte[]{}, 219), str3);
            }
            paramBuilder.putEntryParam(hashMap, nameValuePair);
        }
        // Extended requests get one extra constant pair.
        if (httpRequest2.isExtendedRequest()) {
            String decrypt5 = HexDecryptUtils.decrypt(new byte[]{}, 149);
            String decrypt6 = HexDecryptUtils.decrypt(new byte[]{}, 239);
            paramBuilder.putEntryParam(hashMap, new NameValuePair(decrypt5, decrypt6));
        }
        // The app key is the package name that DeviceInfo resolved, added after the signature.
        k = this.deviceInfo.appKey.value;
        decrypt3 = Base64DecryptUtils.decrypt(new byte[]{}, 167);
        paramBuilder.putEntryParam(hashMap, new NameValuePair(decrypt3, k));
        return hashMap;
    }

    @Override
    public void putParam(Map<String, String> map, String str, String str2) {
        if (map != null) {
            new ParamBuilder().putEntryParam(map, new NameValuePair(str, str2));
        }
    }

    @Override
    public Map<String, String> getCommonParams() {
        // Starts from a fresh base map, then adds a constant pair, the data version, the uuid and
        // one more constant pair. A null or empty data version is left out.
        Map<String, String> baseParams = getBaseParams();
        ParamBuilder paramBuilder = new ParamBuilder();
        paramBuilder.putParam(baseParams, HexDecryptUtils.decrypt(new byte[]{}, 113), HexDecryptUtils.decrypt(new byte[]{}, 189));
        String dataVersion = this.config.getDataVersion();
        paramBuilder.putParam(baseParams, Base64DecryptUtils.decrypt(new byte[]{}, 34), dataVersion);
        String uuid = getUuid();
        paramBuilder.putParam(baseParams, HexDecryptUtils.decrypt(new byte[]{}, 164), uuid);
        paramBuilder.putParam(baseParams, HexDecryptUtils.decrypt(new byte[]{}, 148), Base64DecryptUtils.decrypt(new byte[]{}, 220));
        return baseParams;
    }

    @Override
    public Map<String, String> getParams(HttpRequest2 httpRequest2) {
        Map<String, String> hashMap = new HashMap<>();
        if (this.config.getProvider() == 3) {
            if (DnsLogger.internalLogEnabled) {
                DnsLogger.info(Base64DecryptUtils.decrypt(new byte[]{}, 126), Base64DecryptUtils.decrypt(new byte[]{}, 206));
            }
            try {
                // If this throws, hashMap keeps the empty map above, so callers get no parameters
                // instead of an exception.
                hashMap = buildHttpsParams(httpRequest2);
            } catch (Exception e) {
                if (DnsLogger.internalLogEnabled) {
                    DnsLogger.error(HexDecryptUtils.decrypt(new byte[]{}, 185), HexDecryptUtils.decrypt(new byte[]{}, 89), e);
                }
            }
        } else if (this.config.getProvider() == 4) {
            if (DnsLogger.internalLogEnabled) {
                DnsLogger.info(HexDecryptUtils.decrypt(new byte[]{}, 55), Base64DecryptUtils.decrypt(new byte[]{}, 228));
            }
            hashMap = buildAccountParams(httpRequest2);
        } else if (this.config.getProvider() == 2) {
            if (DnsLogger.internalLogEnabled) {
                DnsLogger.info(HexDecryptUtils.decrypt(new byte[]{}, 197), HexDecryptUtils.decrypt(new byte[]{}, 193));
            }
            hashMap = buildSignedParams(httpRequest2);
        } else if (this.config.getProvider() == 1) {
            if (DnsLogger.internalLogEnabled) {
                DnsLogger.info(HexDecryptUtils.decrypt(new byte[]{}, 198), HexDecryptUtils.decrypt(new byte[]{}, 174));
            }
            hashMap = buildStandardParams(httpRequest2);
        }
        return hashMap;
    }

    /**
     * Holds the device and app values as named pairs. Static accessors expose the private pairs,
     * while appKey is public and read directly.
     */
    public static final class DeviceInfo {
        public final NameValuePair appKey;
        private final NameValuePair deviceKey;
        private final NameValuePair imei;
        private final NameValuePair imsi;
        private final NameValuePair netType;
        private final NameValuePair osVersion;
        private final NameValuePair sdkVersion;
        private final NameValuePair uuid;
        private final NameValuePair vendor;

        public static NameValuePair getDeviceKey(DeviceInfo deviceInfo) {
            return deviceInfo.deviceKey;
        }

        public static NameValuePair getImei(DeviceInfo deviceInfo) {
            return deviceInfo.imei;
        }

        public static NameValuePair getImsi(DeviceInfo deviceInfo) {
            return deviceInfo.imsi;
        }

        public static NameValuePair getNetType(DeviceInfo deviceInfo) {
            return deviceInfo.netType;
        }

        public static NameValuePair getOsVersion(DeviceInfo deviceInfo) {
            return deviceInfo.osVersion;
        }

        public static NameValuePair getSdkVersion(DeviceInfo deviceInfo) {
            return deviceInfo.sdkVersion;
        }

        public static NameValuePair getUuid(DeviceInfo deviceInfo) {
            return deviceInfo.uuid;
        }

        public static NameValuePair getVendor(DeviceInfo deviceInfo) {
            return deviceInfo.vendor;
        }

        /**
         * First creates every pair with a null value, then fills them. A pair whose source turns
         * out empty stays null and is later dropped by ParamBuilder.
         */
        private DeviceInfo(Context context, String str) {
            this.appKey = new NameValuePair(HexDecryptUtils.decrypt(new byte[]{}, 109), null);
            this.deviceKey = new NameValuePair(Base64DecryptUtils.decrypt(new byte[]{}, 93), null);
            this.sdkVersion = new NameValuePair(HexDecryptUtils.decrypt(new byte[]{}, 209), null);
            this.vendor = new NameValuePair(HexDecryptUtils.decrypt(new byte[]{}, 171), null);
            this.osVersion = new NameValuePair(HexDecryptUtils.decrypt(new byte[]{}, 13), null);
            this.netType = new NameValuePair(HexDecryptUtils.decrypt(new byte[]{}, 158), null);
            this.imsi = new NameValuePair(Base64DecryptUtils.decrypt(new byte[]{}, 55), null);
            this.imei = new NameValuePair(HexDecryptUtils.decrypt(new byte[]{}, 104), null);
            this.uuid = new NameValuePair(Base64DecryptUtils.decrypt(new byte[]{}, 243), null);
            this.appKey.setValue(AppInfo.getPackageNameOrDefault(context, str));
            // deviceKey holds the app version code.
            this.deviceKey.setValue(AppInfo.getVersionCode(context));
            // The sdk version is the fixed number 1800, as text.
            this.sdkVersion.setValue(String.valueOf(1800));
            this.vendor.setValue(DeviceProperties.getRomVersion());
            // StringBuilder turns a null release string into the text "null", so this pair and
            // netType are never left empty.
            this.osVersion.setValue(new StringBuilder().append(Build.VERSION.RELEASE).toString());
            this.netType.setValue(new StringBuilder().append(DeviceProperties.getDeviceName()).toString());
            str = DeviceProperties.getModelName();
            // imsi and imei are set only from non-empty values; otherwise they stay null and are
            // also appended as "null" in the generated id below.
            if (!TextUtils.isEmpty(str)) {
                this.imsi.setValue(str);
            }
            str = DeviceProperties.getSystemId();
            if (!TextUtils.isEmpty(str)) {
                this.imei.setValue(str);
            }
            // A generated id is persisted so it stays the same across launches
            SharedPreferences sharedPreferences = context.getSharedPreferences(Base64DecryptUtils.decrypt(new byte[]{}, 228), 0);
            // Missing and empty stored values are treated alike, and both lead to a new id.
            String string = sharedPreferences.getString(Base64DecryptUtils.decrypt(new byte[]{}, 117), "");
            if (TextUtils.isEmpty(string)) {
                // Seeds UUID.nameUUIDFromBytes with a random UUID, nanoTime and several device
                // values joined by separators, giving a 36-character name-based UUID string.
                string = UUID.nameUUIDFromBytes(new StringBuilder().append(UUID.randomUUID()).append(HexDecryptUtils.decrypt(new byte[]{}, 32)).append(System.nanoTime()).append(HexDecryptUtils.decrypt(new byte[]{}, 128)).append(this.appKey.value).append(Base64DecryptUtils.decrypt(new byte[]{}, 103)).append(this.imei.value).append(Base64DecryptUtils.decrypt(new byte[]{}, 252)).append(this.netType.value).append(Base64DecryptUtils.decrypt(new byte[]{}, 49)).append(this.deviceKey.value).toString().getBytes()).toString();
                if (DnsLogger.internalLogEnabled) {
                    DnsLogger.info(HexDecryptUtils.decrypt(new byte[]{}, 234), HexDecryptUtils.decrypt(new byte[]{}, 233) + string);
                }
                // apply() writes asynchronously, so this constructor does not wait on disk.
                sharedPreferences.edit().putString(HexDecryptUtils.decrypt(new byte[]{}, 250), string).apply();
            }
            // Set on both paths, so uuid is never null.
            this.uuid.setValue(string);
        }
    }

    /**
     * A Map.Entry with a fixed key and a public, mutable value. DeviceInfo fills these values
     * after construction.
     */
    public static class NameValuePair implements Entry<String, String> {
        private final String key;
        public String value;

        public NameValuePair(String str, String str2) {
            this.key = str;
            this.value = str2;
        }

        @Override
        public String getKey() {
            return this.key;
        }

        @Override
        public String getValue() {
            return this.value;
        }

        /**
         * Equal to any Map.Entry with the same key and value, not only to another NameValuePair.
         * Null keys or values compare equal to null.
         */
        @Override
        public final boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Entry)) {
                return false;
            }
            Entry entry = (Entry) obj;
            return objectsEqual(this.key, entry.getKey()) && objectsEqual(this.value, entry.getValue());
        }

        private static boolean objectsEqual(Object obj, Object obj2) {
            // True for two nulls or the same reference; otherwise it defers to the first
            // argument's equals.
            return obj == obj2 || (obj != null && obj.equals(obj2));
        }

        @Override
        public String setValue(String str) {
            // Returns the old value, as the Map.Entry contract requires.
            String str2 = this.value;
            this.value = str;
            return str2;
        }
    }

    /**
     * Every method returns this for chaining. The private constructor still lets the enclosing
     * provider create instances.
     */
    public static class ParamBuilder {
        private ParamBuilder() {
        }

        /**
         * Skips an empty name or a null value. A JSONException is caught and logged at debug
         * level, so the caller never sees it.
         */
        private ParamBuilder putToJson(JSONObject jSONObject, String str, Object obj) {
            if (!(TextUtils.isEmpty(str) || obj == null)) {
                try {
                    jSONObject.put(str, obj);
                } catch (JSONException e) {
                    if (DnsLogger.internalLogEnabled) {
                        DnsLogger.debug(HexDecryptUtils.decrypt(new byte[]{}, 84), HexDecryptUtils.decrypt(new byte[]{}, 112), e);
                    }
                }
            }
            return this;
        }

        public ParamBuilder putEntryParam(Map<String, String> map, Entry<String, String> entry) {
            // Delegates with an empty prefix, so keys are stored unchanged.
            return putEntryParam(map, (Entry) entry, "");
        }

        public ParamBuilder putToJson(JSONObject jSONObject, String str, String str2) {
            // Also skips empty strings, which the Object overload would accept.
            if (!TextUtils.isEmpty(str2)) {
                putToJson(jSONObject, str, (Object) str2);
            }
            return this;
        }

        public ParamBuilder putToJson(JSONObject jSONObject, String str, int i) {
            // Boxes the number so it goes through the common null and empty checks.
            return putToJson(jSONObject, str, Integer.valueOf(i));
        }

        public ParamBuilder putToJson(JSONObject jSONObject, String str, long j) {
            return putToJson(jSONObject, str, Long.valueOf(j));
        }

        public ParamBuilder putToJson(JSONObject jSONObject, String str, JSONObject jSONObject2) {
            return putToJson(jSONObject, str, (Object) jSONObject2);
        }

        /**
         * Returns null for a null map. A null value is replaced by a fixed string, and an entry
         * that fails to go in is logged and skipped while the loop goes on.
         */
        public JSONObject toJson(Map<String, String> map) {
            JSONObject jSONObject = null;
            if (map != null) {
                jSONObject = new JSONObject();
                for (Entry entry : map.entrySet()) {
                    String str = (String) entry.getKey();
                    String str2 = (String) entry.getValue();
                    if (str2 == null) {
                        str2 = Base64DecryptUtils.decrypt(new byte[]{}, 127);
                    }
                    try {
                        jSONObject.put(str, str2);
                    } catch (JSONException e) {
                        if (DnsLogger.internalLogEnabled) {
                            DnsLogger.warn(Base64DecryptUtils.decrypt(new byte[]{}, 48), HexDecryptUtils.decrypt(new byte[]{}, 184) + str, e);
                        }
                    }
                }
            }
            return jSONObject;
        }

        public ParamBuilder putParam(Map<String, String> map, String str, String str2) {
            // Unlike putEntryParam, there is no null-map check; with a non-empty key and value, a
            // null map throws NullPointerException.
            return putPrefixedParam(map, str, str2, "");
        }

        /**
         * Copies entry by entry through putParam, so empty keys or values in the source are
         * dropped. A null source does nothing.
         */
        public ParamBuilder putAllParams(Map<String, String> map, Map<String, String> map2) {
            if (map2 != null) {
                for (Entry entry : map2.entrySet()) {
                    putParam(map, (String) entry.getKey(), (String) entry.getValue());
                }
            }
            return this;
        }

        public ParamBuilder putEntryParam(Map<String, String> map, Entry<String, String> entry, String str) {
            // A null map or entry is ignored.
            if (!(map == null || entry == null)) {
                putPrefixedParam(map, (String) entry.getKey(), (String) entry.getValue(), str);
            }
            return this;
        }

        public ParamBuilder putPrefixedParam(Map<String, String> map, String str, String str2, String str3) {
            // Both key and value must be non-empty. The prefix is prepended to the key, so prefix
            // "x_" and key "id" store "x_id". A repeated key overwrites the earlier value.
            if (!(TextUtils.isEmpty(str) || TextUtils.isEmpty(str2))) {
                map.put(str3 + str, str2);
            }
            return this;
        }

        /**
         * A null map does nothing. Each entry passes through putEntryToJson, so empty values are
         * left out of the JSON.
         */
        public ParamBuilder putAllToJson(JSONObject jSONObject, Map<String, String> map) {
            if (map != null) {
                for (Entry entry : map.entrySet()) {
                    putEntryToJson(jSONObject, entry);
                }
            }
            return this;
        }

        /**
         * A null entry is ignored; otherwise the String overload of putToJson applies its
         * empty-value check.
         */
        public ParamBuilder putEntryToJson(JSONObject jSONObject, Entry<String, String> entry) {
            if (entry != null) {
                return putToJson(jSONObject, (String) entry.getKey(), (String) entry.getValue());
            }
            return this;
        }
    }
}
