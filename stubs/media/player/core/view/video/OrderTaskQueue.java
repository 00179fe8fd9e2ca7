// Stand-in for a third-party ad SDK's video listener media.player.core.view.video.OrderTaskQueue (not served on
// Maven): what the video of an ad view tells the app.
package media.player.core.view.video;

import media.player.core.base.error.VideoError;

public interface OrderTaskQueue {
    void onVideoInit(AdRequest view);

    void onVideoLoading(AdRequest view);

    void onVideoReady(AdRequest view, long duration);

    void onVideoStart(AdRequest view);

    void onVideoPause(AdRequest view);

    void onVideoComplete(AdRequest view);

    void onVideoPageOpen(AdRequest view);

    void onVideoPageClose(AdRequest view);

    void onVideoCached(AdRequest view);

    void onVideoError(AdRequest view, VideoError error);
}
