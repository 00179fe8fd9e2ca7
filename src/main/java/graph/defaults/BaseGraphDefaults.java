/*
 * Passes predecessor and successor lookups for node o to the given Guava BaseGraph.
 */
package graph.defaults;

import com.google.common.graph.BaseGraph;

public final class BaseGraphDefaults {
	public static Iterable predecessors(BaseGraph B, Object o){
		return B.predecessors(o);
	}
	public static Iterable successors(BaseGraph B, Object o){
		return B.successors(o);
	}
}
