/*
 * Gathers a snapshot of app and device facts once, in the constructor of a lazily created
 * singleton, and serves it through getters. Most getters return the stored fields, while
 * getPackageInfo and getNetworkStatus call DeviceUtils again on each request using the saved
 * Context. The Context passed to the first getInstance call is the one kept for the life of the
 * process.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.Locale;

public class AppEnvInfo {
    private String packageName;
    private int sdkCode;
    private String sdkName;
    private int networkType;
    private String deviceModelInfo;
    private long startTime;
    private long installTime;
    private int carrierType;
    private String localeName;
    private String uniqueId;

    /**
     * Kept so the two live getters can query DeviceUtils after construction.
     */
    private Context context;

    private static AppEnvInfo instance;

    private AppEnvInfo(Context context) {
        this.context = context;
        // All collection shares one try block, so an exception leaves later fields at their
        // defaults (0 or null) while earlier ones keep what they read; the failure is logged, not
        // thrown.
        try {
            packageName = context.getPackageName();
            sdkCode = DeviceUtils.AppVersionInfo.getVersionCode();
            sdkName = DeviceUtils.AppVersionInfo.getVersionName();
            networkType = AdJumpHelper.getVersionCode(this.context, Base64DecryptUtils.decrypt(new byte[]{}, 59));
            carrierType = AdJumpHelper.getVersionCode(this.context, HexDecryptUtils.decrypt(new byte[]{}, 100));
            String screenHeightStr = String.valueOf(DeviceUtils.getStatusBarHeight());
            String navBarHeightStr = String.valueOf(DeviceUtils.getNavigationBarHeight());
            // The status bar and navigation bar heights are joined with a separator string into
            // one field.
            deviceModelInfo = screenHeightStr + HexDecryptUtils.decrypt(new byte[]{}, 173) + navBarHeightStr;
            // Wall-clock time of construction, which is the first getInstance call.
            startTime = System.currentTimeMillis();
            Locale currentLocale = this.context.getResources().getConfiguration().locale;
            String lang = currentLocale.getLanguage();
            String country = currentLocale.getCountry();
            // With an empty country only the language is stored; otherwise language and country
            // are joined by a separator string.
            localeName = TextUtils.isEmpty(country) ? lang : lang + Base64DecryptUtils.decrypt(new byte[]{}, 100) + country;
            // Results of these two calls are discarded here; getNetworkStatus and getPackageInfo
            // repeat the same calls when asked.
            DeviceUtils.getBrightness(context);
            uniqueId = DeviceUtils.getSystemVersionInfo();
            DeviceUtils.getBatteryLevel(context);
            installTime = DeviceUtils.getElapsedRealtime();
        } catch (Exception e) {
            LogUtils.logVerbose(HexDecryptUtils.decrypt(new byte[]{}, 142),
                    HexDecryptUtils.decrypt(new byte[]{}, 150), e);
        }
    }

    /**
     * Synchronized so concurrent first calls create a single instance; a later call with another
     * Context still receives the first instance.
     */
    public static synchronized AppEnvInfo getInstance(Context context) {
        if (instance == null) {
            instance = new AppEnvInfo(context);
        }
        return instance;
    }

    public int getSdkCode() {
        return sdkCode;
    }

    public String getSdkName() {
        return sdkName;
    }

    public int getNetworkType() {
        return networkType;
    }

    /**
     * Returns DeviceUtils.getBatteryLevel's current result on each call, not a field set at
     * construction.
     */
    public String getPackageInfo() {
        return DeviceUtils.getBatteryLevel(context);
    }

    public long getStartTime() {
        return startTime;
    }

    public long getInstallTime() {
        return installTime;
    }

    public int getCarrierType() {
        return carrierType;
    }

    public String getLocaleName() {
        return localeName;
    }

    /**
     * Returns DeviceUtils.getBrightness's current result on each call.
     */
    public int getNetworkStatus() {
        return DeviceUtils.getBrightness(context);
    }

    public String getDeviceModelInfo() {
        return deviceModelInfo;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getPackageName() {
        return packageName;
    }
}
