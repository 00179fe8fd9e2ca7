/*
 * Builds the component list once and keeps it under the class lock. Each listed class is made with
 * its no-arg constructor. register adds it to the list and to every typed slot it implements, and
 * a later component replaces an earlier one in the same slot. Callers get a copy of the list from
 * getComponents.
 */
package app.registry;

import android.content.Context;
import android.util.SparseArray;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import app.config.loader.AppLog2;
import app.sdk.base.common.registry.ServiceRegistry;
import app.sdk.base.util.registry.check.AdChecker;
import app.sdk.common.config.registry.delegate.AnalyticsDelegate;
import app.sdk.base.common.registry.service.EventReporter;

/**
 * Loads the components named in the asset "registry/components.txt" (one class name a line): a registry
 * (ComponentStore) gives its implementations, any other class is a component itself. Each component
 * that serves one of the slots below is put there; the others follow the lifecycle (SdkBootstrap).
 */
public final class ServiceLocator extends ServiceRegistry {
    public static final String ASSET = "registry/components.txt";
    public static AnalyticsDelegate analyticsDelegate;
    public static TimeStore fragmentStore;
    public static ChannelStore callbackStore;
    public static AdChecker factoryStore;
    private static final List<Object> components = new ArrayList<>();

    // play time counted for the reward limits
    public interface TimeStore {
        int getTotalTime();

        void addTime(int minutes);
    }

    // pay channel facts
    public interface ChannelStore {
        void setHasSpecialChannel(boolean hasSpecialChannel);
    }

    public static synchronized List<Object> load(Context context) {
        // Only a non-empty list counts as loaded, so if the asset is missing or every class fails,
        // the next call tries again.
        if (!components.isEmpty()) {
            return components;
        }
        for (String name : readNames(context)) {
            try {
                Object instance = Class.forName(name).newInstance();
                if (instance instanceof ComponentStore) {
                    // Only the map's values are used. register does not check for duplicates, so
                    // an object listed under two interfaces is added twice.
                    for (SparseArray<Object> each : ((ComponentStore) instance).getInstances().values()) {
                        for (int i = 0; i < each.size(); i++) {
                            register(each.valueAt(i));
                        }
                    }
                } else {
                    register(instance);
                }
            } catch (Exception | LinkageError e) {
                AppLog2.debug("ServiceLocator", "skipped " + name + ": " + e);
            }
        }
        return components;
    }

    public static synchronized List<Object> getComponents() {
        // Returns a copy, so callers can iterate without holding the lock while others register.
        return new ArrayList<>(components);
    }

    public static synchronized void register(Object component) {
        components.add(component);
        if (component instanceof EventReporter) {
            // settingsStore is inherited, since it is not declared in this class.
            settingsStore = (EventReporter) component;
        }
        if (component instanceof AnalyticsDelegate) {
            analyticsDelegate = (AnalyticsDelegate) component;
        }
        if (component instanceof TimeStore) {
            fragmentStore = (TimeStore) component;
        }
        if (component instanceof ChannelStore) {
            callbackStore = (ChannelStore) component;
        }
        if (component instanceof AdChecker) {
            factoryStore = (AdChecker) component;
        }
    }

    private static List<String> readNames(Context context) {
        List<String> names = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(ASSET)))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                // Lines are trimmed first, so blank lines and lines whose first non-space
                // character is '#' are skipped.
                if (!line.isEmpty() && !line.startsWith("#")) {
                    names.add(line);
                }
            }
        } catch (IOException e) {
            // A missing asset gives an empty list; an error partway through reading keeps the
            // names read so far.
            AppLog2.debug("ServiceLocator", "no " + ASSET);
        }
        return names;
    }
}
