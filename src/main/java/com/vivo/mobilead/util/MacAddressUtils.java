/*
 * Looks up the device MAC address as a string, choosing a strategy by the running API level. Below
 * M it reads WifiInfo from WifiManager. On M it uses getMacFromCommand, which runs a shell command
 * and keeps its last output line, then falls back to reading a file. From N on it tries
 * getMacFromCommand, then one named NetworkInterface, then a line scan of command output through
 * runCommandUntil. Failures are logged through LogUtils and come back as an empty string, null or
 * a decrypted default rather than as exceptions.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * Retrieves device mac address from various different sources
 */
public class MacAddressUtils {

    private static final String TAG = Base64DecryptUtils.decrypt(new byte[] {}, 139);

    /**
     * Returns "" when there is no WifiManager, no connection info, or any exception, which is
     * logged at warn level; unlike getWifiMacIfPermitted it checks no permission first, so a
     * security failure lands in the catch.
     */
    private static String getWifiMacAddress(Context context) {
        String macAddress = "";
        try {
            WifiManager wc = (WifiManager) context.getApplicationContext()
                    .getSystemService(Base64DecryptUtils.decrypt(new byte[] {}, 101));
            if (wc != null) {
                WifiInfo wi = wc.getConnectionInfo();
                if (wi != null){
                    return wi.getMacAddress();
                }
            }
        } catch (Exception e) {
            LogUtils.logWarn(TAG, "" + e.getMessage());
        }
        return macAddress;
    }

