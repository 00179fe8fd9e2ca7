/*
 * Assembles the parameter map for a report and sends it through DataLoader.request. report calls
 * fillParams, which adds device, time, package, plugin, SDK and optional channel values, and then
 * calls fillDeviceIds, which may add device identifiers depending on values already present in the
 * map. A lazily created singleton holds the application context, a background Handler and a UUID
 * that is cached in memory and persisted through SwitchManager, so the UUID stays the same across
 * reports.
 */
package com.vivo.unionsdk.report;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.sdkplugin.data.PluginConfig;
import com.vivo.sdkplugin.data.PluginRegistry;
import com.vivo.unionsdk.SwitchManager;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.config.DeviceIdInfo;
import com.vivo.unionsdk.config.SharedIdStore;
import com.vivo.unionsdk.core.SdkInitializer;
import com.vivo.unionsdk.net.DataLoader;
import com.vivo.unionsdk.open.IdInfo;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class ReportInfoBuilder {
    private static ReportInfoBuilder instance = null;
    // Values for which no device ids are added to the parameters
    private static final List<String> noDeviceIdValues = new ArrayList<String>() {
        {
            add(HexDecryptUtils.decrypt(new byte[0], 139));
            add(Base64DecryptUtils.decrypt(new byte[0], 205));
            add(Base64DecryptUtils.decrypt(new byte[0], 7));
            add(Base64DecryptUtils.decrypt(new byte[0], 233));
            add(HexDecryptUtils.decrypt(new byte[0], 150));
            add(HexDecryptUtils.decrypt(new byte[0], 56));
            add(Base64DecryptUtils.decrypt(new byte[0], 172));
            add(HexDecryptUtils.decrypt(new byte[0], 241));
            add(HexDecryptUtils.decrypt(new byte[0], 66));
            add(HexDecryptUtils.decrypt(new byte[0], 64));
            add(Base64DecryptUtils.decrypt(new byte[0], 105));
            add(HexDecryptUtils.decrypt(new byte[0], 229));
        }
    };
    /**
     * Always the application context, as set by getInstance.
     */
    private Context context;
    /**
     * Runs on its own HandlerThread, started in the constructor; this class never posts to it and
     * only hands it out through getHandler.
     */
    private Handler handler;
    private String uuid;

    public Handler getHandler() {
        return this.handler;
    }

    private ReportInfoBuilder(Context context) {
        this.context = context;
        HandlerThread handlerThread = new HandlerThread(HexDecryptUtils.decrypt(new byte[0], 237));
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Only the first caller's context is used, by way of its application context; contexts passed
     * on later calls are ignored.
     */
    public static synchronized ReportInfoBuilder getInstance(Context context) {
        if (instance == null) {
            instance = new ReportInfoBuilder(context.getApplicationContext());
        }
        return instance;
    }

    public static void report(HashMap<String, String> params, Context context, int type, String packageName, String pluginKey, String pluginVersion, boolean withChannel) {
        fillParams(params, context, type, packageName, pluginKey, pluginVersion, withChannel);
        // Type 0 selects one request target and every other type selects the other one; DataLoader
        // gets no callbacks.
        DataLoader.request(type == 0
                ? HexDecryptUtils.decrypt(new byte[0], 10)
                : Base64DecryptUtils.decrypt(new byte[0], 79), params, null, null);
    }

    /**
     * Looks up the in-memory value first, then the value saved by SwitchManager, and only when
     * both are empty generates a random UUID and saves it, so one value is reused for the life of
     * the installation data.
     */
    public String getUuid() {
        if (TextUtils.isEmpty(this.uuid)) {
            this.uuid = SwitchManager.getInstance(this.context).getSavedUuid();
            if (TextUtils.isEmpty(this.uuid)) {
                this.uuid = UUID.randomUUID().toString();
                SwitchManager.getInstance(this.context).saveUuid(this.uuid);
            }
        }
        return this.uuid;
    }

    private static void fillParams(HashMap<String, String> params, Context context, int type, String packageName, String pluginKey, String pluginVersion, boolean withChannel) {
        if (params == null) {
            params = new HashMap<>();
        }
        // When no plugin key is given, a plugin registered for the package supplies both key and
        // version; otherwise the host version becomes the key and the caller's pluginVersion is
        // kept unchanged.
        if (TextUtils.isEmpty(pluginKey)) {
            PluginConfig pluginByPackage = PluginRegistry.getInstance().getPluginByPackage(packageName);
            if (pluginByPackage != null) {
                pluginKey = pluginByPackage.resolveKey();
                pluginVersion = pluginByPackage.getVersion();
            } else {
                pluginKey = PluginRegistry.getInstance().getHostVersion();
            }
        }
        String productName = Device.getProductName();
        params.put(HexDecryptUtils.decrypt(new byte[0], 235), productName);
        // getInstance also creates the singleton here, so a report can be the first use of this
        // class.
        String uuid = getInstance(context).getUuid();
        params.put(Base64DecryptUtils.decrypt(new byte[0], 60), uuid);
        String timestamp = String.valueOf(System.currentTimeMillis());
        params.put(Base64DecryptUtils.decrypt(new byte[0], 245), timestamp);
        String dateKey = Base64DecryptUtils.decrypt(new byte[0], 246);
        // A failure while formatting the date is only logged, and that key is then left out of the
        // map.
        try {
            params.put(dateKey, String.valueOf(new Date(System.currentTimeMillis())));
        } catch (Throwable e) {
            String message = e.toString();
            LOG.i(HexDecryptUtils.decrypt(new byte[0], 19), message);
        }
        String formatPackageVersion = Helpers.formatPackageVersion(context);
        params.put(HexDecryptUtils.decrypt(new byte[0], 4), formatPackageVersion);
        String typeValue = String.valueOf(type);
        params.put(Base64DecryptUtils.decrypt(new byte[0], 182), typeValue);
        params.put(HexDecryptUtils.decrypt(new byte[0], 221), packageName);
        params.put(Base64DecryptUtils.decrypt(new byte[0], 81), HexDecryptUtils.decrypt(new byte[0], 218));
        params.put(Base64DecryptUtils.decrypt(new byte[0], 247), pluginKey);
        params.put(HexDecryptUtils.decrypt(new byte[0], 49), pluginVersion);
        // The app version code is added only while SdkInitializer reports that it is enabled.
        if (SdkInitializer.getInstance().isEnabled()) {
            String appVersion = "" + Helpers.getAppVersionCode(context, Base64DecryptUtils.decrypt(new byte[0], 127));
            params.put(Base64DecryptUtils.decrypt(new byte[0], 202), appVersion);
        }
        String sdkInt = String.valueOf(Build.VERSION.SDK_INT);
        params.put(Base64DecryptUtils.decrypt(new byte[0], 84), sdkInt);
        // The client version is prefixed with the same decrypted text that is passed to
        // getAppVersionCode above.
        String clientVersion = Base64DecryptUtils.decrypt(new byte[0], 127)
                + com.vivo.unionsdk.dynamic.client.internal.DynamicClientEnv.getInstance().getClientVersion();
        params.put(HexDecryptUtils.decrypt(new byte[0], 210), clientVersion);
        if (withChannel) {
            String channelMode = ChannelInfoManager.getInstance().getChannelMode();
            params.put(Base64DecryptUtils.decrypt(new byte[0], 229), channelMode);
        }
        // Runs last, so its checks see the values just added as well as any that the caller put in
        // the map.
        fillDeviceIds(params, context);
    }

    /**
     * Adds device identifiers to params unless its source value is in noDeviceIdValues, or matches
     * one of two values while the extra value is empty. On API 28 and above it adds the ids from
     * Device.getDeviceAvalidIds, with empty strings when none are available. An IMEI is added only
     * below API 29 and only when a default preference flag is set.
     */
    public static void fillDeviceIds(HashMap<String, String> params, Context context) {
        String source = params.get(HexDecryptUtils.decrypt(new byte[0], 124));
        if (!TextUtils.isEmpty(source) && noDeviceIdValues.contains(source)) {
            LOG.i(HexDecryptUtils.decrypt(new byte[0], 155), HexDecryptUtils.decrypt(new byte[0], 140));
            return;
        }
        String extraValue = params.get(Base64DecryptUtils.decrypt(new byte[0], 191));
        if ((TextUtils.equals(source, HexDecryptUtils.decrypt(new byte[0], 138)) || TextUtils.equals(source, HexDecryptUtils.decrypt(new byte[0], 90))) && TextUtils.isEmpty(extraValue)) {
            LOG.i(HexDecryptUtils.decrypt(new byte[0], 198), Base64DecryptUtils.decrypt(new byte[0], 195));
            return;
        }
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 28) {
            IdInfo deviceAvalidIds = Device.getDeviceAvalidIds(context);
            if (deviceAvalidIds != null) {
                String vaid = deviceAvalidIds.getVaid();
                params.put(Base64DecryptUtils.decrypt(new byte[0], 225), vaid);
                // Only a DeviceIdInfo carries this extra id; when it is missing or empty, the
                // value stored in SharedIdStore is used, with an empty string as the default.
                String extraId = deviceAvalidIds instanceof DeviceIdInfo ? ((DeviceIdInfo) deviceAvalidIds).getExtraId() : "";
                if (TextUtils.isEmpty(extraId)) {
                    extraId = new SharedIdStore(context).getString(HexDecryptUtils.decrypt(new byte[0], 31), "");
                }
                params.put(Base64DecryptUtils.decrypt(new byte[0], 61), extraId);
            } else {
                params.put(HexDecryptUtils.decrypt(new byte[0], 5), "");
                params.put(Base64DecryptUtils.decrypt(new byte[0], 93), "");
            }
        }
        // A null context skips only the IMEI step; the earlier steps still pass context on as
        // given.
        if (context != null && PreferenceManager.getDefaultSharedPreferences(context).getBoolean(HexDecryptUtils.decrypt(new byte[0], 46), false) && sdkInt < 29) {
            String imei = Device.getImei(context);
            params.put(HexDecryptUtils.decrypt(new byte[0], 44), imei);
        }
    }
}
