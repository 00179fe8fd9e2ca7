package com.vivo.mobilead.player;

import com.vivo.ad.model.AdModel;

/**
 * A video player of the SDK's ad views (times in milliseconds).
 */
public interface VideoPlayer {
    void setAdData(AdModel adModel);

    void setMediaCallback(MediaCallback mediaCallback);

    void startPlayback();

    void pause();

    void resume();

    void reset();

    int getDuration();

    int getCurrentPosition();

    /**
     * The last saved position, which can lag getCurrentPosition while the video plays.
     */
    int getLastCurrentPosition();

    void setNeedLooper(boolean needLooper);

    /**
     * When true, the player consumes touches instead of passing them on.
     */
    void setOnTouchListenerIntercept(boolean isIntercept);
}
