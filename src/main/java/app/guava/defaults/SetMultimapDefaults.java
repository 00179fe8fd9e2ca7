/*
 * Static forwarders for four SetMultimap calls. Each returns its result as the wider Collection
 * type, while the object underneath is still a Set.
 */
package app.guava.defaults;

import com.google.common.collect.SetMultimap;

import java.util.Collection;

// Static bodies of the interface's default methods.
public final class SetMultimapDefaults {
    /**
     * The entries of a SetMultimap never hold the same key-value pair twice.
     */
    public static Collection $default$entries(SetMultimap setMultimap) {
        return setMultimap.entries();
    }

    public static Collection $default$get(SetMultimap setMultimap, Object obj) {
        return setMultimap.get(obj);
    }

    public static Collection $default$removeAll(SetMultimap setMultimap, Object obj) {
        return setMultimap.removeAll(obj);
    }

    /**
     * Returns the key's previous values; the values from the iterable take their place.
     */
    public static Collection $default$replaceValues(SetMultimap setMultimap, Object obj, Iterable iterable) {
        return setMultimap.replaceValues(obj, iterable);
    }
}
