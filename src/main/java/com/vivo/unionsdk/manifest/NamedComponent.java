package com.vivo.unionsdk.manifest;

/** A manifest entry known by its name (component class, permission, meta-data key). */
public class NamedComponent {
    private final String name;

    public NamedComponent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Only the name is printed, so the entry shows exactly as it is named in the manifest.
     */
    @Override
    public String toString() {
        return name;
    }
}
