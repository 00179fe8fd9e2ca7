/*
 * Wraps a video view inside a native express ad view and relays playback events to the inherited
 * mediaListener. The constructor stores the app, position and request ids, and only adds and wires
 * the video view when it is non-null. One listener object forwards start, pause, completion and
 * error events, and on each start it also reports an event tagged with those ids and the bidding
 * flag. Calling destroy releases the video view.
 */
package com.vivo.mobilead.unified.base.view.nativeexpress;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.constants.Constants.AdConstants;
import com.vivo.mobilead.unified.IBidding;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.util.NetworkUtils;
import com.vivo.mobilead.util.AdReportUtils;

import media.player.core.view.video.AdRequest;
import media.player.core.view.video.OrderTaskQueue;
import media.player.core.base.error.VideoError;

public class VideoExpressView extends VivoNativeExpressView {

    private String appId;
    private String posId;
    private String requestId;

    private AdRequest videoView;

    /**
     * True when an IBidding object was passed in. It is sent with every start report.
     */
    private boolean hasBidding;

    public VideoExpressView(Context context, AdRequest videoView, String appId, String posId, String requestId, IBidding object) {
        super(context, null, object);
        this.videoView = videoView;
        this.appId = appId;
        this.posId = posId;
        this.requestId = requestId;
        this.hasBidding = object != null;

        // With a null video view the express view stays empty, and no listener or network policy
        // is set.
        if (null != videoView) {
            setBackgroundColor(Color.WHITE);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            addView(videoView, params);
            videoView.setVideoListener(videoListener);

            // The video view's applyNetworkPolicy is called only when getNetworkType2 returns 100.
            int networkType = NetworkUtils.getNetworkType2(context);
            if (networkType == 100) {
                videoView.applyNetworkPolicy();
            }
        }
    }

    /**
     * Field initialisers run before the constructor body, so this listener already exists when the
     * constructor hands it to setVideoListener.
     */
    private OrderTaskQueue videoListener = new OrderTaskQueue() {

        @Override
        public void onVideoInit(AdRequest videoView) {
        }

        @Override
        public void onVideoLoading(AdRequest videoView) {
        }

        @Override
        public void onVideoReady(AdRequest videoView, long duration) {
        }

        @Override
        public void onVideoStart(AdRequest videoView) {
            // Every forwarding callback skips the media listener when none is set. The start
            // report is still sent either way.
            if (mediaListener != null) {
                mediaListener.onVideoStart();
            }
            AdReportUtils.reportEvent(HexDecryptUtils.decrypt(new byte[]{(byte) 91}, 111), String.valueOf(AdConstants.NATIVE_EXPRESS), appId, posId, requestId, 1, hasBidding);
        }

        @Override
        public void onVideoPause(AdRequest videoView) {
            if (mediaListener != null) {
                mediaListener.onVideoPause();
            }
        }

        @Override
        public void onVideoComplete(AdRequest videoView) {
            if (mediaListener != null) {
                mediaListener.onVideoCompletion();
            }
        }

        @Override
        public void onVideoPageOpen(AdRequest videoView) {
        }

        @Override
        public void onVideoPageClose(AdRequest videoView) {
        }

        @Override
        public void onVideoCached(AdRequest videoView) {
        }

        @Override
        public void onVideoError(AdRequest videoView, VideoError error) {
            if (mediaListener != null) {
                // A null VideoError becomes code -1. Otherwise the video error's code and message
                // are passed through.
                VivoAdError adError = new VivoAdError(-1, "");
                if (error != null) {
                    adError = new VivoAdError(error.getErrorCode(), error.getErrorMessage());
                }
                mediaListener.onVideoError(adError);
            }
        }
    };

    @Override
    public void destroy() {
        if (videoView != null) {
            videoView.destroy();
        }
    }

}
