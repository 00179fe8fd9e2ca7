/*
 * Adds an enabled flag and a source URL to the inherited plugin request fields. fromMap builds a
 * config from a string map, and toMap turns one back into a map. fromMap fills the inherited
 * fields first through applyParams, then reads the flag and the URL. toMap writes the flag and the
 * URL first, then adds the inherited fields through toParams. The account-style getters read those
 * same inherited fields, and getUid and getToken resolve through resolveKey and
 * resolveDownloadUrl, the latter consulting PluginRegistry.
 */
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
        // A null or empty map gives null after logging, not an empty config, so callers must check
        // the result.
        if (data == null || data.size() <= 0) {
            LOG.e(Base64DecryptUtils.decrypt(new byte[]{}, 160), HexDecryptUtils.decrypt(new byte[]{}, 186));
            return null;
        }

        PluginConfig config = new PluginConfig();

        PluginRequestData.applyParams(data, config);

        String enable = data.get(Base64DecryptUtils.decrypt(new byte[]{}, 168));
        if (!TextUtils.isEmpty(enable)) {
            // Only the exact text "1" enables; "true", "0" or any other text disables, and a
            // missing or empty value leaves the default false.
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
        // Always written, as "1" or "0", even when the flag is false.
        String enable = String.valueOf(enabled ? 1 : 0);
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 172), enable);

        if (!TextUtils.isEmpty(sourceUrl)) {
            map.put(HexDecryptUtils.decrypt(new byte[]{}, 241), sourceUrl);
        }

        // The inherited fields go in after the flag and the URL, so if toParams uses one of those
        // two keys its value replaces the one written above.
        toParams(map);

        return map;
    }

    @Override
    public String toString() {
        // With LOG.DEBUG off, the inherited toString is used, so the field values show only when
        // that flag is set.
        if (LOG.DEBUG){
            return HexDecryptUtils.decrypt(new byte[]{}, 105) + packageName + Base64DecryptUtils.decrypt(new byte[]{}, 109) + pluginId
                    + Base64DecryptUtils.decrypt(new byte[]{}, 172) + version
                    + Base64DecryptUtils.decrypt(new byte[]{}, 124) + enabled
                    + HexDecryptUtils.decrypt(new byte[]{}, 6) +
                    sourceTag + Base64DecryptUtils.decrypt(new byte[]{}, 72);
        }
        return super.toString();
    }

    // Account view of the config: the account fields are kept in the plugin fields
    // (openId in pluginId, user name in pluginName, token in downloadUrl, nick name in title,
    // the parent account's id in sourceTag), as CookieUtils.parseOrderInfo fills them.
    public String getOpenId() {
        return pluginId;
    }

    public void setOpenId(String openId) {
        this.pluginId = openId;
    }

    public String getUid() {
        // Same value as getUserId: the plugin id, or the package name when the id is empty.
        return resolveKey();
    }

    public String getUserId() {
        return resolveKey();
    }

    public String getUserName() {
        return pluginName;
    }

    public void setUserName(String userName) {
        this.pluginName = userName;
    }

    public String getName() {
        return pluginName;
    }

    public String getAccount() {
        return pluginName;
    }

    public String getNickName() {
        return title;
    }

    public String getToken() {
        // Not simply the local field: when PluginRegistry holds a config under this object's
        // pluginId, that config's download URL is returned, even if it is null.
        return resolveDownloadUrl();
    }

    public void setAuthToken(String authToken) {
        // Both token setters write downloadUrl, so the last call wins, and getToken may still
        // return a registered config's value instead.
        this.downloadUrl = authToken;
    }

    public void setAccessToken(String accessToken) {
        this.downloadUrl = accessToken;
    }

    public String getVersion() {
        return version;
    }

    public String getVersionName() {
        return version;
    }

    public boolean hasParent() {
        // A non-empty sourceTag marks a sub-account; isSubAccount and getParentId rely on the same
        // field.
        return !TextUtils.isEmpty(sourceTag);
    }

    public boolean isSubAccount() {
        return hasParent();
    }

    public String getParentId() {
        return sourceTag;
    }

    public String getAccountInfo() {
        // Unlike toString, this ignores LOG.DEBUG and always includes the field values, with null
        // fields shown as "null".
        return "openId=" + pluginId + ", name=" + pluginName + ", parent=" + sourceTag;
    }

    public String resolveKey() {
        // Example: pluginId "" and packageName "a.b" give "a.b"; a null pluginId behaves the same,
        // since TextUtils.isEmpty treats null as empty.
        if (!TextUtils.isEmpty(pluginId)) {
            return pluginId;
        }

        return packageName;
    }
}
