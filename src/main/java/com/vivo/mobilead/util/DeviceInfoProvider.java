/*
 * Gathers device attributes on demand and caches them in one shared DeviceInfo: carrier, SIM
 * operator, IMEI, MAC address, location, OAID, VAID, support status, user agent and a system
 * setting. Most public getters read the cache and, when it holds no value, run the matching loader
 * on the caller's thread, then read again. getUserAgent instead posts a message to a private
 * HandlerThread, and location arrives through a LocationHelper callback. Each loader is capped by
 * its own AtomicInteger and serialised by its own lock, so a value that stays empty is not retried
 * without end.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.deviceid.DeviceIdManager;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.model.DeviceInfo;
import com.vivo.mobilead.model.VLocation;
import androidx.annotation.RequiresApi;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 设备信息提供
 */
public class DeviceInfoProvider {

    // 各项信息的获取次数，每项最多尝试3次（位置仅1次）
    private final AtomicInteger deviceIdCount = new AtomicInteger(0);
    private final AtomicInteger settingsCount = new AtomicInteger(0);
    private final AtomicInteger locationCount = new AtomicInteger(0);
    private final AtomicInteger oaidCount = new AtomicInteger(0);
    private final AtomicInteger advertisingIdCount = new AtomicInteger(0);
    private final AtomicInteger serviceIdCount = new AtomicInteger(0);
    private final AtomicInteger userAgentCount = new AtomicInteger(0);
    private final AtomicInteger imeiCount = new AtomicInteger(0);
    private final AtomicInteger simOperatorCount = new AtomicInteger(0);
    private final AtomicInteger carrierCount = new AtomicInteger(0);
    /**
     * Zero-length arrays used only as monitors; with one lock per item, loading one value never
     * waits on another item's lock.
     */
    private final byte[] deviceIdLock = new byte[0];
    private final byte[] settingsLock = new byte[0];
    private final byte[] locationLock = new byte[0];
    private final byte[] oaidLock = new byte[0];
    private final byte[] advertisingIdLock = new byte[0];
    private final byte[] serviceIdLock = new byte[0];
    private final byte[] userAgentLock = new byte[0];
    private final byte[] imeiLock = new byte[0];
    private final byte[] simOperatorLock = new byte[0];
    private final byte[] carrierLock = new byte[0];
    /**
     * Bound to the looper of the HandlerThread started in the constructor; it stays null if that
     * setup throws.
     */
    private Handler handler;

    /**
     * Message codes for handler: DEVICE_ID runs every loader, while the other two each run a
     * single loader.
     */
    private static final int DEVICE_ID = 0X1;
    private static final int ADVERTISING_ID = 0X4;
    private static final int USER_AGENT = 0X7;

    /**
     * Time of the last VAID attempt in getAdvertisingId; because it starts at 0, the first call
     * always passes the interval check.
     */
    private long lastRequestTime = 0L;
    /**
     * Taken from AdManager when the singleton is built, and setContext can replace it later.
     * Several loaders do nothing while it is null.
     */
    private Context context = AdManager.getInstance().getContext();
    /**
     * The single store that loaders write and getters read; the getters turn a null value into an
     * empty string.
     */
    private DeviceInfo infoCache = new DeviceInfo();

    public static DeviceInfoProvider getInstance() {
        return DeviceInfoProvider.SingletonHolder.getInstance();
    }

    /**
     * INSTANCE is created when this holder class is first initialised, which the JVM does once and
     * thread-safely on first access.
     */
    public static class SingletonHolder {

        private static final DeviceInfoProvider INSTANCE = new DeviceInfoProvider();

        public static DeviceInfoProvider getInstance() {
            return SingletonHolder.INSTANCE;
        }

    }

