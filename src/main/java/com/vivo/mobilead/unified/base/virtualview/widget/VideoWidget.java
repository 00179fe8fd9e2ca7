/*
 * A virtual-view video widget for the end page. Builder creates it for the template engine.
 * setAdData stores the report source and starts playback, and the player and touch listeners
 * forward completion and clicks to the ContentCallback given to setCallback. start, pause,
 * setPaused, setProgress, release and destroy map the host's controls onto VideoPlayerWidget's
 * playback methods; destroy also drops the callback so that later events reach no one.
 */
package com.vivo.mobilead.unified.base.virtualview.widget;

import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.AdModel;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.player.PlayerListener;
import com.vivo.mobilead.unified.base.dynamic.widget.VideoPlayerWidget;
import com.vivo.mobilead.unified.base.view.overlay.ContentCallback;

/**
 * 结束页模板中的封面视频组件：播放广告视频，播完与被点击时通知 ContentCallback
 */
public class VideoWidget extends VideoPlayerWidget {
    private ContentCallback callback;
    private int sourceType;

    /**
     * Creates a VideoWidget from a VafContext and ViewCache, as ViewBase.IBuilder requires.
     */
    public static class Builder implements ViewBase.IBuilder {
        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new VideoWidget(context, viewCache);
        }
    }

    public VideoWidget(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        setPlayListener(new PlayerListener() {
            @Override
            public void onError(int type, int code, String error) {
                // A playback error only hides the widget; the callback is not told.
                setVisibility(GONE);
            }

            @Override
            public void onPrepared() {
            }

            @Override
            public void onVideoCompletion() {
                if (callback != null) {
                    callback.onMediaEnd();
                }
            }

            @Override
            public void onVideoPause() {
            }

            @Override
            public void onVideoResume() {
            }

            @Override
            public void onVideoStart() {
            }

            @Override
            public void onBufferingUpdate(int percent) {
            }

            @Override
            public void onProgress(long progress, long totalDuration) {
            }

            @Override
            public void onPlayExit() {
            }
        });
        playerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && callback != null) {
                    callback.onAdClicked(sourceType, isAutoDL(), ApiUrls.ClickScene.TAP);
                }
                // Returning true consumes every touch, so the player view never handles taps
                // itself. Only the release reports a click, using the sourceType stored by
                // setAdData.
                return true;
            }
        });
    }

    /** 设置广告并播放其视频；sourceType 为点击时上报的来源 */
    public void setAdData(AdModel adModel, String reportId, BackUrlInfo backUrlInfo, int position, int sourceType) {
        // sourceType is stored before playback starts, so a click during playback reports the new
        // source.
        this.sourceType = sourceType;
        setSubtitle(adModel == null ? null : adModel.getPlayerUrl());
        startPlayback();
    }

    public void setCallback(ContentCallback callback) {
        this.callback = callback;
    }

    /**
     * The position is saved as the resume point and also sought to, so a later resume starts from
     * it. setProgress relies on this to follow the main video; e.g. setProgress(5000) moves both
     * the player and the resume point to 5000.
     */
    public void seekTo(int position) {
        setResumePosition(position);
        playerView.seekTo(position);
    }

    public void start() {
        startPlayback();
    }

    public void pause() {
        pausePlayback();
    }

    public void setPaused(boolean paused) {
        if (paused) {
            pausePlayback();
        } else {
            resumePlayback();
        }
    }

    /** 与主视频同步进度 */
    public void setProgress(int currentPosition) {
        seekTo(currentPosition);
    }

    public void release() {
        stopPlayback();
    }

    public void destroy() {
        stopPlayback();
        callback = null;
    }
}
