/*
 * Decides how a login or payment request is carried out, from the version code that Helpers
 * reports for installed packages and from values held by ConfigManager, and keeps the request so
 * it can be replayed later. startLogin, startPay and startPayViaClient reset the shared state and
 * record the flow type, activity, pay info and callback. Each then fails early, sends a jump
 * command, or jumps to a client activity. finishWithResult, onActivityStateChanged and
 * onResumeCheck later either replay the stored request through UnionSdkManager or report failure.
 * Both of those paths end in resetState.
 */
package com.vivo.unionsdk.core;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.AssistViewConfig;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.plugin2.PluginServiceClient;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

public class PayLauncher {
    /**
     * Application context, so toasts and lookups still work after the activity that started the
     * flow is gone.
     */
    private final Context appContext;
    private int flowType = -1; // 0 login / 1 pay / 2 pay via client
    /**
     * Set by startPay and blocks a second pay until resetFlags, a flow-1 failure report, or
     * resetState when its package lookup returns 0 or less.
     */
    private boolean payInProgress = false;
    /**
     * Used only by flow 2, where dispatchPendingRequest forwards it to payWithMode; -1 means
     * unset.
     */
    private int requestCode = -1;

    private boolean loginInProgress = false;

    public PayLauncher(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /**
     * Set when onActivityStateChanged sees a finishing activity, so the next onResumeCheck replays
     * the request once; each start method clears it.
     */
    private boolean resumePending = false;

    private Activity currentActivity;
    private VivoPayInfo payInfo;
    private VivoPayCallback payCallback;

    /**
     * Clears the per-request data but leaves resumePending alone; the in-progress flags are
     * cleared only under the condition below.
     */
    private void resetState() {
        flowType = -1;
        payInfo = null;
        payCallback = null;
        requestCode = -1;
        currentActivity = null;
        // 仅当该应用未安装（版本号<=0）时才重置进行中标志
        if (Helpers.getAppVersionCode(appContext, HexDecryptUtils.decrypt(new byte[]{}, 24)) <= 0) {
            resetFlags();
        }
    }

    /**
     * True only for a version code from 0 to 599 on a device where Helpers.isVivoMobile holds; for
     * example 450 gives true there and false elsewhere, while a negative code (no package) or 600
     * gives false.
     */
    private boolean isOldVivoVersion() {
        int vivoVersion = Helpers.getAppVersionCode(appContext, HexDecryptUtils.decrypt(new byte[]{}, 171));
        if (vivoVersion < 0) {
            return false;
        } else if (vivoVersion < 600) {
            return Helpers.isVivoMobile();
        }
        return false;
    }

    private int secretaryState;
    private boolean secretarySynced;
    private boolean secretaryFirst;
    private boolean secretaryVip;
    private int secretarySecondsLeft;

    // the secretary's state and level as the game service last reported them
    public void updateSecretaryState(int state, boolean isSyn) {
        this.secretaryState = state;
        this.secretarySynced = isSyn;
    }

    public void updateSecretaryLevel(boolean first, boolean vipFlag, int secondsLeft) {
        this.secretaryFirst = first;
        this.secretaryVip = vipFlag;
        this.secretarySecondsLeft = secondsLeft;
    }

    public void resetFlags() {
        loginInProgress = false;
        payInProgress = false;
    }

    public boolean startLogin(Activity activity, int loginChannel) {
        LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 122), Base64DecryptUtils.decrypt(new byte[]{}, 197) + loginChannel + HexDecryptUtils.decrypt(new byte[]{}, 155) + activity);
        // Resets before the in-progress check, so even a blocked call discards the previous
        // request's data.
        resetState();
        resumePending = false;
        // Returns true without recording a flow when a login is already running or
        // isOldVivoVersion holds.
        if (loginInProgress || isOldVivoVersion()) {
            return true;
        }
        loginInProgress = true;
        flowType = 0;
        currentActivity = activity;
        int vivoVersion = Helpers.getAppVersionCode(appContext, HexDecryptUtils.decrypt(new byte[]{}, 212));
        String loginMinVersion = ConfigManager.getInstance().getValue(Base64DecryptUtils.decrypt(new byte[]{}, 198), "");
        String useThreeUnion = ConfigManager.getInstance().getValue(Base64DecryptUtils.decrypt(new byte[]{}, 97), "");
        boolean shouldUseThreeUnion = Boolean.parseBoolean(useThreeUnion);
        // A missing or unparsable config value leaves -1, so the last failure condition below
        // cannot hold for an installed package.
        int minVersion = -1;
        if (!TextUtils.isEmpty(loginMinVersion)) {
            try {
                minVersion = Integer.parseInt(loginMinVersion);
            } catch (Exception e) {
                LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 69), HexDecryptUtils.decrypt(new byte[]{}, 247), e);
            }
        }
        // Failure cases: for example channel 0 with version 5, channel 2 with 500, or any version
        // under 600 off a vivo device; a version of 700 with channel 2 passes all of them.
        if (vivoVersion < 0
                || (loginChannel == 0 && vivoVersion < 9)
                || (loginChannel == 2 && vivoVersion < 600)
                || (!Helpers.isVivoMobile() && vivoVersion < 600)
                || (!Helpers.isVivoMobile() && vivoVersion < minVersion && shouldUseThreeUnion)
        ) {
            // With a live activity and result code 0, finishWithResult takes its jump branch
            // rather than reporting failure.
            finishWithResult(0, true);
            LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 250), Base64DecryptUtils.decrypt(new byte[]{}, 211));
            return false;
        } else if (vivoVersion < 600) {
            LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 215), Base64DecryptUtils.decrypt(new byte[]{}, 14));
            return true;
        } else if (vivoVersion >= 600) {
            LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 180), HexDecryptUtils.decrypt(new byte[]{}, 155));
            // Version 600 or later hands the login off as a jump command; the state set above
            // stays stored for a later replay.
            sendJumpCommand(activity);
            return false;
        }

        return false;
    }

    /**
     * Fails through finishWithResult when the version code is below 3370, after storing the
     * activity that finishWithResult needs.
     */
    public boolean checkLegacyPayVersion(Activity activity) {
        currentActivity = activity;
        int vivoVersion = Helpers.getAppVersionCode(activity, Base64DecryptUtils.decrypt(new byte[]{}, 39));
        if (vivoVersion < 3370) {
            finishWithResult(0, true);
            return false;
        }
        return true;
    }

    public boolean hasPayAbility() {
        // Asks CommandClient whether the installed package supports the named ability; the two
        // methods below do the same with other keys.
        return CommandClient.getInstance().checkApkAbility(Base64DecryptUtils.decrypt(new byte[]{}, 206));
    }

    public boolean hasLoginAbility() {
        return CommandClient.getInstance().checkApkAbility(Base64DecryptUtils.decrypt(new byte[]{}, 79));
    }

    public boolean hasQueryAbility() {
        return CommandClient.getInstance().checkApkAbility(HexDecryptUtils.decrypt(new byte[]{}, 45));
    }

    public void onResumeCheck() {
        LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 197), Base64DecryptUtils.decrypt(new byte[]{}, 168) + flowType + HexDecryptUtils.decrypt(new byte[]{}, 73) + resumePending);
        // Replays at most once per resume, because the flag is cleared whatever happened.
        if (resumePending) {
            dispatchPendingRequest();
        }
        resumePending = false;
    }

    private void sendJumpCommand(Activity activity) {
        // Command code 25, sent under the caller's package name.
        final JumpCommand command = new JumpCommand(activity, 25, null);
        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), command);
    }

    private void dispatchPendingRequest() {
        LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 88), HexDecryptUtils.decrypt(new byte[]{}, 145) + flowType);
        // Without an activity it only logs and returns, leaving the stored state in place.
        if (currentActivity == null) {
            LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 10), Base64DecryptUtils.decrypt(new byte[]{}, 4));
            return;
        }
        switch (flowType) {
            case 0:
                UnionSdkManager.getInstance().jumpToAccount(currentActivity);
                break;
            case 1:
                UnionSdkManager.getInstance().startPay(currentActivity, payInfo, payCallback);
                break;
            case 2:
                UnionSdkManager.getInstance().payWithMode(currentActivity, payInfo, payCallback, requestCode);
                break;
        }
        // Reset runs after every replay, so a request is never replayed twice from the same state.
        resetState();
    }

    public boolean startPay(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback, int launchMode) {
        resetState();
        resumePending = false;
        // Uses the launch-mode check, which treats only mode 0 with a version from 9 to 599 on a
        // vivo device as old.
        if (payInProgress || isOldVivoVersion(launchMode)) {
            return true;
        }
        payInProgress = true;
        flowType = 1;
        currentActivity = activity;
        this.payInfo = payInfo;
        this.payCallback = payCallback;
        int vivoVersion = Helpers.getAppVersionCode(appContext, Base64DecryptUtils.decrypt(new byte[]{}, 102));
        String vivoMinVersion = ConfigManager.getInstance().getValue(HexDecryptUtils.decrypt(new byte[]{}, 7), "");
        String useThreeUnion = ConfigManager.getInstance().getValue(HexDecryptUtils.decrypt(new byte[]{}, 122), "");
        boolean shouldUseThreeUnion = Boolean.parseBoolean(useThreeUnion);
        int minVersion = -1;
        if (!TextUtils.isEmpty(vivoMinVersion)) {
            try {
                minVersion = Integer.parseInt(vivoMinVersion);
            } catch (Exception e) {
                LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 98), HexDecryptUtils.decrypt(new byte[]{}, 86), e);
            }
        }
        // Order-specific checks run first: for example a non-empty order number with version 1700,
        // or a withhold pay with 2100, fails and the method reaches the final return false.
        if (payInfo != null && ((!TextUtils.isEmpty(payInfo.getCpOrderNo()) && vivoVersion < 1800)
                || (payInfo.isWithHoldPay() && vivoVersion < 2110))) {
            finishWithResult(0, true);
        } else if (vivoVersion < 0
                || (launchMode == 0 && vivoVersion < 9)
                || (launchMode == 2 && vivoVersion < 600) || (!Helpers.isVivoMobile()
                && vivoVersion < 600) || (!Helpers.isVivoMobile()
                && vivoVersion < minVersion && shouldUseThreeUnion)) {
            finishWithResult(0, true);
            LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 12), HexDecryptUtils.decrypt(new byte[]{}, 66));
            return false;
        } else if (vivoVersion < 600) {
            LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 176), HexDecryptUtils.decrypt(new byte[]{}, 138));
            return true;
        } else if (vivoVersion >= 600) {
            LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 160), HexDecryptUtils.decrypt(new byte[]{}, 31));
            sendJumpCommand(activity);
            return false;
        }
        return false;
    }

    /**
     * Same pattern as checkLegacyPayVersion with a threshold of 4200.
     */
    public boolean checkPayVersionSupport(Activity activity) {
        currentActivity = activity;
        int vivoVersion = Helpers.getAppVersionCode(activity, HexDecryptUtils.decrypt(new byte[]{}, 29));
        if (vivoVersion < 4200) {
            finishWithResult(0, true);
            return false;
        }
        return true;
    }

    public boolean isVersionAtLeast5320(Context context) {
        return Helpers.getAppVersionCode(context, HexDecryptUtils.decrypt(new byte[]{}, 50)) >= 5320;
    }

    /**
     * Never sets payInProgress; the checks below decide whether the client app is launched.
     */
    public boolean startPayViaClient(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback, int requestCode, int paySdkVersion, boolean hasVivoAppService) {
        resetState();
        resumePending = false;
        int versionCode = Helpers.getAppVersionCode(appContext, Base64DecryptUtils.decrypt(new byte[]{}, 139));
        LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 28), Base64DecryptUtils.decrypt(new byte[]{}, 81) + versionCode);
        // Example: version 1200 with hasVivoAppService set makes the flag true, as does any
        // version under 21, or under 600 off a vivo device.
        boolean neverStartVivoPayApp = payInfo != null && !TextUtils.isEmpty(payInfo.getCpOrderNo()) && versionCode < 1800;
        neverStartVivoPayApp = versionCode < 21 || neverStartVivoPayApp;
        if (versionCode < 600 && !Helpers.isVivoMobile()) {
            neverStartVivoPayApp = true;
        }
        if (hasVivoAppService && versionCode < 1500) {
            neverStartVivoPayApp = true;
        }
        Activity topActivity = UnionSdkManager.getInstance().getTopActivity();
        // Returns true without storing anything when the flag is false or there is no top activity
        // to jump from.
        if (!neverStartVivoPayApp || topActivity == null) {
            LOG.w(HexDecryptUtils.decrypt(new byte[]{}, 146), HexDecryptUtils.decrypt(new byte[]{}, 157) + neverStartVivoPayApp + HexDecryptUtils.decrypt(new byte[]{}, 149) + topActivity);
            return true;
        }
        // State is stored before the jump so a later result can replay or fail flow 2.
        flowType = 2;
        currentActivity = activity;
        this.payInfo = payInfo;
        this.payCallback = payCallback;
        this.requestCode = requestCode;
        HashMap<String, String> cmdParams = new HashMap<>();
        // The jump URL carries command 26 and a true flag, built by UrlHelpers.appendParams.
        cmdParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 154), String.valueOf(26));
        cmdParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 195), String.valueOf(true));
        String payJumpUrl = UrlHelpers.appendParams(HexDecryptUtils.decrypt(new byte[]{}, 93), cmdParams);
        JumpUtils.jumpToClientActivity(topActivity, payJumpUrl, appContext.getPackageName(), null);
        return false;
    }

    public void finishWithResult(int resultCode, boolean error) {
        // Without an activity nothing can be jumped to or replayed, so the call only logs.
        if (currentActivity == null) {
            LOG.e(HexDecryptUtils.decrypt(new byte[]{}, 183), HexDecryptUtils.decrypt(new byte[]{}, 198));
            return;
        }
        boolean isFinishing = currentActivity.isFinishing();
        LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 81), HexDecryptUtils.decrypt(new byte[]{}, 203) + resultCode + HexDecryptUtils.decrypt(new byte[]{}, 36) + error
                + Base64DecryptUtils.decrypt(new byte[]{}, 44) + flowType + Base64DecryptUtils.decrypt(new byte[]{}, 95) + isFinishing);
        // A finishing activity, or any code other than 0 and 101, ends the flow here: an error
        // reports failure, otherwise the request is replayed. For example, code 101 with a live
        // activity goes to the jump branch instead.
        if (isFinishing || (resultCode != 0 && resultCode != 101)) {
            if (error) {
                reportPayFailure();
            } else {
                dispatchPendingRequest();
            }
        } else {
            HashMap<String, String> cmdParams = new HashMap<>();
            cmdParams.put(HexDecryptUtils.decrypt(new byte[]{}, 185), String.valueOf(26));
            // The error flag travels in the URL, so the jumped-to activity receives it.
            cmdParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 49), String.valueOf(error));
            String payJumpUrl = UrlHelpers.appendParams(Base64DecryptUtils.decrypt(new byte[]{}, 194), cmdParams);
            JumpUtils.jumpToClientActivity(currentActivity, payJumpUrl, appContext.getPackageName(), null);
        }
    }

    public void onActivityStateChanged(boolean isFinishing, boolean hasError, int resultCode) {
        LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 23), HexDecryptUtils.decrypt(new byte[]{}, 41) + isFinishing + Base64DecryptUtils.decrypt(new byte[]{}, 218) + hasError + Base64DecryptUtils.decrypt(new byte[]{}, 221) + resultCode);
        // A live activity settles the request at once; only a successful replay records the
        // current time in AssistViewConfig.
        if (!isFinishing) {
            if (hasError) {
                reportPayFailure();
            } else {
                dispatchPendingRequest();
            }
            if (!hasError) {
                AssistViewConfig.getInstance(appContext).setLastTime(System.currentTimeMillis());
            }
            return;
        }
        // With a plugin connection the request is replayed immediately; that replay clears
        // currentActivity, so the resume-time replay then finds no activity and only logs.
        if (UnionSdkManager.getInstance().getConnectionState() instanceof PluginServiceClient) {
            dispatchPendingRequest();
        }
        resumePending = true;
    }

    /**
     * Notifies the caller per flow type, shows a toast and then resets. Flows 0 and 1 clear their
     * own in-progress flag; flow 2 has none to clear.
     */
    private void reportPayFailure() {
        switch (flowType) {
            case 0:
                UnionSdkManager.getInstance().onLoginCancel(HexDecryptUtils.decrypt(new byte[]{}, 196));
                loginInProgress = false;
                Toast.makeText(appContext, HexDecryptUtils.decrypt(new byte[]{}, 58), Toast.LENGTH_SHORT).show();
                break;
            case 1:
                // Result -1, with an OrderResultInfo built from the stored pay info.
                UnionSdkManager.getInstance().notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(payInfo), payCallback);
                payInProgress = false;
                Toast.makeText(appContext, Base64DecryptUtils.decrypt(new byte[]{}, 5), Toast.LENGTH_SHORT).show();
                break;
            case 2:
                UnionSdkManager.getInstance().notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(payInfo), payCallback);
                Toast.makeText(appContext, Base64DecryptUtils.decrypt(new byte[]{}, 98), Toast.LENGTH_SHORT).show();
                break;
        }
        resetState();
    }

    /**
     * For example, mode 0 with version 300 on a vivo device is old; mode 0 with 5, mode 1 with any
     * version, or a negative code is not.
     */
    private boolean isOldVivoVersion(int launchMode) {
        int vivoVersion = Helpers.getAppVersionCode(appContext, Base64DecryptUtils.decrypt(new byte[]{}, 104));
        if (vivoVersion < 0) {
            return false;
        } else if (launchMode == 0 && vivoVersion < 600 && vivoVersion >= 9) {
            return Helpers.isVivoMobile();
        }
        return false;
    }
}
