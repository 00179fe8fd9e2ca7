/*
 * Declares every operation an SDK client takes: init, account, the pay variants, order reporting,
 * real-name and channel queries, exit, community and device features, plus doCall for named calls.
 * VivoUnionSDK and SdkCall reach it only through the proxy client that SdkClientManager returns,
 * so a method added here must be implemented by that proxy and by each client it can forward to.
 */
package com.vivo.unionsdk.open.shared;

import android.app.Activity;
import android.content.Context;

import com.vivo.sdkplugin.data.PluginConfig;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.template.SdkCall;

import java.util.List;
import java.util.Map;

/** What every SDK client does: the service client, the degraded client, and the proxy that queues calls until one is loaded. */
public interface ISdkClient {
    /**
     * config is the string map VivoConfigInfo.appendToMap fills. callback hears when init
     * finishes, and initCallback is the game's own callback from VivoConfigInfo.
     */
    void initSdk(Context context, String appId, Map<String, String> config, SdkInitCallback callback, InitCallback initCallback);

    void login(Activity activity);

    void registerAccountCallback(Activity activity, VivoAccountCallback callback);

    void registerLoginInfo(Activity activity, String userName, String openId, String openAuthToken, String extra);

    PluginConfig getUserInfo(String name);

    /**
     * The pay methods report through VivoPayCallback with an OrderResultInfo, except paySign,
     * which answers through SignPayResultCallback.
     */
    void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback);

    void payNowV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int mode);

    void payForGame(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback);

    void payWithhold(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback);

    void paySign(Activity activity, SignPayInfo payInfo, SignPayResultCallback callback);

    void recharge(Activity activity, VivoRechargeInfo rechargeInfo, VivoPayCallback callback);

    /**
     * VivoUnionSDK.registerMissOrderEventHandler arrives here under this name.
     */
    void registerOrderResultEventHandler(Context context, MissOrderEventHandler handler);

    void queryOrderResult(String openId);

    void reportOrderComplete(List<String> transNos, boolean asyncReport);

    void reportRoleInfo(VivoRoleInfo roleInfo);

    void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback);

    void fillRealNameInfo(Activity activity, FillRealNameCallback callback);

    /**
     * The answer comes through onReadResult.
     */
    void getChannelInfo(ChannelInfoCallback callback);

    void onPrivacyAgreed(Context context);

    void exit(Activity activity, VivoExitCallback callback);

    void registerSecretaryHandler(Context context, SecretaryHandler handler);

    void jumpTo(VivoConstants.JumpType type);

    void jumpGameCenter(Activity activity);

    void requestCommunityInfo(VivoCommunityCallback callback);

    void sendCommand(Context context, String name, String param, VivoCallback callback);

    void showCoolLight(int switchStatus);

    void gameVibrate(int duration);

    void cancelVibrate();

    /**
     * The answer comes through VibrateStatusCallback.
     */
    void queryVibrateStatus(VibrateStatusCallback callback);

    void doAuthentication(AuthenticCallback callback, Activity activity, String uniqueId);

    /**
     * SdkCall.call passes itself here. The implementation reads the call name, context and
     * callback through SdkCall's getters.
     */
    void doCall(SdkCall call);

    void onCrash(Throwable throwable);

    void reset();

    String getVersion();
}
