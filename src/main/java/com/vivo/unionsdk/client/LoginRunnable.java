package com.vivo.unionsdk.client;

import android.app.Activity;

import com.vivo.unionsdk.utils.ThreadUtils;

/** The degraded client's login, started off the main thread: hands over to the main thread to open the login page. */
public class LoginRunnable implements Runnable {
    public final VivoSdkApiImpl client;
    public final Activity activity;

    public LoginRunnable(VivoSdkApiImpl client, Activity activity) {
        this.client = client;
        this.activity = activity;
    }

    /**
     * Can run on any thread; the login page is opened from the main thread.
     */
    @Override
    public void run() {
        ThreadUtils.runOnUiThread(new LoginUiRunner(this));
    }
}
