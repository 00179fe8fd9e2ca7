/*
 * Collects the requirements read from the SDK's manifest template into nine lists kept in
 * insertion order, with no duplicate checks. Each add method appends to exactly one list and each
 * getter returns one list. The method names do not always match the list they fill, so follow the
 * mapping in the method comments below when adding readers or writers.
 */
package com.vivo.unionsdk.manifest;

import java.util.ArrayList;

/** What the SDK's manifest template asks of the app's manifest, as ManifestParser reads it. */
public class ComponentRegistry {
    /**
     * Each getter returns this list itself, not a copy, so a caller that edits the result edits
     * the registry.
     */
    private final ArrayList<ActivityEntry> activities = new ArrayList<>();
    private final ArrayList<ActivityEntry> forbiddenActivities = new ArrayList<>();
    private final ArrayList<ActivityEntry> forbiddenReceivers = new ArrayList<>();
    private final ArrayList<NamedComponent> conflictingServices = new ArrayList<>();
    private final ArrayList<NamedComponent> requiredPermissions = new ArrayList<>();
    private final ArrayList<MetaDataItem> metaData = new ArrayList<>();
    private final ArrayList<String> primaryResourceNames = new ArrayList<>();
    private final ArrayList<String> secondaryResourceNames = new ArrayList<>();
    private final ArrayList<String> tertiaryResourceNames = new ArrayList<>();

    public void addActivity(ActivityEntry entry) {
        activities.add(entry);
    }

    public void addExcludedActivity(ActivityEntry entry) {
        forbiddenActivities.add(entry);
    }

    /**
     * Entries added here are read back through getForbiddenReceivers, not getForbiddenActivities.
     */
    public void addDisabledActivity(ActivityEntry entry) {
        forbiddenReceivers.add(entry);
    }

    public void addService(NamedComponent service) {
        conflictingServices.add(service);
    }

    /**
     * The argument is stored in requiredPermissions and comes back from getRequiredPermissions.
     */
    public void addReceiver(NamedComponent permission) {
        requiredPermissions.add(permission);
    }

    public void addMetaData(MetaDataItem item) {
        metaData.add(item);
    }

    /**
     * Names added here come back from getPrimaryResourceNames.
     */
    public void addLibrary(String name) {
        primaryResourceNames.add(name);
    }

    /**
     * Names added here come back from getSecondaryResourceNames.
     */
    public void addUsesPermission(String name) {
        secondaryResourceNames.add(name);
    }

    /**
     * Names added here come back from getTertiaryResourceNames.
     */
    public void addFeature(String name) {
        tertiaryResourceNames.add(name);
    }

    public ArrayList<ActivityEntry> getActivities() {
        return activities;
    }

    public ArrayList<ActivityEntry> getForbiddenActivities() {
        return forbiddenActivities;
    }

    public ArrayList<ActivityEntry> getForbiddenReceivers() {
        return forbiddenReceivers;
    }

    public ArrayList<NamedComponent> getConflictingServices() {
        return conflictingServices;
    }

    public ArrayList<NamedComponent> getRequiredPermissions() {
        return requiredPermissions;
    }

    public ArrayList<MetaDataItem> getMetaData() {
        return metaData;
    }

    public ArrayList<String> getPrimaryResourceNames() {
        return primaryResourceNames;
    }

    public ArrayList<String> getSecondaryResourceNames() {
        return secondaryResourceNames;
    }

    public ArrayList<String> getTertiaryResourceNames() {
        return tertiaryResourceNames;
    }
}
