/*
 * Declares the Activity lifecycle events that a callback built by
 * AdFactory.createLifecycleCallback takes: create, start, resume, pause, stop and destroy, plus
 * activity results, configuration changes and saved state.
 */
package app.ads.api;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public interface AdCallback {
   void onActivityResult(int requestCode, int resultCode, Intent data);

   void onConfigurationChanged(Configuration newConfig);

   void onCreate(Bundle savedInstanceState);

   void onDestroy();

   void onPause();

   void onResume();

   void onSaveInstanceState(Bundle outState);

   void onStart();

   void onStop();
}
