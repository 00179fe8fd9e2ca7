/*
 * Decides whether each kind of device data may be collected and, where allowed, fetches it from
 * DeviceInfoProvider. Host answers arrive through a VCustomController, wrapped by a proxy that
 * falls back to fixed or AdManager-based defaults when no controller is set or it throws. Four
 * level/value bit-mask pairs, written to ConfigManager prefs by the setters and reloaded by
 * setCustomController, can override those answers per data type. resolveValue and resolveBoolean
 * pick one pair from AdManager's custom flag and privacy mode, and public getters pass their data
 * type as a bit number into that path.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.manager.ConfigManager;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;

public class PrivacyController {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile PrivacyController instance;

    /**
     * Null until setCustomController is called; the proxy then uses its own defaults.
     */
    private VCustomController customController;

    /**
     * Pair A serves custom enabled with privacy mode 1, C custom enabled otherwise, B privacy mode
     * 1 without custom, D the rest; a value mask of 0 overrides no bit, so the caller's flag
     * decides.
     */
    private volatile int levelA = 3903;
    private volatile int valueA = 0;
    private volatile int levelB = 3351;
    private volatile int valueB = 0;
    private volatile int levelC = 3903;
    private volatile int valueC = 0;
    private volatile int levelD = 3359;
    private volatile int valueD = 0;

    /**
     * Each method forwards to customController when it is set; a null controller or any exception
     * falls through to the default after the try. Phone state, personal recommend, app list and
     * external write default to allowed; MAC and IMSI to denied; location and Android ID follow
     * isCustomEnabled; IP is allowed unless privacy mode is 1.
     */
    private VCustomController customControllerProxy = new VCustomController() {
        @Override
        public String getImei() {

            try {
                if (customController != null) {
                    return customController.getImei();
                }
            } catch (Exception ignore) {

            }
            return super.getImei();
        }

        @Override
        public boolean isCanUseLocation() {
            try {
                if (customController != null) {
                    return customController.isCanUseLocation();
                }
            } catch (Exception ignore) {

            }
            return AdManager.getInstance().isCustomEnabled();
        }

        @Override
        public VLocation getLocation() {
            try {
                if (customController != null) {
                    return customController.getLocation();
                }
            } catch (Exception ignore) {

            }
            return super.getLocation();
        }

        @Override
        public boolean isCanUsePhoneState() {
            try {
                if (customController != null) {
                    return customController.isCanUsePhoneState();
                }
            } catch (Exception ignore) {

            }
            return true;
        }

        @Override
        public boolean isCanUseIp() {
            try {
                if (customController != null) {
                    return customController.isCanUseIp();
                }
            } catch (Exception ignore) {

            }
            return AdManager.getInstance().getPrivacyMode() != 1;
        }

        @Override
        public boolean isCanPersonalRecommend() {
            try {
                if (customController != null) {
                    return customController.isCanPersonalRecommend();
                }
            } catch (Exception ignore) {

            }
            return true;
        }

        @Override
        public boolean isCanUseApplist() {
            try {
                if (customController != null) {
                    return customController.isCanUseApplist();
                }
            } catch (Exception ignore) {

            }
            return true;
        }

        @Override
        public boolean isCanUseWriteExternal() {
            try {
                if (customController != null) {
                    return customController.isCanUseWriteExternal();
                }
            } catch (Exception ignore) {

            }
            return true;
        }

        @Override
        public boolean isCanUseMac() {
            try {
                if (customController != null) {
                    return customController.isCanUseMac();
                }
            } catch (Exception ignore) {

            }
            return false;
        }

        @Override
        public boolean isCanUseAndroidId() {
            try {
                if (customController != null) {
                    return customController.isCanUseAndroidId();
                }
            } catch (Exception ignore) {

            }
            return AdManager.getInstance().isCustomEnabled();
        }

        @Override
        public boolean isCanUseImsi() {
            try {
                if (customController != null) {
                    return customController.isCanUseImsi();
                }
            } catch (Exception ignore) {

            }
            return false;
        }
    };

    private PrivacyController() {

    }

    /**
     * Updates the in-memory pair and also writes both numbers to prefs, as do the three setters
     * below.
     */
    public void setLevelAndValueA(int levelA, int value) {
        this.levelA = levelA;
        this.valueA = value;

        ConfigManager.getPrefs().putInt(Base64DecryptUtils.decrypt(new byte[]{}, 44), levelA);
        ConfigManager.getPrefs().putInt(Base64DecryptUtils.decrypt(new byte[]{}, 165), value);
    }

    public void setLevelAndValueB(int levelB, int value) {
        this.levelB = levelB;
        this.valueB = value;

        ConfigManager.getPrefs().putInt(HexDecryptUtils.decrypt(new byte[]{}, 113), levelB);
        ConfigManager.getPrefs().putInt(Base64DecryptUtils.decrypt(new byte[]{}, 86), value);
    }

    public void setLevelAndValueC(int levelC, int valueC) {
        this.levelC = levelC;
        this.valueC = valueC;

        ConfigManager.getPrefs().putInt(HexDecryptUtils.decrypt(new byte[]{}, 198), levelC);
        ConfigManager.getPrefs().putInt(Base64DecryptUtils.decrypt(new byte[]{}, 98), valueC);
    }

    public void setLevelAndValueD(int levelD, int valueD) {
        this.levelD = levelD;
        this.valueD = valueD;

        ConfigManager.getPrefs().putInt(HexDecryptUtils.decrypt(new byte[]{}, 66), levelD);
        ConfigManager.getPrefs().putInt(HexDecryptUtils.decrypt(new byte[]{}, 69), valueD);
    }

    public VLocation getLocationInfo() {
        return customControllerProxy.getLocation();
    }

    public String getImeiInfo() {
        // Java evaluates all four arguments, so isCanUsePhoneState runs four times per call though
        // only the active pair's flag is used; the controller IMEI is evaluated first and returned
        // when the gate denies.
        return resolveValue(4, getImei2(), customControllerProxy.isCanUsePhoneState(),
                customControllerProxy.isCanUsePhoneState(),
                customControllerProxy.isCanUsePhoneState(),
                customControllerProxy.isCanUsePhoneState());
    }

    public String getLocationString() {
        String result = "";
        VLocation location = getLocationInfo();
        if (location != null) {
            // With no location the fallback stays an empty string; otherwise it is longitude and
            // latitude joined by a separator string.
            result = location.getLng() + Base64DecryptUtils.decrypt(new byte[]{}, 151) + location.getLat();
        }
        return resolveValue(5,
                result,
                customControllerProxy.isCanUseLocation(),
                customControllerProxy.isCanUseLocation(),
                customControllerProxy.isCanUseLocation(),
                customControllerProxy.isCanUseLocation());
    }

    public String getMacInfo() {
        // Gated under bit 1; when allowed getValueByType(1) returns
        // DeviceInfoProvider.getDeviceId, otherwise an empty string.
        return resolveValue(1, "",
                customControllerProxy.isCanUseMac(),
                customControllerProxy.isCanUseMac(),
                customControllerProxy.isCanUseMac(),
                customControllerProxy.isCanUseMac());
    }

    public String getSensorInfo() {
        // All flags are true, so the SIM operator is returned unless a bit 13 override in the
        // active pair denies it.
        return resolveValue(13, "",
                true,
                true,
                true,
                true);
    }

    public String getAppInfo() {
        // Section evaluates to 10, so bit 10 gates it and getValueByType(10) returns the OAID.
        return resolveValue(-100 + 110, "",
                true,
                true,
                true,
                true);
    }

    public String getVersionInfo() {
        // Section is -101: isBitSet maps it to bit 10, the same bit as getAppInfo, while
        // getValueByType(-101) returns the service id as text, with "-1" as the denied fallback.
        return resolveValue(-100 - 1, String.valueOf(-1),
                true,
                true,
                true,
                true);
    }

    public int getPersonalRecommendFlag() {
        // Comes straight from the proxy; the bit masks play no part.
        return customControllerProxy.isCanPersonalRecommend() ? 1 : 0;
    }

    public String getDeviceIdWithFallback() {
        String deviceId = getImeiInfo();
        // An empty gated IMEI or one equal to a fixed marker string is replaced by ConfigManager's
        // stored device id; if that is empty or equals another marker, a fixed constant is
        // returned instead.
        if (TextUtils.isEmpty(deviceId) || HexDecryptUtils.decrypt(new byte[]{}, 128).equals(deviceId)) {
            deviceId = ConfigManager.getInstance().getDeviceId();
        }
        if (!TextUtils.isEmpty(deviceId) && !TextUtils.equals(HexDecryptUtils.decrypt(new byte[]{}, 68), deviceId)) {
            return deviceId;
        } else {
            return HexDecryptUtils.decrypt(new byte[]{}, 172);
        }
    }

    public String getNetworkInfo() {
        // Section 12; returns DeviceInfoProvider.getUserAgent when allowed.
        return resolveValue(12, "",
                true,
                true,
                true,
                true);
    }

    public String getSettingsInfo() {
        // Section 11, the advertising id, and the only getter with mixed flags: under pair B it is
        // denied unless bit 11 of valueB and levelB say otherwise, while other pairs allow it.
        return resolveValue(-100 + 111, "",
                true,
                false,
                true,
                true);
    }

    public void prefetchAll() {
        // Runs every string getter once and drops the results, so each allowed source on
        // DeviceInfoProvider is queried up front under the usual gates.
        getMacInfo();
        getImeiInfo();
        getLocationString();
        getAndroidId();
        getAppInfo();
        getSettingsInfo();
        getVersionInfo();
        getTypeFourteenInfo();
        getSensorInfo();
        getNetworkInfo();
    }

    public boolean isApplistAllowed() {
        // Section evaluates to 3; resolveBoolean only returns a decision and fetches no data.
        return resolveBoolean(-100 + 103,
                customControllerProxy.isCanUseApplist(),
                customControllerProxy.isCanUseApplist(),
                customControllerProxy.isCanUseApplist(),
                customControllerProxy.isCanUseApplist());
    }

    public boolean isIpAllowed() {
        return resolveBoolean(2,
                customControllerProxy.isCanUseIp(),
                customControllerProxy.isCanUseIp(),
                customControllerProxy.isCanUseIp(),
                customControllerProxy.isCanUseIp());
    }

    public boolean isLocationAllowed() {
        return resolveBoolean(5,
                customControllerProxy.isCanUseLocation(),
                customControllerProxy.isCanUseLocation(),
                customControllerProxy.isCanUseLocation(),
                customControllerProxy.isCanUseLocation());
    }

    public boolean isMacAllowed() {
        return resolveBoolean(1,
                customControllerProxy.isCanUseMac(),
                customControllerProxy.isCanUseMac(),
                customControllerProxy.isCanUseMac(),
                customControllerProxy.isCanUseMac());
    }

    public boolean isTypeTenAllowed() {
        return resolveBoolean(-100 + 110,
                true,
                true,
                true,
                true);
    }

    public boolean isPhoneStateAllowed() {
        return resolveBoolean(4,
                customControllerProxy.isCanUsePhoneState(),
                customControllerProxy.isCanUsePhoneState(),
                customControllerProxy.isCanUsePhoneState(),
                customControllerProxy.isCanUsePhoneState());
    }

    public boolean isNetworkAllowed() {
        // Needs both the IP gate (bit 2) and the MAC gate (bit 1).
        return isIpAllowed() && isMacAllowed();
    }

    public boolean isWriteExternalAllowed() {
        return resolveBoolean(-100 + 106,
                customControllerProxy.isCanUseWriteExternal(),
                customControllerProxy.isCanUseWriteExternal(),
                customControllerProxy.isCanUseWriteExternal(),
                customControllerProxy.isCanUseWriteExternal());
    }

    public static PrivacyController getInstance() {
        // The unlocked check avoids taking the lock after creation; the check inside the lock
        // stops two threads from both constructing.
        if (instance == null) {
            synchronized (PrivacyController.class) {
                if (instance == null) {
                    instance = new PrivacyController();
                }
            }
        }
        return instance;
    }

    public void setCustomController(VCustomController customController) {
        this.customController = customController;
        // Besides storing the controller, hands AdManager's Context to DeviceInfoProvider, then
        // reloads all eight mask fields from prefs with the field initial values as defaults,
        // replacing whatever the fields held.
        DeviceInfoProvider.getInstance().setContext(AdManager.getInstance().getContext());

        levelA = ConfigManager.getPrefs().getInt(HexDecryptUtils.decrypt(new byte[]{}, 60), 3903);
        valueA = ConfigManager.getPrefs().getInt(HexDecryptUtils.decrypt(new byte[]{}, 42), 0);
        levelB = ConfigManager.getPrefs().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 40), 3351);
        valueB = ConfigManager.getPrefs().getInt(HexDecryptUtils.decrypt(new byte[]{}, 137), 0);
        levelC = ConfigManager.getPrefs().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 184), 3903);
        valueC = ConfigManager.getPrefs().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 62), 0);
        levelD = ConfigManager.getPrefs().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 40), 3359);
        valueD = ConfigManager.getPrefs().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 184), 0);
    }

    // 取value的第count位（从1开始）
    private int getBit(int value, int count) {
        // Shift binds tighter than &, so this is (value >> (count - 1)) & 1; e.g. value 6 (binary
        // 110), count 2: 6 >> 1 = 3, 3 & 1 = 1.
        return value >> (count - 1) & 1;
    }

    // -101 对应第10位
    private boolean isBitSet(int value, int count) {
        // Only -101 is remapped; every other count, 10 included, is used as given, so sections 10
        // and -101 share one bit.
        return getBit(value, count == -101 ? 10 : count) != 0;
    }

    public String getImei2() {
        return customControllerProxy.getImei();
    }

    private String resolveValue(int section, String defValue, boolean aEnabled, boolean bEnabled, boolean cEnabled, boolean dEnabled) {
        // E.g. custom enabled with privacy mode 1 uses valueA, levelA and aEnabled, ignoring the
        // other three flags.
        if (AdManager.getInstance().isCustomEnabled()) {
            if (AdManager.getInstance().getPrivacyMode() == 1) {
                return resolveByLevel(valueA, levelA, section, defValue, aEnabled);
            }
            return resolveByLevel(valueC, levelC, section, defValue, cEnabled);
        }
        if (AdManager.getInstance().getPrivacyMode() == 1) {
            return resolveByLevel(valueB, levelB, section, defValue, bEnabled);
        }
        return resolveByLevel(valueD, levelD, section, defValue, dEnabled);
    }

    // value中该位已设置时由level决定，否则由开关b决定
    private String resolveByLevel(int value, int level, int section, String defValue, boolean b) {
        // Example for section 4 with a value mask of 0: bit 4 is clear, so b alone chooses between
        // fetching the IMEI and defValue; if bit 4 of value were set, level's bit 4 would decide
        // and b would be ignored.
        if (isBitSet(value, section)) {
            if (isBitSet(level, section)) {
                return getValueByType(section);
            }
            return defValue;
        }
        return b ? getValueByType(section) : defValue;
    }

    public boolean resolveBoolean(int section, boolean aEnabled, boolean bEnabled, boolean cEnabled, boolean dEnabled) {
        // Same pair choice and bit rule as resolveValue, but returns the decision instead of
        // fetching data.
        if (AdManager.getInstance().isCustomEnabled()) {
            if (AdManager.getInstance().getPrivacyMode() == 1) {
                return isBitSet(valueA, section) ? isBitSet(levelA, section) : aEnabled;
            } else {
                return isBitSet(valueC, section) ? isBitSet(levelC, section) : cEnabled;
            }
        }
        if (AdManager.getInstance().getPrivacyMode() == 1) {
            return isBitSet(valueB, section) ? isBitSet(levelB, section) : bEnabled;
        }
        return isBitSet(valueD, section) ? isBitSet(levelD, section) : dEnabled;
    }

    public String getAndroidId() {
        // Section evaluates to 9; when allowed it returns DeviceInfoProvider.getSettingValue.
        return resolveValue(-100 + 109, "",
                customControllerProxy.isCanUseAndroidId(),
                customControllerProxy.isCanUseAndroidId(),
                customControllerProxy.isCanUseAndroidId(),
                customControllerProxy.isCanUseAndroidId());
    }

    public boolean isPersonalRecommendAllowed() {
        return customControllerProxy.isCanPersonalRecommend();
    }

    private String getValueByType(int type) {
        String result;
        // An unlisted section, such as 3 or 6, yields an empty string.
        switch (type) {
            case 1:
                result = DeviceInfoProvider.getInstance().getDeviceId();
                break;
            case 4:
                result = DeviceInfoProvider.getInstance().getImei();
                break;
            case 5:
                result = DeviceInfoProvider.getInstance().getLocation();
                break;
            case -101:
                result = String.valueOf(DeviceInfoProvider.getInstance().getServiceId());
                break;
            case 9:
                result = DeviceInfoProvider.getInstance().getSettingValue();
                break;
            case 10:
                result = DeviceInfoProvider.getInstance().getOaid();
                break;
            case 11:
                result = DeviceInfoProvider.getInstance().getAdvertisingId();
                break;
            case 12:
                result = DeviceInfoProvider.getInstance().getUserAgent();
                break;
            case 13:
                result = DeviceInfoProvider.getInstance().getSimOperator();
                break;
            case 14:
                result = DeviceInfoProvider.getInstance().getCarrierName();
                break;
            default:
                result = "";
        }
        return result;
    }

    public String getTypeFourteenInfo() {
        // Section 14; returns the carrier name when allowed.
        String resolveValue = resolveValue(14, "",
                true,
                true,
                true,
                true);
        return resolveValue;
    }
}
