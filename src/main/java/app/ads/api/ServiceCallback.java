/*
 * Declares the Service lifecycle events that a callback built by AdFactory.createServiceCallback
 * takes: create, start, bind, rebind, unbind, memory pressure and destroy.
 */
package app.ads.api;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

public interface ServiceCallback {
   void onConfigurationChanged(Configuration newConfig);

   void onCreate();

   void onDestroy();

   void onLowMemory();

   void onRebind(Intent intent);

   int onStartCommand(Intent intent, int flags, int startId);

   void onStart(Intent intent);

   void onTrimMemory(int level);

   boolean onUnbind(Intent intent);

   IBinder onBind(Intent intent);
}
