/*
 * Builds the Graph from an ARFF data file and a data ini that name the target and id columns. The
 * longer constructors then add, in order, bandwidths and bins, edges from a distances file, sample
 * flags and clusters. Each node is also indexed by id in nodesById, and the later steps find nodes
 * through it, skipping any ids the data lacks. The seven-argument constructor chains the
 * five-argument one with scaling off.
 */
package data.network;

import data.dataInstance.Cluster;
import data.dataInstance.ContinuousValue;
import data.dataInstance.DiscreteValue;
import data.dataInstance.Graph;
import data.dataInstance.Node;
import data.dataInstance.Value;
import data.schema.Attribute;
import data.schema.ContinuousAttribute;
import data.schema.Schema;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import distance.DistanceMap;

import setup.LearningSettings;

import weka.core.Instance;
import weka.core.Instances;

/**
 * Loads a network: its data and data ini, and as the program needs them its distances, network
 * settings, sample and clusters.
 */
public class Network {

	private Graph graph;
	private Map<Integer, Node> nodesById = new HashMap<Integer, Node>();

	public Network(String data, String dataConfig) throws IOException {
		// This form loads no bandwidths, bins or edges, so it is unscaled and getNeighbourhood
		// cannot be used on it.
		load(data, dataConfig, false);
	}

	public Network(String data, String dataConfig, String clusterFile) throws IOException {
		this(data, dataConfig);
		// Clusters are loaded only after the nodes exist, since loadClusters looks members up by
		// id.
		loadClusters(clusterFile);
	}

	public Network(String data, String distances, String dataConfig, String networkSettings,
			boolean isScaled) throws IOException {
		load(data, dataConfig, isScaled);
		// Settings come after load, because setBins splits the target's min–max range that load
		// computed.
		loadSettings(networkSettings);
		DistanceMap distanceMap = new DistanceMap(distances);
		for (Node n : graph) {
			// DistanceMap stores each pair in both directions, so every listed pair becomes an
			// edge at each end; a row whose two ids are equal becomes a self edge.
			for (Map.Entry<Integer, Float> e : distanceMap.getDistances((Integer) n.getId().getValue()).entrySet()) {
				// the distances cover the whole network, the data may be one fold of it
				Node to = nodesById.get(e.getKey());
				if (to != null)
					n.addEdge(to, e.getValue());
			}
		}
	}

	public Network(String data, String distances, String sample, String dataConfig,
			String networkSettings, LearningSettings cs, String clusterFile) throws IOException {
		this(data, distances, dataConfig, networkSettings, false);
		// The sample file holds one id per line; ids absent from the data are ignored.
		for (String id : readLines(sample)) {
			Node n = nodesById.get(Integer.valueOf(id));
			if (n != null)
				n.setSample();
		}
		// The cluster file is optional here: it is read only if it exists as a regular file.
		if (new File(clusterFile).isFile())
			loadClusters(clusterFile);
		graph.setIndexNh(cs.indexNh);
		// Runs last, once the sample flags and clusters are in place.
		graph.updateClusterBasedPredictedY();
	}

	public Graph getGraph() {
		return graph;
	}

	/**
	 * Recomputes the collective values with the schema last used.
	 */
	public void updateCollectiveSchema() {
		// Does nothing until computeCollectiveValuesOnline has been called at least once.
		if (graph.getCollectiveSchema() != null)
			graph.computeCollectiveValuesOnline(graph.getCollectiveSchema());
	}

