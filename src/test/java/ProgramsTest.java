/*
 * Runs each command-line program on the example data and checks what it writes: the batch script,
 * the self-distance rows, both clusterers, the PCA output, the cluster-based sampler and k-means.
 * Most programs write next to their inputs in Aco2CInput/, and the tests read those files back.
 * The tests therefore share state, above all the cluster file.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import cyvera.DissimilarityMatrix;
import data.dataInstance.Node;
import data.network.Network;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

/**
 * Each program run as the README runs it, on the example data under Aco2CInput/.
 */
public class ProgramsTest {

	private static final String IN = "Aco2CInput/";
	/**
	 * The last entry is the dissimilarity threshold. assertClustering checks against the same .2,
	 * and clusteringRules replaces only this entry.
	 */
	private static final String[] CLUSTERING_ARGS = { "net.arff", "net_distances.csv", "net.ini", "nh_settings.ini", ".2" };

	private static List<String> lines(String file) throws Exception {
		return Files.readAllLines(Paths.get(file));
	}

	/** The clusters of a cluster file, as lists of ids. */
	private static List<List<Integer>> clusters(String file) throws Exception {
		List<List<Integer>> clusters = new ArrayList<List<Integer>>();
		for (String line : lines(file)) {
			List<Integer> ids = new ArrayList<Integer>();
			// Takes the text between the first '[' and the first ']' and splits it on commas.
			// Integer.valueOf does not trim, so "1, 2" throws, and so does an empty "[]" or a line
			// with no brackets.
			for (String id : line.substring(line.indexOf('[') + 1, line.indexOf(']')).split(","))
				ids.add(Integer.valueOf(id));
			clusters.add(ids);
		}
		return clusters;
	}

	/** Every node in exactly one cluster, and no cluster wider than .2. */
	private static void assertClustering() throws Exception {
		// Built from the same four input files that the clustering programs are given.
		Network network = new Network(IN + "net.arff", IN + "net_distances.csv", IN + "net.ini", IN + "nh_settings.ini", true);
		Map<Integer, Node> byId = new HashMap<Integer, Node>();
		for (Node n : network.getGraph())
			byId.put((Integer) n.getId().getValue(), n);
		DissimilarityMatrix d = new DissimilarityMatrix(new ArrayList<Node>(byId.values()), network.getGraph().getSchema());
		List<Integer> all = new ArrayList<Integer>();
		for (List<Integer> c : clusters(IN + "clustering/net_cclusters.txt")) {
			all.addAll(c);
			// Every ordered pair must be within .2, a node paired with itself included. This
			// bounds the widest pair in the cluster, not a distance to some centre.
			for (int a : c)
				for (int b : c)
					assertTrue(d.getDissimilarity(byId.get(a), byId.get(b)) <= .2);
		}
		// Twelve ids in total whose set equals the twelve node ids means no node is missed and
		// none appears in two clusters.
		assertEquals(12, all.size());
		assertEquals(byId.keySet(), new HashSet<Integer>(all));
	}

	@Test
	public void mainWritesTheBatchScript() throws Exception {
		// With no arguments the program writes biljicCC.sh to the working directory. The test
		// fixes the script's line count and the start of its first command.
		Main.main(new String[0]);
		List<String> script = lines("biljicCC.sh");
		assertEquals(1650, script.size());
		assertTrue(script.get(0).startsWith("java -Xmx1G -cp conera.jar collective.ConeraBiljicEtAl -data mf_arffTrain_1.arff"));
	}

	@Test
	public void selfeNodesWritesASelfRowForEachDataRow() throws Exception {
		// The program writes to a fixed absolute path, which is read back here: one "id,id,0" row
		// per node, from node 1 to node 12.
		SelfeNodes.main(new String[0]);
		List<String> self = lines("D:/hardisk/Documenti/Papers/Rossella/Articoli/Da accettare/"
				+ "ActiveSemisupervisedCollectiveRegrssion/NOVEMBER 2016/esperimento/data/distances/self.txt");
		assertEquals(12, self.size());
		assertEquals("1,1,0", self.get(0));
		assertEquals("12,12,0", self.get(11));
	}

	@Test
	public void cyveraClusteringKeepsEveryClusterWithinTheThreshold() throws Exception {
		cyvera.ClusteringMaker.main(CLUSTERING_ARGS);
		assertClustering();
	}

