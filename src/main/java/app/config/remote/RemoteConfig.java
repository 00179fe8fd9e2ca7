/*
 * Fetches a remote configuration per tracking id on a pool thread and hands the response's item
 * array to the matching ConfigStore. fetchAsync builds the request with buildRequestBody, retries
 * non-200 answers, and passes a 200 answer to handleResponse. handleResponse caches the raw body
 * in MMKV before dispatching, and loadCached replays a stored body from MMKV. Any path that gives
 * up calls notifyFailure. A static map keeps one instance per tracking id.
 */
package app.config.remote;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.sztz.agh.xxy.wqe.xxx.Utils;
import com.app.analytics.EventReporter;

import java.util.HashMap;

import app.config.loader.Base64Util;
import app.config.loader.MMKVStore;
import app.config.loader.AppLog2;
import app.http.HttpClientManager;
import app.http.HttpRequest;
import app.task.ThreadPoolManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class RemoteConfig {

    /**
     * Shared registry keyed by tracking id; register fills it and lookup reads it.
     */
    public static final HashMap<String, RemoteConfig> instances = new HashMap<>();

    public static String requestBodyFor(RemoteConfig c, String trackingId) {
        return c.buildRequestBody(trackingId);
    }

    public static void register(String trackingId, RemoteConfig config) {
        // The first registration wins; a later config for the same id is silently ignored.
        if (!instances.containsKey(trackingId)) {
            instances.put(trackingId, config);
        }
    }

    public static RemoteConfig lookup(String trackingId) {
        // Returns null when the id was never registered.
        return instances.get(trackingId);
    }

    /** The MMKV key that handleResponse caches a config's answer under. */
    public static String cacheKey(String trackingId) {
        return Base64DecryptUtils.decrypt(new byte[]{}, 189) + trackingId;
    }

    public void handleResponse(HttpRequest httpRequest, String trackingId) {
        try {
            String body = httpRequest.getTag();
            JSONObject json = new JSONObject(body);
            // A body without this field is dropped without notifying anyone.
            if (!json.has(Base64DecryptUtils.decrypt(new byte[]{}, 108))) return;
            EventReporter.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 177));
            // optInt yields 0 for a missing or non-numeric field, so such a body takes the failure
            // branch.
            int code = json.optInt(HexDecryptUtils.decrypt(new byte[]{}, 132));
            AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 228), trackingId + HexDecryptUtils.decrypt(new byte[]{}, 242) + code);
            // A nonzero code such as 1 is cached and dispatched; only 0 is treated as failure.
            if (code != 0) {
                // Cache the raw response so it can be reloaded later
                MMKVStore.putString(Base64DecryptUtils.decrypt(new byte[]{}, 189) + trackingId, body);
                ConfigStore cfg = ConfigStore.getByName(trackingId);
                if (cfg != null) {
                    JSONArray items = json.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 56));
                    // Items may be null if the array is absent; ConfigStore receives it as is.
                    cfg.handleResponse(trackingId, items, 1);
                }
            } else {
                notifyFailure(trackingId);
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    public void fetchAsync(final String trackingId) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Up to three attempts, two seconds apart after a non-200 response
                int attempt = 3;
                // Three non-200 replies cost three requests and three 2000 ms sleeps (about 6 s)
                // before the loop ends.
                while (attempt > 0) {
                    try {
                        EventReporter.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 220));
                        String reqBody = requestBodyFor(RemoteConfig.this, trackingId);
                        HttpRequest httpRequest = HttpClientManager.getInstance().get3(reqBody);
                        // The status code is read from getTimeout() and the body from getTag(),
                        // the same pair handleResponse reads.
                        int code = httpRequest.getTimeout();
                        String body = httpRequest.getTag();
                        AppLog2.debugWithStack(Base64DecryptUtils.decrypt(new byte[]{}, 165), trackingId + HexDecryptUtils.decrypt(new byte[]{}, 79) + reqBody + Base64DecryptUtils.decrypt(new byte[]{}, 221) + code + Base64DecryptUtils.decrypt(new byte[]{}, 106) + body);
                        if (code == 200) {
                            EventReporter.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 134));
                            handleResponse(httpRequest, trackingId);
                            // Returning here skips the notifyFailure after the loop.
                            return;
                        } else {
                            EventReporter.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 84));
                            attempt--;
                            Thread.sleep(2000L);
                        }
                    } catch (Throwable tt) {
                        AppLog2.info(HexDecryptUtils.decrypt(new byte[]{}, 179), trackingId + HexDecryptUtils.decrypt(new byte[]{}, 37) + tt);
                        notifyFailure(trackingId);
                        tt.printStackTrace();
                        return;
                    }
                }
                notifyFailure(trackingId);
            }
        });
    }

    public void notifyFailure(String trackingId) {
        ConfigStore cfg = ConfigStore.getByName(trackingId);
        // Missing ConfigStore entries are skipped without error.
        if (cfg != null) cfg.notifyState(trackingId, true);
    }

    public void loadCached(String trackingId) {
        try {
            // An empty default fails to parse as a JSONObject, so a missing cache ends in the
            // catch below and nothing is dispatched.
            String cached = MMKVStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 144) + trackingId, "");
            AppLog2.debugWithStack(HexDecryptUtils.decrypt(new byte[]{}, 78), trackingId + Base64DecryptUtils.decrypt(new byte[]{}, 243) + cached);
            JSONObject json = new JSONObject(cached);
            if (json.has(HexDecryptUtils.decrypt(new byte[]{}, 175))) {
                ConfigStore cfg = ConfigStore.getByName(trackingId);
                if (cfg != null) {
                    JSONArray items = json.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 3));
                    // Uses the same mode value 1 as handleResponse, so cached and fresh answers
                    // reach ConfigStore the same way.
                    cfg.handleResponse(trackingId, items, 1);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // Base address followed by the encoded JSON payload
    public final String buildRequestBody(String scene) {
        try {
            JSONObject payload = new JSONObject();
            // Six fields describing the app, device and requested scene make up the payload.
            payload.put(Base64DecryptUtils.decrypt(new byte[]{}, 145), Utils.getAppId());
            payload.put(Base64DecryptUtils.decrypt(new byte[]{}, 160), Utils.getDeviceId());
            payload.put(Base64DecryptUtils.decrypt(new byte[]{}, 186), Utils.getAppVersion());
            payload.put(HexDecryptUtils.decrypt(new byte[]{}, 223), Utils.getChannel());
            payload.put(HexDecryptUtils.decrypt(new byte[]{}, 187), Utils.getPackageName());
            payload.put(HexDecryptUtils.decrypt(new byte[]{}, 184), scene);
            // The payload JSON is encoded by Base64Util and appended directly after the built URL.
            return Utils.buildUrl(HexDecryptUtils.decrypt(new byte[]{}, 106),
                    Base64DecryptUtils.decrypt(new byte[]{}, 83))
                    + Base64Util.encodeString(payload.toString());
        } catch (Throwable t) {
            t.printStackTrace();
            // On any error the caller gets an empty string, which fetchAsync still sends as the
            // request.
            return "";
        }
    }
}
