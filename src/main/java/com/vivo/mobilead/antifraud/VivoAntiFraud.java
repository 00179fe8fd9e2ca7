/*
 * Holds integration settings in the static option field and the Application in AppContextHolder,
 * then lets callers fetch a server-side device id. create must run first: it stores both and
 * initialises DeviceIdManager2 from Build fields, and registerServerIdCallback reports onError(-1)
 * until option and its url are set. The request runs on a new thread and posts the JSON from
 * CrashReportBuilder to option.url. When the reply holds a deviceId, it is stored as the option's
 * token and through DeviceIdManager2.saveId before onSuccess is called. Callbacks therefore arrive
 * on that background thread, except the immediate -1 error.
 */
package com.vivo.mobilead.antifraud;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.antifraud.deviceid.DeviceIdManager2;
import com.vivo.mobilead.antifraud.report.AppContextHolder;
import com.vivo.mobilead.antifraud.report.CrashReportBuilder;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 反作弊设备指纹的入口：保存接入配置与上下文，初始化本地设备标识，
 * 并向配置的指纹服务上报设备信息以换取服务端设备 id。
 */
public final class VivoAntiFraud {
    private static final int TIMEOUT_MS = 10000;

    /** 当前接入配置，create 之前为空 */
    public static volatile VivoOption option;

    private VivoAntiFraud() {
    }

    /** 接入配置 */
    public static final class VivoOption {
        private String organization;
        private String appId;
        private String publicKey;
        private String url;
        private String confUrl;
        /**
         * volatile because the request thread writes it while callers read it through getToken.
         */
        private volatile String token;
        /**
         * Never null, since the setter replaces null with an empty set.
         */
        private Set<String> notCollect = new HashSet<>();

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getAppId() {
            return appId;
        }

        public void setPublicKey(String publicKey) {
            this.publicKey = publicKey;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setConfUrl(String confUrl) {
            this.confUrl = confUrl;
        }

        /** 服务端返回的设备 id，作为上报令牌 */
        public String getToken() {
            return token;
        }

        /** 不采集的项目 */
        public void setNotCollect(Set<String> notCollect) {
            // The caller's set is kept by reference, so later changes to it show through
            // getBlockedItems.
            this.notCollect = notCollect == null ? new HashSet<String>() : notCollect;
        }

        public Set<String> getBlockedItems() {
            // A read-only view over the live set: it reflects later changes but rejects writes.
            return Collections.unmodifiableSet(notCollect);
        }
    }

    /** 服务端设备 id 回调 */
    public interface IServerSmidCallback {
        void onSuccess(String id);

        void onError(int code);
    }

    /**
     * 初始化：记下配置与上下文，准备本地设备标识
     *
     * @return 参数齐全并完成初始化时为 true
     */
    public static boolean create(Application application, VivoOption vivoOption) {
        // When this returns false nothing changes, so an earlier option stays in place.
        if (application == null || vivoOption == null) {
            return false;
        }
        AppContextHolder.context = application;
        option = vivoOption;
        DeviceIdManager2.getInstance().init(Build.DEVICE, Build.MODEL);
        return true;
    }

    /**
     * 在后台向指纹服务上报设备信息，取回服务端设备 id；未配置服务地址或请求失败时回调 onError
     */
    public static void registerServerIdCallback(final IServerSmidCallback callback) {
        // Captured once, so a later create cannot swap settings in the middle of a request; the
        // url and the token write both use this snapshot.
        final VivoOption current = option;
        // A null callback makes the call do nothing, even when settings are missing.
        if (callback == null) {
            return;
        }
        if (current == null || TextUtils.isEmpty(current.url)) {
            callback.onError(-1);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(current.url).openConnection();
                    connection.setConnectTimeout(TIMEOUT_MS);
                    connection.setReadTimeout(TIMEOUT_MS);
                    connection.setDoOutput(true);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type", "application/json");
                    // The body is the report's JSON text encoded as UTF-8.
                    byte[] body = CrashReportBuilder.getInstance().createReport().toJsonObject().toString().getBytes(StandardCharsets.UTF_8);
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body);
                    }
                    int code = connection.getResponseCode();
                    // Any non-200 status, such as 500, goes straight to onError, so positive codes
                    // are HTTP statuses while -1, -2 and -3 mark local failures.
                    if (code != HttpURLConnection.HTTP_OK) {
                        callback.onError(code);
                        return;
                    }
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    try (InputStream in = connection.getInputStream()) {
                        byte[] buffer = new byte[1024];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            bytes.write(buffer, 0, read);
                        }
                    }
                    // optString gives an empty string for a missing deviceId, which the next check
                    // turns into -2; a body that is not a JSON object throws and ends as -3.
                    String id = new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8)).optString("deviceId");
                    if (TextUtils.isEmpty(id)) {
                        callback.onError(-2);
                        return;
                    }
                    // The token is set before saveId and the callback, so onSuccess can already
                    // read it through getToken.
                    current.token = id;
                    DeviceIdManager2.getInstance().saveId(id);
                    callback.onSuccess(id);
                } catch (Exception e) {
                    // Network, I/O and JSON failures all end here with the same code; the
                    // exception detail is not passed on.
                    callback.onError(-3);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }, "anti-fraud-id").start();
    }
}
