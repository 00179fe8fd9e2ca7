package com.vivo.mobilead.nnative;

/**
 * Records that an ad view has been shown.
 */
public class ShowRecorder {
    /**
     * Same effect as NativeBridge.init; once called, clicks in click areas may jump.
     */
    public static void record() {
        NativeManager.getInstance().onAdShown();
    }
}
