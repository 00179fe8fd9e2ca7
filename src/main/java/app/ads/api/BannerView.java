/*
 * Contract for a banner shown as a view: it is placed into and removed from a ViewGroup, sized,
 * paused, resumed and refreshed, and given a raw byte payload.
 */
package app.ads.api;

import android.view.ViewGroup;

import app.ads.config.AdOptions;
import app.ads.sdk.core.event.AdEventHandler;
import app.ads.sdk.impl.listener.AdListener;

public interface BannerView extends Validatable {
   void addToContainer(ViewGroup container);

   void pause();

   void refresh();

   void removeFromContainer(ViewGroup container);

   void resume();

   void setHeight(int height);

   void setListener(AdEventHandler handler);

   void setWidth(int width);

   void showIn(ViewGroup container);

   void setPayload(byte[] payload);

   void setParentView(ViewGroup parent);

   /**
    * Takes AdOptions, not a listener; listeners are set through setListener and setAdListener.
    */
   void setEventListener(AdOptions options);

   void setAdListener(AdListener listener);
}
