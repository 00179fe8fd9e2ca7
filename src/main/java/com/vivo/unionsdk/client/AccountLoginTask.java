/*
 * Runs the account login step as a SafetyTask: doTask opens a web page through AccountManager on
 * the activity held by the runner's loginRunnable, then sends a report for that same activity.
 */
package com.vivo.unionsdk.client;

import android.app.Activity;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.core.AccountManager;
import com.vivo.unionsdk.report.ReportUtils;
import com.vivo.unionsdk.utils.SafetyTask;

public class AccountLoginTask extends SafetyTask {

    /**
     * Only the runner's loginRunnable.activity is read, so that activity must be set before doTask
     * runs.
     */
    public final LoginUiRunner uiRunner;

    public AccountLoginTask(LoginUiRunner runner) {
        this.uiRunner = runner;
    }

    @Override
    public void doTask() {
        AccountManager.getInstance().openWebPage(this.uiRunner.loginRunnable.activity, HexDecryptUtils.decrypt(new byte[]{}, 60), 0);
        Activity activity = this.uiRunner.loginRunnable.activity;
        ReportUtils.reportWithParams(activity, HexDecryptUtils.decrypt(new byte[]{}, 199), HexDecryptUtils.decrypt(new byte[]{}, 24));
    }
}
