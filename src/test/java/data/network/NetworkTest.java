/*
 * Loads the example network through its full constructor and checks the graph it builds. The
 * checks cover two-way edges with a self edge, neighbourhoods cut by bandwidth, the sample and
 * working split, the clusters, the Weka sets built from them, attribute scaling and target bins.
 * RAETest also uses run(), and each call rereads the files, so every test gets a fresh graph to
 * change.
 */
package data.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import data.dataInstance.Edge;
import data.dataInstance.Graph;
import data.dataInstance.Node;
import data.schema.ContinuousAttribute;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;

import setup.LearningSettings;

import weka.core.Instances;

/**
 * Loading the example network, and the rules the programs rest on.
 */
public class NetworkTest {

	private static final String IN = "Aco2CInput/";

	public static Network run() throws Exception {
		return new Network(IN + "net.arff", IN + "net_distances.csv", IN + "net_sample.txt", IN + "net.ini",
				IN + "nh_settings.ini", new LearningSettings(IN + "CLUSTERSTDEVM5P.ini"), IN + "clustering/net_cclusters.txt");
	}

	/**
	 * A linear search by id. The AssertionError names the missing id instead of failing later on
	 * null.
	 */
	private static Node node(Graph g, int id) {
		for (Node n : g)
			if ((Integer) n.getId().getValue() == id)
				return n;
		throw new AssertionError("no node " + id);
	}

	private static List<Integer> ids(Iterable<?> items) {
		List<Integer> ids = new ArrayList<Integer>();
		for (Object o : items)
			ids.add((Integer) (o instanceof Edge ? ((Edge) o).getTo() : (Node) o).getId().getValue());
		return ids;
	}

	@Test
	public void edgesGoBothWaysSkipUnknownIdsAndKeepTheSelfEdge() throws Exception {
		Graph g = run().getGraph();
		assertEquals(12, g.nodes().size());
		// "12,1,2" gives node 1 its edge to 12; "12,99,1" names a node the data lacks
		assertEquals(new TreeSet<Integer>(List.of(1, 2, 3, 12)), new TreeSet<Integer>(ids(g.getNeighbourhood(node(g, 1), 2))));
		assertEquals(new TreeSet<Integer>(List.of(1, 10, 11, 12)), new TreeSet<Integer>(ids(g.getNeighbourhood(node(g, 12), 2))));
		for (Edge e : g.getNeighbourhood(node(g, 1), 2))
			assertEquals(e.getTo() == node(g, 1), e.isSelfEdge());
	}

	@Test
	public void neighbourhoodsKeepTheEdgesWithinTheirBandwidth() throws Exception {
		Graph g = run().getGraph();
		// Neighbourhood index 1 has bandwidth 1.0, and around node 1 it keeps only nodes 1 and 2.
		assertEquals(new TreeSet<Integer>(List.of(1, 2)), new TreeSet<Integer>(ids(g.getNeighbourhood(node(g, 1), 1))));
		assertEquals(1.0, g.getNeighbourhood(node(g, 1), 1).getBandwidth(), 0);
		// 6-7 is 1.5 long: only in the second neighbourhood
		assertEquals(new TreeSet<Integer>(List.of(5, 6)), new TreeSet<Integer>(ids(g.getNeighbourhood(node(g, 6), 1))));
		assertTrue(ids(g.getNeighbourhood(node(g, 6), 2)).contains(7));
		// the cluster-based neighbourhood keeps node 6's own cluster, {4,5,6}: 7 leaves
		g.setClusterBasedNeighbourhood(2);
		assertEquals(new TreeSet<Integer>(List.of(5, 6)), new TreeSet<Integer>(ids(g.getClusterBasedNeighbourhood(node(g, 6)))));
	}

	@Test
	public void samplesAreLabelledAndTheOthersAreWorkingNodes() throws Exception {
		Network network = run();
		Graph g = network.getGraph();
		// The working nodes come back in id order, which leaves 2, 5, 8 and 11 as the four
		// labelled nodes of the training set below.
		assertEquals(List.of(1, 3, 4, 6, 7, 9, 10, 12), ids(g.getWorkingNodes()));
		assertTrue(node(g, 2).isSample() && !node(g, 2).isTesting());
		assertEquals(5, g.getGraphClustering().size());
		assertEquals(node(g, 4).getCluster(), node(g, 6).getCluster());
		DataSetUtility d = new DataSetUtility(network);
		Instances training = d.createTrainingSet();
		Instances working = d.createNullLlabeledWorkingSet();
		// x1, x2, kind, then the target as class, no id
		assertEquals(4, training.numInstances());
		assertEquals(4, training.numAttributes());
		assertEquals(3, training.classIndex());
		// The class column holds the raw target, 10.8, not a scaled one.
		assertEquals(10.8, training.instance(0).classValue(), 0);
		assertEquals("a", training.instance(0).stringValue(2));
		assertEquals(8, working.numInstances());
		assertTrue(working.instance(0).classIsMissing());
		// A cluster set keeps the id as its first attribute and has one row for each of the three
		// members of the cluster shared by nodes 4 and 6.
		Instances cluster = d.createClusterSet(node(g, 4).getCluster());
		assertEquals("id", cluster.attribute(0).name());
		assertEquals(3, cluster.numInstances());
	}

	@Test
	public void scalingAndTargetBins() throws Exception {
		Network scaled = new Network(IN + "net.arff", IN + "net_distances.csv", IN + "net.ini", IN + "nh_settings.ini", true);
		ContinuousAttribute x1 = (ContinuousAttribute) scaled.getGraph().getSchema().getExplanatory().get(0);
		assertEquals(0, x1.getScaled(1.0), 1e-9);
		// x1 runs from 1 to 5 in the data, so 3 maps to (3 - 1) / (5 - 1) = .5.
		assertEquals(.5, x1.getScaled(3.0), 1e-9);
		assertEquals(1, x1.getScaled(5.0), 1e-9);
		ContinuousAttribute unscaled = (ContinuousAttribute) new Network(IN + "net.arff", IN + "net.ini").getGraph()
				.getSchema().getExplanatory().get(0);
		// Loaded by the two-file constructor, getScaled returns 3.0 unchanged.
		assertEquals(3.0, unscaled.getScaled(3.0), 0);
		// the target runs from 10.2 to 22.5 in three bins
		double[] bins = scaled.getGraph().getSchema().getTarget().getBins();
		// Three equal bins of width (22.5 - 10.2) / 3 = 4.1 give the upper edges 14.3, 18.4 and
		// 22.5.
		assertArrayEquals(new double[] { 14.3, 18.4, 22.5 }, bins, 1e-9);
		assertEquals(0, ContinuousAttribute.discreteValue(10.2, bins));
		// An upper edge belongs to its own bin, so 14.3 is in bin 0 and 14.4 in bin 1. Anything
		// above the last edge, like 30, falls in the last bin.
		assertEquals(0, ContinuousAttribute.discreteValue(14.3, bins));
		assertEquals(1, ContinuousAttribute.discreteValue(14.4, bins));
		assertEquals(2, ContinuousAttribute.discreteValue(30, bins));
	}
}
