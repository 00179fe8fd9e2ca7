/*
 * Contract for a loadable banner that is tied to an Activity, reports whether it is ready, can
 * refresh itself and takes two kinds of listener.
 */
package app.ads.api;

import android.app.Activity;

import app.ads.sdk.core.event.AdEventHandler;
import app.ads.sdk.impl.listener.AdListener;

public interface BannerAd extends Validatable {
   void attachToActivity(Activity activity);

   void load();

   boolean isReady();

   void setAutoRefresh(boolean enabled);

   void setEventListener(AdListener listener);

   void setListener(AdEventHandler handler);
}
