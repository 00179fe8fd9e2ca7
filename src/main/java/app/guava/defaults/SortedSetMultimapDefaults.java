/*
 * Static forwarders that expose get, removeAll and replaceValues of a SortedSetMultimap twice
 * each. One version returns the result as a Collection, the other as a Set, and both make the same
 * underlying call.
 */
package app.guava.defaults;

import com.google.common.collect.SortedSetMultimap;

import java.util.Collection;
import java.util.Set;

// Static bodies of the interface's default methods.
public final class SortedSetMultimapDefaults {
    public static Collection $default$get(SortedSetMultimap sortedSetMultimap, Object obj) {
        return sortedSetMultimap.get(obj);
    }

    /**
     * Same call as get. The Set return type holds because SortedSetMultimap.get returns a
     * SortedSet of the key's values.
     */
    public static Set $default$getSet(SortedSetMultimap sortedSetMultimap, Object obj) {
        return sortedSetMultimap.get(obj);
    }

    public static Collection $default$removeAll(SortedSetMultimap sortedSetMultimap, Object obj) {
        return sortedSetMultimap.removeAll(obj);
    }

    /**
     * Returns the removed values as a sorted set, which is empty if the key had none.
     */
    public static Set $default$removeAllSet(SortedSetMultimap sortedSetMultimap, Object obj) {
        return sortedSetMultimap.removeAll(obj);
    }

    public static Collection $default$replaceValues(SortedSetMultimap sortedSetMultimap, Object obj, Iterable iterable) {
        return sortedSetMultimap.replaceValues(obj, iterable);
    }

    /**
     * Returns the key's previous values as a sorted set; the values from the iterable take their
     * place.
     */
    public static Set $default$replaceValuesSet(SortedSetMultimap sortedSetMultimap, Object obj, Iterable iterable) {
        return sortedSetMultimap.replaceValues(obj, iterable);
    }
}
