/*
 * Plays an ad's video through MediaPlayer onto a TextureView surface, with a black cover view
 * above it until playback starts. setAdData or setVideoUrl resets all state and prepares the url
 * asynchronously. A startPlayback call made before preparation only sets playWhenPrepared, and the
 * prepared listener then starts playback. While the video plays, the progress runnable on the
 * main-thread handler records lastPosition and reports it each second; pause, completion and reset
 * stop it. The surface may arrive before or after the player is created, so both paths attach it.
 */
package com.vivo.mobilead.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.util.LogUtils;

/**
 * The player view of a video ad, on android.media.MediaPlayer: plays the ad's video url
 * (AdModel.getPlayerConfig()), reports progress once a second and hides the cover while playing.
 */
public class MediaPlayerView extends BasePlayerView implements TextureView.SurfaceTextureListener {
    private static final String TAG = "MediaPlayerView";
    /** The video could not be opened or played. */
    private static final int VIDEO_ERROR = 402129;

    /**
     * The handler is bound to the main looper, so progress callbacks run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextureView textureView;
    private MediaPlayer player;
    private Surface surface;
    private MediaCallback mediaCallback;
    /**
     * True only between onPrepared and the next reset; every call on the player that depends on
     * its state checks it.
     */
    private boolean prepared;
    /**
     * Set when playback is requested before the player is ready; onPrepared consumes it.
     */
    private boolean playWhenPrepared;
    private boolean looping;
    private boolean muted;
    /**
     * Last known position in milliseconds, kept across pause, seek and completion; reset() sets it
     * back to 0.
     */
    private int lastPosition;

    public MediaPlayerView(Context context) {
        super(context);
    }

    @Override
    public void initViews() {
        textureView = new TextureView(getContext());
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Called after the texture view is added, so the cover is the later child and draws on top
        // of the video.
        onViewsCreated();
    }

    @Override
    public void setAdData(AdModel adModel) {
        // A missing player config becomes a null url, which setVideoUrl reports as an error.
        setVideoUrl(adModel.getPlayerConfig() == null ? null : adModel.getPlayerConfig().getVideoUrl());
    }