    private DeviceInfoProvider() {
        try {
            // The thread is started here so that its looper exists before the Handler is bound to
            // it.
            HandlerThread deviceInfoThread = new HandlerThread(HexDecryptUtils.decrypt(new byte[]{}, 3));
            deviceInfoThread.start();
            handler = new Handler(deviceInfoThread.getLooper(), new Handler.Callback() {
                @RequiresApi(api = Build.VERSION_CODES.M)
                @Override
                public boolean handleMessage(Message msg) {
                    // Runs on the background thread. Returning false also lets
                    // Handler.handleMessage run, which does nothing in a plain Handler.
                    switch (msg.what) {
                        // Full refresh. Each loader still checks its own cap, so once every
                        // counter is used up this message changes nothing.
                        case DEVICE_ID:
                            loadImei();
                            loadDeviceId();
                            loadCarrierName();
                            loadSimOperator();
                            loadLocationIfPermitted();
                            loadSettingValue();
                            loadOaid();
                            loadAdvertisingId();
                            loadServiceId();
                            loadUserAgent();
                            break;
                        case ADVERTISING_ID:
                            loadAdvertisingId();
                            break;
                        case USER_AGENT:
                            loadUserAgent();
                            break;
                    }
                    return false;
                }
            });
        } catch (Exception e) {

        }

    }

    private void loadSettingValue() {
        // The unlocked check is a fast exit once the cap is reached; the increment inside the lock
        // is the real limit. If two threads both see a count of 2 here, the first to enter
        // increments to 3 and reads the setting, and the second gets 4 and skips.
        if (context == null || settingsCount.get() >= 3) {
            return;
        }
        synchronized (settingsLock) {
            if (settingsCount.incrementAndGet() <= 3) {
                infoCache.setSettingValue(Settings.System.getString(context.getContentResolver(), Base64DecryptUtils.decrypt(new byte[]{}, 175)));
            }
        }

    }

    public String getSettingValue() {
        String value;
        String settingValue = infoCache.getSettingValue();
        // Loads on the caller's thread when the value is empty, then reads again, so the result is
        // the fresh value on success and an empty string, never null, otherwise.
        if(TextUtils.isEmpty(settingValue) ) {
            loadSettingValue();
        }
        settingValue = infoCache.getSettingValue();
        value = settingValue != null ? settingValue : "";
        return value;
    }

