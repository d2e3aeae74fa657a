package data.dataInstance;

import collective.COLLECTIVESCHEMA;
import data.schema.ContinuousAttribute;
import data.schema.Schema;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * The nodes of a network in id order, with their edges, neighbourhoods and clusters.
 */
public class Graph implements Iterable<Node> {

	private TreeSet<Node> nodes = new TreeSet<Node>();
	private Schema schema;
	// one bandwidth a neighbourhood, neighbourhood k at index k-1
	private List<Double> bandwidths = new ArrayList<Double>();
	private Set<Cluster> graphClustering = new HashSet<Cluster>();
	private Map<Node, Neighbourhood> clusterBasedNeighbourhoods = new HashMap<Node, Neighbourhood>();
	// the neighbourhood the collective values are computed on
	private int indexNh = 1;
	private COLLECTIVESCHEMA collectiveSchema;

	public Graph(Schema schema) {
		this.schema = schema;
	}

	public TreeSet<Node> nodes() {
		return nodes;
	}

	@Override
	public Iterator<Node> iterator() {
		return nodes.iterator();
	}

	public Schema getSchema() {
		return schema;
	}

	public List<Double> getBandwidths() {
		return bandwidths;
	}

	public void setIndexNh(int indexNh) {
		this.indexNh = indexNh;
	}

	public Set<Cluster> getGraphClustering() {
		return graphClustering;
	}

	/**
	 * Nodes that are neither samples nor working-to-sample, in id order.
	 */
	public List<Node> getWorkingNodes() {
		List<Node> working = new ArrayList<Node>();
		for (Node n : nodes)
			if (n.isTesting())
				working.add(n);
		return working;
	}

	public int countWorkingNodes() {
		return getWorkingNodes().size();
	}

	/**
	 * The edges of n no longer than bandwidth k (numbered from 1).
	 */
	public Neighbourhood getNeighbourhood(Node n, int k) {
		double bandwidth = bandwidths.get(k - 1);
		List<Edge> kept = new ArrayList<Edge>();
		for (Edge e : n.edges)
			if (e.getDistance() <= bandwidth)
				kept.add(e);
		return new Neighbourhood(n, bandwidth, kept);
	}

	public Neighbourhood getClusterBasedNeighbourhood(Node n) {
		return clusterBasedNeighbourhoods.get(n);
	}

	/**
	 * Each node's cluster-based neighbourhood is its neighbourhood k kept to its own cluster.
	 */
	public void setClusterBasedNeighbourhood(int k) {
		for (Node n : nodes) {
			Neighbourhood nh = getNeighbourhood(n, k);
			List<Edge> kept = new ArrayList<Edge>();
			for (Edge e : nh)
				if (n.getCluster() != null && e.getTo().getCluster() == n.getCluster())
					kept.add(e);
			clusterBasedNeighbourhoods.put(n, new Neighbourhood(n, nh.getBandwidth(), kept));
		}
	}

	/**
	 * Each node's collective values from its neighbours' y on neighbourhood indexNh: their mean
	 * (Mean), or the share of them in each target bin (Frequency).
	 */
	public void computeCollectiveValuesOnline(COLLECTIVESCHEMA schema) {
		collectiveSchema = schema;
		// the target is numeric (a ContinuousAttribute), so Auto means Mean
		boolean mean = schema != COLLECTIVESCHEMA.Frequency;
		double[] bins = this.schema.getTarget().getBins();
		for (Node n : nodes) {
			double[] values = new double[mean ? 1 : bins.length];
			int count = 0;
			for (Edge e : getNeighbourhood(n, indexNh)) {
				if (e.isSelfEdge())
					continue;
				double y = e.getTo().getY();
				if (mean)
					values[0] += y;
				else
					values[(Integer) ContinuousAttribute.discreteValue(y, bins)]++;
				count++;
			}
			// no neighbour leaves NaN, a missing value to Weka
			for (int i = 0; i < values.length; i++)
				values[i] /= count;
			n.setCollectiveValues(values);
		}
	}

	public COLLECTIVESCHEMA getCollectiveSchema() {
		return collectiveSchema;
	}

	/**
	 * Writes each node's id and collective values to path.txt.
	 */
	public void serializeCollectiveSchema(String path) throws IOException {
		BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(
				new FileOutputStream(path + ".txt"), "utf-8"));
		for (Node n : nodes) {
			writer.write(n.getId().toString());
			for (double v : n.getCollectiveValues())
				writer.write("," + v);
			writer.write("\n");
		}
		writer.close();
	}

	public void updateClusterBasedPredictedY() {
		for (Cluster c : graphClustering)
			c.predictedTarget();
	}
}
