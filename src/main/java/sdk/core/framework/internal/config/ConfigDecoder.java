/*
 * Hands plugin framework name decoding to ClassMapping's shared asset table through one instance.
 */
package sdk.core.framework.internal.config;

import sdk.core.base.app.mapping.ClassMapping;

// the plugin framework's name decoder: ClassMapping
public final class ConfigDecoder {
    private static final ConfigDecoder INSTANCE = new ConfigDecoder();

    public static ConfigDecoder obtain() {
        return INSTANCE;
    }

    public String decode(String name) {
        // Null yields an empty string, and an unlisted name comes back unchanged.
        return ClassMapping.obtain().decode(name);
    }
}