	@Test
	public void sydenoClusteringKeepsEveryClusterWithinTheThreshold() throws Exception {
		sydeno.ClusteringMaker.main(CLUSTERING_ARGS);
		assertClustering();
	}

	@Test
	public void clusteringRules() throws Exception {
		assertThrows(RuntimeException.class, () -> cyvera.ClusteringMaker.main(new String[] { "net.arff" }));
		assertThrows(RuntimeException.class, () -> sydeno.ClusteringMaker.main(new String[] { "net.arff" }));
		// no two nodes are that close: every node is a cluster of its own
		String[] tight = CLUSTERING_ARGS.clone();
		tight[4] = "0.001";
		cyvera.ClusteringMaker.main(tight);
		assertEquals(12, clusters(IN + "clustering/net_cclusters.txt").size());
		// Reruns with the default threshold so that the cluster file read by the other tests holds
		// the .2 clustering again, not twelve one-node clusters.
		cyvera.ClusteringMaker.main(CLUSTERING_ARGS);
	}

	@Test
	public void pcaOutputLoadsBackWithTheOriginalTarget() throws Exception {
		// PCA writes netPCA.arff and netPCA.ini next to the input. Comparing "id:target" strings
		// in iteration order checks that node order is kept and that each target survives the
		// transform.
		cf.PCA.main(new String[] { "net.arff", "net.ini" });
		Network original = new Network(IN + "net.arff", IN + "net.ini");
		Network pca = new Network(IN + "netPCA.arff", IN + "netPCA.ini");
		List<Object> expected = new ArrayList<Object>(), actual = new ArrayList<Object>();
		for (Node n : original.getGraph())
			expected.add(n.getId() + ":" + n.getTarget());
		for (Node n : pca.getGraph())
			actual.add(n.getId() + ":" + n.getTarget());
		assertEquals(expected, actual);
	}

	@Test
	public void samplerTakesTheClustersRoundRobin() throws Exception {
		// Sample files 1 and 2 are read back below. Each id is mapped to the index of its line in
		// the cluster file.
		cf.ClusterBasedFixedSampler.main(new String[] { "net.arff", "net.ini", "5", "2", "clustering/net_cclusters.txt" });
		Map<Integer, Integer> clusterOf = new HashMap<Integer, Integer>();
		List<List<Integer>> clusters = clusters(IN + "clustering/net_cclusters.txt");
		for (int c = 0; c < clusters.size(); c++)
			for (int id : clusters.get(c))
				clusterOf.put(id, c);
		assertEquals(5, clusters.size());
		for (int k = 1; k <= 2; k++) {
			Set<Integer> sampled = new HashSet<Integer>();
			// An id found in no cluster maps to null, which the set still counts as one value.
			for (String id : lines(IN + "net_arffSample" + k + ".txt"))
				sampled.add(clusterOf.get(Integer.valueOf(id)));
			// one id from each of the five clusters
			assertEquals(5, sampled.size());
		}
	}

	@Test
	public void samplerAskedForMoreThanTheNodesWritesEachOnce() throws Exception {
		// Twenty ids are asked for with only twelve nodes, so the file must hold each node exactly
		// once.
		cf.ClusterBasedFixedSampler.main(new String[] { "net.arff", "net.ini", "20", "1", "clustering/net_cclusters.txt" });
		List<String> ids = lines(IN + "net_arffSample1.txt");
		assertEquals(12, ids.size());
		assertEquals(12, new HashSet<String>(ids).size());
	}

	@Test
	public void kMeansPrintsOneClusterPerInstance() throws Exception {
		// System.out is swapped to capture what KMeans prints. The finally block restores it even
		// if KMeans throws, so later output is not lost.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			clustering.KMeans.main(new String[] { "net.arff", "2" });
		} finally {
			System.setOut(out);
		}
		String[] rows = printed.toString().trim().split("\n");
		assertEquals(12, rows.length);
		Set<String> used = new HashSet<String>();
		for (int i = 0; i < rows.length; i++) {
			// Rows must be numbered from 0 in order, and the cluster label is the last
			// space-separated token. With 2 requested, exactly two labels must occur.
			assertTrue(rows[i].startsWith("Instance " + i + " -> Cluster "));
			used.add(rows[i].substring(rows[i].lastIndexOf(' ') + 1));
		}
		assertEquals(2, used.size());
	}
}
