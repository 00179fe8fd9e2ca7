/*
 * Asks a remote endpoint whether a newer plugin is available and passes qualifying answers to an
 * UpdateCallback. requestUpdate fills a string map with device, network and version details. It
 * then calls DataLoader.load with a DataParser that turns the JSON reply into a PluginUpdateInfo
 * and a DataLoadCallback that decides whether to forward it. A reply reaches the caller only when
 * it is newer than the stored plugin, its pluginId is not marked ignored in PluginInfoStore, and
 * hasUpdate is true; load failures are only logged.
 */
package com.vivo.unionsdk.download.apk.verify;

import android.content.Context;
import android.os.Build;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.net.DataLoadCallback;
import com.vivo.unionsdk.net.DataLoader;
import com.vivo.unionsdk.net.DataParser;
import com.vivo.unionsdk.net.DataResult;
import com.vivo.unionsdk.net.LoadError;
import com.vivo.unionsdk.update.PluginInfo;
import com.vivo.unionsdk.update.PluginInfoStore;
import com.vivo.unionsdk.plugin.update.remote.model.PluginUpdateInfo;
import com.vivo.unionsdk.report.ReportInfoBuilder;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.NetworkUnit;

import java.util.HashMap;

import org.json.JSONObject;

public class PluginUpdateRequest {

    /**
     * Receives an update only after requestUpdate's filters pass; it is not called on a failed
     * load, an up-to-date plugin, an ignored plugin or a reply without an update.
     */
    public interface UpdateCallback {
        void onUpdateReceived(PluginUpdateInfo update);
    }

