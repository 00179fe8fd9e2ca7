/*
 * Static helpers that each forward one ListMultimap call, so get, removeAll and replaceValues can
 * be called as plain static methods.
 */
package app.guava.defaults;

import com.google.common.collect.ListMultimap;

import java.util.Collection;

// Static bodies of the interface's default methods.
public final class ListMultimapDefaults {
    public static Collection $default$get(ListMultimap listMultimap, Object obj) {
        return listMultimap.get(obj);
    }

    public static Collection $default$removeAll(ListMultimap listMultimap, Object obj) {
        // Returns the values that were removed for the key, in their list order.
        return listMultimap.removeAll(obj);
    }

    /**
     * Returns what replaceValues returns, which for a ListMultimap is the key's previous values.
     */
    public static Collection $default$replaceValues(ListMultimap listMultimap, Object obj, Iterable iterable) {
        return listMultimap.replaceValues(obj, iterable);
    }
}
