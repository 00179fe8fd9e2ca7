/*
 * When the ad request reports that it was closed, this removes the cached view and ad data for
 * that request id from the owning manager, then has the manager stop and release its video view.
 * Any error is swallowed.
 */
package ad.agent;

import ad.display.manager.AdRequest;

public class AdCloseCallback implements AdRequest.AdRequestCloseListener {

    public final NativeAdLoadListener listener;

    public AdCloseCallback(NativeAdLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClosed() {
        try {
            listener.manager.mNativeViews.remove(listener.request.getRequestId());
            listener.manager.mNativeBeans.remove(listener.request.getRequestId());

            // This runs after both removals, so the request's entries are gone even if stopping
            // the video view throws.
            listener.manager.closeMsg(listener.request);
        } catch (Throwable e) {

        }
    }
}
