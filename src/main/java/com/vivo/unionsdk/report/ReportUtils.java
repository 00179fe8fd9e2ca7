/*
 * Sends event reports by wrapping values in a string map and handing it to
 * ReportInfoBuilder.report, with reportMap adding the plugin id and version from PluginRegistry
 * and the app type from UnionSdkManager. reportWithParams stores positional values under one key
 * prefix plus a 1-based index, and reportState supplies four of them: app version, a status
 * string, a message and the connection type. reportPay posts payment fields straight to
 * SdkConfig.dataUrl with DataLoader and then reports the outcome through reportState, so each
 * payment also produces a state report. No state is kept in fields.
 */
package com.vivo.unionsdk.report;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.sdkplugin.data.PluginConfig;
import com.vivo.sdkplugin.data.PluginRegistry;
import com.vivo.unionsdk.SdkConfig;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.core.UnionSdkManager;
import com.vivo.unionsdk.net.DataLoadCallback;
import com.vivo.unionsdk.net.DataLoader;
import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.DataResult;
import com.vivo.unionsdk.net.LoadError;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.NetworkUnit;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportUtils {

    public static void reportSkip(Context context, String action) {
    }

    public static void reportState(Context context, boolean status, String msg){
        buildAndReport(context, status, msg);
    }

    /**
     * An exception while reading the app version, including one from a null context, drops the
     * whole report; exceptions while filling the rest or sending are swallowed.
     */
    private static void buildAndReport(final Context context, boolean status, String msg) {
        String action = HexDecryptUtils.decrypt(new byte[]{}, 185);
        String[] params;
        try {
            params = new String[4];
            params[0] = Helpers.getAppVersionName(context, context.getPackageName());
        } catch (Exception e) {
            return;
        }

        // The status flag only selects one of two fixed strings.
        String serviceState = status ? Base64DecryptUtils.decrypt(new byte[]{}, 129)
                : HexDecryptUtils.decrypt(new byte[]{}, 21);
        try {
            params[1] = serviceState;
            params[2] = msg;
            params[3] = NetworkUnit.getConnectionType(context);
            reportWithParams(context, action, params);
        } catch (Exception e) {
            // 上报失败时忽略
        }
    }


    /**
     * Only ReportInfoBuilder.getInstance is called and its result is discarded; whatever reporting
     * happens is done inside that call.
     */
    public static void reportDefault(Context context){
        ReportInfoBuilder.getInstance(context);
    }

    /**
     * Nothing is sent for an empty action or a null context. Values map to prefix plus index from
     * 1, so ("a", "b") becomes prefix1=a and prefix2=b; an empty array sends the action alone.
     */
    public static void reportWithParams(Context context, String action, String... params) {
        if (TextUtils.isEmpty(action) || context == null) {
            return;
        }

        HashMap<String, String> paramsWrapper = new HashMap<>();
        paramsWrapper.put(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 116), action);

        for (int i = 1; i <= params.length; i++) {
            paramsWrapper.put(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{},
                    227) + i, params[i - 1]);
        }

        reportMap(paramsWrapper, context);
    }

    /**
     * The context must be non-null; plugin id and version stay null when no plugin is registered
     * for the package, and released is always true.
     */
    public static void reportMap(HashMap<String, String> params, Context context) {
        String packageName = context.getPackageName();
        PluginConfig pluginConfig = PluginRegistry.getInstance().getPluginByPackage(packageName);
        String pluginId = null;
        String pluginVersionCode = null;
        if(pluginConfig != null){
            pluginId = pluginConfig.resolveKey();
            pluginVersionCode = pluginConfig.getVersionName();
        }
        int type = UnionSdkManager.queryAppType(context, packageName);
        reportFull(params, context, type, packageName, pluginId, pluginVersionCode, true);
    }

    /**
     * Passes a null plugin version and released true.
     */
    public static void reportWithCode(HashMap<String, String> params, Context context, int errorCode,
                                      String pkgname, String pluginId) {
        reportWithCodeFlag(params, context, errorCode, pkgname, pluginId, true);
    }

    /**
     * The type goes into the slot reportFull names errorCode.
     */
    public static void reportWithCodeAndType(HashMap<String, String> params, Context context, int type,
                                             String pkgname, String pluginId, String pluginVersionCode) {
        reportFull(params, context, type, pkgname, pluginId, pluginVersionCode, true);
    }

    public static void reportWithCodeFlag(HashMap<String, String> params, Context context, int errorCode,
                                          String pkgname, String pluginId, boolean released) {
        ReportInfoBuilder.report(params, context, errorCode, pkgname, pluginId, null, released);
    }

    public static void reportFull(HashMap<String, String> params, Context context,
                                  int errorCode, String pkgname, String pluginId, String pluginVersionCode,
                                  boolean released) {
        ReportInfoBuilder.report(params, context, errorCode, pkgname, pluginId, pluginVersionCode, released);
    }


    /**
     * payInfo must be non-null; the trade and order numbers are added only when non-empty, while
     * model, app id and channel are stored even when null.
     */
    public static void reportPay(final Context context, VivoPayInfo payInfo) {
        HashMap<String, String> params = new HashMap<String, String>();

        ReportInfoBuilder.fillDeviceIds(params, context);

        String model = Device.getProductName();
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 121), model);

        params.put(HexDecryptUtils.decrypt(new byte[]{}, 197), HexDecryptUtils.decrypt(new byte[]{}, 90));

        String appId = payInfo.getAppId();
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 72), appId);

        if (!TextUtils.isEmpty(payInfo.getTransNo())) {
            String transNo = payInfo.getTransNo();
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 188), transNo);
        }

        if (!TextUtils.isEmpty(payInfo.getCpOrderNo())) {
            String cpOrderNo = payInfo.getCpOrderNo();
            params.put(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 205), cpOrderNo);
        }

        String channelInfo = ChannelInfoManager.getInstance().getChannelInfo();
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 182), channelInfo);

        params.put(HexDecryptUtils.decrypt(new byte[]{}, 14), HexDecryptUtils.decrypt(new byte[]{}, 90));


        // Success is only a non-null result with code 200, whose state report carries the channel
        // info as its message; any other result or a load error is reported as failure.
        DataLoader.load(SdkConfig.dataUrl, params, new DataLoadCallback() {
            @Override
            public void onDataLoadSucceeded(DataResult result) {
                if (result != null && result.getCode() == 200) {
                    reportState(context, true, ChannelInfoManager.getInstance().getChannelInfo());
                } else {
                    reportState(context, false, result == null ? "" : (String) result.getData());
                }
            }

            @Override
            public void onDataLoadFailed(LoadError error) {
                reportState(context, false, error.getMessage());
            }
        }, new DataParser() {
            @Override
            public DataResult parseData(JSONObject jsonObj) throws JSONException {
                // Fields are copied only when their key is present, so a response without a code
                // leaves DataResult's default code for the 200 comparison; a null object yields
                // null, which onDataLoadSucceeded treats as failure.
                if (jsonObj != null) {
                    DataResult result = new DataResult();
                    if (jsonObj.has(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 91))) {
                        result.setData(jsonObj.getString(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 109)));
                    }

                    if (jsonObj.has(HexDecryptUtils.decrypt(new byte[]{}, 85))) {
                        result.setCode(jsonObj.getInt(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 91)));
                    }

                    return result;
                }

                return null;
            }
        });
    }

}
