/*
 * Keeps a process-wide, atomically updated record of the current network type and a short
 * description of the active connection, both taken from ConnectivityManager's active NetworkInfo.
 * That state changes only when a caller runs refreshNetworkType or refreshNetworkDescription, or
 * forces NETWORK_MOBILE with setNetworkTypeOther. The type and description getters and the is*
 * checks only read the last stored value, so callers must refresh after connectivity changes.
 * classifyNetworkInfo maps a NetworkInfo to a NETWORK_* code or a negative error code, and
 * networkTypeToString turns a code into a label. The telephony helpers read the phone type and
 * operator name directly from TelephonyManager.
 */
package com.vivo.httpdns.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.httpdns.log.DnsLogger;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 网络状态辅助类，默认无网状态，仅在需要时刷新。
 */
public final class NetworkState {

    /**
     * Starts as NETWORK_UNKNOWN. refreshNetworkType can also store the negative ERROR_* codes
     * returned by classifyNetworkInfo.
     */
    private static final AtomicInteger sNetworkType = new AtomicInteger(NetworkState.NETWORK_UNKNOWN);
    private static final AtomicReference<String> sNetworkName = new AtomicReference<>(null);
    /**
     * Null until refreshNetworkDescription first runs. After that, "" means there is no connected
     * active network.
     */
    private static final AtomicReference<String> sNetworkDescription = new AtomicReference<>(null);
    private static final String TAG = HexDecryptUtils.decrypt(new byte[]{}, 35);
    /**
     * Positive codes mean a usable connection; -1 and the ERROR_* values below it mean none.
     */
    public static final int NETWORK_UNKNOWN = -1;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_2G = 2;
    public static final int NETWORK_3G = 3;
    public static final int NETWORK_4G = 4;
    public static final int NETWORK_MOBILE = 5;
    public static final int NETWORK_ETHERNET = 6;
    /**
     * These equal the TelephonyManager NETWORK_TYPE values of the same names (GSM, TD_SCDMA, IWLAN
     * and NR), written here as literals.
     */
    private static final int SUBTYPE_GSM = 16;
    private static final int SUBTYPE_TD_SCDMA = 17;
    private static final int SUBTYPE_IWLAN = 18;
    private static final int SUBTYPE_HSUPA = 10;
    private static final int SUBTYPE_NR = 20; // NR (New Radio) 5G
    /**
     * Negative results from classifyNetworkInfo. They sit below NETWORK_UNKNOWN, so
     * isNetworkAvailable treats them as offline.
     */
    private static final int ERROR_UNAVAILABLE = -5;
    private static final int ERROR_DISCONNECTED = -4;

    public static int getNetworkType() {
        return sNetworkType.get();
    }

