/*
 * Singleton that sits between the host app and a remote plugin service, turning public SDK calls
 * into commands sent through CommandClient and routing replies back to stored callbacks. init must
 * run first: it builds the main-thread Handler, the launch manager, the PayLauncher, and the
 * UpdateTask connection, and onInitFinished later wires CommandClient and replays any deferred
 * request. Most entry points post to the main handler, call ensureInitialized, and then either
 * send a command or record a pendingAction with its arguments and show a progress dialog. Result
 * methods look up the stored callback by key or single field, invoke it, and then clear it.
 * Activity state changes drive showing and hiding the assist view.
 */
package com.vivo.unionsdk.core;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.sdkplugin.data.PluginConfig;
import com.vivo.sdkplugin.data.PluginRegistry;
import com.vivo.sdkplugin.data.StringMasker;
import com.vivo.sdkplugin.order.MissedOrderManager;
import com.vivo.unionsdk.AssistViewConfig;
import com.vivo.unionsdk.LaunchManager;
import com.vivo.unionsdk.SdkConfig;
import com.vivo.unionsdk.SwitchManager;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.CancelVibrateCommand;
import com.vivo.unionsdk.cmd.ClientLaunchCommand;
import com.vivo.unionsdk.cmd.ClientLoginCommand;
import com.vivo.unionsdk.cmd.ClientReconnectRemoteCommand;
import com.vivo.unionsdk.cmd.ClientRequestLogoutCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.CommandServer;
import com.vivo.unionsdk.cmd.ConfigurationChangedCommand;
import com.vivo.unionsdk.cmd.GameVibrateCommand;
import com.vivo.unionsdk.cmd.GetRealNameInfoCommand;
import com.vivo.unionsdk.cmd.HideAssitViewCommand;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.JumpIndirectCommand;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.cmd.MissOrderHandlerCommand;
import com.vivo.unionsdk.cmd.QueryVibrateEnableStatusCommand;
import com.vivo.unionsdk.cmd.RegisterLoginCommand;
import com.vivo.unionsdk.cmd.RegisterSecretaryCommand;
import com.vivo.unionsdk.cmd.RequestCommunityCommand;
import com.vivo.unionsdk.cmd.RestoreLoginStateCommand;
import com.vivo.unionsdk.cmd.RoleInfoReportCommand;
import com.vivo.unionsdk.cmd.ShowAssitViewCommand;
import com.vivo.unionsdk.cmd.ShowCoolLightCommand;
import com.vivo.unionsdk.cmd.ShowSecretaryCommand;
import com.vivo.unionsdk.cmd.VivoUnionCommand;
import com.vivo.unionsdk.activitystate.ActivityStateManager;
import com.vivo.unionsdk.activitystate.StateListener;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.plugin2.UpdateTask;
import com.vivo.unionsdk.report.ReportUtils;
import com.vivo.unionsdk.pay.PayOrderManager;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Only getInstance creates the object, so the private constructor leaves every field at its
 * default until init fills them; methods that dereference appContext, mainHandler or
 * connectionManager must not run before init.
 */
public class UnionSdkManager {
    /**
     * Created lazily inside the synchronized getInstance, so every caller in the process shares
     * the same manager.
     */
    private static UnionSdkManager instance;
    /**
     * Source of recharge transaction numbers; nextTransNo hands out the current value and then
     * increments, so the first recharge in a process is numbered "0".
     */
    private static int transNoCounter = 0;

    private Context appContext;
    private int appType;
    /**
     * Starts true and init sets it true again; showAssistView treats it as one half of the gate
     * for plugin hosts at version 1500 or newer.
     */
    private boolean initDone = true;
    private String packageName;
    /**
     * init overwrites this from config.isSelfCheck(), so the default only holds before init.
     */
    private boolean selfCheckEnabled = true;
    /**
     * Becomes true only in registerMissOrderHandler and false when setMissOrderHandler's version
     * check fails; queryMissOrders and reportCompleteOrders log and do nothing while it is false.
     */
    private boolean accountHelperReady;

    // UI线程 Handler
    private Handler mainHandler;
    /**
     * At most one dialog is tracked; showProgressDialog dismisses the previous one before
     * replacing it, and a 3 second timer or onInitFinished dismisses it.
     */
    private ProgressDialog progressDialog;

    // 功能模块管理
    private LaunchManager launchManager;
    /**
     * PayLauncher built in init; its ability and version checks gate login, pay, secretary and
     * vibrate commands, and resetFlags is called whenever login or connection state is refreshed.
     */
    private PayLauncher secretaryHelper;
    /**
     * Connection task created in init. checkConnection treats getState() == 0 as ready, leaves 1
     * and 2 to finish on their own, and restarts on any other value; getTask() is the active
     * ConnectionState checked against PluginServiceClient for version gates.
     */
    private UpdateTask connectionManager;
    /**
     * Built fresh by each registerMissOrderHandler call and used by the miss-order query, report
     * and forward methods.
     */
    private MissedOrderManager accountHelper;

    // 回调缓存
    private HashMap<String, VivoPayCallback> payCallbacks = new HashMap<>();
    /**
     * Keyed by the contract agreement number; onSignPayResult removes the entry when it answers.
     */
    private HashMap<String, SignPayResultCallback> signCallbacks = new HashMap<>();
    /**
     * Keyed by the caller's token; onUnionCallback removes the token whether or not a callback was
     * found.
     */
    private Map<String, VivoCallback> unionCallbacks = new HashMap<>();

    /**
     * Created on first use inside addAccountCallback on the main thread; as a set, adding the same
     * callback object twice keeps a single entry, so it is notified once per event.
     */
    private HashSet<VivoAccountCallback> accountCallbacks;
    /**
     * The single-slot callbacks from here down hold only the latest request: a new call overwrites
     * the field, and the matching on... method clears it after answering, so an earlier request
     * that was replaced never hears back.
     */
    private VivoExitCallback exitCallback;
    private FillRealNameCallback realNameCallback;
    private VivoRealNameInfoCallback realNameInfoCallback;
    private VivoCommunityCallback communityCallback;
    private Thread shutdownHook;
    private MissOrderEventHandler missOrderHandler;
    private SecretaryHandler secretaryCallback;
    private VibrateStatusCallback vibrateStatusCallback;

    // 延迟执行：连接未就绪时缓存登录/支付等操作，连接成功后继续执行
    private int pendingAction = -1;
    private Activity pendingActivity;
    private VivoPayInfo pendingPayInfo;
    private VivoPayCallback pendingPayCallback;
    private int pendingPayMode;
    private String pendingLoginName;
    private String pendingLoginKey;
    private String pendingLoginToken;
    private String pendingLoginExtra;
    private VivoRechargeInfo pendingRechargeInfo;
    private SignPayInfo pendingSignPayInfo;
    private SignPayResultCallback pendingSignCallback;

    /**
     * Set true only by registerSecretaryCommand; until then onMessageCountChanged logs an error
     * instead of forwarding.
     */
    private boolean secretaryRegisteredFlag;
    /**
     * Counts assist view re-shows from checkPendingPayOrders; once it reaches 5 no further re-show
     * is attempted there.
     */
    private int retryCount;
    /**
     * Only the most recent listener from sendCommandWithListener is kept; dispatchCommandStatus
     * reports to it until clearCommandListener nulls it.
     */
    private com.vivo.sdkplugin.callback.CommandListener commandListener;
    private com.vivo.sdkplugin.callback.PayInfoCallback payResultListener;
    /**
     * Two-element array holding width at index 0 and height at index 1; filled by
     * setAssistViewSize or loaded lazily from AssistViewConfig the first time showAssistView needs
     * it.
     */
    private int[] assistViewSize;

    /**
     * Reacts to ActivityStateManager state codes 4, 5, 6 and 7 by showing or hiding the assist
     * view and starting, pausing or stopping the launch manager; other codes are ignored.
     */
    private final class AssistViewStateListener implements StateListener {
        private AssistViewStateListener() {
        }

