/*
 * Plain data holder for a plugin's package, version codes, download address, id, status and force
 * flag, with JSON conversion in both directions. toJson and toString write the fields out,
 * fromJson rebuilds an instance from a JSON string, and compareTo orders instances by versionCode
 * alone.
 */
package com.vivo.unionsdk.update;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONObject;

/**
 * 插件信息
 */
public class PluginInfo implements Comparable<PluginInfo> {

    public String packageName;

    /**
     * Compared by compareTo, and by the update request against the server's latestVersionCode.
     */
    public int versionCode;

    public int minVersionCode;

    public String downloadUrl;

    public String pluginId;

    public int status;

    public boolean forceUpdate;


    /**
     * 序列化为JSON字符串，失败时返回空串
     */
    public static String toJson(PluginInfo info) {
        // Any exception while filling the object returns the empty string instead of partial JSON;
        // this includes the NullPointerException from a null info.
        JSONObject json = null;
        String str = Base64DecryptUtils.decrypt(new byte[]{-18,-3,53,118,63},154);
        String str1 = HexDecryptUtils.decrypt(new byte[]{94,-120,56,61},82);
        String str2 = Base64DecryptUtils.decrypt(new byte[]{78,-17,-95,-96,-41},151);
        String str3 = Base64DecryptUtils.decrypt(new byte[]{-17,-42,-106,-39,-65},197);
        String str4 = HexDecryptUtils.decrypt(new byte[]{-75,96,12,-125,65,-30},137);
        String str5 = Base64DecryptUtils.decrypt(new byte[]{121,60,43,-25,67,51},41);
        String str6 = HexDecryptUtils.decrypt(new byte[]{-31,124,33},39);
        try {
            json = new JSONObject();
            json.put(str, info.packageName);//软件包名
            json.put(str1, info.versionCode);//版本号
            json.put(str2, info.minVersionCode);//向下兼容的最小版本号
            json.put(str3, info.downloadUrl);//升级包下载地址
            json.put(str4, info.pluginId);//插件ID
            json.put(str5, info.status);
            json.put(str6, info.forceUpdate);//是否强制升级
        } catch (Exception e) {
            return "";
        }
        return json.toString();
    }

    @Override
    public int compareTo(PluginInfo o) {
        // A null argument counts as smaller, so a non-null instance sorts after null.
        if (o == null) {
            return 1;
        }
        // The sign of the difference gives the order: versionCode 7 against 3 returns 4, which is
        // positive, so this instance sorts after the other.
        return versionCode - o.versionCode;
    }

    @Override
    public String toString() {
        String str = Base64DecryptUtils.decrypt(new byte[]{57,-101,2,-52,99,78,20,-38,-105,-116},63);
        String str2 = HexDecryptUtils.decrypt(new byte[]{-17,62,12,-93,23,-73,-25,-58,-48,97},101);
        // Wraps the toJson output, so an instance that fails to serialize prints just the two
        // surrounding strings.
        return str + toJson(this) + str2;
    }


    /**
     * 从JSON解析插件信息，失败时返回null
     */
    public static PluginInfo fromJson(String message) {
        // All seven keys are read with strict getters, so a missing key, a wrong type or
        // unparsable text throws, and the method returns null rather than a partly filled object.
        try {
            PluginInfo info = new PluginInfo();
            JSONObject json = new JSONObject(message);
            String str = Base64DecryptUtils.decrypt(new byte[]{90,-77,-51,-97,63,25},22);
            info.packageName = json.getString(str);
            String str1 = Base64DecryptUtils.decrypt(new byte[]{6,101,9,-64,57},152);
            info.versionCode = json.getInt(str1);
            String str2 = Base64DecryptUtils.decrypt(new byte[]{-68,-54,-104,26,-63,53,-38,6},213);
            info.minVersionCode = json.getInt(str2);
            String str3 = Base64DecryptUtils.decrypt(new byte[]{80,72,-93,-122,17,-22},19);
            info.downloadUrl = json.getString(str3);
            String str4 = Base64DecryptUtils.decrypt(new byte[]{-118,106,33,-77,-83,26,-2,-115},108);
            info.pluginId = json.getString(str4);
            String str5 = HexDecryptUtils.decrypt(new byte[]{21,-100,-40,44,57,-69,-17,107},243);
            info.status = json.getInt(str5);
            String str6 = Base64DecryptUtils.decrypt(new byte[]{-53,87,46,122,-52,-82,119},102);
            info.forceUpdate = json.getBoolean(str6);
            return info;
        } catch (Exception e) {
        }
        return null;
    }
}
