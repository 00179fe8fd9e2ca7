/*
 * Plays an ad video inside a template on a MediaPlayerView, forwards each player event to an
 * optional PlayerListener, and keeps two values of its own: a resume position and the total time
 * actually spent playing. setSubtitle sets the URL and, when autoPlay is on, starts playback at
 * once. startPlayback opens the URL only once per open and seeks to any saved position.
 * stopPlayback saves the position, resets the player and reports onPlayExit when playback ended
 * before completion. Play time builds up through onStarted and onStopped, which the player
 * callbacks call so that pauses, errors and completion each close a running interval.
 */
package com.vivo.mobilead.unified.base.dynamic.widget;

import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.player.MediaCallback;
import com.vivo.mobilead.player.MediaPlayerView;
import com.vivo.mobilead.player.PlayerListener;

/**
 * 模板中的视频组件：在 MediaPlayerView（android.media.MediaPlayer）上播放广告视频，
 * 把播放事件交给 PlayerListener，并记下续播位置与实际播放时长
 */
public class VideoPlayerWidget extends NativeViewBase {
    protected final MediaPlayerView playerView;
    private PlayerListener playListener;
    private String title;
    private String videoUrl;
    private int videoDuration;
    private int videoHeight;
    private boolean autoPlay;
    private boolean skipEnabled = true;
    private boolean looping;
    /**
     * True from the moment startPlayback opens the URL until stopPlayback resets the player; while
     * it is true, a further start only restarts the player.
     */
    private boolean opened;
    private boolean playing;
    private boolean completed;
    /**
     * Where playback continues after a stop, in milliseconds. Progress ticks, errors and stops
     * update it; completion and stopOnError set it to zero.
     */
    private long resumePosition;
    private long playedTime;
    /**
     * The elapsedRealtime at which the current playing interval began; it is used only while
     * playing is true.
     */
    private long playStartAt;

