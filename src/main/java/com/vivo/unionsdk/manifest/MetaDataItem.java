package com.vivo.unionsdk.manifest;

/** A meta-data entry the SDK needs in the manifest, with its expected value. */
public class MetaDataItem extends NamedComponent {
    private final String value;

    /**
     * The name is the meta-data key; value is what the manifest should hold under it.
     */
    public MetaDataItem(String name, String value) {
        super(name);
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
