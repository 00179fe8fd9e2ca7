/*
 * Connects Java with native code: init runs SdkInitializer, and the native methods pass keys,
 * values, flags and progress data downward. dispatchResponse forwards an action and two ints to
 * the single static ResponseListener, or logs an error when none is set. The STATE constants are
 * plain ints from 0 to 4.
 */
package com.telvirix;

import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.sdkinit.SdkInitializer;

public class NativeBridge {

    public static final int STATE_START = 0;
    public static final int STATE_INIT = 1;
    public static final int STATE_PAUSE = 2;
    public static final int STATE_STOP = 3;
    public static final int STATE_RESUME = 4;
    /**
     * setListener replaces any earlier listener; setting null stops forwarding, and
     * dispatchResponse then only logs.
     */
    private static ResponseListener listener;

    // the native side must be loaded before any native call
    public static boolean init() {
        // The boolean returned is SdkInitializer's own result.
        return SdkInitializer.initialize();
    }

    public static void setListener(ResponseListener listener) {
        NativeBridge.listener = listener;
    }

    public static void dispatchResponse(String action, int data1, int data2) {
        if (listener != null) {
            listener.onResponse(action, data1, data2);
        } else {
            Log.e(
                    Base64DecryptUtils.decrypt(new byte[]{}, 144),
                    HexDecryptUtils.decrypt(new byte[]{}, 77));
        }
    }

    public static native void SZMWjuzDzJPX(String key, String value);

    public static native void UUPi();

    public static native void iyAfgSd(int index, String name, String params, float progress, int length);

    public static native void jVDTkK(int flag1, int flag2);

    public static native void nemNdMrTmlUtvKk(int flag);

    public interface ResponseListener {
        void onResponse(String action, int data1, int data2);
    }
}