    /**
     * 请求插件更新信息
     */
    public static void requestUpdate(final Context context, final UpdateCallback callback) {
        // 设置参数
        HashMap<String, String> params = new HashMap<String, String>();
        String uuid = ReportInfoBuilder.getInstance(context).getUuid();
        String keyUuid = Base64DecryptUtils.decrypt(new byte[]{113,25,-89,26,56,45,-54,-17,103,-55,-99,72},137);
        params.put(keyUuid, uuid);

        String productName = Device.getProductName();
        String keyProductName = Base64DecryptUtils.decrypt(new byte[]{-116,107,-14,-2,-94,-22,-126,76,27,32,-115,-59},140);
        params.put(keyProductName, productName);

        String constantValue = Base64DecryptUtils.decrypt(new byte[]{-23,32,-81,92,-25,62,-126,-85,-102,89,-42,116,19,-70,-94,-113},184);
        String keyConstant = HexDecryptUtils.decrypt(new byte[]{-46,16,-107,-6,-51,-25,70,56},56);
        params.put(keyConstant, constantValue);

        String release = Build.VERSION.RELEASE;
        String keyOsVersion = Base64DecryptUtils.decrypt(new byte[]{28,-40,45,-10,-88,-11,-75,-72},64);
        params.put(keyOsVersion, release);

        String sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
        String keySdkVersionCode = Base64DecryptUtils.decrypt(new byte[]{45,-98,-114,37,103,120,75,-51,114,-107,91,91,-23,100,100,18},24);
        params.put(keySdkVersionCode, sdkVersion);

        // The connection type is sampled once, when the request is built, not when the reply
        // arrives.
        String network = NetworkUnit.getConnectionType(context);
        String keyNetWork = HexDecryptUtils.decrypt(new byte[]{13,4,125,-85,-35,39,-86,25},208);
        params.put(keyNetWork, network);

        // A fixed number, unlike the local version below, which is read from PluginInfoStore at
        // call time.
        String unionVc = String.valueOf(4771);
        String keyCurVersionCode = Base64DecryptUtils.decrypt(new byte[]{-98,-40,47,-108,26,-7,-12,-53},108);
        params.put(keyCurVersionCode, unionVc);

        PluginInfo info = PluginInfoStore.getInstance(context).getInfo();
        // With no stored plugin the reported local version is 0.
        long localVersionCode = (info == null ? 0 : info.versionCode);
        String unionLocalVc = String.valueOf(localVersionCode);
        String keyLocalVersionCode = HexDecryptUtils.decrypt(new byte[]{118,-6,115,104,-100,-65,90,59},91);
        params.put(keyLocalVersionCode, unionLocalVc);

        // Captured by the success callback, so the version comparison uses the info read before
        // the request even if PluginInfoStore changes while the request is in flight.
        final PluginInfo localInfo = info;

        DataLoadCallback loadCallback = new DataLoadCallback() {

            @Override
            public void onDataLoadSucceeded(DataResult result) {
                // The cast relies on the parser below, which returns a PluginUpdateInfo for both
                // null and non-null JSON.
                final PluginUpdateInfo update = (PluginUpdateInfo) result;

                // A reply that is not newer is dropped: with a local versionCode of 5, a
                // latestVersionCode of 5 stops here while 6 goes on. With no local info this check
                // is skipped and every reply moves to the ignored check.
                if (localInfo != null && localInfo.versionCode >= update.latestVersionCode) {
                    LOG.d(Base64DecryptUtils.decrypt(new byte[]{97,79,-87,-72,11,55,108,37,0,-60,-34,93,-78,-119,99,10},143),Base64DecryptUtils.decrypt(new byte[]{-39,-95,77,37,-102,-34,33,0,48,-103,67,-89,-32,113,-55,-58},145));
                    return;
                }

                /* 检测到已被忽略 */
                if (PluginInfoStore.getInstance(context).isIgnored(update.pluginId)) {
                    String msg = Base64DecryptUtils.decrypt(new byte[]{71,-100,3,-105,23,-25,-3,99,-33,-113,117,-5,-111},50) + update.pluginId;
                    LOG.d(HexDecryptUtils.decrypt(new byte[]{-97, 81, -33, 120, -21, -6, 116, 45, -85, 126, -3, 117, -100, -98},172), msg);
                    return;
                }

                //有更新时回调
                if (update.hasUpdate) {
                    // This is the only path to the caller; a reply with hasUpdate false, including
                    // one built from a null body, is logged instead.
                    callback.onUpdateReceived(update);
                } else {
                    LOG.d(HexDecryptUtils.decrypt(new byte[]{-110,-122,-45,66,57,10,105,8,-15,-104,58,114,-123,-94,9,84},246),HexDecryptUtils.decrypt(new byte[]{-32,-21,84,47,-81,44,126,126,-85,-24,75,-112,-27,38,62,40},240));
                }
            }

            @Override
            public void onDataLoadFailed(LoadError error) {
                // The error is logged and swallowed and the UpdateCallback is never told, so the
                // caller cannot tell a failed load from a reply with no update.
                LOG.e(Base64DecryptUtils.decrypt(new byte[]{68,78,42,10,11,59,-50,116,-95,-34,-32,-7,-93,28,43,-29},110),Base64DecryptUtils.decrypt(new byte[]{-61,107,-95,110,10,103,-69,45,-38,-72,23,-6,73,-7,16,63},190));
            }
        };

        //解析
        DataParser parser = new DataParser() {
            @Override
            public DataResult parseData(JSONObject json) {
                PluginUpdateInfo update = new PluginUpdateInfo();
                // With a null body latestVersionCode stays 0, so any stored plugin with
                // versionCode 0 or higher ends the request at the version check; without stored
                // info the reply reaches the later checks and ends as no update.
                if (json == null) {
                    update.hasUpdate = false;
                    return update;
                }

                String keyHasUpdate = HexDecryptUtils.decrypt(new byte[]{-43,-52,-74,76,-5,-71,-59,73},25);
                update.hasUpdate = JsonParser.getBoolean(json, keyHasUpdate);
                String keyPluginId = HexDecryptUtils.decrypt(new byte[]{78,-2,-33,-59,17,124},75);
                update.pluginId = JsonParser.getString(json, keyPluginId);
                String keyLatestVersionCode = HexDecryptUtils.decrypt(new byte[]{60,-24,-84,-31,-35,-87,59,-119},28);
                update.latestVersionCode = JsonParser.getInt(json, keyLatestVersionCode);
                String keyDownloadUrl = Base64DecryptUtils.decrypt(new byte[]{80,-93,-55,69,56,-66,68,117,-86,-16,-122,-11,4,37,98,64},0);
                update.downloadUrl = JsonParser.getString(json, keyDownloadUrl);
                String keyLongValue = HexDecryptUtils.decrypt(new byte[]{32,15,-30,-24,-99,-14,-83,-89},207);
                JsonParser.getLong(json, keyLongValue);
                String keyChecksum = Base64DecryptUtils.decrypt(new byte[]{-95,-34,-59,-31,31,20,29,7},153);
                update.checksum = JsonParser.getString(json, keyChecksum);
                return update;
            }
        };
        // The target is computed at call time and passed to DataLoader.load with the params, the
        // callback and the parser; the parser's result is what the success callback casts.
        String loadTarget =  Base64DecryptUtils.decrypt(new byte[]{69,65,-122,-29,21,106,114,-9,123,-128,58,-70,-70,-59,98,19,46,32,109,-51,101,-62,-44,-115,-115,-70,-123,17,61,122,118,-108,41,104,95,5,-2,-78,5,-37},153);
        DataLoader.load(loadTarget, params, loadCallback, parser);
    }
}
