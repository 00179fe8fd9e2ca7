/*
 * Forwards entry loading for the plugin framework straight to ConfigLoader, adding no caching,
 * checks or changes of its own.
 */
package sdk.core.framework.plugin.util;

import android.content.Context;

import java.util.List;

import app.config.loader.ConfigLoader;

// the plugin framework's name for ConfigLoader.loadEntries
public final class EntryLoader {

    public static List<String> loadEntries(Context context, String path) {
        return ConfigLoader.loadEntries(context, path);
    }
}