        @Override
        public void onStateChanged(int state) {
            switch (state) {
                // State 4: for app types 0 and 1 an enabled launch is stopped before the assist
                // view is shown, and type 0 then also pauses the launch manager. showAssistView
                // itself only sends while the state is still 4.
                case 4:
                    if (UnionSdkManager.this.getAppType() == 0 || UnionSdkManager.this.getAppType() == 1) {
                        if (UnionSdkManager.this.launchManager.isEnabled()) {
                            UnionSdkManager.this.launchManager.stopLaunch();
                        }
                    }
                    UnionSdkManager.this.showAssistView(Base64DecryptUtils.decrypt(new byte[]{}, 105));
                    if (UnionSdkManager.this.getAppType() == 0) {
                        UnionSdkManager.this.launchManager.pause();
                        return;
                    }
                    return;
                // State 5: hide with a 200 ms delay, then restart the launch manager for app type
                // 0; hideAssistView drops the hide if the state has already returned to 4.
                case 5:
                    UnionSdkManager.this.hideAssistView(200L, HexDecryptUtils.decrypt(new byte[]{}, 208));
                    if (UnionSdkManager.this.getAppType() == 0) {
                        UnionSdkManager.this.launchManager.start();
                        return;
                    }
                    return;
                // State 6 is acted on only if it still holds 200 ms later, so a quick transition
                // to another state cancels the logout report.
                case 6:
                    UnionSdkManager.this.mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (ActivityStateManager.getInstance().getState() == 6) {
                                // Status 20001 goes through onLoginStatus, which resets
                                // PayLauncher flags for types 0 and 2 or sends a logout request
                                // for other types.
                                UnionSdkManager.this.onLoginStatus(20001);
                                // The negated condition is true only when the app type is 0 or 1
                                // and the launch manager is not enabled; for example, type 1 with
                                // isEnabled() false calls stop(), while type 2 never does.
                                if (!((UnionSdkManager.this.getAppType() != 0 && UnionSdkManager.this.getAppType() != 1)
                                        || UnionSdkManager.this.launchManager.isEnabled())) {
                                    UnionSdkManager.this.launchManager.stop();
                                }
                            }
                        }
                    }, 200L);
                    return;
                // State 7 hides at once with no delay, then restarts the launch manager for app
                // type 0 as in state 5.
                case 7:
                    UnionSdkManager.this.hideAssistView(0L, Base64DecryptUtils.decrypt(new byte[]{}, 174));
                    if (UnionSdkManager.this.getAppType() == 0) {
                        UnionSdkManager.this.launchManager.start();
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Restarts the connection and clears PayLauncher flags; packageReceiver posts it so that a
     * change to the watched package reconnects.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            UnionSdkManager.this.connectionManager.start();
            if (UnionSdkManager.this.secretaryHelper != null) {
                UnionSdkManager.this.secretaryHelper.resetFlags();
            }
        }
    };
    /**
     * Handles the two actions added in registerPackageReceiver, but only for the one package that
     * matches the decrypted constant.
     */
    private BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Uri uri = intent.getData();
            // The package name is the URI's scheme-specific part; an intent without data gives
            // null, which fails the equality test below and returns.
            String pkg = uri != null ? uri.getSchemeSpecificPart() : null;
            String msg = Base64DecryptUtils.decrypt(new byte[]{}, 83) + action
                    + HexDecryptUtils.decrypt(new byte[]{}, 159) + pkg;
            LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 143), msg);
            if (!HexDecryptUtils.decrypt(new byte[]{}, 133).equals(pkg)) {
                return;
            }
            if (Base64DecryptUtils.decrypt(new byte[]{}, 10).equals(action)) {
                // Removing before re-posting debounces bursts: several broadcasts within 500 ms
                // collapse into a single refreshRunnable run.
                UnionSdkManager.this.mainHandler.removeCallbacks(UnionSdkManager.this.refreshRunnable);
                UnionSdkManager.this.mainHandler.postDelayed(UnionSdkManager.this.refreshRunnable, 500L);
            }
            else {
                if (HexDecryptUtils.decrypt(new byte[]{}, 38).equals(action)) {
                    UnionSdkManager.this.mainHandler.removeCallbacks(UnionSdkManager.this.refreshRunnable);
                    UnionSdkManager.this.mainHandler.postDelayed(UnionSdkManager.this.refreshRunnable, 500L);
                }
            }
        }
    };

    private int getAppType() {
        return this.appType;
    }

    private UnionSdkManager() {
    }

    /**
     * Fails every outstanding pay callback with code -100, passing a result that carries only the
     * map key as its transaction number, and empties payCallbacks. It then asks to re-show the
     * assist view when there is a foreground activity and the plugin client is at version 600 or
     * newer. Any exception is logged rather than thrown.
     */
    public void checkPendingPayOrders() {
        boolean hasActivity = true;
        if (ActivityStateManager.getInstance().getCurrentActivity() == null) {
            hasActivity = false;
        }
        LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 148), HexDecryptUtils.decrypt(new byte[]{}, 67) + hasActivity);
        try {
            for (Map.Entry<String, VivoPayCallback> entry : this.payCallbacks.entrySet()) {
                String transNo = entry.getKey();
                VivoPayCallback callback = entry.getValue();
                notifyPayResult(
                        -100, new OrderResultInfo.Builder().transNo(transNo).build(), callback
                );
            }
            // Cleared once after the loop so the map is not modified while its entries are being
            // iterated.
            this.payCallbacks.clear();

            // 连接正常且有前台界面时重新显示悬浮窗，最多重试 5 次
            com.vivo.unionsdk.plugin2.ConnectionState state = this.connectionManager.getTask();
            // Only a PluginServiceClient exposes the version check, so any other connection task
            // skips the re-show.
            if (state instanceof com.vivo.unionsdk.plugin2.PluginServiceClient) {
                com.vivo.unionsdk.plugin2.PluginServiceClient client = (com.vivo.unionsdk.plugin2.PluginServiceClient) state;
                if (hasActivity && !client.isVersionBelow600()) {
                    int currentRetry = this.retryCount;
                    // Caps the re-show at five attempts: retry counts 0 through 4 proceed and each
                    // bumps the counter, so the sixth call does nothing here.
                    if (currentRetry < 5) {
                        this.retryCount = currentRetry + 1;
                        LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 168), HexDecryptUtils.decrypt(new byte[]{}, 234));
                        showAssistView(Base64DecryptUtils.decrypt(new byte[]{}, 107));
                    }
                }
            }
        }
        catch (Exception e) {
            LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 68), Base64DecryptUtils.decrypt(new byte[]{}, 193) + e);
        }
    }

    /**
     * After this, checkConnection throws IllegalArgumentException, so every call that checks the
     * connection fails until init runs again.
     */
    public void clearContext() {
        this.appContext = null;
    }

    public void clearCommandListener() {
        this.commandListener = null;
    }

    public void clearPayResultListener() {
        this.payResultListener = null;
    }

    public static synchronized UnionSdkManager getInstance() {
        if (instance == null) {
            instance = new UnionSdkManager();
        }
        return instance;
    }

    /**
     * Post-increment means the value returned is the one before the increment: 0, 1, 2 and so on.
     */
    public static int nextTransNo() {
        return transNoCounter++;
    }

    /**
     * Same check as checkConnection but with the user toast enabled; true only when the connection
     * state is 0.
     */
    private boolean ensureInitialized() {
        return checkConnection(true);
    }

    /**
     * Forwards configuration changes to the remote side only while connected;
     * checkConnection(false) avoids toasting on every rotation.
     */
    private void registerStateListeners() {
        ActivityStateManager.getInstance().addListener(new AssistViewStateListener());
        this.appContext.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration configuration) {
                if (UnionSdkManager.this.checkConnection(false)) {
                    CommandClient.getInstance().sendCommandToServer(UnionSdkManager.this.appContext.getPackageName(), new ConfigurationChangedCommand());
                }
            }

            @Override
            public void onLowMemory() {
            }
        });
    }

    /**
     * Does nothing for a null or finishing activity. The dialog cannot be cancelled by the user,
     * so it stays until onInitFinished replays the deferred action or the 3 second timer below
     * closes it.
     */
    private void showProgressDialog(final Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            dismissProgressDialog(activity);
            this.progressDialog = new ProgressDialog(activity);
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.setCancelable(false);
            this.progressDialog.setMessage(SdkConfig.getString(HexDecryptUtils.decrypt(new byte[]{}, 57)));
            if (!this.progressDialog.isShowing()) {
                this.progressDialog.show();
            }
            this.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    UnionSdkManager.this.dismissProgressDialog(activity);
                    // A null manager or state 0 means the connection came up in time, so no
                    // failure toast is shown after the timeout.
                    if (UnionSdkManager.this.connectionManager == null || UnionSdkManager.this.connectionManager.getState() == 0) {
                        return;
                    }
                    Toast.makeText(UnionSdkManager.this.appContext,
                            SdkConfig.getString(Base64DecryptUtils.decrypt(new byte[]{}, 216)), 0).show();
                }
            }, 3000L);
        }
    }

    private void dismissProgressDialog(Activity activity) {
        if (activity != null && !activity.isFinishing() && this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * Order matters. It first requires init (appContext set), warns with a stack trace for any
     * state other than 0 or 2, then requires the stored package to match appContext. It posts a
     * restart for states other than 0, 1 and 2, and returns true only for 0. Example: state 3
     * gives a toast if requested, a warning, a posted restart and false; state 1 gives a warning,
     * no restart and false; state 2 is silent and returns false.
     */
    private boolean checkConnection(boolean toast) {
        if (this.appContext == null) {
            throw new IllegalArgumentException(HexDecryptUtils.decrypt(new byte[]{}, 61));
        }
        final int curState = this.connectionManager.getState();
        if (!(curState == 2 || curState == 0)) {
            if (toast) {
                Toast.makeText(this.appContext, SdkConfig.getString(Base64DecryptUtils.decrypt(new byte[]{}, 28)), 0).show();
            }
            LOG.w(HexDecryptUtils.decrypt(new byte[]{}, 189), HexDecryptUtils.decrypt(new byte[]{}, 179) + curState, new Throwable());
        }
        // packageName is set in init from the same application context, so this throws only if
        // init has not stored a package name or clearContext changed the context.
        if (!isCurrentProcess(this.appContext)) {
            throw new IllegalArgumentException(HexDecryptUtils.decrypt(new byte[]{}, 204));
        }
        if (!(curState == 0 || curState == 2 || curState == 1)) {
            // The restart is posted rather than run inline, so it happens after the current caller
            // has received false.
            postToMainHandler(new Runnable() {
                @Override
                public void run() {
                    LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 154), HexDecryptUtils.decrypt(new byte[]{}, 85) + curState);
                    UnionSdkManager.this.connectionManager.start();
                }
            });
        }
        return curState == 0;
    }

    /**
     * Replaces any earlier listener before sending, so only this command's sender receives later
     * dispatchCommandStatus calls.
     */
    public void sendCommandWithListener(BaseCommand command, com.vivo.sdkplugin.callback.CommandListener listener, String pkg) {
        this.commandListener = listener;
        AuthManager.getInstance().sendCommand(pkg, command);
    }

    public void sendCommandWithPayListener(BaseCommand command, com.vivo.sdkplugin.callback.PayInfoCallback listener, String pkg) {
        this.payResultListener = listener;
        AuthManager.getInstance().sendCommand(pkg, command);
    }

    public void dispatchCommandStatus(int status) {
        if (this.commandListener != null) {
            this.commandListener.onResult(status);
        }
    }

    public void notifyPayInfo(VivoPayInfo info) {
        if (this.payResultListener != null) {
            this.payResultListener.onPayInfo(info);
        }
    }

    public void onNoop(String type) {
    }

    /**
     * Forwarding needs registerSecretaryCommand to have run; that happens in setSecretaryHandler
     * only when connected and the query ability is present.
     */
    public void onMessageCountChanged(int count) {
        if (!this.secretaryRegisteredFlag) {
            LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 0), HexDecryptUtils.decrypt(new byte[]{}, 216));
        }
        else {
            this.secretaryCallback.onMessageCountChanged(count);
        }
    }

    /**
     * The callback is stored before the version check so it can be answered either way: a plugin
     * client below 600 gets an immediate false with null code and message, and otherwise
     * onCommunityResult answers when the remote replies. Nothing is queued if the connection is
     * not ready.
     */
    public void requestCommunity(final VivoCommunityCallback callback) {
        if (this.appContext != null) {
            postToMainHandler(new Runnable() {
                @Override
                public void run() {
                    if (UnionSdkManager.this.ensureInitialized()) {
                        UnionSdkManager.this.communityCallback = callback;
                        com.vivo.unionsdk.plugin2.ConnectionState state = UnionSdkManager.this.connectionManager.getTask();
                        if ((state instanceof com.vivo.unionsdk.plugin2.PluginServiceClient)
                                && ((com.vivo.unionsdk.plugin2.PluginServiceClient) state).isVersionBelow600()) {
                            UnionSdkManager.this.communityCallback.onCommunityResult(false, null, null);
                            UnionSdkManager.this.communityCallback = null;
                            return;
                        }
                        RequestCommunityCommand command = new RequestCommunityCommand();
                        CommandClient.getInstance().sendCommandToServer(UnionSdkManager.this.appContext.getPackageName(), command);
                    }
                }
            });
        }
    }

    /**
     * Clears the slot after answering so a second reply for the same request is ignored.
     */
    public void onCommunityResult(boolean success, String errorCode, String errorMsg) {
        if (this.communityCallback != null) {
            this.communityCallback.onCommunityResult(success, errorCode, errorMsg);
            this.communityCallback = null;
        }
    }

    /**
     * Sent only when connected at the time the runnable runs; a report made before the connection
     * is ready is dropped and not deferred.
     */
    public void reportRoleInfo(final VivoRoleInfo roleInfo) {
        if (this.appContext != null) {
            postToMainHandler(new Runnable() {
                @Override
                public void run() {
                    if (UnionSdkManager.this.ensureInitialized()) {
                        RoleInfoReportCommand command = new RoleInfoReportCommand();
                        command.setCommandParams(roleInfo);
                        CommandClient.getInstance().sendCommandToServer(UnionSdkManager.this.appContext.getPackageName(), command);
                    }
                }
            });
        }
    }

    /**
     * The token is removed even when no callback was registered, so a late duplicate reply finds
     * nothing.
     */
    public void onUnionCallback(String token, String resultCode, String data) {
        VivoCallback callback = this.unionCallbacks.get(token);
        if (callback != null) {
            callback.onCallbackResult(token, resultCode, data);
        }
        this.unionCallbacks.remove(token);
    }

    /**
     * Both the result and the callback must be non-null, so a key with no stored callback is
     * silently ignored. The caller is notified before the result code and transaction number are
     * reported.
     */
    public void notifyPayResult(int code, OrderResultInfo resultInfo, VivoPayCallback payCallback) {
        if (resultInfo != null && payCallback != null) {
            payCallback.onVivoPayResult(code, resultInfo);
            ReportUtils.reportWithParams(
                this.appContext,
                HexDecryptUtils.decrypt(new byte[]{}, 119),
                new String[]{null, String.valueOf(code), resultInfo.getTransNo()}
            );
        }
    }

    /**
     * A missing pay info or an empty agreement number fails at once with -1. Otherwise the pay is
     * marked as withhold so startPay routes it to jump type 45, after payBySdk also requires a CP
     * order number.
     */
    public void payWithHoldPay(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback) {
        if (payInfo == null || TextUtils.isEmpty(payInfo.getCpAgreementNo())) {
            notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(payInfo), payCallback);
            return;
        }
        payInfo.setWithHoldPay(true);
        payBySdk(activity, payInfo, payCallback);
    }

    /**
     * Inside the SDK's own process the value set by init is returned; for any other context the
     * CommandServer is asked for the target package's type.
     */
    public static int queryAppType(Context context, String targetPkg) {
        if (isCurrentProcess(context)) {
            return getInstance().getAppType();
        }
        return CommandServer.getInstance(context).getAppType(targetPkg);
    }

    /**
     * Before init the stored package name is empty, so this returns false for every context.
     */
    private static boolean isCurrentProcess(Context context) {
        String currentPkg = getInstance().getCurrentPackageName();
        return !TextUtils.isEmpty(currentPkg) && currentPkg.equals(context.getPackageName());
    }

    private String getCurrentPackageName() {
        return this.packageName;
    }

    /**
     * A second call is ignored while appContext is set. appContext and mainHandler are set before
     * the collaborators that use them. The connection starts only when SdkInitializer is enabled;
     * otherwise onInitFinished just records its result code.
     */
    public void init(Context context, String accessOpenId, boolean selfCheck, VivoConfigInfo config) {
        if (this.appContext != null) {
            LOG.w(Base64DecryptUtils.decrypt(new byte[]{}, 88), HexDecryptUtils.decrypt(new byte[]{}, 238));
            return;
        }
        this.appContext = context.getApplicationContext();
        this.initDone = true;
        SdkConfigManager.getInstance().init(context, accessOpenId, config);
        this.selfCheckEnabled = config.isSelfCheck();
        this.appType = config.getAppType();
        this.packageName = this.appContext.getPackageName();
        LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 203), HexDecryptUtils.decrypt(new byte[]{}, 32) + this.packageName);
        // Bound to the main looper so that every posted entry point, the receiver debounce and the
        // dialog timer run on the UI thread.
        this.mainHandler = new Handler(this.appContext.getMainLooper());
        this.launchManager = new LaunchManager(this.appContext, this.appType);
        registerPackageReceiver();
        this.secretaryHelper = new PayLauncher(this.appContext);
        this.connectionManager = new UpdateTask(this.appContext, accessOpenId, this.appType);
        if (SdkInitializer.getInstance().isEnabled()) {
            this.connectionManager.start();
        }
        registerStateListeners();
    }

    /**
     * The filter only narrows by action and data scheme; packageReceiver itself discards
     * broadcasts for other packages.
     */
    private void registerPackageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 152));
        filter.addAction(HexDecryptUtils.decrypt(new byte[]{}, 195));
        filter.addDataScheme(HexDecryptUtils.decrypt(new byte[]{}, 139));
        this.appContext.registerReceiver(this.packageReceiver, filter);
    }

    /**
     * Called when the connection task finishes. It logs details, stores the code and stops if
     * SdkInitializer is disabled, and stops on any non-zero code. Otherwise it sets up the
     * registry and CommandClient, sends launch and reconnect commands, restores a saved login,
     * registers the shutdown hook, shows the assist view, and replays the deferred action.
     */
    public void onInitFinished(int resultCode) {
        String prefix = HexDecryptUtils.decrypt(new byte[]{}, 92);
        String taskLabel = Base64DecryptUtils.decrypt(new byte[]{}, 13);
        String task = String.valueOf(this.connectionManager.getTask());
        String typeLabel = HexDecryptUtils.decrypt(new byte[]{}, 110);
        Context context = this.appContext;
        String msg = prefix + resultCode + taskLabel + task + typeLabel + queryAppType(context, context.getPackageName())
                + Base64DecryptUtils.decrypt(new byte[]{}, 115) + "4771" + Base64DecryptUtils.decrypt(new byte[]{}, 246)
                + HexDecryptUtils.decrypt(new byte[]{}, 253)
                + HexDecryptUtils.decrypt(new byte[]{}, 239) + this.appContext.getPackageName();
        LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 62), msg);
        if (!SdkInitializer.getInstance().isEnabled()) {
            LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 73), Base64DecryptUtils.decrypt(new byte[]{}, 251));
            SdkInitializer.getInstance().setReportCode(resultCode);
            return;
        }
        // On failure the pending fields stay set; the progress dialog timer closes the dialog and
        // shows the failure toast after 3 seconds.
        if (resultCode != 0) {
            return;
        }
        if (this.appContext == null) {
            return;
        }
        PluginRegistry.getInstance().init(this.appContext);
        CommandClient.getInstance().init(this.appContext);
        // The command client is given the current connection task before the first commands are
        // sent on it.
        CommandClient.getInstance().onInvokerChanged(this.connectionManager.getTask());
        ClientLaunchCommand launchCommand = new ClientLaunchCommand();
        launchCommand.setParams(ChannelInfoManager.getInstance().getChannelInfo(), Helpers.formatPackageVersion(this.appContext));
        CommandClient.getInstance().sendCommandToServer(this.appContext.getPackageName(), launchCommand);
        CommandClient.getInstance().sendCommandToServer(this.appContext.getPackageName(), new ClientReconnectRemoteCommand());
        // A plugin config stored for this package means a previous login exists, so its state is
        // restored remotely, with the parent config attached when the config names a parent that
        // the registry can resolve.
        PluginConfig conf = PluginRegistry.getInstance().getPluginByPackage(this.appContext.getPackageName());
        if (conf != null) {
            LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 182), HexDecryptUtils.decrypt(new byte[]{}, 61) + conf.getOpenId());
            RestoreLoginStateCommand restoreCommand = new RestoreLoginStateCommand();
            restoreCommand.setCommandPrams(conf);
            if (conf.hasParent()) {
                PluginConfig parentConf = PluginRegistry.getInstance().getPluginByName(conf.getParentId());
                if (parentConf != null) {
                    LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 99), Base64DecryptUtils.decrypt(new byte[]{}, 211) + parentConf.getOpenId());
                    restoreCommand.addParentParam(parentConf);
                }
            }
            CommandClient.getInstance().sendCommandToServer(this.appContext.getPackageName(), restoreCommand);
        }
        this.secretaryHelper.resetFlags();
        ReportUtils.reportDefault(this.appContext);
        // Only app types 0 and 1 start the launch flow; the activity listener's pause, stop and
        // start handling depends on the same types.
        if (this.appType == 0 || this.appType == 1) {
            this.launchManager.launch();
        }
        // The hook thread is created only once, and at process shutdown it asks the remote side to
        // hide the assist view immediately.
        if (this.shutdownHook == null) {
            this.shutdownHook = ThreadUtils.sThreadFactory.newThread(new Runnable() {
                @Override
                public void run() {
                    LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 206), HexDecryptUtils.decrypt(new byte[]{}, 147));
                    UnionSdkManager.this.hideAssistViewCommand(UnionSdkManager.this.packageName, 0L,
                            HexDecryptUtils.decrypt(new byte[]{}, 20));
                }
            });
        }
        try {
            // Runtime.addShutdownHook throws IllegalArgumentException when the same thread is
            // already registered, which happens on a later successful init result, and that error
            // is logged here.
            Runtime.getRuntime().addShutdownHook(this.shutdownHook);
        }
        catch (Exception e) {
            LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 155), HexDecryptUtils.decrypt(new byte[]{}, 37), e);
        }
        showAssistView(HexDecryptUtils.decrypt(new byte[]{}, 44));
        // Replays the request stored while the connection was not ready. Each branch closes the
        // dialog and calls the public method again, which posts to the main thread and sets
        // pendingAction back to -1 once connected. Only the pay (1) and sign pay (5) branches
        // clear their stored arguments. Action 6 needs no activity.
        int action = this.pendingAction;
        if (action == 0) {
            dismissProgressDialog(this.pendingActivity);
            Activity activity = this.pendingActivity;
            if (activity != null) {
                jumpToAccount(activity);
            }
        }
        else if (action == 1) {
            dismissProgressDialog(this.pendingActivity);
            Activity activity = this.pendingActivity;
            if (activity != null) {
                VivoPayInfo payInfo = this.pendingPayInfo;
                if (payInfo != null) {
                    VivoPayCallback payCallback = this.pendingPayCallback;
                    if (payCallback != null) {
                        startPay(activity, payInfo, payCallback);
                        this.pendingActivity = null;
                        this.pendingPayInfo = null;
                        this.pendingPayCallback = null;
                    }
                }
            }
        }
        else if (action == 2) {
            dismissProgressDialog(this.pendingActivity);
            Activity activity = this.pendingActivity;
            if (activity != null) {
                VivoPayInfo payInfo = this.pendingPayInfo;
                if (payInfo != null) {
                    VivoPayCallback payCallback = this.pendingPayCallback;
                    if (payCallback != null) {
                        startPayMode(activity, payInfo, payCallback, this.pendingPayMode);
                    }
                }
            }
        }
        else if (action == 3) {
            dismissProgressDialog(this.pendingActivity);
            Activity activity = this.pendingActivity;
            if (activity != null) {
                VivoRechargeInfo rechargeInfo = this.pendingRechargeInfo;
                if (rechargeInfo != null) {
                    VivoPayCallback payCallback = this.pendingPayCallback;
                    if (payCallback != null) {
                        startRecharge(activity, rechargeInfo, payCallback);
                    }
                }
            }
        }
        else if (action == 4) {
            dismissProgressDialog(this.pendingActivity);
            Activity activity = this.pendingActivity;
            if (activity != null) {
                String loginName = this.pendingLoginName;
                if (loginName != null) {
                    registerLogin(activity, loginName, this.pendingLoginKey, this.pendingLoginToken, this.pendingLoginExtra);
                }
            }
        }
        else if (action == 5) {
            dismissProgressDialog(this.pendingActivity);
            Activity activity = this.pendingActivity;
            if (activity != null) {
                SignPayInfo signInfo = this.pendingSignPayInfo;
                if (signInfo != null) {
                    SignPayResultCallback signCallback = this.pendingSignCallback;
                    if (signCallback != null) {
                        startSignPay(activity, signInfo, signCallback);
                        this.pendingActivity = null;
                        this.pendingSignPayInfo = null;
                        this.pendingSignCallback = null;
                    }
                }
            }
        }
        else if (action == 6) {
            registerMissOrderHandler();
        }
    }

    /**
     * A null activity is ignored. When connected, PayLauncher.startLogin decides whether to go on,
     * and if so a jump command of type 2 is sent with a flag, the assist view package and, when
     * the switch is enabled for the activity's package, one more flag. When not connected, the
     * activity is stored as pending action 0 and the progress dialog is shown.
     */
    public void jumpToAccount(final Activity curActivity) {
        if (curActivity != null) {
            postToMainHandler(new Runnable() {
                @Override
                public void run() {
                    if (UnionSdkManager.this.ensureInitialized()) {
                        ChannelInfoManager.getInstance().readChannelInfo();
                        UnionSdkManager.this.pendingAction = -1;
                        if (UnionSdkManager.this.secretaryHelper.startLogin(curActivity, UnionSdkManager.this.getAppType())) {
                            HashMap<String, String> params = new HashMap<>();
                            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 212), String.valueOf(false));
                            String pkg = AssistViewConfig.getInstance(UnionSdkManager.this.appContext).getPackageName();
                            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 34), pkg);
                            // The extra entry is added only when SwitchManager reports the feature
                            // enabled for the calling package.
                            if (SwitchManager.getInstance(curActivity).isEnabled(curActivity.getPackageName(), false)) {
                                LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 31), HexDecryptUtils.decrypt(new byte[]{}, 33));
                                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 203), String.valueOf(true));
                            }
                            ReportUtils.reportWithParams(UnionSdkManager.this.appContext,
                                    Base64DecryptUtils.decrypt(new byte[]{}, 190), new String[0]);
                            CommandClient.getInstance().sendCommandToServer(curActivity.getPackageName(), new JumpCommand(curActivity, 2, params));
                        }
                    }
                    else {
                        UnionSdkManager.this.pendingAction = 0;
                        UnionSdkManager.this.pendingActivity = curActivity;
                        UnionSdkManager.this.showProgressDialog(curActivity);
                        LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 244), Base64DecryptUtils.decrypt(new byte[]{}, 174));
                    }
                }
            });
        }
    }

    /**
     * Uses the no-toast check, needs the PayLauncher query ability, and is never deferred, so it
     * does nothing until the connection is ready.
     */
    public void showSecretary() {
        postToMainHandler(new Runnable() {
            @Override
            public void run() {
                if (UnionSdkManager.this.checkConnection(false)) {
                    if (UnionSdkManager.this.secretaryHelper.hasQueryAbility()) {
                        ShowSecretaryCommand secretaryCommand = new ShowSecretaryCommand();
                        CommandClient.getInstance().sendCommandToServer(UnionSdkManager.this.packageName, secretaryCommand);
                    }
                }
            }
        });
    }

    /**
     * Needs non-null pay info and activity. When the connection is ready and the version check
     * passes, the callback is stored under the pay info's callback key and the jump type is
     * chosen. Withhold pays use 45. Pays with an ext uid or access openid use 3. Others use 27
     * when the plugin is below 1500, which also converts units, and 39 otherwise. When not ready,
     * pending action 1 is stored.
     */
    public void startPay(
        final Activity curActivity, final VivoPayInfo payInfo, final VivoPayCallback payCallback
    ) {
        if (payInfo != null && curActivity != null) {
            if (this.appType == 2) {
                // For app type 2 the account matching the ext uid is selected on the caller's
                // thread, before the pay runnable is posted.
                PluginRegistry.getInstance().selectAccount(payInfo.getExtUid());
            }
            postToMainHandler(new Runnable() {
                @Override
                public void run() {
                    if (UnionSdkManager.this.ensureInitialized()) {
                        UnionSdkManager.this.pendingAction = -1;
                        // The extra version check applies only to pay info with a second number;
                        // others skip straight to PayLauncher.startPay.
                        if (!payInfo.hasSecondNum()
                            || UnionSdkManager.this.secretaryHelper.checkPayVersionSupport(curActivity)) {
                            if (UnionSdkManager.this.secretaryHelper.startPay(curActivity, payInfo, payCallback, UnionSdkManager.this.getAppType())) {
                                UnionSdkManager.this.payPending();
                                // The key stored here must match what onPayResult,
                                // onPayResultWithCode and onPayCancelled later read, which is the
                                // transaction number or, for protocol pays, the CP order number.
                                UnionSdkManager.this.payCallbacks.put(payInfo.getCallbackKey(), payCallback);
                                JumpCommand payCommand = null;
                                int pluginVersion = Helpers.getAppVersionCode(
                                        UnionSdkManager.this.appContext, HexDecryptUtils.decrypt(new byte[]{}, 89)
                                );
                                if (payInfo.isWithHoldPay()) {
                                    payCommand = new JumpCommand(curActivity, 45, UnionSdkManager.this.fillPayParams(payInfo));
                                }
                                else {
                                    if (!TextUtils.isEmpty(payInfo.getExtUid())
                                        || !TextUtils.isEmpty(payInfo.getAccessOpenid())) {
                                        // Plugins below 1500 need the client type registered
                                        // first; an app type of -1 is registered as 1, and any
                                        // other type is passed through unchanged.
                                        if (pluginVersion < 1500) {
                                            int clientType = UnionSdkManager.this.getAppType() == -1
                                                ? 1
                                                : UnionSdkManager.this.getAppType();
                                            com.vivo.unionsdk.plugin2.ConnectionState state = UnionSdkManager.this.connectionManager.getTask();
                                            if (state instanceof com.vivo.unionsdk.plugin2.PluginServiceClient) {
                                                ((com.vivo.unionsdk.plugin2.PluginServiceClient) state).registerClientWithType(clientType);
                                            }
                                        }
                                        Map<String, String> params = UnionSdkManager.this.fillPayParams(payInfo);
                                        payCommand = new JumpCommand(curActivity, 3, params);
                                    }
                                    else if (pluginVersion < 1500) {
                                        payInfo.unitConvert();
                                        com.vivo.unionsdk.plugin2.ConnectionState state = UnionSdkManager.this.connectionManager.getTask();
                                        if (state instanceof com.vivo.unionsdk.plugin2.PluginServiceClient) {
                                            ((com.vivo.unionsdk.plugin2.PluginServiceClient) state).registerClientWithType(0);
                                            payCommand = new JumpCommand(curActivity, 27, payInfo.toMapParams());
                                        }
                                    }
                                    else {
                                        payCommand = new JumpCommand(curActivity, 39, payInfo.toMapParams());
                                    }
                                }
                                UnionSdkManager.this.logPayInfo(payInfo);
                                CommandClient.getInstance().sendCommandToServer(curActivity.getPackageName(), payCommand);
                                ReportUtils.reportPay(curActivity, payInfo);
                            }
                        }
                    }
                    else {
                        // Deferred as action 1; onInitFinished replays it with these fields and
                        // then clears them.
                        UnionSdkManager.this.pendingAction = 1;
                        UnionSdkManager.this.pendingActivity = curActivity;
                        UnionSdkManager.this.pendingPayInfo = payInfo;
                        UnionSdkManager.this.pendingPayCallback = payCallback;
                        UnionSdkManager.this.showProgressDialog(curActivity);
                    }
                }
            });
        }
    }

    /**
     * Like startPay but passes payMode through PayLauncher.startPayViaClient and adds it to the
     * command parameters; a non-empty ext uid marks the order as following the game. With no ext
     * uid or openid it uses jump type 27 below plugin 1500 and 39 otherwise. With either id it
     * uses 40 when the task is a PluginServiceClient. It is deferred as action 2.
     */
    public void startPayMode(
        final Activity curActivity,
        final VivoPayInfo payInfo,
        final VivoPayCallback payCallback,
        final int payMode
    ) {
        if (payInfo != null && curActivity != null) {
            postToMainHandler(new Runnable() {
                @Override
                public void run() {
                    if (UnionSdkManager.this.ensureInitialized()) {
                        UnionSdkManager.this.pendingAction = -1;
                        boolean isFollowGameOrder = !TextUtils.isEmpty(payInfo.getExtUid());
                        if (!payInfo.hasSecondNum()
                            || UnionSdkManager.this.secretaryHelper.checkPayVersionSupport(curActivity)) {
                            if (UnionSdkManager.this.secretaryHelper.startPayViaClient(curActivity, payInfo, payCallback, payMode, UnionSdkManager.this.getAppType(), isFollowGameOrder)) {
                                UnionSdkManager.this.payPending();
                                UnionSdkManager.this.payCallbacks.put(payInfo.getCallbackKey(), payCallback);
                                JumpCommand payCommand = null;
                                if (TextUtils.isEmpty(payInfo.getExtUid()) && TextUtils.isEmpty(payInfo.getAccessOpenid())) {
                                    if (Helpers.getAppVersionCode(
                                            UnionSdkManager.this.appContext, HexDecryptUtils.decrypt(new byte[]{}, 50)
                                        ) < 1500) {
                                        payInfo.unitConvert();
                                        Map<String, String> params = payInfo.toMapParams();
                                        params.put(HexDecryptUtils.decrypt(new byte[]{}, 211), String.valueOf(payMode));
                                        com.vivo.unionsdk.plugin2.ConnectionState state = UnionSdkManager.this.connectionManager.getTask();
                                        if (state instanceof com.vivo.unionsdk.plugin2.PluginServiceClient) {
                                            ((com.vivo.unionsdk.plugin2.PluginServiceClient) state).registerClientWithType(0);
                                            payCommand = new JumpCommand(curActivity, 27, params);
                                        }
                                    }
                                    else {
                                        Map<String, String> params = payInfo.toMapParams();
                                        params.put(HexDecryptUtils.decrypt(new byte[]{}, 250), String.valueOf(payMode));
                                        payCommand = new JumpCommand(curActivity, 39, params);
                                    }
                                }
                                else {
                                    // Here fillPayParams fills uid, ext uid and token from the app
                                    // type before the pay mode entry is added.
                                    com.vivo.unionsdk.plugin2.ConnectionState state = UnionSdkManager.this.connectionManager.getTask();
                                    Map<String, String> params = UnionSdkManager.this.fillPayParams(payInfo);
                                    params.put(Base64DecryptUtils.decrypt(new byte[]{}, 102), String.valueOf(payMode));
                                    if (state instanceof com.vivo.unionsdk.plugin2.PluginServiceClient) {
                                        payCommand = new JumpCommand(curActivity, 40, params);
                                    }
                                }
                                UnionSdkManager.this.logPayInfo(payInfo);
                                CommandClient.getInstance().sendCommandToServer(curActivity.getPackageName(), payCommand);
                                ReportUtils.reportPay(curActivity, payInfo);
                            }
                        }
                    }
                    else {
                        UnionSdkManager.this.pendingAction = 2;
                        UnionSdkManager.this.pendingActivity = curActivity;
                        UnionSdkManager.this.pendingPayInfo = payInfo;
                        UnionSdkManager.this.pendingPayCallback = payCallback;
                        UnionSdkManager.this.pendingPayMode = payMode;
                        UnionSdkManager.this.showProgressDialog(curActivity);
                    }
                }
            });
        }
    }

    public void pay(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback) {
        payBySdk(activity, payInfo, payCallback);
    }

    /**
     * Same CP order number precondition as payBySdk, failing with -1 immediately, but it goes
     * through startPayMode so the pay mode is kept.
     */
    public void payWithMode(
        final Activity curActivity,
        final VivoPayInfo payInfo,
        final VivoPayCallback payCallback,
        final int payMode
    ) {
        if (payInfo == null || TextUtils.isEmpty(payInfo.getCpOrderNo())) {
            notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(payInfo), payCallback);
        }
        else {
            payInfo.setPushBySdk(true);
            startPayMode(curActivity, payInfo, payCallback, payMode);
        }
    }

    /**
     * Without a callback nothing happens. A null sign info fails at once with -3 on the caller's
     * thread, and a null activity is ignored. When connected, invalid info gets -3 and a failed
     * legacy version check gets -1. Otherwise the callback is stored under the agreement number, a
     * missing uid is filled from this package's plugin config, and jump type 49 is sent. When not
     * connected, pending action 5 is stored.
     */
    public void startSignPay(
        final Activity curActivity, final SignPayInfo signInfo, final SignPayResultCallback signResultCallback
    ) {
        if (signResultCallback != null) {
            if (signInfo == null) {
                signResultCallback.onSignPayResult(-3, null);
            }
            else if (curActivity != null) {
                postToMainHandler(new Runnable() {
                    @Override
                    public void run() {
                        String uid;
                        if (UnionSdkManager.this.ensureInitialized()) {
                            UnionSdkManager.this.pendingAction = -1;
                            if (signInfo.check()) {
                                if (!UnionSdkManager.this.secretaryHelper.checkLegacyPayVersion(curActivity)) {
                                    signResultCallback.onSignPayResult(-1, null);
                                    return;
                                }
                                // onSignPayResult removes this entry by agreement number, so a
                                // second sign pay with the same number replaces the earlier
                                // callback.
                                UnionSdkManager.this.signCallbacks.put(signInfo.getCpAgreementNo(), signResultCallback);
                                if (TextUtils.isEmpty(signInfo.getUid())) {
                                    PluginConfig conf = PluginRegistry.getInstance().getPluginByPackage(UnionSdkManager.this.packageName);
                                    if (conf != null) {
                                        uid = conf.getUid();
                                        signInfo.setUid(uid);
                                    }
                                }
                                JumpCommand payCommand = new JumpCommand(curActivity, 49, signInfo.toMapParams());
                                CommandClient.getInstance().sendCommandToServer(curActivity.getPackageName(), payCommand);
                                return;
                            }
                            LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 97), signInfo.toString());
                            signResultCallback.onSignPayResult(-3, null);
                            return;
                        }
                        UnionSdkManager.this.pendingAction = 5;
                        UnionSdkManager.this.pendingActivity = curActivity;
                        UnionSdkManager.this.pendingSignPayInfo = signInfo;
                        UnionSdkManager.this.pendingSignCallback = signResultCallback;
                        UnionSdkManager.this.showProgressDialog(curActivity);
                    }
                });
            }
        }
    }

    /**
     * When connected, a fresh transaction number is assigned and the callback is stored under it,
     * and a flag entry is added to the parameters. A plugin below version 622 is answered at once
     * with -1 and the entry removed; otherwise jump type 13 is sent. When not connected, pending
     * action 3 is stored. Example: the first recharge in a process gets trans number "0".
     */
    public void startRecharge(
        final Activity curActivity, final VivoRechargeInfo rechargeInfo, final VivoPayCallback payCallback
    ) {
        if (curActivity != null) {
            postToMainHandler(new Runnable() {
                @Override
                public void run() {
                    if (UnionSdkManager.this.ensureInitialized()) {
                        UnionSdkManager.this.pendingAction = -1;
                        rechargeInfo.setTransNo(String.valueOf(UnionSdkManager.nextTransNo()));
                        Map<String, String> params = rechargeInfo.toMapParams();
                        UnionSdkManager.this.payCallbacks.put(rechargeInfo.getTransNo(), payCallback);
                        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 165), String.valueOf(true));
                        if (Helpers.getAppVersionCode(curActivity, HexDecryptUtils.decrypt(new byte[]{}, 184)) < 622) {
                            String transNo = rechargeInfo.getTransNo();
                            OrderResultInfo resultInfo = new OrderResultInfo.Builder().transNo(transNo).build();
                            UnionSdkManager.this.notifyPayResult(-1, resultInfo, UnionSdkManager.this.payCallbacks.get(transNo));
                            UnionSdkManager.this.payCallbacks.remove(transNo);
                            return;
                        }
                        JumpCommand rechargeCommand = new JumpCommand(curActivity, 13, params);
                        CommandClient.getInstance().sendCommandToServer(curActivity.getPackageName(), rechargeCommand);
                    }
                    else {
                        UnionSdkManager.this.pendingAction = 3;
                        UnionSdkManager.this.pendingActivity = curActivity;
                        UnionSdkManager.this.pendingRechargeInfo = rechargeInfo;
                        UnionSdkManager.this.pendingPayCallback = payCallback;
                        UnionSdkManager.this.showProgressDialog(curActivity);
                    }
                }
            });
        }
    }

    /**
     * An empty agreement number is ignored. The code defaults to -100 when resultCode is empty or
     * not an integer, so "7" gives 7 and "x7" gives -100. remove() both fetches and drops the
     * callback, so each agreement is answered at most once.
     */
    public void onSignPayResult(String resultCode, String resultMsg, String agreementNo) {
        LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 22),
                Base64DecryptUtils.decrypt(new byte[]{}, 242) + resultCode + HexDecryptUtils.decrypt(new byte[]{}, 181)
                        + resultMsg + Base64DecryptUtils.decrypt(new byte[]{}, 173) + agreementNo);
        if (!TextUtils.isEmpty(agreementNo)) {
            int code = -100;
            try {
                if (!TextUtils.isEmpty(resultCode)) {
                    code = Integer.valueOf(resultCode);
                }
            }
            catch (NumberFormatException e) {
                LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 173), e.toString());
            }
            SignPayResultCallback callback = this.signCallbacks.remove(agreementNo);
            if (callback != null) {
                callback.onSignPayResult(code, resultMsg);
            }
        }
    }

    /**
     * Status 1 makes notifyAccountLogin call onVivoAccountLoginCancel on every registered account
     * callback and clear the stored login flag.
     */
    public void onLoginCancel(String uid) {
        LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 47), HexDecryptUtils.decrypt(new byte[]{}, 255));
        notifyAccountLogin(1, null, -1);
        ReportUtils.reportWithParams(
                this.appContext,
                HexDecryptUtils.decrypt(new byte[]{}, 11),
                new String[]{HexDecryptUtils.decrypt(new byte[]{}, 200), uid}
        );
    }

    public void onSecretaryEnable(boolean enable, int errorCode) {
        if (this.secretaryCallback != null) {
            this.secretaryCallback.onSecretaryEnable(enable, errorCode);
        }
    }

    /**
     * The callback is stored first. A task that is not a plugin client, or a plugin client below
     * 620, confirms the exit at once. Otherwise jump type 31 is sent, and onExitConfirmed or
     * onExitCancelled answers later. A null activity is ignored.
     */
    public void exit(final Activity activity, final VivoExitCallback callback) {
        if (activity != null) {
            postToMainHandler(new Runnable() {
                @Override
                public void run() {
                    UnionSdkManager.this.exitCallback = callback;
                    com.vivo.unionsdk.plugin2.ConnectionState state = UnionSdkManager.this.connectionManager.getTask();
                    if (state instanceof com.vivo.unionsdk.plugin2.PluginServiceClient) {
                        if (((com.vivo.unionsdk.plugin2.PluginServiceClient) state).isVersionBelow620()) {
                            UnionSdkManager.this.exitCallback.onExitConfirm();
                            UnionSdkManager.this.exitCallback = null;
                            return;
                        }
                        JumpCommand exitCommand = new JumpCommand(
                                activity,
                                31,
                                null
                        );
                        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), exitCommand);
                    }
                    else {
                        UnionSdkManager.this.exitCallback.onExitConfirm();
                        UnionSdkManager.this.exitCallback = null;
                    }
                }
            });
        }
    }

    /**
     * Needs the connection ready and the PayLauncher pay ability; otherwise it only logs, with no
     * callback to report failure.
     */
    public void showCoolLight(final int level) {
        postToMainHandler(new Runnable() {
            @Override
            public void run() {
                if (UnionSdkManager.this.ensureInitialized()) {
                    if (!UnionSdkManager.this.secretaryHelper.hasPayAbility()) {
                        LOG.w(Base64DecryptUtils.decrypt(new byte[]{}, 130), Base64DecryptUtils.decrypt(new byte[]{}, 33));
                        return;
                    }
                    ShowCoolLightCommand coolLightCommand = new ShowCoolLightCommand();
                    coolLightCommand.setLevel(level);
                    CommandClient.getInstance().sendCommandToServer(UnionSdkManager.this.appContext.getPackageName(), coolLightCommand);
                }
            }
        });
    }

    /**
     * Needs the connection and the PayLauncher login ability; without the ability a warning is
     * logged and nothing is sent.
     */
    public void playGameVibrate(final int effectID) {
        postToMainHandler(new Runnable() {
            @Override
            public void run() {
                if (UnionSdkManager.this.ensureInitialized()) {
                    if (!UnionSdkManager.this.secretaryHelper.hasLoginAbility()) {
                        LOG.w(HexDecryptUtils.decrypt(new byte[]{}, 215), Base64DecryptUtils.decrypt(new byte[]{}, 105));
                        return;
                    }
                    GameVibrateCommand command = new GameVibrateCommand();
                    command.setEffectID(effectID);
                    CommandClient.getInstance().sendCommandToServer(UnionSdkManager.this.appContext.getPackageName(), command);
                }
            }
        });
    }

    public void cancelVibrate() {
        postToMainHandler(new Runnable() {
            @Override
            public void run() {
                if (UnionSdkManager.this.ensureInitialized()) {
                    if (!UnionSdkManager.this.secretaryHelper.hasLoginAbility()) {
                        LOG.w(HexDecryptUtils.decrypt(new byte[]{}, 212), Base64DecryptUtils.decrypt(new byte[]{}, 4));
                        return;
                    }
                    CancelVibrateCommand command = new CancelVibrateCommand();
                    CommandClient.getInstance().sendCommandToServer(UnionSdkManager.this.appContext.getPackageName(), command);
                }
            }
        });
    }

    /**
     * The callback is stored before any check so onVibrateStatus can answer every path: 1 when not
     * connected, 2 when the login ability is missing, and otherwise the remote status after the
     * query command.
     */
    public void queryVibrateStatus(final VibrateStatusCallback callback) {
        postToMainHandler(new Runnable() {
            @Override
            public void run() {
                UnionSdkManager.this.vibrateStatusCallback = callback;
                if (!UnionSdkManager.this.ensureInitialized()) {
                    UnionSdkManager.this.onVibrateStatus(1);
                }
                else if (!UnionSdkManager.this.secretaryHelper.hasLoginAbility()) {
                    UnionSdkManager.this.onVibrateStatus(2);
                }
                else {
                    QueryVibrateEnableStatusCommand command = new QueryVibrateEnableStatusCommand();
                    CommandClient.getInstance().sendCommandToServer(UnionSdkManager.this.appContext.getPackageName(), command);
                }
            }
        });
    }

    /**
     * Answers at most once per query because the slot is cleared right after the call.
     */
    public void onVibrateStatus(int vibrateStatus) {
        if (this.vibrateStatusCallback != null) {
            this.vibrateStatusCallback.onReceivedVibrateStatus(vibrateStatus);
            this.vibrateStatusCallback = null;
        }
    }

    public void requestLogout() {
        onLoginStatus(20002);
    }

    /**
     * The no-argument variants differ only in the tag string passed along with the show command.
     */
    public void showAssistView() {
        showAssistView(Base64DecryptUtils.decrypt(new byte[]{}, 35));
    }

    public void refreshAssistView() {
        showAssistView(Base64DecryptUtils.decrypt(new byte[]{}, 24));
    }

    /**
     * A restart is requested only when the connection is not in state 0; an uninitialised manager
     * with no connection does nothing.
     */
    public void checkLoginState() {
        if (this.connectionManager != null) {
            if (this.connectionManager.getState() != 0) {
                this.connectionManager.start();
            }
            else {
                LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 0), HexDecryptUtils.decrypt(new byte[]{}, 119));
            }
        }
    }

    public boolean isSelfCheckEnabled() {
        return this.selfCheckEnabled;
    }

    /**
     * For app types 0 and 2 this only resets PayLauncher flags. Other types send a logout request
     * carrying the status when the plugin version is at least 1500 or a plugin config exists for
     * this package. Example: type 1, plugin version 1400 and no stored config sends nothing.
     * Statuses seen in this class are 20000 on exit, 20001 from activity state 6 and 20002 from
     * requestLogout.
     */
    public void onLoginStatus(int status) {
        if (this.appType == 0 || this.appType == 2) {
            if (this.secretaryHelper != null) {
                this.secretaryHelper.resetFlags();
            }
        }
        else if (this.appContext != null) {
            boolean isLogin = false;
            if (PluginRegistry.getInstance().getPluginByPackage(this.appContext.getPackageName()) != null) {
                isLogin = true;
            }
            LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 181),
                    HexDecryptUtils.decrypt(new byte[]{}, 173) + status + HexDecryptUtils.decrypt(new byte[]{}, 169) + isLogin);
            if (1500 <= Helpers.getAppVersionCode(this.appContext, Base64DecryptUtils.decrypt(new byte[]{}, 196)) || isLogin) {
                ClientRequestLogoutCommand requestLogoutCommand = new ClientRequestLogoutCommand();
                requestLogoutCommand.setCommandParams(status);
                CommandClient.getInstance().sendCommandToServer(this.appContext.getPackageName(), requestLogoutCommand);
            }
        }
    }

    public com.vivo.unionsdk.plugin2.ConnectionState getConnectionState() {
        return this.connectionManager == null ? null : this.connectionManager.getTask();
    }

    /**
     * Logs when no handler was registered, throws when the ready flag is set but no manager
     * exists, and otherwise runs the query on the main thread and reports it. The report is sent
     * without waiting for the query to run.
     */
    public void queryMissOrders(String code) {
        if (!this.accountHelperReady) {
            LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 68), HexDecryptUtils.decrypt(new byte[]{}, 90));
        }
        else if (this.accountHelper == null) {
            throw new RuntimeException(Base64DecryptUtils.decrypt(new byte[]{}, 247));
        }
        else {
            postToMainHandler(new Runnable() {
                @Override
                public void run() {
                    UnionSdkManager.this.accountHelper.queryMissedOrders();
                }
            });
            ReportUtils.reportWithParams(
                    this.appContext,
                    HexDecryptUtils.decrypt(new byte[]{}, 39),
                    new String[]{HexDecryptUtils.decrypt(new byte[]{}, 143)}
            );
        }
    }

    /**
     * Status 0 or 1 reaches the account callbacks as a logout carrying that status; any other
     * value only resets PayLauncher flags. The assist view is hidden in every case.
     */
    public void onLoginStatusCode(int status) {
        LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 169), Base64DecryptUtils.decrypt(new byte[]{}, 198) + status);
        if (status == 0 || status == 1) {
            notifyAccountLogin(2, null, status);
        }
        else if (this.secretaryHelper != null) {
            this.secretaryHelper.resetFlags();
        }
        hideAssistViewCommand(
                this.appContext.getPackageName(), 0L, Base64DecryptUtils.decrypt(new byte[]{}, 116)
        );
    }

    public void addAccountCallback(Activity activity, final VivoAccountCallback callback) {
        if (callback != null) {
            postToMainHandler(new Runnable() {
                @Override
                public void run() {
                    if (UnionSdkManager.this.accountCallbacks == null) {
                        UnionSdkManager.this.accountCallbacks = new HashSet<>();
                    }
                    UnionSdkManager.this.accountCallbacks.add(callback);
                }
            });
        }
    }

    public void onAccountLogin(PluginConfig conf) {
        handleAccountLogin(conf, false, HexDecryptUtils.decrypt(new byte[]{}, 13));
    }

    /**
     * Shows the assist view, then sends the login command with the stored account info and the
     * restored flag. Only a fresh login (restored false) notifies the account callbacks and
     * reports the login.
     */
    public void handleAccountLogin(PluginConfig conf, boolean restored, String tag) {
        LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 177), HexDecryptUtils.decrypt(new byte[]{}, 135) + restored);
        if (this.appContext == null) {
            return;
        }
        showAssistView(Base64DecryptUtils.decrypt(new byte[]{}, 23));
        ClientLoginCommand command = new ClientLoginCommand();
        command.setCommandParams(AssistViewConfig.getInstance(this.appContext).getAccountInfo(), restored);
        CommandClient.getInstance().sendCommandToServer(this.appContext.getPackageName(), command);
        if (!restored) {
            notifyAccountLogin(0, conf, -1);
            ReportUtils.reportWithParams(this.appContext, HexDecryptUtils.decrypt(new byte[]{}, 92), new String[0]);
        }
    }

    /**
     * Status 0 means login, 2 logout with the given state, and anything else cancel. The saved
     * flag is true only for a login with a config, and commit() writes it before the callbacks
     * run. Each non-null callback in the set is then notified, in HashSet iteration order.
     */
    private void notifyAccountLogin(int status, PluginConfig conf, int state) {
        if (this.appContext != null) {
            boolean accountValid = status == 0 && conf != null;
            PreferenceManager.getDefaultSharedPreferences(this.appContext)
                .edit()
                .putBoolean(HexDecryptUtils.decrypt(new byte[]{}, 231), accountValid)
                .commit();
            if (conf != null) {
                AssistViewConfig.getInstance(this.appContext).setUid(conf.getUid());
            }
        }
        if (this.accountCallbacks != null) {
            for (VivoAccountCallback cb : this.accountCallbacks) {
                if (cb != null) {
                    LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 224), HexDecryptUtils.decrypt(new byte[]{}, 12) + cb.toString());
                    if (status == 0) {
                        // An empty nickname falls back to the config's name before
                        // onVivoAccountLogin is called with the open id, nickname and token.
                        String nickName = conf.getNickName();
                        if (TextUtils.isEmpty(nickName)) {
                            LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 232), Base64DecryptUtils.decrypt(new byte[]{}, 155));
                            nickName = conf.getName();
                        }
                        String uid = StringMasker.maskMiddle(conf.getAccount());
                        cb.onVivoAccountLogin(conf.getOpenId(), nickName, conf.getToken());
                        PayOrderManager.getInstance().setAccountInfo(conf);
                    }
                    else if (status == 2) {
                        cb.onVivoAccountLogout(state);
                    }
                    else {
                        cb.onVivoAccountLoginCancel();
                    }
                }
            }
        }
    }

    /**
     * A null pay info or an empty CP order number fails at once with -1; otherwise the pay is
     * marked as pushed by the SDK before going through startPay.
     */
    public void payBySdk(
        final Activity activity, final VivoPayInfo payInfo, final VivoPayCallback payCallback
    ) {
        if (payInfo == null || TextUtils.isEmpty(payInfo.getCpOrderNo())) {
            notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(payInfo), payCallback);
            return;
        }
        payInfo.setPushBySdk(true);
        startPay(activity, payInfo, payCallback);
    }

    /**
     * Success is always reported as code 0. Protocol pays are keyed by CP order number and others
     * by transaction number, and the entry is removed after notifying.
     */
    public void onPayResult(OrderResultInfo resultInfo, boolean protocolPay) {
        LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 150), Base64DecryptUtils.decrypt(new byte[]{}, 187) + resultInfo.toString());
        int errorCode = 0;
        String payTag = protocolPay ? resultInfo.getCpOrderNumber() : resultInfo.getTransNo();
        notifyPayResult(errorCode, resultInfo, this.payCallbacks.get(payTag));
        removePayCallback(payTag);
    }

    public void onPayResultWithCode(OrderResultInfo resultInfo, String errorCode, boolean protocolPay) {
        LOG.d(
                HexDecryptUtils.decrypt(new byte[]{}, 195),
                Base64DecryptUtils.decrypt(new byte[]{}, 215) + resultInfo.toString()
                        + Base64DecryptUtils.decrypt(new byte[]{}, 31) + errorCode
        );
        String payTag = protocolPay ? resultInfo.getCpOrderNumber() : resultInfo.getTransNo();
        VivoPayCallback callback = this.payCallbacks.get(payTag);
        if (callback != null) {
            // Defaults to -100 when the code is empty or not an integer; for example "6000" gives
            // 6000 and "" gives -100. The callback is only looked up once, so a missing entry
            // skips notifying but still removes the key.
            int code = -100;
            try {
                if (!TextUtils.isEmpty(errorCode)) {
                    code = Integer.valueOf(errorCode);
                }
            }
            catch (NumberFormatException e) {
                LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 106), e.toString());
            }
            notifyPayResult(code, resultInfo, callback);
        }
        removePayCallback(payTag);
    }

    /**
     * Always reported as -1; sysError only appears in the log.
     */
    public void onPayCancelled(OrderResultInfo resultInfo, boolean sysError, boolean protocolPay) {
        LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 51),
                HexDecryptUtils.decrypt(new byte[]{}, 180) + resultInfo.toString()
                        + Base64DecryptUtils.decrypt(new byte[]{}, 189) + sysError);
        String payTag = protocolPay ? resultInfo.getCpOrderNumber() : resultInfo.getTransNo();
        notifyPayResult(-1, resultInfo, this.payCallbacks.get(payTag));
        removePayCallback(payTag);
    }

    private void removePayCallback(String transNo) {
        LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 109), Base64DecryptUtils.decrypt(new byte[]{}, 87) + transNo);
        this.payCallbacks.remove(transNo);
    }

    private void payPending() {
        ReportUtils.reportWithParams(this.appContext, HexDecryptUtils.decrypt(new byte[]{}, 147),
                new String[]{HexDecryptUtils.decrypt(new byte[]{}, 244)});
    }

    /**
     * The logout request with status 20000 is sent before the exit callback runs, and PayLauncher
     * flags are reset whether or not an exit was pending.
     */
    public void onExitConfirmed(String extra) {
        LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 39), Base64DecryptUtils.decrypt(new byte[]{}, 251) + extra);
        if (this.exitCallback != null) {
            onLoginStatus(20000);
            this.exitCallback.onExitConfirm();
            this.exitCallback = null;
        }
        if (this.secretaryHelper != null) {
            this.secretaryHelper.resetFlags();
        }
    }

    public void onExitCancelled(String extra) {
        LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 89), HexDecryptUtils.decrypt(new byte[]{}, 203) + extra);
        if (this.exitCallback != null) {
            this.exitCallback.onExitCancel();
            this.exitCallback = null;
        }
    }

    /**
     * Runs on the caller's thread. When connected, a plugin config is built with the name as
     * plugin name, the id as plugin id, the token as access token and the extra as open id, and it
     * is registered and sent on the main thread. When not connected, the arguments are stored as
     * pending action 4 and the dialog is shown.
     */
    public void registerLogin(
        final Activity curActivity, final String accountName, final String accountId, final String accountToken, final String accountExtra
    ) {
        if (this.appContext != null) {
            if (ensureInitialized()) {
                this.pendingAction = -1;
                final PluginConfig conf = new PluginConfig();
                conf.setPluginName(accountName);
                conf.setPluginId(accountId);
                conf.setAccessToken(accountToken);
                conf.setOpenId(accountExtra);
                this.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        PluginRegistry.getInstance().register(UnionSdkManager.this.appContext.getPackageName(), conf, null);
                        RegisterLoginCommand command = new RegisterLoginCommand();
                        command.setCommandParams(accountName, accountId, accountToken, accountExtra);
                        CommandClient.getInstance().sendCommandToServer(UnionSdkManager.this.appContext.getPackageName(), command);
                    }
                });
                return;
            }

            this.pendingAction = 4;
            showProgressDialog(curActivity);
            this.pendingLoginName = accountName;
            this.pendingActivity = curActivity;
            this.pendingLoginKey = accountId;
            this.pendingLoginToken = accountToken;
            this.pendingLoginExtra = accountExtra;
        }
    }

    /**
     * The local array is what showAssistView uses; the size is also saved in AssistViewConfig so a
     * later lazy load returns it.
     */
    public void setAssistViewSize(int width, int height) {
        if (this.assistViewSize == null) {
            this.assistViewSize = new int[2];
        }
        this.assistViewSize[0] = width;
        this.assistViewSize[1] = height;
        AssistViewConfig.getInstance(this.appContext).setSize(width, height);
    }

    /**
     * Two gates apply: a plugin config must exist for this package, or the plugin must be at
     * version 1500 or newer with initDone set; then the activity state must be 4. For example, no
     * config and version 1400 logs and returns. With no top activity the view is treated as full
     * screen.
     */
    private void showAssistView(String type) {
        boolean hasLocalPlugin = false;
        LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 175), HexDecryptUtils.decrypt(new byte[]{}, 99));
        if (PluginRegistry.getInstance().getPluginByPackage(this.appContext.getPackageName()) != null) {
            hasLocalPlugin = true;
        }
        boolean legacyHostVersion = Helpers.getAppVersionCode(this.appContext, HexDecryptUtils.decrypt(new byte[]{}, 246)) < 1500;
        if (!(hasLocalPlugin || (!legacyHostVersion && this.initDone))) {
            String msg = Base64DecryptUtils.decrypt(new byte[]{}, 218) + hasLocalPlugin + Base64DecryptUtils.decrypt(new byte[]{}, 146)
                    + legacyHostVersion + HexDecryptUtils.decrypt(new byte[]{}, 157) + this.initDone;
            LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 187), msg);
            return;
        }
        if (ActivityStateManager.getInstance().getState() == 4) {
            if (this.assistViewSize == null) {
                this.assistViewSize = AssistViewConfig.getInstance(this.appContext).getSize();
            }
            Activity curActivity = getTopActivity();
            boolean isFullScreen;
            if (curActivity != null) {
                isFullScreen = Helpers.isFullScreen(curActivity);
            }
            else {
                isFullScreen = true;
            }
            showAssistViewCommand(
                    this.appContext.getPackageName(), this.assistViewSize[0], this.assistViewSize[1], isFullScreen, type
            );
        }
    }

    /**
     * Sent only when checkConnection(false) finds state 0; otherwise the show request is dropped
     * without a retry.
     */
    private void showAssistViewCommand(String targetPkg, int width, int height, boolean fullScreen, String type) {
        if (checkConnection(false)) {
            ShowAssitViewCommand assistCommand = new ShowAssitViewCommand();
            assistCommand.setCommandParams(width, height, fullScreen, type);
            CommandClient.getInstance().sendCommandToServer(targetPkg, assistCommand);
        }
    }

    /**
     * A hide is skipped while the activity state is 4, so a delayed hide cannot close the view
     * after the app has come back to the foreground.
     */
    private void hideAssistView(long delay, String msg) {
        LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 42), Base64DecryptUtils.decrypt(new byte[]{}, 239) + msg);
        if (ActivityStateManager.getInstance().getState() != 4) {
            hideAssistViewCommand(this.appContext.getPackageName(), delay, msg);
        }
    }

    private void hideAssistViewCommand(String targetPkg, long delay, String tag) {
        if (checkConnection(false)) {
            HideAssitViewCommand hideCommand = new HideAssitViewCommand();
            hideCommand.setCommandParams(delay, tag);
            CommandClient.getInstance().sendCommandToServer(targetPkg, hideCommand);
        }
    }

    /**
     * Before init mainHandler is null, so the runnable is dropped and its callback is never
     * invoked.
     */
    private void postToMainHandler(Runnable r) {
        if (this.mainHandler != null) {
            this.mainHandler.post(r);
        }
    }

    /**
     * A null handler throws. The handler is stored and answered right away on the caller's thread:
     * (false, 1) when not connected, (false, 2) without the query ability, and otherwise the
     * registration command is sent and the enable result arrives later through onSecretaryEnable.
     */
    public void setSecretaryHandler(Context context, SecretaryHandler handler) {
        if (handler == null) {
            throw new RuntimeException(Base64DecryptUtils.decrypt(new byte[]{}, 128));
        }
        this.secretaryCallback = handler;
        if (!checkConnection(false)) {
            this.secretaryCallback.onSecretaryEnable(false, 1);
        }
        else if (!this.secretaryHelper.hasQueryAbility()) {
            this.secretaryCallback.onSecretaryEnable(false, 2);
        }
        else {
            registerSecretaryCommand();
        }
    }

    /**
     * Only FORUM and SECRETARY are handled; other jump types are ignored without a log.
     */
    public void jumpTo(VivoConstants.JumpType type) {
        if (type == null) {
            LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 156), HexDecryptUtils.decrypt(new byte[]{}, 180));
        }
        else if (this.appContext == null) {
            LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 200), Base64DecryptUtils.decrypt(new byte[]{}, 207));
        }
        else {
            switch (type) {
                case FORUM:
                    jumpToForum();
                    return;
                case SECRETARY:
                    showSecretary();
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Picks one of four routes from the plugin version and whether a config exists for this
     * package. A config with version 1540 or newer sends an indirect command. A config with 600 to
     * 1539 jumps with a tag built by replacing a placeholder with the package name. A config below
     * 600, or no config below 1500, opens a client activity with value 26. No config at 1500 or
     * newer jumps with type 2.
     */
    private void jumpToForum() {
        int appVersion = Helpers.getAppVersionCode(this.appContext, HexDecryptUtils.decrypt(new byte[]{}, 125));
        boolean isInstalledPlugin = PluginRegistry.getInstance().getPluginByPackage(this.packageName) != null;
        if (isInstalledPlugin && appVersion >= 600) {
            if (appVersion >= 1540) {
                JumpIndirectCommand jumpIndirectCommand = new JumpIndirectCommand();
                jumpIndirectCommand.setParams(VivoConstants.JumpType.FORUM);
                CommandClient.getInstance().sendCommandToServer(this.packageName, jumpIndirectCommand);
            }
            else {
                HashMap<String, String> params = new HashMap<>();
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 245), HexDecryptUtils.decrypt(new byte[]{}, 68));
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 98), HexDecryptUtils.decrypt(new byte[]{}, 122));
                String tags = Base64DecryptUtils.decrypt(new byte[]{}, 246)
                        .replace(HexDecryptUtils.decrypt(new byte[]{}, 214), this.packageName);
                JumpUtils.jumpTo(getTopActivity(), tags, this.packageName, params);
            }
        }
        else if (isInstalledPlugin || appVersion < 1500) {
            HashMap<String, String> params = new HashMap<>();
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 179), String.valueOf(26));
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 210), String.valueOf(true));
            JumpUtils.jumpToClientActivity(
                    getTopActivity(), HexDecryptUtils.decrypt(new byte[]{}, 32), this.appContext.getPackageName(), params
            );
        }
        else {
            HashMap<String, String> params = new HashMap<>();
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 86), String.valueOf(true));
            JumpUtils.jumpTo(getTopActivity(), 2, this.packageName, params);
        }
    }

    /**
     * Nothing is sent and no callback is made when the connection is not ready. A plugin at
     * version 640 or below gets an immediate result with a fixed code and empty data; otherwise
     * the callback is stored under the token and onUnionCallback answers it.
     */
    public void callUnionApi(final Context context, final String token, final String methodType, final VivoCallback callback) {
        LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 108), HexDecryptUtils.decrypt(new byte[]{}, 200) + token);
        if (context != null) {
            postToMainHandler(new Runnable() {
                @Override
                public void run() {
                    if (!UnionSdkManager.this.ensureInitialized()) {
                        return;
                    }
                    if (Helpers.getAppVersionCode(context, HexDecryptUtils.decrypt(new byte[]{}, 71)) <= 640) {
                        callback.onCallbackResult(token, HexDecryptUtils.decrypt(new byte[]{}, 254), "");
                        return;
                    }
                    UnionSdkManager.this.unionCallbacks.put(token, callback);
                    VivoUnionCommand unionCommand = new VivoUnionCommand();
                    unionCommand.setCommandParams(token, methodType);
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), unionCommand);
                }
            });
        }
    }

    /**
     * The callback is stored first. Only versions strictly between 0 and 640 fail at once; 0 or
     * below, and 640 or newer, send the query, whose answer arrives through onRealNameInfo.
     * Nothing happens when not connected.
     */
    public void getRealNameInfo(final Activity activity, final VivoRealNameInfoCallback callback) {
        if (activity != null) {
            postToMainHandler(new Runnable() {
                @Override
                public void run() {
                    if (UnionSdkManager.this.ensureInitialized()) {
                        UnionSdkManager.this.realNameInfoCallback = callback;
                        int pluginRealVersion = Helpers.getAppVersionCode(
                                activity, HexDecryptUtils.decrypt(new byte[]{}, 189)
                        );
                        if (pluginRealVersion > 0 && pluginRealVersion < 640) {
                            if (UnionSdkManager.this.realNameInfoCallback != null) {
                                UnionSdkManager.this.realNameInfoCallback.onGetRealNameInfoFailed();
                                UnionSdkManager.this.realNameInfoCallback = null;
                            }
                        }
                        else {
                            GetRealNameInfoCommand command = new GetRealNameInfoCommand();
                            CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), command);
                        }
                    }
                }
            });
        }
    }

    /**
     * An error code of -1 maps to the failure callback; any other code is passed to the success
     * callback with the verified flag.
     */
    public void onRealNameInfo(boolean hasVerified, int errorCode) {
        if (this.realNameInfoCallback != null) {
            if (errorCode == -1) {
                this.realNameInfoCallback.onGetRealNameInfoFailed();
            }
            else {
                this.realNameInfoCallback.onGetRealNameInfoSucc(hasVerified, errorCode);
            }
            this.realNameInfoCallback = null;
        }
    }

    private void logPayInfo(VivoPayInfo payInfo) {
        LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 84), Base64DecryptUtils.decrypt(new byte[]{}, 144) + payInfo);
    }

    /**
     * Account fields are filled by app type: type 1 copies uid, ext uid and token from this
     * package's plugin config, type 2 uses the ext uid as uid, and other types only log. openId
     * stays null unless type 1 found a config, and it is added to the parameters under its own
     * key.
     */
    private Map<String, String> fillPayParams(VivoPayInfo vivoPayInfo) {
        Map<String, String> params;
        String openId = null;
        PluginConfig pluginConfig;
        if (this.appType == 1) {
            pluginConfig = PluginRegistry.getInstance().getPluginByPackage(this.packageName);
            if (pluginConfig != null) {
                openId = pluginConfig.getOpenId();
                vivoPayInfo.setUid(pluginConfig.getUid());
                vivoPayInfo.setExtUid(pluginConfig.getOpenId());
                vivoPayInfo.setToken(pluginConfig.getToken());
            }
        }
        else if (this.appType == 2) {
            vivoPayInfo.setUid(vivoPayInfo.getExtUid());
        }
        else {
            LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 137), HexDecryptUtils.decrypt(new byte[]{}, 141));
        }
        params = vivoPayInfo.toMapParams();
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 230), openId);
        return params;
    }

    /**
     * The version check runs before the null checks, so an old PayLauncher version turns the
     * manager off even with a null handler. When connected, the first handler ever set is kept and
     * registration is repeated. When not connected, the handler is stored, overwriting any earlier
     * one, and pending action 6 replays the registration.
     */
    public void setMissOrderHandler(Context context, MissOrderEventHandler handler) {
        if (!this.secretaryHelper.isVersionAtLeast5320(context)) {
            ReportUtils.reportWithParams(
                    this.appContext,
                    Base64DecryptUtils.decrypt(new byte[]{}, 177),
                    new String[0]
            );
            this.accountHelperReady = false;
            LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 66), HexDecryptUtils.decrypt(new byte[]{}, 9));
        }
        else if (this.appContext == null) {
            throw new RuntimeException(Base64DecryptUtils.decrypt(new byte[]{}, 76));
        }
        else if (handler == null) {
            throw new RuntimeException(Base64DecryptUtils.decrypt(new byte[]{}, 147));
        }
        else if (ensureInitialized()) {
            this.pendingAction = -1;
            if (this.missOrderHandler == null) {
                this.missOrderHandler = handler;
            }
            registerMissOrderHandler();
        }
        else {
            this.pendingAction = 6;
            this.missOrderHandler = handler;
            LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 215), Base64DecryptUtils.decrypt(new byte[]{}, 79));
        }
    }

    /**
     * Each call sends the registration command and replaces the MissedOrderManager with a new one
     * bound to the current handler, then sets the ready flag.
     */
    private void registerMissOrderHandler() {
        MissOrderHandlerCommand command = new MissOrderHandlerCommand();
        CommandClient.getInstance().sendCommandToServer(this.appContext.getPackageName(), command);
        this.accountHelper = new MissedOrderManager(this.appContext, this.missOrderHandler);
        this.accountHelperReady = true;
    }

    public void forwardToAccountHelper(String pkg) {
        if (this.accountHelper != null) {
            this.accountHelper.handleMissedOrders(pkg);
        }
    }

    public void updateSecretaryState(int state, boolean isSyn) {
        this.secretaryHelper.updateSecretaryState(state, isSyn);
    }

    public void updateSecretaryLevel(boolean first, boolean vipFlag, int secondsLeft) {
        this.secretaryHelper.updateSecretaryLevel(first, vipFlag, secondsLeft);
    }

    private void registerSecretaryCommand() {
        RegisterSecretaryCommand command = new RegisterSecretaryCommand();
        CommandClient.getInstance().sendCommandToServer(this.appContext.getPackageName(), command);
        this.secretaryRegisteredFlag = true;
    }

    /**
     * A null or empty list is rejected with a log. When the manager is ready, the completion is
     * posted to the main thread and a report is built from the joined ids and an overlap flag;
     * called on the main thread, hasOverlap runs before the posted report.
     */
    public void reportCompleteOrders(final List<String> orderIds) {
        if (orderIds == null || orderIds.isEmpty()) {
            LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 251), HexDecryptUtils.decrypt(new byte[]{}, 10));
            return;
        }
        if (!this.accountHelperReady) {
            LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 96), HexDecryptUtils.decrypt(new byte[]{}, 222));
        }
        else if (this.accountHelper == null) {
            throw new RuntimeException(Base64DecryptUtils.decrypt(new byte[]{}, 49));
        }
        else {
            postToMainHandler(new Runnable() {
                @Override
                public void run() {
                    UnionSdkManager.this.accountHelper.reportCompleteOrders(orderIds);
                }
            });
            StringBuilder ids = new StringBuilder();
            // The separator goes only between items: ["a", "b", "c"] gives a, separator, b,
            // separator, c, and a single id has no separator.
            for (int i = 0; i < orderIds.size(); i++) {
                ids.append(orderIds.get(i));
                if (i < orderIds.size() - 1) {
                    ids.append(HexDecryptUtils.decrypt(new byte[]{}, 40));
                }
            }
            boolean hasOverlap = this.accountHelper.hasOverlap(orderIds);
            if (!TextUtils.isEmpty(ids.toString())) {
                ReportUtils.reportWithParams(
                    this.appContext,
                    HexDecryptUtils.decrypt(new byte[]{}, 174),
                    hasOverlap ? Base64DecryptUtils.decrypt(new byte[]{}, 28) : HexDecryptUtils.decrypt(new byte[]{}, 24),
                    ids.toString()
                );
            }
        }
    }

    /**
     * Ignored unless a real-name callback is waiting. Boolean.parseBoolean maps "true" in any
     * letter case to status 1, and null or any other text to 2.
     */
    public void onFillRealNameResult(String resultCode, String result) {
        LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 172),
                HexDecryptUtils.decrypt(new byte[]{}, 127) + resultCode + Base64DecryptUtils.decrypt(new byte[]{}, 228) + result);
        if (this.realNameCallback != null) {
            if (result != null) {
                if (Boolean.parseBoolean(result)) {
                    notifyRealNameStatus(1);
                }
                else {
                    notifyRealNameStatus(2);
                }
            }
            else {
                notifyRealNameStatus(2);
            }
        }
    }

    /**
     * Callers check realNameCallback first; the status is reported, then delivered, and the slot
     * is cleared so each request is answered once.
     */
    private void notifyRealNameStatus(int status) {
        ReportUtils.reportWithParams(
            this.appContext,
            HexDecryptUtils.decrypt(new byte[]{}, 31),
            new String[]{String.valueOf(status)}
        );
        this.realNameCallback.onRealNameStatus(status);
        this.realNameCallback = null;
    }

    public Activity getTopActivity() {
        return ActivityStateManager.getInstance().getCurrentActivity();
    }

    public String getUid() {
        return SwitchManager.getInstance(this.appContext).getUid();
    }
}