    private void loadCarrierName() {
        if (context != null && carrierCount.get() < 3) {
            synchronized (carrierLock) {
                if (carrierCount.incrementAndGet() <= 3) {
                    // An exception still uses up one of the three attempts, because the counter
                    // was incremented before the try block.
                    try {
                        TelephonyManager manager = (TelephonyManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 85));
                        if (manager != null) {
                            String simOperator = manager.getSimOperator();
                            // Default name used when the operator code matches none of the
                            // prefixes; an empty code gets a different value.
                            String carrierName = Base64DecryptUtils.decrypt(new byte[]{}, 123);
                            if (!TextUtils.isEmpty(simOperator)) {
                                if (simOperator.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 108)) || simOperator.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 216))) {
                                    carrierName = HexDecryptUtils.decrypt(new byte[]{}, 27);
                                } else if (simOperator.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 230))) {
                                    carrierName = Base64DecryptUtils.decrypt(new byte[]{}, 48);
                                } else if (simOperator.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 166))) {
                                    carrierName = Base64DecryptUtils.decrypt(new byte[]{}, 70);
                                }
                            } else {
                                carrierName = Base64DecryptUtils.decrypt(new byte[]{}, 228);
                            }
                            infoCache.setCarrierName(carrierName);
                        }
                    } catch (Exception e) {
                        //ignore
                    }
                }
            }
        }
    }

    public String getCarrierName() {
        String value;
        String cacheName = infoCache.getCarrierName();
        if(TextUtils.isEmpty(cacheName) ) {
            loadCarrierName();
        }
        cacheName = infoCache.getCarrierName();
        value = cacheName != null ? cacheName : "";
        return value;
    }

    private void loadImei() {
        // From API 29 the IMEI is not read at all, and returning before the counter means these
        // calls use up no attempts.
        if (Build.VERSION.SDK_INT >= 29 ) {
            return;
        }
        // On API 23 to 28 a denied permission also returns without counting, so granting it later
        // still allows three reads. Below API 23 no runtime check is made.
        if (Build.VERSION.SDK_INT >= 23 && context != null) {
            int permission = context.checkSelfPermission(HexDecryptUtils.decrypt(new byte[]{}, 32));
            if (permission == PackageManager.PERMISSION_DENIED) {
                return;
            }
        }

        if (imeiCount.get() < 3) {
            synchronized (imeiLock) {
                if (imeiCount.incrementAndGet() <= 3) {
                    infoCache.setImei(SystemUtils.getImei(context));
                }
            }
        }
    }

    /**
     * Treats empty text and one specific marker string alike, so a stored marker makes getImei try
     * loading again.
     */
    private boolean isUnavailableValue (String value) {
        String nullValue = Base64DecryptUtils.decrypt(new byte[]{}, 101);
        return TextUtils.isEmpty(value) || nullValue.equals(value);
    }

    public String getImei() {
        // Mirrors the version cut-off in loadImei and returns an empty string without reading the
        // cache.
        if (Build.VERSION.SDK_INT >= 29 ) {
            return "";
        }
        String value;
        String settingValue = infoCache.getImei();
        if (isUnavailableValue(settingValue)) {
            loadImei();
        }
        settingValue = infoCache.getImei();
        value = settingValue != null ? settingValue : "";
        return value;
    }

    private void loadLocationIfPermitted() {
        // On API 23 and above either of two permissions is enough: the first one granted triggers
        // the request, and the second is then not checked. Below API 23 the request goes ahead
        // without a check.
        if (Build.VERSION.SDK_INT >= 23) {
            if (context == null) {
                return;
            }
            int permission = context.checkSelfPermission(Base64DecryptUtils.decrypt(new byte[]{}, 46));
            if (permission == PackageManager.PERMISSION_GRANTED) {
                requestLocation();
                return;
            }
            permission = context.checkSelfPermission(Base64DecryptUtils.decrypt(new byte[]{}, 99));
            if (permission == PackageManager.PERMISSION_GRANTED) {
                requestLocation();
            }
        } else {
            requestLocation();
        }
    }

    public String getLocation() {
        String value;
        String location = infoCache.getLocation();
        // The value is filled by the LocationHelper callback, so if that callback runs later, this
        // call still returns what was cached before.
        if(TextUtils.isEmpty(location) ) {
            loadLocationIfPermitted();
        }
        location = infoCache.getLocation();
        value = location != null ? location : "";
        return value;
    }

    private void loadDeviceId() {
        if (deviceIdCount.get() < 3 && context != null) {
            synchronized (deviceIdLock) {
                if (deviceIdCount.incrementAndGet() <= 3) {
                    // The MAC address from MacAddressUtils is what getDeviceId returns.
                    infoCache.setMacAddress(MacAddressUtils.getMacAddress(context));
                }
            }
        }
    }

    public String getDeviceId() {
        String value;
        String mac = infoCache.getMacAddress();
        if(TextUtils.isEmpty(mac)) {
            loadDeviceId();
        }
        mac = infoCache.getMacAddress();
        value = mac != null ? mac : "";
        return value;
    }

    private void loadSimOperator() {
        if (context != null && simOperatorCount.get() < 3) {
            synchronized (simOperatorLock) {
                if (simOperatorCount.incrementAndGet() <= 3) {
                    try {
                        TelephonyManager manager = (TelephonyManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 159));
                        if (manager != null) {
                            infoCache.setSimOperator(manager.getSimOperator());
                        }
                    } catch (Exception e1) {
                        //ignore
                    }
                }
            }
        }
    }

    public String getSimOperator() {
        String value;
        String operator = infoCache.getSimOperator();
        if (TextUtils.isEmpty(operator)) {
            loadSimOperator();
        }
        operator = infoCache.getSimOperator();
        value = operator != null ? operator : "";
        return value;
    }

    private void loadOaid() {
        // No context check is made here, since the value comes from DeviceIdManager, which
        // receives its context in setContext.
        if (oaidCount.get() < 3) {
            synchronized (oaidLock) {
                if (oaidCount.incrementAndGet() <= 3) {
                    infoCache.setOaid(DeviceIdManager.getInstance().getOaid());
                }
            }
        }
    }

    public String getOaid() {
        String value;
        String oaid = infoCache.getOaid();
        if(TextUtils.isEmpty(oaid) ) {
            loadOaid();
        }
        oaid = infoCache.getOaid();
        value = oaid != null ? oaid : "";
        return value;
    }

    private void loadServiceId() {
        if (serviceIdCount.get() < 3) {
            synchronized (serviceIdLock) {
                if (serviceIdCount.incrementAndGet() <= 3) {
                    infoCache.setSupportStatus(DeviceIdManager.getInstance().getSupportStatus());
                }
            }
        }
    }

    public int getServiceId() {
        int serverId = infoCache.getSupportStatus();
        // -1 is treated as not loaded. If DeviceIdManager keeps reporting -1, this method returns
        // -1 once the attempts run out.
        if(serverId == -1) {
            loadServiceId();
        }
        serverId = infoCache.getSupportStatus();
        return serverId;
    }

    private void requestLocation() {
        // Only one location request is made for the whole singleton, whatever its outcome.
        if (locationCount.get() < 1 && context != null) {
            synchronized (locationLock) {
                if (locationCount.incrementAndGet() <= 1) {
                    LocationHelper.getInstance().requestLocation(context, new LocationCallback() {
                        @Override
                        public void onResult(VLocation location) {
                            // A null result stores a fixed placeholder string instead of the
                            // location text.
                            String loactionStr = location == null ? HexDecryptUtils.decrypt(new byte[]{}, 63) : location.getLocationInfo();
                            infoCache.setLocation(loactionStr);
                        }
                    });
                }
            }
        }
    }

    private void loadUserAgent() {
        if (userAgentCount.get() < 3 && context != null) {
            synchronized (userAgentLock) {
                if (userAgentCount.incrementAndGet() <= 3) {
                    // When triggered by getUserAgent, this runs on the handler thread, not on the
                    // caller's thread.
                    infoCache.setUserAgent(WebSettings.getDefaultUserAgent(context));
                }
            }
        }
    }

    public String getUserAgent() {
        String value;
        String userAgent = infoCache.getUserAgent();
        if(TextUtils.isEmpty(userAgent) ) {
            // Unlike the other getters, the load is posted rather than run here, so an early call
            // returns an empty string and a later call sees the result. Repeated posts are
            // harmless, because the counter caps real loads at three.
            handler.sendEmptyMessage(USER_AGENT);
        }
        userAgent = infoCache.getUserAgent();
        value = userAgent != null ? userAgent : "";
        return value;
    }

    private void loadAdvertisingId() {
        if (advertisingIdCount.get() < 3) {
            synchronized (advertisingIdLock) {
                if (advertisingIdCount.incrementAndGet() <= 3) {
                    infoCache.setVaid(DeviceIdManager.getInstance().getVaid());
                }
            }
        }
    }

    public String getAdvertisingId() {
        String advertisingId;
        String vaid = infoCache.getVaid();
        // 两次获取至少间隔260毫秒
        if(TextUtils.isEmpty(vaid) && System.currentTimeMillis() - lastRequestTime > 260) {
            loadAdvertisingId();
            // Recorded after the load, so the interval counts from the end of the previous
            // attempt.
            lastRequestTime = System.currentTimeMillis();
        }
        vaid = infoCache.getVaid();
        advertisingId = vaid != null ? vaid : "";
        return advertisingId;
    }

    public void setContext(Context context) {
        // A null argument keeps the current context here but is still passed on to
        // DeviceIdManager.
        if (context != null) {
            this.context = context;
        }
        DeviceIdManager.getInstance().setContext(context);
    }

}
