package app.sdk.base.common.registry;

import app.sdk.base.common.registry.service.EventReporter;

// The service slots the app's code reads; app.registry.ServiceLocator fills them from the registries.
public class ServiceRegistry {
    /**
     * Static, so one value for the whole process, and null until something assigns it.
     */
    public static EventReporter settingsStore;
}
