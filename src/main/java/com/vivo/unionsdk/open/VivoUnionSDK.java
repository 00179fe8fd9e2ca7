/*
 * Static entry points, each a one-line forward. initSdk goes to SdkClientManager.initialize, and
 * every other method goes to the client that client() fetches. The private constructor stops
 * instances from being made. No client reference is held here: each forward asks the manager
 * again, so a later change of proxy is picked up.
 */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;

import com.vivo.unionsdk.init.SdkClientManager;
import com.vivo.unionsdk.open.shared.ISdkClient;

import java.util.List;

/**
 * The SDK's public face for the game: each call goes to the proxy client, which queues it until the
 * SDK client (the game-service client or the degraded one) is loaded.
 */
public class VivoUnionSDK {

    private VivoUnionSDK() {
    }

    /**
     * Looks the proxy up from the manager singleton on every call.
     */
    private static ISdkClient client() {
        return SdkClientManager.getInstance().getProxyClient();
    }

    /**
     * The only method that goes to the manager itself rather than the client. It hands over the
     * context, app id and options.
     */
    public static void initSdk(Context context, String appId, VivoConfigInfo configInfo) {
        SdkClientManager.getInstance().initialize(context, appId, configInfo);
    }

    public static void onPrivacyAgreed(Context context) {
        client().onPrivacyAgreed(context);
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        client().registerAccountCallback(activity, callback);
    }

    public static void login(Activity activity) {
        client().login(activity);
    }

    public static void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        client().payV2(activity, payInfo, callback);
    }

    /**
     * The client-side name differs: the handler is registered through
     * registerOrderResultEventHandler.
     */
    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        client().registerOrderResultEventHandler(context, handler);
    }

    /**
     * Forwards to the client's queryOrderResult with the given openId.
     */
    public static void queryMissOrderResult(String openId) {
        client().queryOrderResult(openId);
    }

    /**
     * Passes the list and the flag on unchanged.
     */
    public static void reportOrderComplete(List<String> transNos, boolean asyncReport) {
        client().reportOrderComplete(transNos, asyncReport);
    }

    public static void reportRoleInfo(VivoRoleInfo roleInfo) {
        client().reportRoleInfo(roleInfo);
    }

    public static void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        client().getRealNameInfo(activity, callback);
    }

    public static void getChannelInfo(ChannelInfoCallback callback) {
        client().getChannelInfo(callback);
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        client().exit(activity, callback);
    }
}
