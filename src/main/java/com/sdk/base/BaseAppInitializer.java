package com.sdk.base;

import android.app.Application;
import android.content.Context;

/**
 * A pay SDK's application-level plugin, loaded by class name from the billing config. It starts its SDK
 * from the Application; the pay channel of the same pay type waits until the plugin reports it is inited.
 */
public abstract class BaseAppInitializer {

    /**
     * Volatile, so a pay channel on another thread sees the flag once it is set.
     */
    private volatile boolean inited = false;
    protected Application application;

    public abstract int getPayType();

    public void attachBaseContext(Application application, Context base) {
        // Subclasses that override this must call super, or application stays null.
        this.application = application;
    }

    public abstract void onCreate(Application application);

    public boolean isInited() {
        return inited;
    }

    public void onInitFinish() {
        // One-way: nothing in this class resets it.
        inited = true;
    }
}
