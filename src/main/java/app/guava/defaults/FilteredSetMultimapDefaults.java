package app.guava.defaults;

import com.google.common.collect.FilteredSetMultimap;
import com.google.common.collect.Multimap;

// Static bodies of the interface's default methods.
public final class FilteredSetMultimapDefaults {
    /**
     * Returns the underlying multimap without the filter applied.
     */
    public static Multimap $default$unfiltered(FilteredSetMultimap filteredSetMultimap) {
        return filteredSetMultimap.unfiltered();
    }
}
