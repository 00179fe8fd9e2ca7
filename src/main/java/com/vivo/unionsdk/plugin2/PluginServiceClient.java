/*
 * Connects an app-side SDK client to a separately installed plugin service over Android binder IPC
 * and relays that service's results back onto the app's main thread. connect() binds after a short
 * delay, and bindWithRetry() re-attempts binding while counting failures. The ServiceConnection
 * registers either the older per-feature callback stubs or the single command client, depending on
 * versionCode. The serviceConnected flag links a disconnect to the next connection, where login
 * state and any command queued by sendCommand are replayed. Every binder callback posts its work
 * to mainHandler before calling UnionSdkManager.
 */
package com.vivo.unionsdk.plugin2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.plugin.aidl.IAccountCallBack;
import com.vivo.plugin.aidl.IClient;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.plugin.aidl.ISinglePayCallBack;
import com.vivo.sdkplugin.data.PluginConfig;
import com.vivo.sdkplugin.data.PluginRegistry;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.ClientReconnectRemoteCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.RestoreLoginStateCommand;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.core.UnionSdkManager;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

/**
 * Callbacks and retry bookkeeping here are instance fields, so one instance should own one
 * binding.
 */
public class PluginServiceClient extends ConnectionState {

    /**
     * True once the proxy activity has started in the current retry chain; bindWithRetry resets it
     * after each chain ends, so the next chain starts the activity again.
     */
    private boolean activityLaunched = false;
    /**
     * Account callbacks arrive on a binder thread; each handler posts to mainHandler so
     * UnionSdkManager is only notified on the main thread.
     */
    private IAccountCallBack accountCallBack = new IAccountCallBack.Stub() {
        @Override
        public void loginCancel() {
            LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 199), HexDecryptUtils.decrypt(new byte[]{}, 191));
            PluginServiceClient.getMainHandler(PluginServiceClient.this).post(new Runnable() {
                @Override
                public void run() {
                    UnionSdkManager.getInstance().onLoginCancel(Base64DecryptUtils.decrypt(new byte[]{}, 197));
                }
            });
        }

        // Copies the three login values into a new PluginConfig before posting, so the Runnable
        // uses the values from this call.
        @Override
        public void loginResult(String openId, String userName, String authToken) {
            LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 161), HexDecryptUtils.decrypt(new byte[]{}, 210));
            PluginConfig pluginConfig = new PluginConfig();
            pluginConfig.setOpenId(openId);
            pluginConfig.setUserName(userName);
            pluginConfig.setAuthToken(authToken);
            PluginServiceClient.getMainHandler(PluginServiceClient.this).post(new Runnable() {
                @Override
                public void run() {
                    // Registering under this app's package name before notifying login is what
                    // lets a later reconnect in onServiceConnected find the config and send it
                    // back in a RestoreLoginStateCommand.
                    PluginRegistry.getInstance().register(PluginServiceClient.this.context.getPackageName(), pluginConfig, null);
                    UnionSdkManager.getInstance().onAccountLogin(pluginConfig);
                }
            });
        }

        // Reports through onLoginCancel as well, only with a different argument than loginCancel.
        @Override
        public void updateCancel() {
            LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 215), HexDecryptUtils.decrypt(new byte[]{}, 86));
            PluginServiceClient.getMainHandler(PluginServiceClient.this).post(new Runnable() {
                @Override
                public void run() {
                    UnionSdkManager.getInstance().onLoginCancel(Base64DecryptUtils.decrypt(new byte[]{}, 77));
                }
            });
        }
    };
    /**
     * Plugin service version given to the constructor; below 600 selects registerCallBack,
     * otherwise registerClient.
     */
    private int versionCode = 0;
    /**
     * Bind attempts made by the current bindWithRetry chain; reset to 0 when the chain succeeds or
     * gives up.
     */
    private int retryCount = 0;
    // Set when the service disconnects, so the next connection restores the previous state
    private boolean serviceConnected = false;
    /**
     * Holds at most one command; a second sendCommand before it is delivered replaces the first.
     */
    private BaseCommand pendingCommand = null;
    /**
     * Command-style callback used for services at version 600 or above; results go to
     * CommandClient with true as the third argument.
     */
    private IClient clientStub = new IClient.Stub() {
        @Override
        public void doCommandCallback(int i, String str) {
            CommandClient.getInstance().onReceiveServerCommand(i, str, true);
        }
    };
    private ExecuteServiceAIDL serviceAidl;
    /**
     * Connection lifecycle: connect or retry binds, onServiceConnected registers and replays
     * state, and onServiceDisconnected marks the next connection as a reconnect.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The proxy is stored before registration so other callers of getServiceAidl can use
            // it even if registration then fails.
            PluginServiceClient.setServiceAidl(PluginServiceClient.this, ExecuteServiceAIDL.Stub.asInterface(iBinder));
            try {
                // Same threshold as isVersionBelow600(); older services take the three callback
                // stubs plus the current screen orientation.
                if (PluginServiceClient.getVersionCode(PluginServiceClient.this) < 600) {
                    PluginServiceClient.getServiceAidl(PluginServiceClient.this).registerCallBack(PluginServiceClient.this.context.getPackageName(), PluginServiceClient.getAccountCallBack(PluginServiceClient.this), PluginServiceClient.getPayCallBack(PluginServiceClient.this), PluginServiceClient.this.context.getResources().getConfiguration().orientation, PluginServiceClient.getSinglePayCallBack(PluginServiceClient.this));
                } else {
                    PluginServiceClient.getServiceAidl(PluginServiceClient.this).registerClient(PluginServiceClient.getClientStub(PluginServiceClient.this), PluginServiceClient.this.context.getPackageName(), PluginServiceClient.this.appId, PluginServiceClient.this.sdkVersion, 4771);
                    // A fresh Binder is handed over with the package name, tied by name to
                    // process-death registration.
                    PluginServiceClient.getServiceAidl(PluginServiceClient.this).registerProcessDeath(new Binder(), PluginServiceClient.this.context.getPackageName());
                }
            } catch (RemoteException e) {
                LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 226), HexDecryptUtils.decrypt(new byte[]{}, 240) + PluginServiceClient.isActivityLaunched(PluginServiceClient.this) + HexDecryptUtils.decrypt(new byte[]{}, 82) + PluginServiceClient.getRetryCount(PluginServiceClient.this));
                // On a failed registration this returns early, so serviceConnected keeps its value
                // and the reconnect replay still runs on the next successful connection.
                PluginServiceClient.retryBind(PluginServiceClient.this);
                e.printStackTrace();
                return;
            }
            LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 170), HexDecryptUtils.decrypt(new byte[]{}, 46) + PluginServiceClient.isServiceConnected(PluginServiceClient.this));
            // False means no disconnect has happened since the last successful connection, so only
            // the owner's callback is told, with result 0.
            if (!PluginServiceClient.isServiceConnected(PluginServiceClient.this)) {
                PluginServiceClient.this.callback.onResult(0);
            } else {
                // Reconnect path: announce the reconnect first, then restore login, then deliver
                // the pending command, all through CommandClient.
                CommandClient.getInstance().sendCommandToServer(PluginServiceClient.this.context.getPackageName(), new ClientReconnectRemoteCommand());
                PluginConfig pluginConfig = PluginRegistry.getInstance().getPluginByPackage(PluginServiceClient.this.context.getPackageName());
                if (pluginConfig != null) {
                    LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 167), Base64DecryptUtils.decrypt(new byte[]{}, 8) + pluginConfig.getAccountInfo());
                    RestoreLoginStateCommand restoreLoginStateCommand = new RestoreLoginStateCommand();
                    restoreLoginStateCommand.setCommandPrams(pluginConfig);
                    // For a sub-account, the parent config is looked up by the sub-account's user
                    // name and attached when found; if not found, the command is sent without it.
                    if (pluginConfig.isSubAccount()) {
                        PluginConfig pluginByName = PluginRegistry.getInstance().getPluginByName(pluginConfig.getUserName());
                        if (pluginByName != null) {
                            LOG.d(Base64DecryptUtils.decrypt(new byte[]{}, 93), HexDecryptUtils.decrypt(new byte[]{}, 162) + pluginByName.getAccountInfo());
                            restoreLoginStateCommand.addParentParam(pluginByName);
                        }
                    }
                    CommandClient.getInstance().sendCommandToServer(PluginServiceClient.this.context.getPackageName(), restoreLoginStateCommand);
                }
                // The queued command is cleared after sending, so a later reconnect does not send
                // it twice.
                if (PluginServiceClient.getPendingCommand(PluginServiceClient.this) != null) {
                    CommandClient.getInstance().sendCommandToServer(PluginServiceClient.this.context.getPackageName(), PluginServiceClient.getPendingCommand(PluginServiceClient.this));
                    PluginServiceClient.this.pendingCommand = null;
                }
            }
            // Cleared after both branches, so only a connection that follows onServiceDisconnected
            // takes the replay path.
            PluginServiceClient.setServiceConnected(PluginServiceClient.this, false);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 10), HexDecryptUtils.decrypt(new byte[]{}, 240) + componentName);
            // Dropping the proxy makes getServiceAidl() return null until the next
            // onServiceConnected.
            PluginServiceClient.setServiceAidl(PluginServiceClient.this, null);
            // Arms the replay branch for the next onServiceConnected.
            PluginServiceClient.setServiceConnected(PluginServiceClient.this, true);
            UnionSdkManager.getInstance().checkPendingPayOrders();
        }
    };
    /**
     * Bound to the context's main looper in the constructor; every result callback and the delayed
     * bind in connect() run through it.
     */
    private Handler mainHandler;
    /**
     * Payment and recharge results share one rule: success reports a result, a desc equal to a
     * fixed string reports a cancel, and anything else forwards desc as a code.
     */
    private IPayAndRechargeCallBack payCallBack = new IPayAndRechargeCallBack.Stub() {
        @Override
        public void payResult(String transNo, boolean success, String desc, String extraInfo, String extraData) {
            LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 245), HexDecryptUtils.decrypt(new byte[]{}, 79) + transNo + Base64DecryptUtils.decrypt(new byte[]{}, 186) + desc);
            PluginServiceClient.getMainHandler(PluginServiceClient.this).post(new Runnable() {
                @Override
                public void run() {
                    OrderResultInfo build = new OrderResultInfo.Builder().transNo(transNo).build();
                    if (success) {
                        UnionSdkManager.getInstance().onPayResult(build, false);
                    } else if (Base64DecryptUtils.decrypt(new byte[]{}, 158).equals(desc)) {
                        UnionSdkManager.getInstance().onPayCancelled(build, false, false);
                    } else {
                        UnionSdkManager.getInstance().onPayResultWithCode(build, desc, false);
                    }
                }
            });
        }

        // Unlike payResult, no OrderResultInfo is built; every branch passes null and transNo is
        // only logged.
        @Override
        public void rechargeResult(String transNo, boolean success, String desc, String extraInfo, String extraData) {
            LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 227), Base64DecryptUtils.decrypt(new byte[]{}, 220) + desc);
            PluginServiceClient.getMainHandler(PluginServiceClient.this).post(new Runnable() {
                @Override
                public void run() {
                    if (success) {
                        UnionSdkManager.getInstance().onPayResult(null, false);
                    } else if (HexDecryptUtils.decrypt(new byte[]{}, 121).equals(desc)) {
                        UnionSdkManager.getInstance().onPayCancelled(null, false, false);
                    } else {
                        UnionSdkManager.getInstance().onPayResultWithCode(null, desc, false);
                    }
                }
            });
        }
    };
    /**
     * Single-payment results use the same three-way branch as payResult, with the order carried by
     * transNo.
     */
    private ISinglePayCallBack singlePayCallBack = new ISinglePayCallBack.Stub() {
        @Override
        public void payResult(String transNo, boolean success, String desc, String extraInfo, String extraData) {
            LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 229), HexDecryptUtils.decrypt(new byte[]{}, 76) + transNo + Base64DecryptUtils.decrypt(new byte[]{}, 179) + desc);
            PluginServiceClient.getMainHandler(PluginServiceClient.this).post(new Runnable() {
                @Override
                public void run() {
                    OrderResultInfo build = new OrderResultInfo.Builder().transNo(transNo).build();
                    if (success) {
                        UnionSdkManager.getInstance().onPayResult(build, false);
                    } else if (Base64DecryptUtils.decrypt(new byte[]{}, 12).equals(desc)) {
                        UnionSdkManager.getInstance().onPayCancelled(build, false, false);
                    } else {
                        UnionSdkManager.getInstance().onPayResultWithCode(build, desc, false);
                    }
                }
            });
        }
    };

    /**
     * The base class keeps context, appId, sdkVersion and callback, which the binding and
     * registration code read from it.
     */
    public PluginServiceClient(Context context, String appId, int sdkVersion, int version, ConnectionState.Callback2 callback) {
        super(context, appId, sdkVersion, callback);
        this.versionCode = version;
        this.mainHandler = new Handler(context.getMainLooper());
    }

    /**
     * Static accessors and setters below let the anonymous callback objects read and write this
     * instance's private state.
     */
    public static ExecuteServiceAIDL getServiceAidl(PluginServiceClient pluginServiceClient) {
        return pluginServiceClient.serviceAidl;
    }

    /**
     * Starts a new bindWithRetry chain.
     */
    public static void retryBind(PluginServiceClient pluginServiceClient) {
        pluginServiceClient.bindWithRetry();
    }

    public static Handler getMainHandler(PluginServiceClient pluginServiceClient) {
        return pluginServiceClient.mainHandler;
    }

    public static int getRetryCount(PluginServiceClient pluginServiceClient) {
        return pluginServiceClient.retryCount;
    }

    public static BaseCommand getPendingCommand(PluginServiceClient pluginServiceClient) {
        return pluginServiceClient.pendingCommand;
    }

    public static boolean isServiceConnected(PluginServiceClient pluginServiceClient) {
        return pluginServiceClient.serviceConnected;
    }

    public static int getVersionCode(PluginServiceClient pluginServiceClient) {
        return pluginServiceClient.versionCode;
    }

    public static boolean tryBindService(PluginServiceClient pluginServiceClient) {
        return pluginServiceClient.bindService();
    }

    public static IAccountCallBack getAccountCallBack(PluginServiceClient pluginServiceClient) {
        return pluginServiceClient.accountCallBack;
    }

    public static IPayAndRechargeCallBack getPayCallBack(PluginServiceClient pluginServiceClient) {
        return pluginServiceClient.payCallBack;
    }

    public static ISinglePayCallBack getSinglePayCallBack(PluginServiceClient pluginServiceClient) {
        return pluginServiceClient.singlePayCallBack;
    }

    public static IClient getClientStub(PluginServiceClient pluginServiceClient) {
        return pluginServiceClient.clientStub;
    }

    public static boolean isActivityLaunched(PluginServiceClient pluginServiceClient) {
        return pluginServiceClient.activityLaunched;
    }

    /**
     * Returns the value it stored, so it can be used inside an expression.
     */
    public static boolean setServiceConnected(PluginServiceClient pluginServiceClient, boolean z) {
        pluginServiceClient.serviceConnected = z;
        return z;
    }

    /**
     * Binds by action, package and explicit component; flag 1 is Context.BIND_AUTO_CREATE, so the
     * service is created if it is not running, and the result says only whether binding could
     * start.
     */
    private boolean bindService() {
        Intent intent = new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 193));
        intent.setPackage(Base64DecryptUtils.decrypt(new byte[]{}, 6));
        intent.setComponent(new ComponentName(HexDecryptUtils.decrypt(new byte[]{}, 255), Base64DecryptUtils.decrypt(new byte[]{}, 92)));
        return this.context.bindService(intent, this.serviceConnection, 1);
    }

    /**
     * Starts an activity in the service's package, apparently to bring that package's process up
     * before binding.
     */
    private void launchProxyActivity() {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(HexDecryptUtils.decrypt(new byte[]{}, 23), HexDecryptUtils.decrypt(new byte[]{}, 147)));
            // 268435456 is FLAG_ACTIVITY_NEW_TASK, required when starting an activity from a
            // context that may not be an Activity.
            intent.addFlags(268435456);
            this.context.startActivity(intent);
            // Set only if startActivity did not throw, so a failed launch is tried again on the
            // next retry.
            this.activityLaunched = true;
        } catch (Exception e) {
            LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 17), HexDecryptUtils.decrypt(new byte[]{}, 109));
        }
    }

    /**
     * Binding is retried recursively rather than on a delay; each attempt counts toward the limit
     * of 3.
     */
    private void bindWithRetry() {
        if (!this.activityLaunched) {
            launchProxyActivity();
        }
        this.retryCount++;
        if (!bindService()) {
            // Starting from 0, attempts run at counts 1, 2 and 3; after the third failure 3 < 3 is
            // false, so the chain ends with onResult(3), for three attempts in total.
            if (this.retryCount < 3) {
                bindWithRetry();
                return;
            }
            // State is reset before reporting, so a later sendCommand or connect starts a fresh
            // chain.
            this.activityLaunched = false;
            this.retryCount = 0;
            ConnectionState.Callback2 callback2 = this.callback;
            if (callback2 != null) {
                callback2.onResult(3);
                return;
            }
            return;
        }
        // Success only means bindService returned true; registration still happens later in
        // onServiceConnected.
        this.activityLaunched = false;
        this.retryCount = 0;
    }

    public boolean isVersionBelow620() {
        return this.versionCode < 620;
    }

    @Override
    public void connect() {
        // Sets the log prefix before any logging in this connection flow.
        LOG.init(LOG.LopPrefix.SDKTOAPK);
        // On devices where the Helpers check returns false, the proxy activity is started before
        // the delayed bind.
        if (!Helpers.isVivoMobile()) {
            launchProxyActivity();
        }
        // The bind runs 100 ms later on the main looper, giving the launched activity time to
        // start; the first bind does not increase retryCount.
        this.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean tryBindService = PluginServiceClient.tryBindService(PluginServiceClient.this);
                LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 61), HexDecryptUtils.decrypt(new byte[]{}, 134) + PluginServiceClient.getVersionCode(PluginServiceClient.this) + HexDecryptUtils.decrypt(new byte[]{}, 74) + tryBindService);
                // If that first bind fails with retryCount still 0, a full chain of three more
                // attempts follows, four binds in all before onResult(3).
                if (!tryBindService && PluginServiceClient.getRetryCount(PluginServiceClient.this) < 3) {
                    PluginServiceClient.retryBind(PluginServiceClient.this);
                }
            }
        }, 100L);
    }

    public int getVersion() {
        return this.versionCode;
    }

    public ExecuteServiceAIDL getServiceAidl() {
        return this.serviceAidl;
    }

    /**
     * Same threshold onServiceConnected uses to pick registerCallBack over registerClient.
     */
    public boolean isVersionBelow600() {
        return this.versionCode < 600;
    }

    public static ExecuteServiceAIDL setServiceAidl(PluginServiceClient pluginServiceClient, ExecuteServiceAIDL executeServiceAIDL) {
        pluginServiceClient.serviceAidl = executeServiceAIDL;
        return executeServiceAIDL;
    }

    /**
     * The command is not sent here; it is kept and delivered in the reconnect branch of
     * onServiceConnected after a new bind.
     */
    public void sendCommand(BaseCommand baseCommand) {
        LOG.i(HexDecryptUtils.decrypt(new byte[]{}, 63), HexDecryptUtils.decrypt(new byte[]{}, 167) + baseCommand);
        this.pendingCommand = baseCommand;
        bindWithRetry();
    }

    /**
     * Re-registers the command client with a new sdkVersion over the current binding, and stores
     * that version for later registrations too.
     */
    public void registerClientWithType(int sdkVersion) {
        try {
            this.sdkVersion = sdkVersion;
            // If no service is bound, serviceAidl is null and the resulting NullPointerException
            // is caught and logged below with any RemoteException.
            this.serviceAidl.registerClient(this.clientStub, this.context.getPackageName(), this.appId, this.sdkVersion, 4771);
        } catch (Exception e) {
            LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 228), Base64DecryptUtils.decrypt(new byte[]{}, 107) + e);
        }
    }
}
