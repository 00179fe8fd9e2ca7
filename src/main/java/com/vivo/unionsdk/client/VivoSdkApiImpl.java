/*
 * Implements the SDK client API on top of BaseSdkClient. In the main process, initSdk stores the
 * context, app id and start time, sets up AccountManager and PluginRegistry, and reports the
 * start. Login, pay and account calls are handed to a worker-thread LoginRunnable, PayOrderManager
 * or AccountManager. Missed-order calls depend on registerOrderResultEventHandler having built a
 * MissedOrderManager, which in turn needs initSdk's context. Several features answer their
 * callbacks at once with fixed values. getRealNameInfo loads a remote result, parses it into
 * RealNameInfo and maps it to the callback.
 */
package com.vivo.unionsdk.client;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.sdkplugin.data.PluginConfig;
import com.vivo.sdkplugin.data.PluginRegistry;
import com.vivo.sdkplugin.order.MissedOrderManager;
import com.vivo.unionsdk.SdkConfig;
import com.vivo.unionsdk.cookie.CookieUtils;
import com.vivo.unionsdk.core.AccountManager;
import com.vivo.unionsdk.net.DataLoadCallback;
import com.vivo.unionsdk.net.DataLoader;
import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.DataResult;
import com.vivo.unionsdk.net.LoadError;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.pay.PayOrderManager;
import com.vivo.unionsdk.report.ReportUtils;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class VivoSdkApiImpl extends BaseSdkClient {

    /**
     * Set only by initSdk in the main process and sent with every missed-order request and report.
     */
    private String appId;

    /**
     * Stays null until registerOrderResultEventHandler runs in the main process. While it is null,
     * queryOrderResult throws and reportOrderComplete does nothing.
     */
    private MissedOrderManager missedOrderManager;

    /**
     * Null until initSdk completes in the main process; exit, registerOrderResultEventHandler,
     * jumpTo and the reports all read it.
     */
    private Context context;

    /**
     * Wall-clock milliseconds taken in initSdk; exit subtracts it to get how long the SDK was
     * open.
     */
    private long initTime;

    /**
     * Static accessors over private state, used by the anonymous dialog listeners and SafetyTasks
     * below.
     */
    public static String getAppId(VivoSdkApiImpl sdk) {
        return sdk.appId;
    }

    public static MissedOrderManager getMissedOrderManager(VivoSdkApiImpl sdk) {
        return sdk.missedOrderManager;
    }

    public static long getInitTime(VivoSdkApiImpl sdk) {
        return sdk.initTime;
    }

    public static Context getContext(VivoSdkApiImpl sdk) {
        return sdk.context;
    }

    @Override
    public void exit(Activity activity, final VivoExitCallback exitCallback) {
        // With a null activity or callback, no dialog is shown and neither callback fires.
        if (activity != null && exitCallback != null) {
            AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(Base64DecryptUtils.decrypt(new byte[]{}, 33)).setNegativeButton(Base64DecryptUtils.decrypt(new byte[]{}, 185), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Each button dismisses the dialog before notifying, and each one calls
                    // exactly one of the two exit callbacks.
                    dialogInterface.cancel();
                    exitCallback.onExitCancel();
                }
            }).setPositiveButton(Base64DecryptUtils.decrypt(new byte[]{}, 58), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.cancel();
                    exitCallback.onExitConfirm();
                    // Pay state is released only on confirm; cancel leaves it intact.
                    PayOrderManager.getInstance().release();
                    // Elapsed open time, e.g. init at 1000 and confirm at 61000 gives 60000. If
                    // initSdk returned early in a sub-process, initTime is still 0 and this
                    // becomes the full current time.
                    long openTime = System.currentTimeMillis() - VivoSdkApiImpl.getInitTime(VivoSdkApiImpl.this);
                    HashMap<String, String> params = new HashMap<>();
                    params.put(HexDecryptUtils.decrypt(new byte[]{}, 61), String.valueOf(System.currentTimeMillis()));
                    params.put(Base64DecryptUtils.decrypt(new byte[]{}, 244), Base64DecryptUtils.decrypt(new byte[]{}, 92));
                    params.put(HexDecryptUtils.decrypt(new byte[]{}, 164), String.valueOf(openTime));
                    // Reads context, so this path relies on initSdk having run in the main
                    // process.
                    ReportUtils.reportWithCode(params, VivoSdkApiImpl.getContext(VivoSdkApiImpl.this), 1, VivoSdkApiImpl.getContext(VivoSdkApiImpl.this).getPackageName(), null);
                }
            }).setCancelable(false).create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    @Override
    public void initSdk(Context context, String appId, Map<String, String> config, SdkInitCallback sdkInitCallback, InitCallback initCallback) {
        // isSubProcess and configInfo, which are read next, are only consulted after the base
        // initialisation.
        super.initSdk(context, appId, config, sdkInitCallback, initCallback);
        if (isSubProcess) {
            LOG.d(HexDecryptUtils.decrypt(new byte[]{}, 241), Base64DecryptUtils.decrypt(new byte[]{}, 228));
            // A sub-process leaves context, appId and initTime unset, so calls that need them
            // either throw or skip.
            return;
        }
        AccountManager.getInstance().init(context, this.configInfo);
        this.context = context;
        this.appId = appId;
        PluginRegistry.getInstance().init(this.context);
        // The same timestamp is reported here and later used by exit to compute the open duration.
        this.initTime = System.currentTimeMillis();
        HashMap<String, String> params = new HashMap<>();
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 187), String.valueOf(this.initTime));
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 171), Base64DecryptUtils.decrypt(new byte[]{}, 20));
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 120), Base64DecryptUtils.decrypt(new byte[]{}, 122));
        ReportUtils.reportWithCode(params, this.context, 1, this.context.getPackageName(), null);
    }

    @Override
    public void login(Activity activity) {
        // Returns at once; the login work runs on a worker thread.
        ThreadUtils.runOnWorkerThread(new LoginRunnable(this, activity));
    }

    @Override
    public PluginConfig getUserInfo(String uname) {
        // uname is ignored; the login info comes from AccountManager.
        return AccountManager.getInstance().getLoginInfo();
    }

    @Override
    public void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        PayOrderManager.getInstance().startPay(activity, payInfo, callback);
    }

    @Override
    public void payNowV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback vivoPayCallback, int i) {
        PayOrderManager.getInstance().startPayWithType(activity, payInfo, vivoPayCallback, i);
    }

    @Override
    public void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        AccountManager.getInstance().registerCallback(activity, callback);
    }

    /**
     * Requires a prior main-process initSdk, otherwise it throws. In a sub-process it does
     * nothing, so missedOrderManager stays null. The handler passed here goes to the new manager,
     * and pay orders are switched to sandbox mode.
     */
    @Override
    public void registerOrderResultEventHandler(Context context, MissOrderEventHandler handler) {
        if (this.context == null) {
            throw new RuntimeException(HexDecryptUtils.decrypt(new byte[]{}, 5));
        } else if (!isSubProcess) {
            this.missedOrderManager = new MissedOrderManager(this.context, handler);
            PayOrderManager.getInstance().setSandbox(true);
        }
    }

    /**
     * Each of the following features answers its callback immediately with fixed values instead of
     * doing any work.
     */
    @Override
    public void queryVibrateStatus(VibrateStatusCallback callback) {
        callback.onReceivedVibrateStatus(3);
    }

    @Override
    public void requestCommunityInfo(VivoCommunityCallback vivoCommunityCallback) {
        vivoCommunityCallback.onCommunityResult(false, "", "");
    }

    @Override
    public void registerSecretaryHandler(Context context, SecretaryHandler handler) {
        if (handler == null) {
            // A null handler throws; any other handler is told the feature is disabled.
            throw new RuntimeException(HexDecryptUtils.decrypt(new byte[]{}, 42));
        }
        handler.onSecretaryEnable(false, 4);
    }

    @Override
    public void recharge(Activity activity, VivoRechargeInfo rechargInfo, VivoPayCallback callback) {
        callback.onVivoPayResult(-11, null);
    }

    @Override
    public void jumpTo(VivoConstants.JumpType jumpType) {
        // jumpType is ignored; a short toast is shown using the stored context.
        Toast.makeText(this.context, HexDecryptUtils.decrypt(new byte[]{}, 68), 0).show();
    }

    @Override
    public void queryOrderResult(final String transNo) {
        // registerOrderResultEventHandler must have run first.
        if (this.missedOrderManager == null) {
            throw new RuntimeException(HexDecryptUtils.decrypt(new byte[]{}, 3));
        }
        // The request is posted to the UI thread while the report below is sent at once, so the
        // report can go out before the request starts.
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                VivoSdkApiImpl.getMissedOrderManager(VivoSdkApiImpl.this).requestMissedOrders(transNo, VivoSdkApiImpl.getAppId(VivoSdkApiImpl.this));
            }
        });
        ReportUtils.reportWithParams(this.context, Base64DecryptUtils.decrypt(new byte[]{}, 93), new String[0]);
    }

    /**
     * asyncReport is never read, and the whole call is skipped while missedOrderManager is null.
     */
    @Override
    public void reportOrderComplete(final List<String> transNos, boolean asyncReport) {
        if (this.missedOrderManager != null) {
            ThreadUtils.runOnUiThread(new SafetyTask() {
                @Override
                public void doTask() {
                    VivoSdkApiImpl.getMissedOrderManager(VivoSdkApiImpl.this).reportOrders(transNos, VivoSdkApiImpl.getAppId(VivoSdkApiImpl.this));
                }
            });
            // Joins the ids with a separator only between items, e.g. [a, b, c] gives a, sep, b,
            // sep, c with no trailing separator.
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < transNos.size(); i++) {
                sb.append(transNos.get(i));
                if (i < transNos.size() - 1) {
                    sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 121));
                }
            }
            // Overlap with the manager's known orders selects which of two values is reported.
            boolean contains = this.missedOrderManager.hasOverlap(transNos);
            // An empty list, or a list of only empty ids, sends no report, though the reportOrders
            // task is still posted.
            if (!TextUtils.isEmpty(sb.toString())) {
                ReportUtils.reportWithParams(this.context, Base64DecryptUtils.decrypt(new byte[]{}, 128), contains ? Base64DecryptUtils.decrypt(new byte[]{}, 153) : HexDecryptUtils.decrypt(new byte[]{}, 34), sb.toString());
            }
        }
    }

    @Override
    @Deprecated
    public void fillRealNameInfo(Activity activity, FillRealNameCallback callback) {
    }

    /**
     * Reads two values from the stored config, adds the account general parameters and loads the
     * result asynchronously. The callback receives either success with the auth status or a plain
     * failure.
     */
    @Override
    public void getRealNameInfo(Activity activity, final VivoRealNameInfoCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        PluginConfig config = CookieUtils.parseOrderInfo(SdkConfig.context);
        String time = config.resolveKey();
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 184), time);
        String token = config.resolveDownloadUrl();
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 207), token);
        UrlHelpers.appendAccountGeneralParams(activity, params);
        DataLoader.load(HexDecryptUtils.decrypt(new byte[]{}, 229), params, new DataLoadCallback() {
            @Override
            public void onDataLoadFailed(LoadError error) {
                callback.onGetRealNameInfoFailed();
            }

            @Override
            public void onDataLoadSucceeded(DataResult data) {
                // The cast holds because the parser below always returns a RealNameInfo.
                RealNameInfo fillRealNameResult = (RealNameInfo) data;
                int authStatus = fillRealNameResult.getAuthStatus();
                // For example, resultCode 200 with authStatus 1 gives onGetRealNameInfoSucc(true,
                // 1). resultCode 200 with authStatus -1, or any other code, gives
                // onGetRealNameInfoFailed.
                if (fillRealNameResult.isSuccess()) {
                    callback.onGetRealNameInfoSucc(true, authStatus);
                } else {
                    callback.onGetRealNameInfoFailed();
                }
            }
        }, new DataParser() {
            @Override
            public DataResult parseData(JSONObject data) {
                RealNameInfo fillRealNameResult = new RealNameInfo();
                fillRealNameResult.setResultCode(JsonParser.getInt(data, HexDecryptUtils.decrypt(new byte[]{}, 26)));
                fillRealNameResult.setAuthStatus(JsonParser.getInt(data, Base64DecryptUtils.decrypt(new byte[]{}, 48)));
                return fillRealNameResult;
            }

            @Override
            public boolean ignorResultCodeCheck() {
                return true;
            }
        });
    }

    /**
     * Result holder filled by the parser in getRealNameInfo. Its private constructor means only
     * code inside VivoSdkApiImpl can create it.
     */
    public static class RealNameInfo extends DataResult {
        public int authStatus;
        public int resultCode;

        private RealNameInfo() {
        }

        public void setAuthStatus(int authStatus2) {
            this.authStatus = authStatus2;
        }

        public int getAuthStatus() {
            return this.authStatus;
        }

        public void setResultCode(int resultCode2) {
            this.resultCode = resultCode2;
        }

        // Succeeds only on a 200 result code with a known auth status.
        public boolean isSuccess() {
            if (this.resultCode != 200 || this.authStatus == -1) {
                return false;
            }
            return true;
        }
    }
}
