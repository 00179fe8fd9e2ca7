// Stand-in for a third-party ad SDK's video ad view media.player.core.view.video.AdRequest (not served on Maven):
// the view an express video ad is shown in.
package media.player.core.view.video;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class AdRequest extends FrameLayout {

    protected AdRequest(Context context) {
        super(context);
    }

    public abstract void setVideoListener(OrderTaskQueue listener);

    /** Lets the video play on its own, as the network allows. */
    public abstract void applyNetworkPolicy();

    public abstract void destroy();
}
