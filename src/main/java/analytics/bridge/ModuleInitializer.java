package analytics.bridge;

import android.app.Application;

/**
 * Base for modules that require initialization.
 */
public abstract class ModuleInitializer {
    public abstract boolean init(Application app);
}
