package com.vivo.mobilead.nnative;

/**
 * Joins a shown ad to the click-area handling of NativeManager.
 */
public class NativeBridge {
    /**
     * Same effect as ShowRecorder.record: it marks an ad as shown in NativeManager.
     */
    public static void init() {
        NativeManager.getInstance().onAdShown();
    }
}