    /**
     * Recomputes the cached description from the active network. With no active network, or after
     * a failed lookup, the description becomes "" rather than null. isAdDebugMode adds extra
     * connection detail; see buildNetworkDescription.
     */
    public static void refreshNetworkDescription(Context context, boolean isAdDebugMode) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null) {
            sNetworkDescription.set("");
            return;
        }

        sNetworkDescription.set(buildNetworkDescription(info, context, isAdDebugMode));
    }

    /**
     * Returns TelephonyManager.getPhoneType(), or -1 when that service is not available.
     */
    public static int getPhoneType(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 208));

        if (telephonyManager != null) {
            return telephonyManager.getPhoneType();
        }
        return -1;
    }

    /**
     * The cached type is updated only here; none of the query methods refresh it. A missing active
     * network or a failed lookup stores NETWORK_UNKNOWN. A network that is present but
     * disconnected or unavailable stores ERROR_DISCONNECTED or ERROR_UNAVAILABLE.
     */
    public static void refreshNetworkType(Context context) {
        NetworkInfo activeNetworkInfo = getActiveNetworkInfo(context);
        if (activeNetworkInfo == null) {
            sNetworkType.set(NETWORK_UNKNOWN);
        }
        else {
            sNetworkType.set(classifyNetworkInfo(activeNetworkInfo));
        }
    }

    public static boolean is4G() {
        return sNetworkType.get() == NETWORK_4G;
    }

    public static boolean isEthernet() {
        return sNetworkType.get() == NETWORK_ETHERNET;
    }

    /**
     * True only for positive codes, so NETWORK_UNKNOWN and both ERROR_* values count as no
     * network.
     */
    public static boolean isNetworkAvailable() {
        return sNetworkType.get() > NETWORK_UNKNOWN;
    }

    /**
     * True for a usable connection of any kind other than Wi-Fi. Here Wi-Fi also covers WiMAX; see
     * classifyNetworkInfo.
     */
    public static boolean isNonWifiConnected() {
        return sNetworkType.get() > NETWORK_UNKNOWN && sNetworkType.get() != NETWORK_WIFI;
    }

    private static boolean isWifiType() {
        return sNetworkType.get() == NetworkState.NETWORK_WIFI;
    }

    public static boolean isWifi() {
        return sNetworkType.get() == NETWORK_WIFI;
    }

    /**
     * Forces the cached type to NETWORK_MOBILE without asking the system. The next
     * refreshNetworkType overwrites it.
     */
    public static void setNetworkTypeOther() {
        sNetworkType.set(NETWORK_MOBILE);
    }

    /**
     * Returns the active NetworkInfo, or null. Any Throwable while fetching the service, including
     * a NullPointerException from a null context, is logged at error level. A failure inside
     * getActiveNetworkInfo itself, such as a SecurityException when the app lacks network-state
     * permission, is logged at debug level. Both paths return null, which callers treat as no
     * network.
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager connectivityManager = null;
        try {
            connectivityManager = (ConnectivityManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 55));
        }
        catch (Throwable t) {
            if (DnsLogger.internalLogEnabled) {
                DnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 201),
                        Base64DecryptUtils.decrypt(new byte[]{}, 177), t);
            }
        }

        if (connectivityManager == null) {
            return null;
        }

        try {
            return connectivityManager.getActiveNetworkInfo();
        }
        catch (Exception e) {
            if (DnsLogger.internalLogEnabled) {
                DnsLogger.debug(Base64DecryptUtils.decrypt(new byte[]{}, 136),
                        Base64DecryptUtils.decrypt(new byte[]{}, 7), e);
            }

            return null;
        }
    }

    /**
     * Returns the same value as getNetworkType.
     */
    public static int getCurrentNetworkType() {
        return sNetworkType.get();
    }

    public static void refreshNetwork(final Context context,
            boolean debugModeOn) {
        // No-op.
    }

    /**
     * Returns the registered operator name from TelephonyManager, or null when that service is not
     * available.
     */
    public static String getOperatorName(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 13));

        if (telephonyManager != null) {
            return telephonyManager.getNetworkOperatorName();
        }

        return null;
    }

    public static String getNetworkDescription() {
        return sNetworkDescription.get();
    }

    /**
     * Connection is checked before availability, so a network that is both disconnected and
     * unavailable reports ERROR_DISCONNECTED. Wi-Fi and WiMAX both map to NETWORK_WIFI, and mobile
     * subtypes are grouped by generation. Any other connection type, and any mobile subtype not
     * matched below, ends as NETWORK_MOBILE. networkInfo must be non-null.
     */
    public static int classifyNetworkInfo(NetworkInfo networkInfo) {

        //判断状态
        if (!networkInfo.isConnected()) {
            return ERROR_DISCONNECTED;
        }

        if (!networkInfo.isAvailable()) {
            return ERROR_UNAVAILABLE;
        }

        final int type = networkInfo.getType();

        if ((type == ConnectivityManager.TYPE_WIFI)
                || (type == ConnectivityManager.TYPE_WIMAX)) {
            return NetworkState.NETWORK_WIFI;
        }

        if (type == ConnectivityManager.TYPE_MOBILE) {
            switch (networkInfo.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case SUBTYPE_GSM:
                    return NetworkState.NETWORK_2G;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA: // hsupa
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case SUBTYPE_TD_SCDMA:
                    return NetworkState.NETWORK_3G;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    // IWLAN
                case SUBTYPE_IWLAN:
                    return NetworkState.NETWORK_4G;
                case SUBTYPE_NR:
                    return NetworkState.NETWORK_ETHERNET;
                default: {
                    // An unknown subtype id is matched by name, ignoring case, against three fixed
                    // subtype names. A match counts as 3G; anything else falls out of the switch
                    // to NETWORK_MOBILE.
                    String subtypeName = networkInfo.getSubtypeName();

                    if (subtypeName.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 232))
                            || subtypeName.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 213))
                            || subtypeName.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 198))) {
                        return NetworkState.NETWORK_3G;
                    }
                }
            }
        }

        return NetworkState.NETWORK_MOBILE;
    }

    public static String getNetworkName() {
        return sNetworkName.get();
    }

    /**
     * Formats a packed IPv4 address, least significant byte first. For example, 0x0100A8C0 gives
     * 192, 168, 0 and 1 in that order, joined by fixed separators. Masking with 0xFF keeps each
     * part in 0..255 even when the int is negative and >> fills in sign bits.
     */
    public static String ipToString(int i) {
        StringBuilder sb = new StringBuilder();
        sb.append(i & 0xFF).append(Base64DecryptUtils.decrypt(new byte[]{}, 73));
        sb.append((i >> 8) & 0xFF).append(Base64DecryptUtils.decrypt(new byte[]{}, 121));
        sb.append((i >> 16) & 0xFF).append(Base64DecryptUtils.decrypt(new byte[]{}, 166));
        sb.append((i >> 24) & 0xFF);
        return sb.toString();
    }

    /**
     * Returns "" unless the network state is CONNECTED. Wi-Fi gets a fixed label, which debug mode
     * replaces with the SSID read through the application context's WifiManager. If that manager
     * or its connection info is missing, or the lookup throws, the label is kept. Mobile gets a
     * fixed label, or in debug mode the extra info and subtype name joined by a fixed separator.
     * Any other type gets a third fixed label.
     */
    private static String buildNetworkDescription(NetworkInfo info, Context context,
            boolean adDebugMode) {
        if (info.getState() != NetworkInfo.State.CONNECTED) {
            return "";
        }

        int type = info.getType();
        String desc;

        if (type == ConnectivityManager.TYPE_WIFI) {
            desc = Base64DecryptUtils.decrypt(new byte[]{}, 125);
            if (adDebugMode) {
                try {
                    WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                            .getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 136));

                    if (wifiManager == null) {
                        return desc;
                    }

                    WifiInfo connectionInfo = wifiManager.getConnectionInfo();

                    if (connectionInfo == null) {
                        return desc;
                    }

                    desc = connectionInfo.getSSID();
                }
                catch (Exception e) {
                    if (DnsLogger.internalLogEnabled) {
                        DnsLogger.error(Base64DecryptUtils.decrypt(new byte[]{}, 188),
                                HexDecryptUtils.decrypt(new byte[]{}, 75) + e);
                    }
                }
            }
        }
        else if (type == ConnectivityManager.TYPE_MOBILE) {
            desc = Base64DecryptUtils.decrypt(new byte[]{}, 27);
            if (adDebugMode) {
                // getExtraInfo may return null, and string concatenation then inserts the text
                // "null".
                desc = info.getExtraInfo() + Base64DecryptUtils.decrypt(new byte[]{}, 210)
                        + info.getSubtypeName();
            }
        }
        else {
            desc = Base64DecryptUtils.decrypt(new byte[]{}, 54);
        }

        if (DnsLogger.internalLogEnabled) {
            DnsLogger.info(Base64DecryptUtils.decrypt(new byte[]{}, 64),
                    HexDecryptUtils.decrypt(new byte[]{}, 143) + desc);
        }

        return desc;
    }

    /**
     * Maps a type code to a fixed label. NETWORK_MOBILE and the ERROR_* codes have no case of
     * their own and share the default label.
     */
    public static String networkTypeToString(int type) {
        switch (type) {
            case NETWORK_2G:
                return HexDecryptUtils.decrypt(new byte[]{}, 16);
            case NETWORK_3G:
                return Base64DecryptUtils.decrypt(new byte[]{}, 53);
            case NETWORK_4G:
                return HexDecryptUtils.decrypt(new byte[]{}, 95);
            case NETWORK_WIFI:
                return Base64DecryptUtils.decrypt(new byte[]{}, 134);
            case NETWORK_ETHERNET:
                return Base64DecryptUtils.decrypt(new byte[]{}, 10);
            case -1:
                return Base64DecryptUtils.decrypt(new byte[]{}, 187);
        }

        return HexDecryptUtils.decrypt(new byte[]{}, 236);
    }

}
