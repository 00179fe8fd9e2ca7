/*
 * Shares one eagerly made instance that passes each name to ClassMapping's decoder and returns its
 * answer unchanged.
 */
package app.launcher.config;

import sdk.core.base.app.mapping.ClassMapping;

// the launcher's name decoder: ClassMapping
public final class ConfigDecoder {
    private static final ConfigDecoder INSTANCE = new ConfigDecoder();

    public static ConfigDecoder obtain() {
        return INSTANCE;
    }

    public String decode(String name) {
        return ClassMapping.obtain().decode(name);
    }
}
