package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.model.ClickInfo;

/**
 * The controls of a reward video: play, pause, mute, close. While the retain dialog is open the
 * video is paused; "continue" plays it again and "exit" closes the ad.
 */
public interface VideoControlCallback extends UnifiedAdCallback {
    void onVideoComplete();

    void onButtonClick(ClickInfo clickInfo);

    void onPhoneClick(ClickInfo clickInfo);

    void onClose();

    void onResumeRequest();

    void onPlayClick();

    void onPauseClick();

    @Override
    default void onDialogShow() {
        onPauseClick();
    }

    @Override
    default void onDialogDismiss() {
        onResumeRequest();
    }

    @Override
    default void onDialogContinue() {
        onPlayClick();
    }

    @Override
    default void onDialogExit() {
        onClose();
    }
}