	/**
	 * The data ini gives the 1-based columns of the target (@target) and of the id (@idNode);
	 * every other column is explanatory.
	 */
	private void load(String data, String dataConfig, boolean isScaled) throws IOException {
		// A tag missing from the ini leaves its index at -1, which matches no column, so that
		// column is treated as explanatory.
		int target = -1, id = -1;
		for (String line : readLines(dataConfig)) {
			String[] sp = line.split("\\s+");
			if (sp[0].equals("@target"))
				target = Integer.parseInt(sp[1]) - 1;
			else if (sp[0].equals("@idNode"))
				id = Integer.parseInt(sp[1]) - 1;
		}
		BufferedReader reader = new BufferedReader(new FileReader(data));
		Instances instances = new Instances(reader);
		reader.close();
		List<Attribute> explanatory = new ArrayList<Attribute>();
		for (int j = 0; j < instances.numAttributes(); j++)
			if (j != target && j != id)
				explanatory.add(attribute(instances, j, isScaled));
		// The target is cast to ContinuousAttribute, so it must be numeric; a nominal target
		// throws ClassCastException here.
		graph = new Graph(new Schema(explanatory,
				(ContinuousAttribute) attribute(instances, target, isScaled)));
		for (Instance inst : instances) {
			List<Value> values = new ArrayList<Value>();
			for (int j = 0; j < instances.numAttributes(); j++) {
				if (j == target || j == id)
					continue;
				if (instances.attribute(j).isNumeric())
					values.add(new ContinuousValue(inst.value(j)));
				else
					values.add(new DiscreteValue(inst.stringValue(j)));
			}
			// The id is the id column truncated to int. If an id repeats, nodesById keeps the
			// later node, but the TreeSet, which compares by id, keeps the first.
			Node n = new Node(new Value((int) inst.value(id)), values, new ContinuousValue(inst.value(target)));
			graph.nodes().add(n);
			nodesById.put((Integer) n.getId().getValue(), n);
		}
	}

	private static Attribute attribute(Instances instances, int j, boolean isScaled) {
		weka.core.Attribute a = instances.attribute(j);
		// Nominal attributes keep their declared labels as strings; numeric ones also record the
		// data's min and max, which are used for scaling and bins.
		if (!a.isNumeric())
			return new Attribute(a.name(), Collections.list(a.enumerateValues()).stream()
					.map(Object::toString).collect(java.util.stream.Collectors.toList()));
		double min = Double.POSITIVE_INFINITY, max = Double.NEGATIVE_INFINITY;
		for (Instance inst : instances) {
			min = Math.min(min, inst.value(j));
			max = Math.max(max, inst.value(j));
		}
		return new ContinuousAttribute(a.name(), min, max, isScaled);
	}

	/**
	 * "@bandwidth B" lines, one a neighbourhood in file order, and "@bins N" for the target.
	 */
	private void loadSettings(String networkSettings) throws IOException {
		for (String line : readLines(networkSettings)) {
			String[] sp = line.split("\\s+");
			// Bandwidths are appended, so neighbourhood k uses the kth @bandwidth line. Example: a
			// target range of 0 to 10 with "@bins 4" gives bin upper bounds 2.5, 5, 7.5 and 10.
			if (sp[0].equals("@bandwidth"))
				graph.getBandwidths().add(Double.valueOf(sp[1]));
			else if (sp[0].equals("@bins"))
				graph.getSchema().getTarget().setBins(Integer.parseInt(sp[1]));
		}
	}

	/**
	 * "ClusterK =[id,id,...]" lines, each the Cluster of id K-1.
	 */
	private void loadClusters(String clusterFile) throws IOException {
		for (String line : readLines(clusterFile)) {
			// Example: "Cluster3 =[4, 9]" gives cluster number 2 holding nodes 4 and 9; "[]"
			// splits to one empty id, which is skipped. A cluster is added even when none of its
			// ids is known. A node listed twice stays in both clusters but points to the later
			// one.
			Cluster c = new Cluster(Integer.parseInt(line.substring("Cluster".length(), line.indexOf(" =["))) - 1);
			for (String id : line.substring(line.indexOf('[') + 1, line.indexOf(']')).split(",")) {
				Node n = id.isEmpty() ? null : nodesById.get(Integer.valueOf(id.trim()));
				if (n != null) {
					c.add(n);
					n.setCluster(c);
				}
			}
			graph.getGraphClustering().add(c);
		}
	}

	/**
	 * The file's lines that are not blank, trimmed.
	 */
	private static List<String> readLines(String fileName) throws IOException {
		List<String> lines = new ArrayList<String>();
		BufferedReader reader = new BufferedReader(new FileReader(fileName));
		String line;
		while ((line = reader.readLine()) != null)
			if (!line.trim().isEmpty())
				lines.add(line.trim());
		reader.close();
		return lines;
	}
}
