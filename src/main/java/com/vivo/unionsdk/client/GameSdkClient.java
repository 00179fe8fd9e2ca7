/*
 * Builds on BaseSdkClient by routing nearly every ISdkClient operation to the UnionSdkManager
 * singleton. initSdk runs the base startup first, then initializes UnionSdkManager only in the
 * master process, passing appId and the configInfo that the base class filled; a sub-process only
 * logs. Most other methods forward their arguments unchanged. registerOrderResultEventHandler also
 * checks isSubProcess, and getUserInfo reads PluginRegistry instead. Several base methods that do
 * nothing, such as payments, vibration, role reporting and reset, get working versions here.
 */
package com.vivo.unionsdk.client;

import android.app.Activity;
import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.sdkplugin.data.PluginConfig;
import com.vivo.sdkplugin.data.PluginRegistry;
import com.vivo.unionsdk.core.UnionSdkManager;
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
import com.vivo.unionsdk.utils.LOG;

import java.util.List;
import java.util.Map;

public class GameSdkClient extends BaseSdkClient {
    /**
     * super.initSdk must run first because it sets isSubProcess and fills configInfo; if it
     * throws, UnionSdkManager is never initialized. The third argument to init is always false
     * from this class.
     */
    @Override // com.vivo.unionsdk.client.BaseSdkClient
    public void initSdk(Context context, String appId, Map<String, String> config, SdkInitCallback callback, InitCallback initCallback) {
        super.initSdk(context, appId, config, callback, initCallback);
        if (this.isSubProcess) {
            LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 229), HexDecryptUtils.decrypt(new byte[]{}, 122));
        } else {
            UnionSdkManager.getInstance().init(context, appId, false, this.configInfo);
        }
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void queryOrderResult(String orderId) {
        // The order id passes through unchanged; results reach the app through the manager, not as
        // a return value.
        UnionSdkManager.getInstance().queryMissOrders(orderId);
    }

    /**
     * Only the list is forwarded; the report flag is ignored here.
     */
    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void reportOrderComplete(List<String> list, boolean report) {
        UnionSdkManager.getInstance().reportCompleteOrders(list);
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        UnionSdkManager.getInstance().addAccountCallback(activity, callback);
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void registerOrderResultEventHandler(Context context, MissOrderEventHandler handler) {
        // In a sub-process the handler is dropped without any error, because UnionSdkManager was
        // never initialized there.
        if (!this.isSubProcess) {
            UnionSdkManager.getInstance().setMissOrderHandler(context, handler);
        }
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void registerSecretaryHandler(Context context, SecretaryHandler secretaryHandler) {
        UnionSdkManager.getInstance().setSecretaryHandler(context, secretaryHandler);
    }

    /**
     * Replaces the base version without calling super, so this class does not step
     * ActivityStateManager to states 3 and 4 on login registration.
     */
    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void registerLoginInfo(Activity activity, String userName, String openId, String openAuthToken, String extra) {
        UnionSdkManager.getInstance().registerLogin(activity, userName, openId, openAuthToken, extra);
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void login(Activity activity) {
        // Login is started by jumping to the account screen through the manager.
        UnionSdkManager.getInstance().jumpToAccount(activity);
    }

    /**
     * The role argument is used as a package name for the plugin lookup, and the registry's result
     * is returned as is.
     */
    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public PluginConfig getUserInfo(String role) {
        return PluginRegistry.getInstance().getPluginByPackage(role);
    }

    @Override // com.vivo.unionsdk.client.BaseSdkClient, com.vivo.unionsdk.open.shared.ISdkClient
    public void reportRoleInfo(VivoRoleInfo roleInfo) {
        UnionSdkManager.getInstance().reportRoleInfo(roleInfo);
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void sendCommand(Context context, String name, String para, VivoCallback callback) {
        // The command name and its parameter string go straight to callUnionApi; the callback
        // receives the outcome.
        UnionSdkManager.getInstance().callUnionApi(context, name, para, callback);
    }

    /**
     * Each payment entry point maps to its own manager method: payForGame to pay, payV2 to
     * payBySdk, payNowV2 to payWithMode with the caller's mode, and payWithhold to payWithHoldPay.
     */
    @Override // com.vivo.unionsdk.client.BaseSdkClient, com.vivo.unionsdk.open.shared.ISdkClient
    public void payForGame(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        UnionSdkManager.getInstance().pay(activity, payInfo, callback);
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        UnionSdkManager.getInstance().payBySdk(activity, payInfo, callback);
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void payNowV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int mode) {
        UnionSdkManager.getInstance().payWithMode(activity, payInfo, callback, mode);
    }

    @Override // com.vivo.unionsdk.client.BaseSdkClient, com.vivo.unionsdk.open.shared.ISdkClient
    public void payWithhold(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        UnionSdkManager.getInstance().payWithHoldPay(activity, payInfo, callback);
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void jumpTo(VivoConstants.JumpType type) {
        // The jump type is forwarded unchanged; the manager chooses the target screen.
        UnionSdkManager.getInstance().jumpTo(type);
    }

    @Override // com.vivo.unionsdk.client.BaseSdkClient, com.vivo.unionsdk.open.shared.ISdkClient
    public void paySign(Activity activity, SignPayInfo payInfo, SignPayResultCallback callback) {
        // Signed payments go to startSignPay with the same activity, info and callback.
        UnionSdkManager.getInstance().startSignPay(activity, payInfo, callback);
    }

    @Override // com.vivo.unionsdk.client.BaseSdkClient, com.vivo.unionsdk.open.shared.ISdkClient
    public void showCoolLight(int switchStatus) {
        // The status value is passed as given; this class does not check its range.
        UnionSdkManager.getInstance().showCoolLight(switchStatus);
    }

    @Override // com.vivo.unionsdk.client.BaseSdkClient, com.vivo.unionsdk.open.shared.ISdkClient
    public void gameVibrate(int duration) {
        // The duration is forwarded unchanged and cancelVibrate below stops it through the same
        // manager.
        UnionSdkManager.getInstance().playGameVibrate(duration);
    }

    @Override // com.vivo.unionsdk.client.BaseSdkClient, com.vivo.unionsdk.open.shared.ISdkClient
    public void cancelVibrate() {
        UnionSdkManager.getInstance().cancelVibrate();
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void queryVibrateStatus(VibrateStatusCallback cb) {
        // The status comes back through the callback rather than as a return value.
        UnionSdkManager.getInstance().queryVibrateStatus(cb);
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void exit(Activity activity, VivoExitCallback callback) {
        // Exit handling, including any dialog, is left to the manager; the callback reports the
        // result.
        UnionSdkManager.getInstance().exit(activity, callback);
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void requestCommunityInfo(VivoCommunityCallback callback) {
        // Community data is requested from the manager and delivered to the callback.
        UnionSdkManager.getInstance().requestCommunity(callback);
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void recharge(Activity activity, VivoRechargeInfo rechargeInfo, VivoPayCallback callback) {
        // Recharge uses its own info type but reports through the same VivoPayCallback as
        // payments.
        UnionSdkManager.getInstance().startRecharge(activity, rechargeInfo, callback);
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void reset() {
        // Resets by clearing the manager's stored context; the fields of this client are not
        // changed.
        UnionSdkManager.getInstance().clearContext();
    }

    /**
     * Deprecated and empty, so the callback passed here is never invoked; getRealNameInfo below is
     * the working route.
     */
    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    @Deprecated
    public void fillRealNameInfo(Activity activity, FillRealNameCallback callback) {
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        // Real-name data is fetched by the manager for this activity and returned through the
        // callback.
        UnionSdkManager.getInstance().getRealNameInfo(activity, callback);
    }
}