    /**
     * get mac address
     *
     * @param context app context
     * @return mac address
     */
    public static String getMacAddress(Context context) {
        String macAddress = null;
        // Example: API 22 takes this branch, API 23 the next one, and API 24 or higher the last
        // one; together the three cover every level, so macAddress is always assigned before the
        // return.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[] {}, 179),
                    Base64DecryptUtils.decrypt(new byte[] {}, 23));
            macAddress = getWifiMacAddress(context);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[] {}, 159),
                    Base64DecryptUtils.decrypt(new byte[] {}, 208));
            macAddress = getMacFromCommand(context);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[] {}, 152),
                    Base64DecryptUtils.decrypt(new byte[] {}, 36));

            // On success the command and file fallback run twice, once for this test and once more
            // for the value kept, so the returned string comes from the second run; the
            // NetworkInterface branch likewise enumerates interfaces twice.
            if (!TextUtils.isEmpty(getMacFromCommand(context))) {
                LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[] {}, 14),
                        Base64DecryptUtils.decrypt(new byte[] {}, 22));
                macAddress = getMacFromCommand(context);
            } else if (!TextUtils.isEmpty(getMacFromNetworkInterface())) {
                LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[] {}, 182),
                        Base64DecryptUtils.decrypt(new byte[] {}, 94));
                macAddress = getMacFromNetworkInterface();
            } else {
                LogUtils.logDebug(HexDecryptUtils.decrypt(new byte[] {}, 36),
                        HexDecryptUtils.decrypt(new byte[] {}, 26));
                macAddress = getMacFromIfconfig();
            }
        }
        return macAddress;
    }

    /**
     * read mac address from the last output line of a command, falling back to a file
     *
     * @return mac address
     */
    private static String getMacFromCommand(Context context) {
        String result = "";
        // Only below API 23; getMacAddress calls this method only from M (23) upward, so from
        // there this shortcut is skipped.
        if (Build.VERSION.SDK_INT < 23) {
            String mac = getWifiMacIfPermitted(context);
            if (!TextUtils.isEmpty(mac))
                return mac;
        }
        String cmd = Base64DecryptUtils.decrypt(new byte[] {}, 143);
        InputStreamReader ir = null;
        LineNumberReader input = null;
        try {
            java.lang.Process pp = Runtime.getRuntime().exec(cmd);
            ir = new InputStreamReader(pp.getInputStream());
            input = new LineNumberReader(ir);
            String line = "";
            // Every non-null line overwrites result, so only the last line, trimmed, survives; a
            // blank final line leaves "" even if an earlier line held an address, which sends
            // control to the file fallback.
            while (line != null) {
                line = input.readLine();
                if (line != null) {
                    result = line.trim();
                }
            }
        } catch (Exception e) {
            LogUtils.logDebug(TAG, HexDecryptUtils.decrypt(new byte[] {}, 57) + e.toString());
        } finally {
            StreamUtil.closeQuietly(ir);
            StreamUtil.closeQuietly(input);
        }
        if (TextUtils.isEmpty(result)){
            try {
                // The file text is upper-cased and cut to 17 characters, the length of six
                // two-digit hex bytes joined by five separators; text shorter than that, including
                // the "" readFileToString gives on failure, makes substring throw, which is caught
                // below and leaves result as "".
                return readFileToString(Base64DecryptUtils.decrypt(new byte[] {}, 113)).toUpperCase().substring(0, 17);
            } catch (Exception e) {
                LogUtils.logDebug(TAG, HexDecryptUtils.decrypt(new byte[] {}, 57) + e.toString());
            }
        }
        return result;
    }

    /**
     * read mac address from the wifi connection info if the permission is granted
     *
     * @return mac address
     */
    private static String getWifiMacIfPermitted(Context context) {
        String macAddress = "";
        try {
            if (hasWifiStatePermission(context)) {
                WifiManager wc = (WifiManager) context.getApplicationContext()
                        .getSystemService(Base64DecryptUtils.decrypt(new byte[] {}, 31));
                // wc is not null-checked; a null manager raises an exception that the catch below
                // turns into "".
                WifiInfo wi = wc.getConnectionInfo();
                if (wi != null) {
                    return wi.getMacAddress();
                }
            }
        } catch (Exception e) {
            LogUtils.logDebug(TAG, Base64DecryptUtils.decrypt(new byte[] {}, 108) + e.getMessage());
        }
        return macAddress;
    }

    /**
     * Returns true only when the decrypted permission is granted to the caller or to this app, and
     * logs only in that case.
     */
    private static boolean hasWifiStatePermission(Context context) {
        if (context
                .checkCallingOrSelfPermission(Base64DecryptUtils.decrypt(new byte[] {}, 82)) == PackageManager.PERMISSION_GRANTED) {
            LogUtils.logDebug(
                    TAG + Base64DecryptUtils.decrypt(new byte[] {}, 186),
                    Base64DecryptUtils.decrypt(new byte[] {}, 74));
            return true;
        } else {
            return false;
        }
    }

    /**
     * extract mac address from a command's output
     *
     * @return mac address or the command output
     */
    private static String getMacFromIfconfig() {
        String result = runCommandUntil(HexDecryptUtils.decrypt(new byte[] {}, 159),
                HexDecryptUtils.decrypt(new byte[] {}, 40));
        // runCommandUntil returns null when no output line holds the search text, so null becomes
        // a decrypted default value.
        if (result == null) {
            result = HexDecryptUtils.decrypt(new byte[] {}, 205);
        } else if (result.length() > 0 && result.contains(HexDecryptUtils.decrypt(new byte[] {}, 38))) {
            // Cuts from six characters past the first match of a second decrypted marker up to,
            // but not including, the last character. Example: a 40-character line with the marker
            // at index 10 gives substring(16, 39). A line without the first marker is returned
            // unchanged.
            result = result.substring(result.indexOf(Base64DecryptUtils.decrypt(new byte[] {}, 19)) + 6,
                    result.length()-1);
        }
        return result;
    }

    /**
     * Runs a command and returns the first output line containing untilStr, or null if none does.
     * On failure the lines read so far are returned concatenated.
     */
    private static String runCommandUntil(String cmdStr, String untilStr) {
        String result = "";
        String line;
        InputStreamReader ir = null;
        BufferedReader input = null;
        try {
            java.lang.Process pp = Runtime.getRuntime().exec(cmdStr);
            ir = new InputStreamReader(pp.getInputStream());
            input = new BufferedReader(ir);

            // Lines before the match are appended to result, but on a normal exit result is
            // dropped and line is returned: the matching line, or null once the stream ends with
            // no match.
            while ((line = input.readLine()) != null) {
                if (line.contains(untilStr)) {
                    break;
                }
                result += line;
            }
        } catch (Exception e) {
            LogUtils.logVerbose(TAG, Base64DecryptUtils.decrypt(new byte[] {}, 211) + e);
            // Only this failure path returns the lines joined so far; the finally block still
            // closes both readers first.
            return result;
        } finally {
            StreamUtil.closeQuietly(input);
            StreamUtil.closeQuietly(ir);
        }
        return line;
    }

    /**
     * get mac address directly from network interface
     *
     * @return mac address or {@code null} if some error occurs
     */
    private static String getMacFromNetworkInterface() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Only an interface whose name equals a decrypted name, ignoring case, is used,
                // and the first such interface decides the result.
                if (!nif.getName().equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[] {}, 161)))
                    continue;

                byte[] macBytes = nif.getHardwareAddress();
                // An interface with no hardware address ends the search with null at once; later
                // interfaces are not checked.
                if (macBytes == null) {
                    return null;
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    res1.append(String.format(HexDecryptUtils.decrypt(new byte[] {}, 141), b));
                }

                // Drops the one trailing character left after the last formatted byte; the length
                // check keeps an empty byte array from calling deleteCharAt(-1), and such an array
                // yields "".
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception e) {
            LogUtils.logDebug(TAG, HexDecryptUtils.decrypt(new byte[] {}, 19) + e);
        }
        // Reached when no interface name matches or when any step above throws.
        return null;
    }

    /**
     * get string message from text file
     *
     * @param fileName text file  address
     * @return file message string, or an empty string if reading fails
     */
    private static String readFileToString(String fileName) throws Exception {
        String result;
        FileReader fileReader = null;
        try {
            fileReader = new FileReader(fileName);
            result = readAllText(fileReader);
        } catch (Exception e) {
            LogUtils.logDebug(TAG, Base64DecryptUtils.decrypt(new byte[] {}, 127) + e.getMessage());
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (Exception closeError) {
                    LogUtils.logDebug(TAG, Base64DecryptUtils.decrypt(new byte[] {}, 30) + closeError.getMessage());
                }
            }
            return "";
        } catch (Throwable t) {
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (Exception closeError) {
                    LogUtils.logDebug(TAG, HexDecryptUtils.decrypt(new byte[] {}, 218) + closeError.getMessage());
                }
            }
            throw t;
        }
        try {
            // On the success path the reader is still open and is closed here, with a close
            // failure only logged so the text read is still returned.
            fileReader.close();
        } catch (Exception e) {
            LogUtils.logDebug(TAG, Base64DecryptUtils.decrypt(new byte[] {}, 2) + e.getMessage());
        }
        return result;
    }

    /**
     * Reads 4096-character chunks until read returns -1; an empty reader yields "".
     */
    private static String readAllText(Reader reader) throws Exception {
        StringBuilder result = new StringBuilder();
        char[] buf = new char[4096];
        int length = reader.read(buf);
        while (length >= 0) {
            result.append(buf, 0, length);
            length = reader.read(buf);
        }
        return result.toString();
    }
}
