/*
 * Passes predecessor and successor lookups for node o to a Guava ValueGraph.
 */
package graph.defaults;

import com.google.common.graph.ValueGraph;

public final class ValueGraphDefaults {
	public static Iterable predecessors(ValueGraph V, Object o){
		return V.predecessors(o);
	}
	public static Iterable successors(ValueGraph V, Object o){
		return V.successors(o);
	}
}
