/*
 * Decides how the SDK brings up its plugin, runs that connection process, and turns its outcome
 * into the SDK's init state. start() marks the task as starting (state 2) and calls checkAndStart,
 * which reads an app's version code and picks either PluginServiceClient or FullUpdater as the
 * current ConnectionState. That task reports back through onResult, which passes the code to
 * applyState. applyState stores it, notifies UnionSdkManager and sends a report. Only one task is
 * kept: starting again cancels the previous one.
 */
package com.vivo.unionsdk.plugin2;

import android.content.Context;
import android.widget.Toast;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.SdkConfig;
import com.vivo.unionsdk.core.SdkConfigManager;
import com.vivo.unionsdk.core.UnionSdkManager;
import com.vivo.unionsdk.manifest.SdkIntegrityChecker;
import com.vivo.unionsdk.report.ReportUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

public class UpdateTask implements ConnectionState.Callback2 {

    private Context context;
    private int channel;
    private String source;
    /**
     * Recomputed on every checkAndStart call from the channel and version code.
     */
    private boolean useNewFlow = false;
    /** 状态，参见UnionSdkManager的状态 */
    private int state = 1;
    /**
     * The running connection process; cancelled and replaced on each checkAndStart, and cleared
     * when a nonzero result arrives.
     */
    private ConnectionState task;

    public UpdateTask(Context context, String packageName, int channelId) {
        this.context = context.getApplicationContext();
        this.source = packageName;
        this.channel = channelId;
    }

    public int getState() {
        return state;
    }

    public ConnectionState getTask() {
        return task;
    }

    public void start() {
        if (state == 2) {
            // 已经在启动中
            LOG.w(HexDecryptUtils.decrypt(new byte[]{}, 152), HexDecryptUtils.decrypt(new byte[]{}, 27));
            return;
        }
        // Set before starting, so a second start() during the run returns early.
        state = 2;
        checkAndStart(true);
    }

    /**
     * Every outcome goes through here, so the manager callback and the report always see the same
     * state value.
     */
    private void applyState(int state) {
        this.state = state;
        UnionSdkManager.getInstance().onInitFinished(this.state);
        // States 3 and 4 show a toast, but only when Helpers.isVivoMobile() returns false.
        if (state == 3 || state == 4) {
            if (!Helpers.isVivoMobile()) {
                Toast.makeText(context, SdkConfig.getString(HexDecryptUtils.decrypt(new byte[]{}, 91)), Toast.LENGTH_SHORT).show();
            }
        }
        HashMap<String, String> clientIdMap = new HashMap<>();
        clientIdMap.put(HexDecryptUtils.decrypt(new byte[]{}, 120), Base64DecryptUtils.decrypt(new byte[]{}, 173));
        String stateStr = String.valueOf(this.state);
        clientIdMap.put(HexDecryptUtils.decrypt(new byte[]{}, 81), stateStr);
        ReportUtils.reportWithCode(clientIdMap, context, channel, context.getPackageName(),null);
    }

    /**
     * 检查更新状态
     * @param allow 是否继续
     */
    public void checkAndStart(boolean allow) {
        LOG.i(Base64DecryptUtils.decrypt(new byte[]{}, 66),HexDecryptUtils.decrypt(new byte[]{}, 69) + allow);
        // A refusal skips the connection entirely and finishes with state 5.
        if (!allow) {
            applyState(5);
            return;
        }
        if (task != null) {
            // 取消已有连接过程
            task.cancel();
        }
        int versionCode = Helpers.getAppVersionCode(context, HexDecryptUtils.decrypt(new byte[]{}, 131));
        if (versionCode < 0) {
            useNewFlow = false;
        } else {
            // Example: with channel 2, version 550 gives the full updater and 600 gives the new
            // flow; a channel other than 0 or 2 with any non-negative version gives the new flow.
            if (channel == 0 && versionCode < 9) {
                useNewFlow = false;
            } else if (channel == 2 && versionCode < 600) {
                useNewFlow = false;
            } else {
                useNewFlow = true;
            }
        }
        // This host-package check overrides the channel rules and can only switch the new flow
        // off.
        if (context.getPackageName().equals(Base64DecryptUtils.decrypt(new byte[]{}, 24)) && versionCode < 600) {
            useNewFlow = false;
        }
        if (useNewFlow) {
            task = new PluginServiceClient(context, source, channel, versionCode, this);
            SdkIntegrityChecker.startIfEnabled(context);
        } else {
            task = new FullUpdater(context, source, channel, this);
            SdkIntegrityChecker.startIfEnabled(context);
        }
        task.start();
    }

    @Override
    public void onResult(int result) {
        // Any nonzero result drops the task and starts SdkConfigManager before the state is
        // applied.
        if (result != 0) {
            task = null;
            SdkConfigManager.getInstance().start();
        }
        applyState(result);
    }
}
