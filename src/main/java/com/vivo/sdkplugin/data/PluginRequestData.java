/*
 * Holds the string fields of a plugin request and converts them to and from a flat string map.
 * applyParams copies each non-empty map value into its field. toParams writes each non-empty field
 * back under a decoded key, so empty values are skipped in both directions. The tag list travels
 * as one string, joined and split on decoded separators. resolveUrl and resolveDownloadUrl prefer
 * the values of a config registered in PluginRegistry under the same pluginId over this object's
 * own.
 */
package com.vivo.sdkplugin.data;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * @Description: 插件请求数据   
 */
public class PluginRequestData {


    /**
     * The lookup key that resolveUrl and resolveDownloadUrl pass to
     * PluginRegistry.getPluginByName; PluginConfig also treats it as the account's open id.
     */
    public String pluginId;
    public String packageName;
    public String pluginName;
    public String version;
    public String pluginUrl;
    public String downloadUrl;
    public String iconUrl;

    public String title;
    public String channel;
    public String sourceTag;
    public String packageLabel;
    /**
     * Kept as a list here but carried in maps as one joined string; see joinTags and splitTags.
     */
    public java.util.ArrayList<String> tags;
    public String callbackUrl;



    public String getPluginUrl() {
        return pluginUrl;
    }

    public void setPluginUrl(String pluginUrl) {
        this.pluginUrl = pluginUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }
    public void setChannel(String channel) {
        this.channel = channel;
    }
    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    /**
     * 设置包名
     *
     * @param packageName 包名
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPluginId(String pluginId) {
        this.pluginId = pluginId;
    }

    public void setPackageLabel(String packageLabel) {
        this.packageLabel = packageLabel;
    }

    public void setTitle(String title) {
        // Unlike the other setters, a null or empty title is ignored, so this method cannot clear
        // a title once it is set.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        this.title = title;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }


    /**
     * Adds entries to the given map without clearing it: entries under other keys stay, entries
     * under the same keys are replaced, and null or empty fields are skipped. For a map to
     * round-trip, each decoded key must match the one applyParams reads.
     */
    public void toParams(Map<String, String> data) {
        if (!TextUtils.isEmpty(packageName)) {
            data.put(HexDecryptUtils.decrypt(new byte[]{}, 212), packageName);
        }

        if (!TextUtils.isEmpty(pluginId)){
            data.put(HexDecryptUtils.decrypt(new byte[]{},162),pluginId);
        }

        if (!TextUtils.isEmpty(pluginName)) {
            data.put(HexDecryptUtils.decrypt(new byte[]{}, 178), pluginName);
        }
        if (!TextUtils.isEmpty(version)) {
            data.put(HexDecryptUtils.decrypt(new byte[]{}, 170), version);
        }
        if (!TextUtils.isEmpty(pluginUrl)) {
            data.put(Base64DecryptUtils.decrypt(new byte[]{}, 241), pluginUrl);
        }
        if (!TextUtils.isEmpty(title)) {
            data.put(Base64DecryptUtils.decrypt(new byte[]{}, 166), title);
        }
        if (!TextUtils.isEmpty(downloadUrl)) {
            data.put(Base64DecryptUtils.decrypt(new byte[]{}, 250), downloadUrl);
        }
        if (!TextUtils.isEmpty(channel)) {
            data.put(HexDecryptUtils.decrypt(new byte[]{}, 163), channel);
        }

        if (!TextUtils.isEmpty(sourceTag)) {
            data.put(Base64DecryptUtils.decrypt(new byte[]{}, 136), sourceTag);
        }
        if (!TextUtils.isEmpty(packageLabel)) {
            data.put(HexDecryptUtils.decrypt(new byte[]{}, 39), packageLabel);


        }
        if (!TextUtils.isEmpty(iconUrl)) {
            data.put(Base64DecryptUtils.decrypt(new byte[]{}, 98), iconUrl);
        }

        // joinTags returns null when there are no tags and adds the separator after every tag, so
        // ["a","b"] becomes "a", separator, "b", separator.
        String strTags = joinTags(tags);
        if (!TextUtils.isEmpty(strTags)) {
            data.put(HexDecryptUtils.decrypt(new byte[]{}, 200), strTags);
        }
        if (!TextUtils.isEmpty(callbackUrl)) {
            data.put(HexDecryptUtils.decrypt(new byte[]{}, 112), callbackUrl);
        }
    }

    /**
     * 解析 url，优先使用已注册插件中的 url
     *
     * @return url
     */
    public String resolveUrl() {
        // Example: pluginId "p" with a registered config for "p" whose pluginUrl is "u" returns
        // "u"; if that URL is empty, or nothing is registered under "p", this object's own
        // pluginUrl is returned.
        if (!TextUtils.isEmpty(pluginId)) {
            PluginRequestData pluginRequestData = PluginRegistry.getInstance().getPluginByName(pluginId);
            if (pluginRequestData != null) {
                String pluginUrl = pluginRequestData.getPluginUrl();
                if (!TextUtils.isEmpty(pluginUrl)) {
                    return pluginUrl;
                }
            }
        }
        return pluginUrl;
    }


