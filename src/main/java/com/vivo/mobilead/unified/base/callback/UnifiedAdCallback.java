package com.vivo.mobilead.unified.base.callback;

/**
 * The controls of an ad's video view (UnifiedAdView): mute, close and the retain dialog.
 */
public interface UnifiedAdCallback {
    /**
     * VideoControlCallback supplies defaults for the four dialog methods.
     */
    void onMuteClick();

    void onCloseClick();

    void onDialogShow();

    void onDialogDismiss();

    void onDialogContinue();

    void onDialogExit();
}
