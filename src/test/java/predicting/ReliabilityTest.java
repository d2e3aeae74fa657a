/*
 * Scores the fixture's seed with each reliability couple, with the cluster triple and with the
 * choice between neighbourhoods. It also checks each schema's collective values, comparator ties
 * and the order in which ClusterPredictionSelector picks nodes. setUp rebuilds the graph before
 * every test, so a test may label nodes or add clusters freely.
 */
package predicting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import collective.COLLECTIVESCHEMA;

import data.dataInstance.Cluster;
import data.dataInstance.ContinuousValue;
import data.dataInstance.Edge;
import data.dataInstance.Graph;
import data.dataInstance.Neighbourhood;
import data.dataInstance.Node;
import data.dataInstance.Value;
import data.schema.ContinuousAttribute;
import data.schema.GaussianWeight;
import data.schema.Schema;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;

/**
 * A seed (predicted 5, before that 4) with a sample neighbour a (y 3, at 0.5) and a working
 * neighbour b (predicted 8, at 1); neighbourhood 1 has bandwidth 1, neighbourhood 2 bandwidth .5.
 */
public class ReliabilityTest {

	private ContinuousAttribute target = new ContinuousAttribute("y", 0, 9, false);
	private Graph g;
	private Node seed, a, b;
	private Neighbourhood nh1, nh2;
	/**
	 * These match a Gaussian weight exp(-d²/2) at bandwidth 1: a at .5 gives exp(-.125), and b at
	 * 1 gives exp(-.5).
	 */
	private double wa = Math.exp(-.125), wb = Math.exp(-.5);

	private Node node(int id, double y, Double predicted) {
		Node n = new Node(new Value(id), new ArrayList<Value>(), new ContinuousValue(y));
		if (predicted != null)
			n.setPredictedTarget(new ContinuousValue(predicted));
		g.nodes().add(n);
		return n;
	}

	@Before
	public void setUp() {
		// Three bins over 0 to 9 end at 3, 6 and 9, so a's 3 is in bin 0 and b's 8 in bin 2.
		target.setBins(3);
		g = new Graph(new Schema(new ArrayList<data.schema.Attribute>(), target));
		g.getBandwidths().add(1.0);
		g.getBandwidths().add(.5);
		seed = node(1, 6, 5.0);
		seed.setPreviousPredictedTarget(new ContinuousValue(4.0));
		a = node(2, 3, null);
		a.setSample();
		b = node(3, 7, 8.0);
		// Only the seed has a self edge, of length 0. The other edges are added both ways, and a
		// and b get no edge to each other.
		seed.addEdge(seed, 0);
		seed.addEdge(a, .5f);
		seed.addEdge(b, 1);
		a.addEdge(seed, .5f);
		b.addEdge(seed, 1);
		nh1 = g.getNeighbourhood(seed, 1);
		nh2 = g.getNeighbourhood(seed, 2);
	}

	private static double reliability(ReliabilityCouple c) {
		// computeReliability stores its result in the package-visible field that is read here.
		c.computeReliability();
		return c.reliability;
	}

	@Test
	public void eachCoupleScoresTheSeed() {
		assertEquals(0, reliability(new DefaultReliabilityCouple(1, seed, nh1)), 0);
		// (|5-3| + |5-8|) / 2
		assertEquals(2.5, reliability(new AbsoluteDeviation(1, seed, nh1, false)), 1e-9);
		assertEquals((wa * 2 + wb * 3) / (wa + wb), reliability(new AbsoluteDeviation(1, seed, nh1, new GaussianWeight(), false)), 1e-9);
		// no neighbour but the seed itself
		Node lone = node(9, 1, 1.0);
		lone.addEdge(lone, 0);
		// With only its own self edge, the node has no neighbour to deviate from and scores 0.
		assertEquals(0, reliability(new AbsoluteDeviation(9, lone, g.getNeighbourhood(lone, 1), false)), 0);
		// variance of 4 and 5
		assertEquals(.25, reliability(new CollectiveDescriptiveCouple(1, seed, nh1, target, null)), 1e-9);
		// bins 0 and 2, weighted
		assertEquals(2 * Math.sqrt(wa * wb) / (wa + wb),
				reliability(new ContinuousClassStdDevCouple(1, seed, nh1, target, new GaussianWeight())), 1e-9);
		// The sums run over all three current values: 5 + 3 + 8 = 16 and 25 + 9 + 64 = 98.
		double sumY = 16, sumY2 = 98, n = 3;
		double s2 = (sumY2 - sumY * sumY / n) / n;
		// The neighbours' weighted sum minus the mean times the weight sum, divided by its
		// standard error. The couple reports the absolute value.
		double gi = (3 * wa + 8 * wb - sumY / n * (wa + wb))
				/ Math.sqrt(s2 / (n - 1) * (n * (wa * wa + wb * wb) - Math.pow(wa + wb, 2)));
		assertEquals(Math.abs(gi), reliability(new GOAutoCouple(1, seed, nh1, new GaussianWeight(), sumY, sumY2, 3)), 1e-9);
	}

	@Test
	public void clusterTripleAddsTheClusterPrediction() {
		Cluster c = new Cluster(0);
		c.add(seed);
		c.add(a);
		seed.setCluster(c);
		// The cluster's prediction must be computed before the triple reads it. The three values
		// have mean 4, so the variance is (1 + 0 + 1) / 3.
		c.predictedTarget();
		// variance of 3 (the cluster's labelled mean), 4 and 5
		assertEquals(2.0 / 3, reliability(new CollectiveDescriptiveClusterTriple(1, seed, nh1, target, null)), 1e-9);
	}

