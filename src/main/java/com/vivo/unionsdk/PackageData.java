/*
 * Collects an app's declared components into four name-keyed maps, plus the meta-data bundle. Two
 * add methods fill the maps, sorting each component by type. A later component with the same name
 * replaces the earlier one. The getters return the live maps, so changes made through them show in
 * this object.
 */
package com.vivo.unionsdk;

import com.vivo.unionsdk.manifest.ActivityEntry;
import com.vivo.unionsdk.manifest.NamedComponent;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/** What the app's own package declares (activities, receivers, services, requested permissions, meta-data). */
public class PackageData {
    private final Map<String, ActivityEntry> activities = new HashMap<>();
    private final Map<String, ActivityEntry> receivers = new HashMap<>();
    private final Map<String, NamedComponent> services = new HashMap<>();
    private final Map<String, NamedComponent> permissions = new HashMap<>();
    private Bundle metaData;

    /** An activity, or (by name only) a requested permission. */
    public void addComponent(NamedComponent component) {
        // Anything that is not an ActivityEntry lands in permissions.
        if (component instanceof ActivityEntry) {
            activities.put(component.getName(), (ActivityEntry) component);
        } else {
            permissions.put(component.getName(), component);
        }
    }

    /** A receiver, or (by name only) a service. */
    public void addBackgroundComponent(NamedComponent component) {
        // The same split as addComponent: ActivityEntry entries are receivers, everything else is
        // a service.
        if (component instanceof ActivityEntry) {
            receivers.put(component.getName(), (ActivityEntry) component);
        } else {
            services.put(component.getName(), component);
        }
    }

    public Map<String, ActivityEntry> getActivities() {
        return activities;
    }

    public Map<String, ActivityEntry> getReceivers() {
        return receivers;
    }

    public Map<String, NamedComponent> getServices() {
        return services;
    }

    public Map<String, NamedComponent> getPermissions() {
        return permissions;
    }

    /**
     * Null until setMetaData is called.
     */
    public Bundle getMetaData() {
        return metaData;
    }

    public void setMetaData(Bundle metaData) {
        this.metaData = metaData;
    }
}
