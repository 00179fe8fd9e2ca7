/*
 * Passes predecessor and successor lookups for node o to a Guava Network.
 */
package graph.defaults;

import com.google.common.graph.Network;

public final class NetworkDefaults {
	public static Iterable predecessors(Network N, Object o){
		return N.predecessors(o);
	}
	public static Iterable successors(Network N, Object o){
		return N.successors(o);
	}
}
