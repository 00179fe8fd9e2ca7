/*
 * Static forwarders for the four views of a SortedMapDifference, returned as the plain Map type.
 */
package app.guava.defaults;

import com.google.common.collect.SortedMapDifference;

import java.util.Map;

// Static bodies of the interface's default methods.
public final class SortedMapDifferenceDefaults {
    /**
     * Each value here is a ValueDifference that holds the left and right value for a key found in
     * both maps.
     */
    public static Map $default$entriesDiffering(SortedMapDifference sortedMapDifference) {
        return sortedMapDifference.entriesDiffering();
    }

    public static Map $default$entriesInCommon(SortedMapDifference sortedMapDifference) {
        return sortedMapDifference.entriesInCommon();
    }

    /**
     * Keys found only in the left map, mapped to their values.
     */
    public static Map $default$entriesOnlyOnLeft(SortedMapDifference sortedMapDifference) {
        return sortedMapDifference.entriesOnlyOnLeft();
    }

    public static Map $default$entriesOnlyOnRight(SortedMapDifference sortedMapDifference) {
        return sortedMapDifference.entriesOnlyOnRight();
    }
}
