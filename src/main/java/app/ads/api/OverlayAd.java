/*
 * Contract for an overlay ad built for an Activity. The overlay can be hidden, given a visibility,
 * told about window focus changes and destroyed.
 */
package app.ads.api;

import app.ads.sdk.core.event.AdEventHandler;
import app.ads.sdk.impl.callback.NativeAdCallback;
import app.ads.sdk.impl.listener.AdListener;

public interface OverlayAd extends Validatable {
   void destroy();

   void hide();

   void onWindowFocusChanged(boolean hasFocus);

   void setAdListener(AdListener listener);

   void setEventListener(NativeAdCallback callback);

   void setVisibility(int visibility);

   void setListener(AdEventHandler handler);
}
