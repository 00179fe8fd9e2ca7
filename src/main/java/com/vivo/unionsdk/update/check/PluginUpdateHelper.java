/*
 * Starts a plugin update check and, when a result arrives, downloads and installs it only over
 * Wi-Fi. checkUpdate passes a callback to PluginUpdateRequest.requestUpdate. The callback logs the
 * plugin id and, if Wi-Fi is connected, goes through handleUpdate and dispatchUpdate to
 * ApkInstaller.downloadAndInstall.
 */
package com.vivo.unionsdk.update.check;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.download.apk.verify.ApkInstaller;
import com.vivo.unionsdk.download.apk.verify.PluginUpdateRequest;
import com.vivo.unionsdk.plugin.update.remote.model.PluginUpdateInfo;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.NetworkUnit;

public class PluginUpdateHelper {

    /**
     * Has no network check of its own, so direct callers bypass the Wi-Fi rule that checkUpdate
     * applies.
     */
    public static void handleUpdate(Context context, PluginUpdateInfo update) {
        dispatchUpdate(context, update);
    }


    private static void dispatchUpdate(Context context, PluginUpdateInfo update) {
        ApkInstaller.downloadAndInstall(context, update);
    }


    /**
     * 检查插件更新
     */
    public static void checkUpdate(final Context context) {
        PluginUpdateRequest.requestUpdate(context, new PluginUpdateRequest.UpdateCallback() {

            @Override
            public void onUpdateReceived(PluginUpdateInfo update) {
                if (update == null) {
                    LOG.d(Base64DecryptUtils.decrypt(new byte[]{16,-63,-32,35,-75,114,65,-49,99,30,-11,74,-53,10,18,-97},199),Base64DecryptUtils.decrypt(new byte[]{-68,-91,-27,-107,52,-3,127,-59,107,27,-52,60,-23,102,100,-23},170));
                    return;
                }
                String msg = Base64DecryptUtils.decrypt(new byte[]{-70,-116,-99,-10,113,83,-73,-81,-32,-119,57,26,-94},55) + update.pluginId;
                LOG.d(Base64DecryptUtils.decrypt(new byte[]{-41,119,-91,-100,27,92,-52,72,124,86,65,-15},238), msg);
                // On any other connection the update is dropped here; nothing in this class keeps
                // it for a later retry.
                if (NetworkUnit.isWifiConnected(context)) {  //仅在wifi下处理更新
                    LOG.d(Base64DecryptUtils.decrypt(new byte[]{12,-102,-64,-84,105,76,-40,-14,-61,55,-116,-120,120,68,53,62},245),HexDecryptUtils.decrypt(new byte[]{-108,-94,105,-1,-122,-80,-14,-15,59,42,0},18));
                    handleUpdate(context, update);
                }
            }

        });
    }
}