	@Test
	public void theMostReliableNeighbourhoodIsKept() {
		AbsoluteDeviation deviation = new AbsoluteDeviation(1, seed, nh1, true);
		// Neighbourhood 2, with bandwidth .5, keeps only a. It scores |5 - 3| = 2 against 2.5 for
		// neighbourhood 1, so list index 1 is selected.
		deviation.nh.add(nh2);
		assertEquals(2, reliability(deviation), 1e-9);
		assertEquals(1, deviation.selectedNeigbourhood);
		ContinuousClassStdDevCouple classes = new ContinuousClassStdDevCouple(1, seed, nh1, target, new GaussianWeight());
		classes.nh.add(nh2);
		// With only a left, its single bin has no spread and scores 0.
		assertEquals(0, reliability(classes), 1e-9);
		assertEquals(1, classes.selectedNeigbourhood);
	}

	@Test
	public void collectiveValuesPerSchema() {
		g.computeCollectiveValuesOnline(COLLECTIVESCHEMA.Mean);
		// a's target and b's prediction; the self edge is left out
		assertArrayEquals(new double[] { 5.5 }, seed.getCollectiveValues(), 1e-9);
		assertArrayEquals(new double[] { 5 }, b.getCollectiveValues(), 1e-9);
		g.computeCollectiveValuesOnline(COLLECTIVESCHEMA.Auto);
		assertArrayEquals(new double[] { 5.5 }, seed.getCollectiveValues(), 1e-9);
		g.computeCollectiveValuesOnline(COLLECTIVESCHEMA.Frequency);
		// a falls in bin 0 and b's prediction 8 in bin 2, each one of the two neighbours.
		assertArrayEquals(new double[] { .5, 0, .5 }, seed.getCollectiveValues(), 1e-9);
		// once b is labelled, its target counts
		b.setWorkingToSample();
		g.computeCollectiveValuesOnline(COLLECTIVESCHEMA.Mean);
		// Now b's target 7 counts: (3 + 7) / 2 = 5.
		assertArrayEquals(new double[] { 5 }, seed.getCollectiveValues(), 1e-9);
	}

	@Test
	public void tiesCompareByIdAndAClusterEqualsItself() {
		Cluster first = new Cluster(0), second = new Cluster(1);
		AgreementClusterComparatorAsc byReliability = new AgreementClusterComparatorAsc();
		// A comparator must give 0 for an item against itself and opposite signs when the
		// arguments swap.
		assertEquals(0, byReliability.compare(first, first));
		assertEquals(-byReliability.compare(first, second), byReliability.compare(second, first));
		assertEquals(0, first.compareTo(first));
		assertEquals(-first.compareTo(second), second.compareTo(first));
		Edge self = nh1.iterator().next();
		assertEquals(0, self.compareTo(self));
	}

	private static ReliabilityCouple couple(Node n, double reliability) {
		// A null neighbourhood is enough, since the reliability is set directly and
		// computeReliability is never called.
		ReliabilityCouple c = new DefaultReliabilityCouple((Integer) n.getId().getValue(), n, null);
		c.reliability = reliability;
		return c;
	}

	@Test
	public void selectorWithoutClustersTakesTheLowest() throws Exception {
		ClusterPredictionSelector selector = new ClusterPredictionSelector(false);
		selector.setReliabilitySet(new HashSet<ReliabilityCouple>(List.of(couple(seed, .3), couple(a, .1), couple(b, .2))));
		// Lowest scores come first: a at .1, then b at .2. The seed at .3 is left out.
		assertEquals(List.of(2, 3), new ArrayList<Integer>(selector.compute(2)));
	}

	@Test
	public void selectorWithClustersTakesOneNodeAClusterFromTheMostReliable() throws Exception {
		// d is a predicted working node, while e and f are samples, one in each cluster.
		Node d = node(4, 0, 1.0), e = node(5, 0, null), f = node(6, 0, null);
		e.setSample();
		f.setSample();
		Cluster first = new Cluster(0), second = new Cluster(1);
		for (Node n : List.of(seed, b, e)) {
			first.add(n);
			n.setCluster(first);
		}
		for (Node n : List.of(d, f)) {
			second.add(n);
			n.setCluster(second);
		}
		ClusterPredictionSelector selector = new ClusterPredictionSelector(true);
		Set<ReliabilityCouple> couples = new HashSet<ReliabilityCouple>(List.of(couple(seed, .5), couple(b, .6), couple(d, .7)));
		selector.setReliabilitySet(couples);
		// first: 1.1 over one labelled node, second: .7
		assertEquals(List.of(4, 1, 3), new ArrayList<Integer>(selector.compute(3)));
		assertEquals(List.of(4, 1), new ArrayList<Integer>(selector.compute(2)));
		// a cluster with no labelled node and no deviation is the most reliable
		Node lone = node(7, 0, 1.0);
		Cluster third = new Cluster(2);
		third.add(lone);
		lone.setCluster(third);
		couples.add(couple(lone, 0));
		selector.setReliabilitySet(couples);
		// The third cluster scores 0 and has no labelled node, so its node 7 leads, followed by d
		// and the seed.
		assertEquals(List.of(7, 4, 1), new ArrayList<Integer>(selector.compute(3)));
	}
}
