// Stand-in for a third-party ad SDK's express ad view thirdparty.ads.sdk.nativead.express.AdRequest (not served on
// Maven): a loaded express ad, itself the video ad view that shows it.
package thirdparty.ads.sdk.nativead.express;

import android.content.Context;

public abstract class AdRequest extends media.player.core.view.video.AdRequest {

    protected AdRequest(Context context) {
        super(context);
    }

    public abstract void render();
}
