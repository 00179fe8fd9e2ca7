/*
 * Singleton that fetches one device location and passes it to a LocationCallback. requestLocation
 * stores the callback and delivers at once, with whatever lastLocation holds, in several cases:
 * both location permissions are denied, location mode is off, no provider is usable, an exception
 * occurs, or a last-known fix exists. Otherwise it registers the shared listener on each usable
 * provider. The listener keeps the first non-null fix, unregisters itself and delivers it.
 * deliverResult clears the callback, so each request receives at most one result.
 */
package com.vivo.mobilead.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.model.VLocation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 设备位置信息的使用/获取辅助工具
 */
public class LocationHelper {
    /**
     * 上一次缓存的位置
     */
    private volatile VLocation lastLocation;

    /**
     * 设备位置管理器
     */
    private LocationManager locationManager = null;

    /**
     * 位置监听器
     */
    private LocationUpdateListener locationListener = new LocationUpdateListener();

    /**
     * 更新位置尝试的次数, 最多尝试3次
     */
    private final AtomicInteger retryCount = new AtomicInteger(0);

    /**
     * 定位回调接口
     */
    private LocationCallback callback;

    /**
     * Only the holder creates an instance.
     */
    private LocationHelper() {

    }

    /**
     * 获取单例
     * @return
     */
    public static LocationHelper getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * 获取设备位置信息<br>
     * @param context 应用上下文
     * @param callback 位置信息回调
     */
    public void requestLocation(Context context, LocationCallback callback) {
        try {
            // A new request replaces any callback still waiting for a fix.
            this.callback = callback;
            // API 23之后, 当用户拒绝权限则不会定位
            if (Build.VERSION.SDK_INT >= 23 && null != context
                    && context.checkSelfPermission(Base64DecryptUtils.decrypt(new byte[]{}, 117)) != PackageManager.PERMISSION_GRANTED
                    && context.checkSelfPermission(HexDecryptUtils.decrypt(new byte[]{}, 99)) != PackageManager.PERMISSION_GRANTED) {
                // Reached only when both permissions are denied on API 23+; older APIs or a null
                // context skip the check. Delivers whatever lastLocation still holds, possibly an
                // earlier fix or null.
                deliverResult();
                return;
            }

            // 定位模式关闭时，定位不可用
            if (isLocationModeOff(context)) {
                deliverResult();
                return;
            }

            // 获取可用的位置提供者
            List<String> providerList = getAvailableProviders(context);
            if (providerList.isEmpty()) {
                deliverResult();
                return;
            }

            // Kept in the field so the listener can unregister itself.
            locationManager = (LocationManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 49));
            // Overwrites any earlier fix, possibly with null.
            lastLocation = getLastKnownVLocation();
            // 有缓存的位置时，直接返回给调用方
            if (lastLocation != null) {
                deliverResult();
                return;
            }
            // Registers the one shared listener on every usable provider with a 200 ms minimum
            // interval and no minimum distance; the result arrives later through
            // onLocationChanged.
            for(String provider : providerList) {
                // 注册位置监听器
                locationManager.requestLocationUpdates(provider, 200, 0, locationListener);
            }
        } catch (Exception e) {
            // Concatenation turns a null message into the text null.
            String msg = "";
            msg += e.getMessage();
            LogUtils.logWarn(HexDecryptUtils.decrypt(new byte[]{}, 168), msg);
            deliverResult();
        }
    }

    /**
     * 将结果返回调用方
     */
    private void deliverResult() {
        // Cleared after one delivery, so later calls without a new request reach no one.
        if (callback != null) {
            callback.onResult(lastLocation);
        }
        callback = null;
    }

    /**
     * 获取可用的位置提供者
     * @param context
     * @return
     */
    private static List<String> getAvailableProviders(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 50));
        // At most two providers: the first when enabled, the second only when also enabled and a
        // network is connected.
        List<String> providerList = new ArrayList<>(2);
        if (locationManager.isProviderEnabled(Base64DecryptUtils.decrypt(new byte[]{}, 142))) {
            providerList.add(Base64DecryptUtils.decrypt(new byte[]{}, 87));
        }
        // 第二个提供者还需要网络已连接
        if (locationManager.isProviderEnabled(Base64DecryptUtils.decrypt(new byte[]{}, 149)) && isNetworkConnected(context)) {
            providerList.add(HexDecryptUtils.decrypt(new byte[]{}, 192));
        }
        return providerList;
    }

    @SuppressLint("MissingPermission")
    private static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 155));
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    private static boolean isLocationModeOff(Context context) {
        boolean disabled;
        try {
            int mode = Settings.Secure.getInt(context.getContentResolver(), Base64DecryptUtils.decrypt(new byte[]{}, 253));
            // Mode 0 counts as off, and a missing setting is treated the same way below.
            disabled = mode == 0;
        }
        catch (Settings.SettingNotFoundException e) {
            disabled = true;
        }
        return disabled;
    }

    /**
     * 获取最后一次有缓存的位置<br>
     * 通过不同的位置提供者获取设备位置，当获取到位置则返回
     * @return
     */
    @SuppressLint("MissingPermission")
    private VLocation getLastKnownVLocation() {
        // Tries two providers in a fixed order; the first non-null fix wins, and null is returned
        // before requestLocation has set the manager.
        VLocation location = null;
        if (locationManager != null) {
            Location lastLocation = locationManager.getLastKnownLocation(HexDecryptUtils.decrypt(new byte[]{}, 22));
            if (lastLocation != null) {
                location = toVLocation(lastLocation);
            } else {
                lastLocation = locationManager.getLastKnownLocation(HexDecryptUtils.decrypt(new byte[]{}, 26));
                if (lastLocation != null) {
                    location = toVLocation(lastLocation);
                }
            }
        }
        return location;
    }

    private VLocation toVLocation(Location location) {
        // VLocation takes longitude before latitude, plus the fix time.
        return new VLocation(location.getLongitude(), location.getLatitude(), location.getTime());
    }

    /**
     * Non-static inner class, so it reads and writes the outer instance's fields.
     */
    public class LocationUpdateListener implements LocationListener {

        private LocationUpdateListener() {
        }

        @Override
        public void onLocationChanged(Location location) {
            // removeUpdates drops this listener from every provider it was registered on, so only
            // the first fix is delivered.
            if (null != location) {
                // 这里可以在这个更新中获取最新位置信息。
                lastLocation = toVLocation(location);
                locationManager.removeUpdates(locationListener);
                deliverResult();
            } else if (retryCount.get() >= 3) {
                locationManager.removeUpdates(locationListener);
            } else {
                retryCount.incrementAndGet();
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    }

    /**
     * 获取定位管理器
     * @return
     */
    public static LocationManager getLocationManager(LocationHelper instance) {
        // These static accessors give outside code the given instance's private state;
        // finishLocating delivers the current lastLocation.
        return instance.locationManager;
    }

    public static AtomicInteger getRetryCount(LocationHelper instance) {
        return instance.retryCount;
    }

    /**
     * 获取位置监听器
     * @return
     */
    public static LocationUpdateListener getLocationListener(LocationHelper instance) {
        return instance.locationListener;
    }

    public static VLocation updateLastLocation(LocationHelper instance, VLocation vLocation) {
        // Returns its argument so the call can be used in an expression.
        instance.lastLocation = vLocation;
        return vLocation;
    }

    public static VLocation convertLocation(LocationHelper instance, Location location) {
        return instance.toVLocation(location);
    }

    public static void finishLocating(LocationHelper instance) {
        instance.deliverResult();
    }

    /**
     * 单例辅助
     */
    public static class InstanceHolder {
        /**
         * Created when the holder class is first initialised, which the JVM does once and
         * thread-safely on the first getInstance call.
         */
        private static final LocationHelper INSTANCE = new LocationHelper();

        public static LocationHelper getInstance() {
            return INSTANCE;
        }
    }
}
