/*
 * Contract for a native ad described by its layout, style, position, title and image URLs, with
 * handlers registered per event type.
 */
package app.ads.api;

import java.util.List;

import app.ads.sdk.core.event.AdEventHandler;

public interface NativeAd extends AdEventListener {
   void setLayout(int layout);

   void setImageUrls(List<String> imageUrls);

   void setPosition(int position);

   void setStyle(int style);

   void setTitle(String title);

   void setListenerForEvent(int eventType, AdEventHandler handler);
}
