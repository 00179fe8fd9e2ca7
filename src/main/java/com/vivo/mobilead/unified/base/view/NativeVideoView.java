/*
 * Adapts the player's MediaCallback events to a caller's MediaListener. Prepared becomes cached,
 * resume becomes play, and an error becomes a VivoAdError built from its code and message, with
 * the extra value dropped. A null listener sets a null callback. start and release delegate to
 * startPlayback and reset.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;

import com.vivo.mobilead.player.MediaCallback;
import com.vivo.mobilead.player.MediaPlayerView;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

/**
 * The video view of a native video ad (the SDK's MediaPlayer view); its events go to the caller's
 * MediaListener.
 */
public class NativeVideoView extends MediaPlayerView {
    public NativeVideoView(Context context) {
        super(context);
    }

    public void setMediaListener(final MediaListener listener) {
        // The adapter captures the listener given here; to switch listeners, call setMediaListener
        // again.
        setMediaCallback(listener == null ? null : new MediaCallback() {
            @Override
            public void onVideoPrepared() {
                listener.onVideoCached();
            }

            @Override
            public void onVideoStart() {
                listener.onVideoStart();
            }

            @Override
            public void onVideoPause() {
                listener.onVideoPause();
            }

            @Override
            public void onVideoResume() {
                // A resume is reported as onVideoPlay, the same event the listener uses for
                // playing.
                listener.onVideoPlay();
            }

            @Override
            public void onProgressUpdate(int position, int duration) {
                // MediaListener has no progress event
            }

            @Override
            public void onVideoCompletion() {
                listener.onVideoCompletion();
            }

            @Override
            public void onVideoError(int code, int extra, String message) {
                // Only the code and message reach the caller; the extra code is lost here.
                listener.onVideoError(new VivoAdError(code, message));
            }
        });
    }

    public void start() {
        startPlayback();
    }

    public void release() {
        reset();
    }
}
