/*
 * Single entry point that builds each ad kind in this package (banners, banner views, fullscreen
 * ads and controllers, native and overlay ads) and the Activity and Service lifecycle callbacks.
 * Every ad creator takes the same appId, unitId and extra strings, and all of them except
 * createBannerView also take AdOptions.
 */
package app.ads.api;

import android.app.Activity;
import android.app.Service;
import android.content.Context;

import app.ads.config.AdOptions;
import app.ads.sdk.impl.overlay.OverlaySource;
import app.ads.sdk.impl.request.BannerRequest;

import java.util.Map;

public interface AdFactory {
   AdCallback createLifecycleCallback(String name, Activity activity);

   BannerAd createBannerAd(Context context, String appId, String unitId, String extra, AdOptions options);

   BannerView createBannerView(Context context, String appId, String unitId, String extra);

   /**
    * Only createFullscreenAd also takes a BannerRequest, which comes before the shared identifier
    * strings.
    */
   FullscreenAd createFullscreenAd(Context context, BannerRequest request, String appId, String unitId, String extra, AdOptions options);

   FullscreenController createFullscreenController(Activity activity, String appId, String unitId, String extra, AdOptions options);

   String resolveUrl(String url);

   NativeAd createNativeAd(Context context, String appId, String unitId, String extra, AdOptions options);

   OverlayAd createOverlayAd(OverlaySource source, Activity activity, String appId, String unitId, String extra, AdOptions options);
   ServiceCallback createServiceCallback(Service service);

   /**
    * Folds a parameter map into a single String; the format is up to the implementation.
    */
   String serializeParams(Map<String, Object> params);
}
