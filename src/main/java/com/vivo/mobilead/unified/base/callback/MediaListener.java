package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * Video playback events of an ad's media view.
 */
public interface MediaListener {
    /**
     * onVideoError carries a VivoAdError, the same type that load failures use.
     */
    void onVideoStart();

    void onVideoPause();

    void onVideoPlay();

    void onVideoError(VivoAdError error);

    void onVideoCompletion();

    void onVideoCached();
}
