/*
 * Contract for a fullscreen ad tied to an Activity. It covers attaching, preparing, loading,
 * showing in a given Activity, closing and destroying, with separate setters for three listener
 * types.
 */
package app.ads.api;

import android.app.Activity;

import app.ads.sdk.core.event.AdEventHandler;
import app.ads.sdk.impl.callback.NativeAdListener2;
import app.ads.sdk.impl.listener.AdListener;

public interface FullscreenController extends Validatable {
   void attachToActivity(Activity activity);

   void close();

   void destroy();

   void load();

   void prepare();

   void setFlags(int flags);

   void setListener(AdEventHandler handler);

   void setAdListener(AdListener listener);

   void setOrientation(int orientation);

   void setEventListener(NativeAdListener2 listener);

   void show(Activity activity);
}
