package com.vivo.mobilead.player;

/**
 * Playback events of a VideoPlayer (positions in milliseconds).
 */
public interface MediaCallback {
    void onVideoPrepared();

    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    /**
     * Both values are in milliseconds, and duration is the full length of the video.
     */
    void onProgressUpdate(int position, int duration);

    void onVideoCompletion();

    void onVideoError(int code, int extra, String message);
}