    public static class Builder implements ViewBase.IBuilder {
        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new VideoPlayerWidget(context, viewCache);
        }
    }

    public VideoPlayerWidget(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        playerView = new MediaPlayerView(context.forViewConstruction());
        // Each callback updates play time and resume position before the listener hears of the
        // event, so a listener that reads getPlayedTime or getResumePosition sees current values.
        playerView.setMediaCallback(new MediaCallback() {
            @Override
            public void onVideoPrepared() {
                if (playListener != null) {
                    playListener.onPrepared();
                }
            }

            @Override
            public void onVideoStart() {
                onStarted();
                if (playListener != null) {
                    playListener.onVideoStart();
                }
            }

            @Override
            public void onVideoPause() {
                onStopped();
                if (playListener != null) {
                    playListener.onVideoPause();
                }
            }

            @Override
            public void onVideoResume() {
                onStarted();
                if (playListener != null) {
                    playListener.onVideoResume();
                }
            }

            @Override
            public void onProgressUpdate(int position, int duration) {
                // Saving the position on each tick lets a later reopen seek back to it.
                resumePosition = position;
                if (playListener != null) {
                    playListener.onProgress(position, duration);
                }
            }

            @Override
            public void onVideoCompletion() {
                onStopped();
                // Completion sets the resume point to zero so a replay starts from the beginning,
                // and sets completed so stopPlayback reports no exit.
                completed = true;
                resumePosition = 0;
                if (playListener != null) {
                    playListener.onVideoCompletion();
                }
            }

            @Override
            public void onVideoError(int code, int extra, String message) {
                onStopped();
                // Keeps the last known position so a restart can continue from where the error
                // happened.
                resumePosition = playerView.getLastCurrentPosition();
                if (playListener != null) {
                    playListener.onError(code, extra, message);
                }
            }
        });
        __mNative = playerView;
    }

    public void setPlayListener(PlayerListener playListener) {
        this.playListener = playListener;
    }

    /**
     * Takes effect only on the next setSubtitle, so it must be set before the URL.
     */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /** 服务端下发的视频时长（秒），播放器未就绪时作为时长 */
    public void setDuration(int duration) {
        this.videoDuration = duration;
    }

    public void setHeight(int height) {
        this.videoHeight = height;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** 视频地址；自动播放时立即开始 */
    public void setSubtitle(String url) {
        this.videoUrl = url;
        // A new URL clears opened so the next start opens it afresh. The saved resume position is
        // kept and will still be seeked to.
        this.opened = false;
        if (autoPlay) {
            startPlayback();
        }
    }

    public void setSkipEnabled(boolean skipEnabled) {
        this.skipEnabled = skipEnabled;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        // Applied now and again on each open in startPlayback, after the URL is set.
        playerView.setNeedLooper(looping);
    }

    public void setMuted(boolean muted) {
        playerView.setMuted(muted);
    }

    public void startPlayback() {
        // Without a URL the call does nothing.
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        playerView.setVisibility(android.view.View.VISIBLE);
        // Only the first start after an open sets the URL and seeks; later calls just start the
        // player again.
        if (!opened) {
            opened = true;
            completed = false;
            playerView.setVideoUrl(videoUrl);
            playerView.setNeedLooper(looping);
            // A saved position is seeked to before playback starts; a stop at 12 s leaves 12000
            // here.
            if (resumePosition > 0) {
                playerView.seekTo((int) resumePosition);
            }
        }
        playerView.startPlayback();
    }

    public void pausePlayback() {
        playerView.pause();
    }

    public void resumePlayback() {
        // Resuming a player that is not open goes through startPlayback instead, so a resume after
        // stopPlayback still works.
        if (!opened) {
            startPlayback();
        } else {
            playerView.resume();
        }
    }

    /** 停止并释放播放器；播放中途停止时通知 onPlayExit */
    public void stopPlayback() {
        // The position is read before reset, which discards it. A stop after completion saves
        // nothing and reports no exit.
        boolean exited = opened && !completed;
        if (exited) {
            resumePosition = playerView.getCurrentPosition();
        }
        // Closes the running play-time interval before the player is reset.
        onStopped();
        playerView.reset();
        opened = false;
        if (exited && playListener != null) {
            playListener.onPlayExit();
        }
    }

    /** 播放出错（如卡住不动）：停止，不再续播 */
    public void stopOnError() {
        stopPlayback();
        // Set to zero after stopPlayback has saved the current position, so the next start begins
        // from 0.
        resumePosition = 0;
    }

    public void hidePlayer() {
        // Hides the widget itself; onPlayStart makes it visible again.
        setVisibility(GONE);
    }

    /** 开始播放时由广告页调用：显示组件 */
    public void onPlayStart() {
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
    }

    public long getResumePosition() {
        return resumePosition;
    }

    public void setResumePosition(long resumePosition) {
        this.resumePosition = resumePosition;
    }

    public int getDuration() {
        int duration = playerView.getDuration();
        // Gives the player's duration in milliseconds when it is positive. Otherwise it converts
        // the server value from seconds, so 15 gives 15000; before setDuration that fallback is 0.
        return duration > 0 ? duration : videoDuration * 1000;
    }

    public int getCurrentPosition() {
        return playerView.getCurrentPosition();
    }

    /** 累计实际播放时长（毫秒） */
    public long getPlayedTime() {
        // Adds the running interval while playing: 5000 ms stored plus 2000 ms since the last
        // start gives 7000.
        return playing ? playedTime + SystemClock.elapsedRealtime() - playStartAt : playedTime;
    }

    private void onStarted() {
        // A start while already playing is ignored, so a resume right after a start does not
        // restart the interval.
        if (!playing) {
            playing = true;
            playStartAt = SystemClock.elapsedRealtime();
        }
    }

    private void onStopped() {
        // A stop while not playing is ignored, so a pause followed by stopPlayback adds the
        // interval only once.
        if (playing) {
            playing = false;
            playedTime += SystemClock.elapsedRealtime() - playStartAt;
        }
    }
}
