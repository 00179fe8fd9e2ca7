/*
 * Contract for setting up a fullscreen ad: a delay, flags, orientation and listeners. It also
 * accepts NativeAdCallback through AdEventListener.
 */
package app.ads.api;

import app.ads.sdk.core.event.AdEventHandler;
import app.ads.sdk.impl.callback.NativeAdListener2;
import app.ads.sdk.impl.listener.AdListener;

public interface FullscreenAd extends AdEventListener {
   void setDelay(int delay);

   void setFlags(int flags);

   void setListener(AdListener listener);

   /**
    * Registers a handler for one event type, in addition to the general listener.
    */
   void setListenerForEvent(int eventType, AdEventHandler listener);

   void setOrientation(int orientation);

   void setAdEventListener(NativeAdListener2 listener);
}
