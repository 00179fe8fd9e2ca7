/*
 * Passes predecessor and successor lookups for node o to a Guava Graph.
 */
package graph.defaults;

import com.google.common.graph.Graph;

public final class GraphDefaults{
	public static Iterable predecessors(Graph G, Object o){
		return G.predecessors(o);
	}
	public static Iterable successors(Graph G, Object o){
		return G.successors(o);
	}
}