    /** Opens the video at url (prepared in the background; startPlayback() plays it once prepared). */
    public void setVideoUrl(String url) {
        // Releases any earlier player and zeroes lastPosition first, so a seekTo made before this
        // call is discarded.
        reset();
        if (TextUtils.isEmpty(url)) {
            notifyError("no video url");
            return;
        }
        player = new MediaPlayer();
        // Looping and mute settings made before the player existed are applied here.
        player.setLooping(looping);
        player.setVolume(muted ? 0f : 1f, muted ? 0f : 1f);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                // Restores a position that seekTo stored while the player was still preparing.
                if (lastPosition > 0) {
                    mp.seekTo(lastPosition);
                }
                if (mediaCallback != null) {
                    mediaCallback.onVideoPrepared();
                }
                // Honours a startPlayback call that arrived before preparation finished.
                if (playWhenPrepared) {
                    startPlayback();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                handler.removeCallbacks(progress);
                // getDuration is read while prepared is still true, so lastPosition becomes the
                // full length, for example 15000 for a 15-second clip.
                lastPosition = getDuration();
                if (mediaCallback != null) {
                    mediaCallback.onVideoCompletion();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                notifyError("video error " + what + "/" + extra);
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        try {
            player.setDataSource(url);
            // If the texture is not ready yet, onSurfaceTextureAvailable attaches the surface
            // later.
            if (surface != null) {
                player.setSurface(surface);
            }
            player.prepareAsync();
        } catch (Exception e) {
            LogUtils.logWarn(TAG, "video not opened: " + e.getMessage());
            notifyError(String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void setMediaCallback(MediaCallback mediaCallback) {
        this.mediaCallback = mediaCallback;
    }

    @Override
    public void startPlayback() {
        // Without a prepared player, the request is remembered and replayed from onPrepared.
        if (player == null || !prepared) {
            playWhenPrepared = true;
            return;
        }
        playWhenPrepared = false;
        player.start();
        // The cover is hidden only once real playback starts, and the screen is kept awake while
        // the video plays.
        coverView.setVisibility(View.GONE);
        setKeepScreenOn(true);
        if (mediaCallback != null) {
            mediaCallback.onVideoStart();
        }
        // Removing the runnable before posting it keeps a single progress loop running, even if
        // this is called repeatedly.
        handler.removeCallbacks(progress);
        handler.post(progress);
    }

    @Override
    public void pause() {
        // Cancels any pending auto-start, even when nothing is playing yet.
        playWhenPrepared = false;
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
            // Saves the paused position in lastPosition, so getLastCurrentPosition returns it.
            lastPosition = player.getCurrentPosition();
            handler.removeCallbacks(progress);
            setKeepScreenOn(false);
            if (mediaCallback != null) {
                mediaCallback.onVideoPause();
            }
        }
    }

    @Override
    public void resume() {
        // Resumes only a prepared player that is not playing. Unlike startPlayback, it neither
        // hides the cover nor fires onVideoStart.
        if (player != null && prepared && !player.isPlaying()) {
            player.start();
            setKeepScreenOn(true);
            handler.removeCallbacks(progress);
            handler.post(progress);
            if (mediaCallback != null) {
                mediaCallback.onVideoResume();
            }
        }
    }

    @Override
    public void reset() {
        // Returns the view to its initial state: stops progress, releases the player, clears the
        // flags and position, and shows the cover again. The surface is kept for the next player.
        handler.removeCallbacks(progress);
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        playWhenPrepared = false;
        lastPosition = 0;
        setKeepScreenOn(false);
        if (coverView != null) {
            coverView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getDuration() {
        // Returns 0 until the player is prepared.
        return player != null && prepared ? player.getDuration() : 0;
    }

    @Override
    public int getCurrentPosition() {
        // Before preparation or after reset, this falls back to lastPosition.
        return player != null && prepared ? player.getCurrentPosition() : lastPosition;
    }

    @Override
    public int getLastCurrentPosition() {
        return lastPosition;
    }

    @Override
    public void setNeedLooper(boolean needLooper) {
        // The value is stored so that a player created later by setVideoUrl picks it up.
        looping = needLooper;
        if (player != null) {
            player.setLooping(needLooper);
        }
    }

    /** Mutes or unmutes the sound of the video. */
    public void setMuted(boolean muted) {
        // Stored so that a later setVideoUrl applies the same volume; 0 mutes both channels and 1
        // restores full volume.
        this.muted = muted;
        if (player != null) {
            player.setVolume(muted ? 0f : 1f, muted ? 0f : 1f);
        }
    }

    /** Moves the video to position (milliseconds) once it is prepared. */
    public void seekTo(int position) {
        // The position is stored first, so an unprepared player seeks there in onPrepared.
        lastPosition = position;
        if (player != null && prepared) {
            player.seekTo(position);
        }
    }

    @Override
    public void setOnTouchListenerIntercept(final boolean isIntercept) {
        // Replaces any earlier touch listener. Returning true consumes every touch on this view,
        // while false lets touches through.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return isIntercept;
            }
        });
    }

    /**
     * Reschedules itself every 1000 ms while the video plays. It stops once the player is no
     * longer playing, so restarting the loop needs a fresh post.
     */
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (player != null && prepared && player.isPlaying()) {
                lastPosition = player.getCurrentPosition();
                if (mediaCallback != null) {
                    mediaCallback.onProgressUpdate(lastPosition, player.getDuration());
                }
                handler.postDelayed(this, 1000L);
            }
        }
    };

    /**
     * Every error goes out with the fixed code VIDEO_ERROR and extra 0; only the message varies.
     */
    private void notifyError(String message) {
        if (mediaCallback != null) {
            mediaCallback.onVideoError(VIDEO_ERROR, 0, message);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // The surface is kept so that a player created later can use it too.
        surface = new Surface(texture);
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // Detaches the player before releasing the surface, so it does not draw into a released
        // surface. Returning true lets the TextureView release the SurfaceTexture.
        if (player != null) {
            player.setSurface(null);
        }
        surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
