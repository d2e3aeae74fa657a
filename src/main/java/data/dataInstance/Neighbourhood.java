/*
 * Holds a seed node, the bandwidth that filtered its edges and the kept edge list; the list is
 * stored as given and iterated directly, with no further filtering or reordering.
 */
package data.dataInstance;

import java.util.Iterator;
import java.util.List;

/**
 * The edges of a seed node kept by one bandwidth.
 */
public class Neighbourhood implements Iterable<Edge> {

	private Node seed;
	private double bandwidth;
	private List<Edge> edges;

	Neighbourhood(Node seed, double bandwidth, List<Edge> edges) {
		this.seed = seed;
		this.bandwidth = bandwidth;
		this.edges = edges;
	}

	public Node getSeed() {
		return seed;
	}

	public double getBandwidth() {
		return bandwidth;
	}

	@Override
	public Iterator<Edge> iterator() {
		return edges.iterator();
	}
}
