package com.vivo.unionsdk.plugin.update.remote.model;

import com.vivo.unionsdk.net.DataResult;

/** The update server's answer for the plugin APK: whether there is one, its id, version, address and checksum. */
public class PluginUpdateInfo extends DataResult {
    public boolean hasUpdate;
    /**
     * The id isIgnored in PluginInfoStore takes; it is matched there against the kept plugin's
     * package name.
     */
    public String pluginId;
    public int latestVersionCode;
    public String downloadUrl;
    public String checksum;
}
