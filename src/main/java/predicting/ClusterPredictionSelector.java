/*
 * Sorts the couples in reliabilitySet by reliability, then by id, and returns up to topA node ids
 * in a LinkedHashSet that keeps the selection order. Without clustering it takes the first topA.
 * With clustering it groups couples by their node's cluster, rebuilds each cluster's reliability
 * from its couples and then takes turns across clusters, one lowest-score couple from each per
 * pass.
 */
package predicting;

import collective.AbstractTopSelector;

import data.dataInstance.Cluster;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Picks the working nodes to label: the most reliable couples or, with clustering, one node a
 * cluster in turn, from the most reliable cluster.
 */
public class ClusterPredictionSelector extends AbstractTopSelector {

	private boolean clustering;

	public ClusterPredictionSelector(boolean clustering) {
		this.clustering = clustering;
	}

	@Override
	public Set<Integer> compute(int topA) {
		List<ReliabilityCouple> couples = new ArrayList<ReliabilityCouple>(reliabilitySet);
		// Ascending reliability, with the id as tiebreak, so equal scores always come out in the
		// same order.
		couples.sort(Comparator.<ReliabilityCouple>comparingDouble(c -> c.reliability)
				.thenComparingInt(c -> c.i));
		Set<Integer> selected = new LinkedHashSet<Integer>();
		if (!clustering) {
			for (ReliabilityCouple c : couples)
				if (selected.size() < topA)
					selected.add(c.i);
			return selected;
		}
		// each cluster's couples, most reliable first
		Map<Cluster, LinkedList<ReliabilityCouple>> byCluster = new HashMap<Cluster, LinkedList<ReliabilityCouple>>();
		// Every couple's node must have a cluster, because addReliability is called on it below.
		for (ReliabilityCouple c : couples)
			byCluster.computeIfAbsent(c.n.getCluster(), k -> new LinkedList<ReliabilityCouple>()).add(c);
		for (Cluster c : byCluster.keySet())
			c.clearReliability();
		for (ReliabilityCouple c : couples)
			c.n.getCluster().addReliability(c.reliability);
		TreeSet<Cluster> ordered = new TreeSet<Cluster>(new AgreementClusterComparatorAsc());
		for (Cluster c : byCluster.keySet()) {
			// Each cluster is normalized before it is added, because a TreeSet places an element
			// only once, when it is inserted.
			c.normalizeReliability();
			ordered.add(c);
		}
		// the comparator puts the highest, least reliable, cluster first
		boolean taken = true;
		// Each outer pass takes at most one couple from every cluster, walking ordered from its
		// last element back. It stops at topA or after a pass that took nothing. Example: B with 1
		// couple walked before A with 3, topA 3: the first pass takes B's and A's first couples,
		// and the second pass takes A's next one.
		while (selected.size() < topA && taken) {
			taken = false;
			Iterator<Cluster> it = ordered.descendingIterator();
			while (it.hasNext() && selected.size() < topA) {
				LinkedList<ReliabilityCouple> left = byCluster.get(it.next());
				if (!left.isEmpty()) {
					selected.add(left.removeFirst().i);
					taken = true;
				}
			}
		}
		return selected;
	}
}
