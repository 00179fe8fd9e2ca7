/*
 * Static forwarders to a RowSortedTable's rowKeySet and rowMap, returning them as the wider Set
 * and Map types.
 */
package app.guava.defaults;

import com.google.common.collect.RowSortedTable;

import java.util.Map;
import java.util.Set;

// Static bodies of the interface's default methods.
public final class RowSortedTableDefaults {
    public static Set $default$rowKeySet(RowSortedTable rowSortedTable) {
        return rowSortedTable.rowKeySet();
    }

    public static Map $default$rowMap(RowSortedTable rowSortedTable) {
        return rowSortedTable.rowMap();
    }
}
