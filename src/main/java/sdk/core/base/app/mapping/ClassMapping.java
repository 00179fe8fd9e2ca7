package sdk.core.base.app.mapping;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import app.launcher.core.LaunchManager;

// Turns the short names in the configs into real class or asset names, from the asset
// "name_mapping.properties"; a name not listed is already the real one.
public final class ClassMapping {
    public static final String ASSET = "name_mapping.properties";
    private static ClassMapping instance;
    private final Properties mapping = new Properties();

    private ClassMapping(Context context) {
        // Without a context nothing is loaded, so every name decodes to itself.
        if (context == null) {
            return;
        }
        try (InputStream in = context.getAssets().open(ASSET)) {
            // Properties.load reads the stream as ISO 8859-1 in key=value lines.
            mapping.load(in);
        } catch (IOException e) {
            // no mapping shipped
        }
    }

    public static synchronized ClassMapping obtain() {
        if (instance == null) {
            // Loaded once per process. If the application is still null at the first call, the
            // mapping stays empty for good.
            instance = new ClassMapping(LaunchManager.obtainInstance().getApplication());
        }
        return instance;
    }

    public String decode(String name) {
        // Null gives "", and an unlisted name gives itself.
        return name == null ? "" : mapping.getProperty(name, name);
    }
}
