/*
 * Loads the properties asset once for the whole process; later getInstance calls ignore their
 * context.
 */
package app.config.loader;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

// Names of the config files by key, from the asset "config_store.properties"; a key not listed names itself.
public final class ConfigStore {
    public static final String ASSET = "config_store.properties";
    private static ConfigStore instance;
    private final Properties values = new Properties();

    /**
     * A missing or unreadable asset leaves the table empty, so every key then names itself.
     */
    private ConfigStore(Context context) {
        try (InputStream in = context.getAssets().open(ASSET)) {
            values.load(in);
        } catch (IOException e) {
            AppLog2.debug("ConfigStore", "no " + ASSET);
        }
    }

    public static synchronized ConfigStore getInstance(Context context) {
        if (instance == null) {
            // The instance keeps nothing from the caller's context but what the constructor reads.
            instance = new ConfigStore(context.getApplicationContext());
        }
        return instance;
    }

    public String getValue(String key) {
        // Example: with "ads=ads_v2.json" listed, "ads" gives "ads_v2.json" and an unlisted "rank"
        // gives "rank".
        return values.getProperty(key, key);
    }
}
