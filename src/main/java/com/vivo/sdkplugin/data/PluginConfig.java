package com.vivo.sdkplugin.data;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 插件配置   
 */
public class PluginConfig extends PluginRequestData {
    public boolean enabled = false;
    private String sourceUrl;

    public static PluginConfig fromMap(Map<String, String> data) {
        if (data == null || data.size() <= 0) {
            LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 160), HexDecryptUtils.decrypt(new byte[]{}, 186));
            return null;
        }

        PluginConfig config = new PluginConfig();

        PluginRequestData.applyParams(data, config);

        String enable = data.get(Base64DecryptUtils.decrypt(new byte[]{}, 168));
        if (!TextUtils.isEmpty(enable)) {
            config.setEnabled(enable.equals(String.valueOf(1)));
        }

        String key = data.get(Base64DecryptUtils.decrypt(new byte[]{}, 15));
        if (!TextUtils.isEmpty(key)) {
            config.setSourceUrl(key);
        }

        return config;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean hasPluginId() {
        return !TextUtils.isEmpty(pluginId);
    }

    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<String, String>();
        String enable = String.valueOf(enabled ? 1 : 0);
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 172), enable);

        if (!TextUtils.isEmpty(sourceUrl)) {
            map.put(HexDecryptUtils.decrypt(new byte[]{}, 241), sourceUrl);
        }

        toParams(map);

        return map;
    }

    @Override
    public String toString() {
        if (LOG.DEBUG){
            return HexDecryptUtils.decrypt(new byte[]{}, 105) + packageName + Base64DecryptUtils.decrypt(new byte[]{}, 109) + pluginId
                    + Base64DecryptUtils.decrypt(new byte[]{}, 172) + version
                    + Base64DecryptUtils.decrypt(new byte[]{}, 124) + enabled
                    + HexDecryptUtils.decrypt(new byte[]{}, 6) +
                    sourceTag + Base64DecryptUtils.decrypt(new byte[]{}, 72);
        }
        return super.toString();
    }

    public String resolveKey() {
        if (!TextUtils.isEmpty(pluginId)) {
            return pluginId;
        }

        return packageName;
    }
}