    public void setTags(java.util.ArrayList<String> tags) {
        this.tags = tags;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }



    /**
     * 解析下载 url，优先使用已注册插件中的下载 url
     *
     * @return 下载 url
     */
    public String resolveDownloadUrl() {
        // Unlike resolveUrl, a registered config's downloadUrl is returned even when it is null or
        // empty, so the local value is used only when nothing is registered under pluginId.
        if (!TextUtils.isEmpty(pluginId)) {
            PluginRequestData pluginRequestData = PluginRegistry.getInstance().getPluginByName(pluginId);
            if (pluginRequestData != null) {
                return pluginRequestData.downloadUrl;
            }
        }
        return downloadUrl;
    }

    public String getPluginId() {
        return pluginId;
    }



    public static void applyParams(Map<String, String> data, PluginRequestData requestData) {
        // A null or empty map changes nothing, and a key with an empty value leaves that field's
        // current value in place.
        if (data == null || data.size() <= 0) {
            return;
        }
        String packageName = data.get(HexDecryptUtils.decrypt(new byte[]{}, 87));

        if (!TextUtils.isEmpty(packageName)) {
            requestData.setPackageName(packageName);
        }

        String packageId = data.get(HexDecryptUtils.decrypt(new byte[]{}, 18));
        if (!TextUtils.isEmpty(packageId)) {
            requestData.setPluginId(packageId);
        }

        String pluginName = data.get(HexDecryptUtils.decrypt(new byte[]{}, 207));

        if (!TextUtils.isEmpty(pluginName)) {
            requestData.setPluginName(pluginName);
        }

        String version = data.get(HexDecryptUtils.decrypt(new byte[]{}, 138));
        if (!TextUtils.isEmpty(version)) {
            requestData.setVersion(version);
        }
        String key = data.get(HexDecryptUtils.decrypt(new byte[]{}, 240));
        if (!TextUtils.isEmpty(key)) {
            requestData.setPluginUrl(key);
        }
        String key1 = data.get(HexDecryptUtils.decrypt(new byte[]{}, 0));
        if (!TextUtils.isEmpty(key1)) {
            requestData.setTitle(key1);
        }
        String key2 = data.get(HexDecryptUtils.decrypt(new byte[]{}, 157));

        if (!TextUtils.isEmpty(key2)) {
            requestData.setDownloadUrl(key2);
        }
        String channel = data.get(HexDecryptUtils.decrypt(new byte[]{}, 237));

        if (!TextUtils.isEmpty(channel)) {
            requestData.setChannel(channel);
        }
        String sourceTag = data.get(Base64DecryptUtils.decrypt(new byte[]{}, 165));

        if (!TextUtils.isEmpty(sourceTag)) {
            requestData.setSourceTag(sourceTag);
        }
        String packageLable = data.get(Base64DecryptUtils.decrypt(new byte[]{}, 248));

        if (!TextUtils.isEmpty(packageLable)) {
            requestData.setPackageLabel(packageLable);
        }
        String iconUrl = data.get(Base64DecryptUtils.decrypt(new byte[]{}, 134));
        if (!TextUtils.isEmpty(iconUrl)) {
            requestData.setIconUrl(iconUrl);
        }
        String tags = data.get(Base64DecryptUtils.decrypt(new byte[]{}, 63));

        if (!TextUtils.isEmpty(tags)) {
            // splitTags drops empty pieces, so a value made only of separators gives an empty list
            // and the existing tags are kept.
            java.util.ArrayList<String> newTags = splitTags(tags);
            if (newTags != null && newTags.size() > 0) {
                requestData.setTags(newTags);
            }
        }

        String callbackUrl = data.get(HexDecryptUtils.decrypt(new byte[]{}, 255));
        if (!TextUtils.isEmpty(callbackUrl)) {
            requestData.setCallbackUrl(callbackUrl);
        }
    }

    /**
     * Null and empty tags are skipped, so a list made only of those gives an empty string, which
     * toParams then leaves out.
     */
    private static String joinTags(java.util.ArrayList<String> tags) {
        if (tags == null || tags.size() <= 0) {
            return null;
        }

        StringBuilder set = new StringBuilder();
        for (String tag : tags) {
            if (TextUtils.isEmpty(tag)) {
                continue;
            }


            set.append(tag);
            // The separator follows every tag, the last one included.
            set.append(Base64DecryptUtils.decrypt(new byte[]{}, 223));
        }

        return set.toString();
    }

    private static java.util.ArrayList<String> splitTags(String tagsStr) {
        if (TextUtils.isEmpty(tagsStr)) {
            return null;
        }

        java.util.ArrayList<String> tags = new java.util.ArrayList<>();
        // String.split takes a regular expression, so the decoded separator is matched as a
        // pattern, and trailing empty strings are dropped.
        String[] splitTags = tagsStr.split(HexDecryptUtils.decrypt(new byte[]{}, 55));
        // For input made only of separators, split returns an empty array and an empty list is
        // returned here.
        if (splitTags == null || splitTags.length <= 0) {
            return tags;
        }

        for (String tag : splitTags) {
            if (TextUtils.isEmpty(tag)) {
                continue;
            }


            tags.add(tag);
        }

        return tags;
    }
}
