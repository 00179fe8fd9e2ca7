/*
 * Sorts the device's current network connection into an integer code and answers whether any
 * connection exists. getNetworkType2 guards against a null context and passes the work to
 * queryNetworkType. That method reads the active NetworkInfo from ConnectivityManager and, for
 * mobile connections, the network type from TelephonyManager. isNoNetwork and isNetworkAvailable
 * both reduce the code to a test against 0.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class NetworkUtils {
    public NetworkUtils() {
    }

    /**
     * A null context gives 0, the same code as no connection.
     */
    public static int getNetworkType2(Context mContext) {
        return mContext != null ? queryNetworkType(mContext) : 0;
    }

    // 0 = not connected, 100/101/102 = Wi-Fi/Ethernet/Bluetooth, 2..5 = mobile generation, 1 = other or unknown
    private static int queryNetworkType(Context mContext) {
        // Starts at 1, so a connected network whose type matches none of the branches below
        // reports 1.
        int netType = 1;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 140));
            if (connectivityManager == null) {
                return 0;
            }

            // A missing active network, or one that is not connected, gives 0.
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                if (info.getType() == 1) {
                    netType = 100;
                } else if (info.getType() == 9) {
                    netType = 101;
                } else if (info.getType() == 7) {
                    netType = 102;
                } else if (info.getType() == 0) {
                    TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 117));
                    // Telephony network codes are grouped into the generation values 2 to 5; any
                    // code not listed falls to the name check in default.
                    switch(telephonyManager.getNetworkType()) {
                        case 1:
                        case 2:
                        case 4:
                        case 7:
                        case 11:
                        case 16:
                            netType = 2;
                            break;
                        case 3:
                        case 5:
                        case 6:
                        case 8:
                        case 9:
                        case 10:
                        case 12:
                        case 14:
                        case 15:
                            netType = 3;
                            break;
                        case 13:
                        case 18:
                        case 19:
                            netType = 4;
                            break;
                        case 20:
                            netType = 5;
                            break;
                        default:
                            // A matching subtype name raises the result to 3, and otherwise it
                            // stays 1; a null name throws here and ends in the catch, which also
                            // gives 1.
                            String subName = info.getSubtypeName();
                            if (!subName.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 16)) && !subName.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 114)) && !subName.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 63))) {
                                netType = 1;
                            } else {
                                netType = 3;
                            }
                    }
                }

                return netType;
            } else {
                return 0;
            }
        } catch (Exception e) {
            // Concatenation turns a null message into the text "null" rather than passing null to
            // the logger.
            String msg = "" + e.getMessage();
            LogUtils.logWarn(HexDecryptUtils.decrypt(new byte[]{}, 135), msg);
            return 1;
        }
    }

    /**
     * True only for code 0: a null context, no connection or no ConnectivityManager; a query that
     * throws gives 1 and so returns false here.
     */
    public static boolean isNoNetwork(Context context) {
        int netType = getNetworkType2(context);
        return netType == 0;
    }

    /**
     * The exact complement of isNoNetwork, so a failed query counts as available.
     */
    public static boolean isNetworkAvailable(Context context) {
        int netType = getNetworkType2(context);
        return netType != 0;
    }
}
