// Stand-in for umeng's com.umeng.commonsdk.UMConfigure (umeng's SDK is not served on Maven Central): keeps the
// app key and channel the app registers with; umeng's servers are not reached, the calls go to the log.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private static final String TAG = "UMConfigure";

    private static String appKey;
    private static String channel;
    private static boolean initialized;
    private static boolean logEnabled;
    private static boolean processEvent;

    public static void preInit(Context context, String key, String channelName) {
        appKey = key;
        channel = channelName;
        Log.i(TAG, "preInit " + key + " channel " + channelName);
    }

    public static void init(Context context, String key, String channelName, int deviceType, String pushSecret) {
        appKey = key;
        channel = channelName;
        initialized = true;
        Log.i(TAG, "init " + key + " channel " + channelName + " deviceType " + deviceType);
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void setProcessEvent(boolean enabled) {
        processEvent = enabled;
    }
}
