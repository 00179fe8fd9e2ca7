/*
 * Implements the shared part of ISdkClient: startup, process detection and a few operations
 * forwarded to singleton managers, while leaving most game operations as empty methods for
 * subclasses to fill. initSdk copies the config map into configInfo and calls checkProcess to set
 * isSubProcess. Only in the master process does it initialize the managers and hand a task to
 * HookInstaller; that task loads plugins, moves ActivityStateManager to state 2 and reports
 * onInitFinished. Subclasses read the public isSubProcess and configInfo after calling
 * super.initSdk.
 */
package com.vivo.unionsdk.client;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.SwitchManager;
import com.vivo.unionsdk.Initializer;
import com.vivo.unionsdk.Wave;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.realname.call.CallHandlerFactory;
import com.vivo.unionsdk.plugins.PluginLoader;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.core.AuthManager;
import com.vivo.unionsdk.core.SdkInitializer;
import com.vivo.unionsdk.activitystate.ActivityStateManager;
import com.vivo.unionsdk.dynamic.client.hook.HookInstaller;
import com.vivo.unionsdk.dynamic.client.internal.InternalClient;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseSdkClient implements ISdkClient {
    /**
     * Only checkProcess writes this, and only to true, so once a call finds a non-master process
     * it stays true for this instance.
     */
    public boolean isSubProcess;
    /**
     * Filled by initSdk from the caller's map; checkProcess may change its app type, and
     * subclasses pass the whole object on.
     */
    public VivoConfigInfo configInfo = new VivoConfigInfo();

    /**
     * Throws IllegalArgumentException when not called on the thread of the main looper, and
     * otherwise when sessionId is null or empty. The master name falls back to the package name
     * when the config gives none. Example: package com.example.game, current process
     * com.example.game:remote, so the names differ, isSubProcess becomes true and the result is
     * false.
     */
    private boolean checkProcess(Context context, String sessionId, VivoConfigInfo config) {
        if (Looper.myLooper() != context.getMainLooper()) {
            throw new IllegalArgumentException(HexDecryptUtils.decrypt(new byte[]{}, 217));
        } else if (TextUtils.isEmpty(sessionId)) {
            throw new IllegalArgumentException(Base64DecryptUtils.decrypt(new byte[]{}, 189));
        } else {
            String masterProcessName = config.getProcessName();
            if (TextUtils.isEmpty(masterProcessName)) {
                masterProcessName = context.getPackageName();
            }
            // An app type of -1 is replaced by 1 on the passed config before the process
            // comparison, so this default is applied in every process.
            if (config.getAppType() == -1) {
                config.setAppType(1);
            }
            String curProcessName = Helpers.getCurrentProcessNameNew(context);
            LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 87), Base64DecryptUtils.decrypt(new byte[]{}, 17) + masterProcessName + Base64DecryptUtils.decrypt(new byte[]{}, 95) + curProcessName);
            if (masterProcessName.equals(curProcessName)) {
                return true;
            }
            this.isSubProcess = true;
            return false;
        }
    }

    /**
     * The first three steps run in every process, and setEnabled receives the app type before
     * checkProcess can replace -1. If checkProcess throws, none of the later steps run. Its return
     * value is ignored; the isSubProcess field decides instead.
     */
    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void initSdk(Context context, String name, final Map<String, String> config, final SdkInitCallback callback, InitCallback initCallback) {
        this.configInfo.fromMap(config);
        this.configInfo.setInitCallback(initCallback);
        SdkInitializer.getInstance().setEnabled(this.configInfo.isPassPrivacy(), this.configInfo.getAppType());
        checkProcess(context, name, this.configInfo);
        // A sub-process stops here, so no manager is initialized, no hook is installed and this
        // method never calls callback.onInitFinished.
        if (this.isSubProcess) {
            return;
        }
        Wave.init();
        Initializer.init(context);
        ChannelInfoManager.getInstance().initialize(context);
        ConfigManager.getInstance().init(context);
        // Must follow ConfigManager.init, because initDeviceFlag starts a refresh on that manager.
        initDeviceFlag(context);
        AuthManager.getInstance().setSessionId(name);
        // State 1 marks startup in progress; installTask moves it to 2 once plugins are loaded.
        ActivityStateManager.getInstance().setState(1);
        final Map<String, String> map = config;
        // HookInstaller.install decides when doTask runs, so plugin loading, state 2 and
        // onInitFinished happen only inside this task.
        SafetyTask installTask = new SafetyTask() {

            @Override // com.vivo.unionsdk.utils.SafetyTask
            public void doTask() {
                LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 181), HexDecryptUtils.decrypt(new byte[]{}, 209));
                PluginLoader.loadPlugins(InternalClient.getInstance(), map);
                ActivityStateManager.getInstance().setState(2);
                callback.onInitFinished();
            }
        };
        // Map.get returns null when the key is absent, and that null is passed to the installer.
        HookInstaller.install(context, config.get(Base64DecryptUtils.decrypt(new byte[]{}, 104)), installTask);
    }

    /**
     * Arguments are ignored. If the state is 2 or lower it steps to 3 and then 4, for example 2
     * becomes 3 and then 4; once it is above 2 a repeated call changes nothing.
     */
    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void registerLoginInfo(Activity activity, String name, String email, String code, String openId) {
        if (ActivityStateManager.getInstance().getState() <= 2) {
            ActivityStateManager.getInstance().setState(3);
            ActivityStateManager.getInstance().setState(4);
        }
    }

    /**
     * A device check from Helpers picks one of two config keys. After the config for this package
     * refreshes, the switch under that same key becomes true only if the stored value is non-empty
     * and contains a fixed marker or Device.getProductName(). Example: an empty value gives false,
     * and a value containing the product name gives true.
     */
    private void initDeviceFlag(final Context context) {
        final String key = Helpers.isVivoMobile() ? Base64DecryptUtils.decrypt(new byte[]{}, 16) : HexDecryptUtils.decrypt(new byte[]{}, 86);
        ConfigManager.getInstance().refresh(context.getPackageName(), new ConfigManager.RefreshListener() {

            @Override // com.vivo.unionsdk.config.ConfigManager.RefreshListener
            public void onRefreshed() {
                String value = ConfigManager.getInstance().getValue(key, "");
                SwitchManager.getInstance(context).setSwitch(key, !TextUtils.isEmpty(value) && (value.contains(Base64DecryptUtils.decrypt(new byte[]{}, 255)) || value.contains(Device.getProductName())));
            }
        });
    }

    /**
     * The factory chooses a handler from the call, and the handler receives this client so it can
     * call back into it.
     */
    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void doCall(SdkCall call) {
        CallHandlerFactory.create(call).handle(this, call);
    }

    /**
     * The callback is queued with ChannelInfoManager rather than answered here, so when it runs
     * depends on that manager.
     */
    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void getChannelInfo(ChannelInfoCallback callback) {
        ChannelInfoManager.getInstance().addCallback(callback);
    }

    /**
     * Empty here; GameSdkClient forwards it to UnionSdkManager.
     */
    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void reportRoleInfo(VivoRoleInfo info) {
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void sendCommand(Context context, String userId, String deviceId, VivoCallback callback) {
    }

    /**
     * Builds five extra parameters, two of which carry the activity's package name, and also
     * passes that package name directly to JumpUtils.jumpToGameCenter.
     */
    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void jumpGameCenter(Activity activity) {
        Map<String, String> extParams = new HashMap<>();
        extParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 80), Base64DecryptUtils.decrypt(new byte[]{}, 113));
        extParams.put(HexDecryptUtils.decrypt(new byte[]{}, 20), activity.getPackageName());
        extParams.put(HexDecryptUtils.decrypt(new byte[]{}, 255), activity.getPackageName());
        extParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 167), Base64DecryptUtils.decrypt(new byte[]{}, 218));
        extParams.put(HexDecryptUtils.decrypt(new byte[]{}, 33), Base64DecryptUtils.decrypt(new byte[]{}, 53));
        JumpUtils.jumpToGameCenter(activity, HexDecryptUtils.decrypt(new byte[]{}, 204), activity.getPackageName(), extParams);
    }

    /**
     * showCoolLight, gameVibrate, cancelVibrate and the three payment methods below do nothing in
     * this class; GameSdkClient overrides all of them.
     */
    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void showCoolLight(int switchStatus) {
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void gameVibrate(int duration) {
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void cancelVibrate() {
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void payForGame(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void payWithhold(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void paySign(Activity activity, SignPayInfo payInfo, SignPayResultCallback callback) {
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void onCrash(Throwable throwable) {
        // Forwards the throwable with the flag set to true on every call.
        StabilityMonitor.getInstance().reportCrash(throwable, true);
    }

    /**
     * Empty here; GameSdkClient clears the UnionSdkManager context instead.
     */
    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void reset() {
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void doAuthentication(AuthenticCallback callback, Activity activity, String uniqueID) {
        // All three arguments pass to AuthManager unchanged; results arrive through the callback.
        AuthManager.getInstance().authenticate(callback, activity, uniqueID);
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public void onPrivacyAgreed(Context context) {
        // Only reports startup; the privacy flag used by SdkInitializer.setEnabled was set earlier
        // in initSdk from configInfo.isPassPrivacy().
        SdkInitializer.getInstance().reportStartup(context);
    }

    @Override // com.vivo.unionsdk.open.shared.ISdkClient
    public String getVersion() {
        // Returns a value fixed in this class, so the same string on every call.
        return Base64DecryptUtils.decrypt(new byte[]{}, 37);
    }
}
