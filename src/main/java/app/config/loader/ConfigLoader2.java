package app.config.loader;

import android.content.Context;
import android.text.TextUtils;

// The base address of the publisher backend: one setting (system property "app.backend.url", or set here).
public final class ConfigLoader2 {
    /**
     * Read once when the class loads; later changes to the property are not seen.
     */
    private static String serverUrl = System.getProperty("app.backend.url", "");

    public static String getServerUrl() {
        return serverUrl;
    }

    public static void setServerUrl(String url) {
        serverUrl = url == null ? "" : url;
    }

    // the address named by the manifest <meta-data> key, else the backend setting, else the default
    public static String init(Context context, boolean debug, String metaKey, String defaultUrl) {
        String url = DeviceUtils.getMetaDataString(context, metaKey);
        if (TextUtils.isEmpty(url)) {
            // Meta-data wins over the setting, the setting over defaultUrl. The result is
            // returned, not stored in serverUrl.
            url = serverUrl;
        }
        if (TextUtils.isEmpty(url)) {
            url = defaultUrl;
        }
        if (debug) {
            AppLog2.debug("ConfigLoader2", "base url " + url);
        }
        return url;
    }
}
