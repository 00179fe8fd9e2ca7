package com.vivo.unionsdk.client;

/** On the main thread: opens the H5 login page for the login that LoginRunnable started. */
public class LoginUiRunner implements Runnable {
    public final LoginRunnable loginRunnable;

    public LoginUiRunner(LoginRunnable loginRunnable) {
        this.loginRunnable = loginRunnable;
    }

    @Override
    public void run() {
        // Runs the task synchronously, still on the main thread.
        new AccountLoginTask(this).run();
    }
}
