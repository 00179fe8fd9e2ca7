package com.vivo.mobilead.player;

/**
 * Playback events of a template video widget (positions in milliseconds).
 */
public interface PlayerListener {
    void onError(int type, int code, String error);

    void onPrepared();

    void onVideoCompletion();

    void onVideoPause();

    void onVideoResume();

    void onVideoStart();

    void onBufferingUpdate(int percent);

    /**
     * Unlike MediaCallback, positions here are long.
     */
    void onProgress(long progress, long totalDuration);

    /** Playback left before its end (the widget was stopped while it played). */
    void onPlayExit();
}
