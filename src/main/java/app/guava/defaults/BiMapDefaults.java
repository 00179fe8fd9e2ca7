package app.guava.defaults;

import com.google.common.collect.BiMap;

import java.util.Collection;

// Static bodies of the interface's default methods.
public final class BiMapDefaults {
    /**
     * Delegates to the map's own values(), which for a BiMap is a Set.
     */
    public static Collection $default$values(BiMap biMap) {
        return biMap.values();
    }
}
