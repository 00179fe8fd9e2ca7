package app.device.config;

import android.app.Application;

import app.launcher.core.LaunchManager;
import app.singleton.SingletonBase;

/**
 * Gives the billing layer's order tasks the application they run in.
 */
public class OrderTaskQueue extends SingletonBase {

    /**
     * The shared instance that SingletonBase keeps for this class.
     */
    public static OrderTaskQueue getInstance() {
        return (OrderTaskQueue) SingletonBase.getInstance(OrderTaskQueue.class);
    }

    public Application getApplication() {
        // Asked of the launch manager on every call; nothing is cached here.
        return LaunchManager.obtainInstance().getApplication();
    }
}
