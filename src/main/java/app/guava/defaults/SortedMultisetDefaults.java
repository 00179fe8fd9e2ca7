/*
 * Static forwarders that return a SortedMultiset's distinct elements, once as a Set and once as a
 * SortedSet.
 */
package app.guava.defaults;

import com.google.common.collect.SortedMultiset;

import java.util.Set;
import java.util.SortedSet;

// Static bodies of the interface's default methods.
public final class SortedMultisetDefaults {
    public static Set $default$elementSet(SortedMultiset sortedMultiset) {
        return sortedMultiset.elementSet();
    }

    /**
     * Same call as elementSet; the SortedSet type holds because Guava types a SortedMultiset's
     * elementSet as a NavigableSet.
     */
    public static SortedSet $default$elementSortedSet(SortedMultiset sortedMultiset) {
        return sortedMultiset.elementSet();
    }
}
