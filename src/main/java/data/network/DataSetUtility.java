/*
 * Every set is built by create, whose columns are an optional id, the schema's explanatory
 * attributes in order, optional collective values and finally the target as the class. The public
 * builders differ only in which nodes they pass and which of these parts they switch on. Labelled
 * nodes are those that are not testing, that is sample or working-to-sample; working sets carry a
 * missing target and follow getWorkingNodes, so row j belongs to working node j.
 */
package data.network;

import data.dataInstance.Node;
import data.dataInstance.Value;
import data.schema.Attribute;
import data.schema.ContinuousAttribute;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import weka.core.DenseInstance;
import weka.core.Instances;
import weka.core.Utils;

/**
 * Builds the Weka data sets of a network: the explanatory attributes, then the target as class.
 */
public class DataSetUtility {

	private Network network;

	public DataSetUtility(Network network) {
		this.network = network;
	}

	/**
	 * Sample and working-to-sample nodes.
	 */
	public Instances createTrainingSet() {
		// Rows come in node id order, because labelledNodes walks the graph's id-ordered set.
		return create("training", labelledNodes(), false, false, true);
	}

	/**
	 * Working nodes, in the order of getWorkingNodes(), with the target missing.
	 */
	public Instances createNullLlabeledWorkingSet() {
		return create("working", getWorkingNodes(), false, false, false);
	}

	public List<Node> getWorkingNodes() {
		return network.getGraph().getWorkingNodes();
	}

	public Instances createExtendedRegressionCollectiveTrainingSet() {
		return create("collectiveTraining", labelledNodes(), false, true, true);
	}

	public Instances createExtendedRegressionCollectiveWorkingSet() {
		return create("collectiveWorking", getWorkingNodes(), false, true, false);
	}

	/**
	 * Every node, in nodes() order, with its target.
	 */
	public Instances createLabeleWorkingSetWithoutId() {
		return create("data", network.getGraph().nodes(), false, false, true);
	}

	/**
	 * c's nodes with the id as attribute 0.
	 */
	public Instances createClusterSet(Collection<Node> c) {
		return create("cluster", c, true, false, true);
	}

	/**
	 * Writes each node's id and current y (target if labelled, else prediction) to
	 * path_labels.txt.
	 */
	public void serializeLabes(String path) throws IOException {
		BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(
				new FileOutputStream(path + "_labels.txt"), "utf-8"));
		for (Node n : network.getGraph())
			writer.write(n.getId() + "," + n.getY() + "\n");
		writer.close();
	}

	private List<Node> labelledNodes() {
		List<Node> labelled = new ArrayList<Node>();
		for (Node n : network.getGraph())
			if (!n.isTesting())
				labelled.add(n);
		return labelled;
	}

	private Instances create(String name, Collection<Node> nodes, boolean withId,
			boolean collective, boolean labelled) {
		ArrayList<weka.core.Attribute> header = new ArrayList<weka.core.Attribute>();
		if (withId)
			header.add(new weka.core.Attribute("id"));
		for (Attribute a : network.getGraph().getSchema().getExplanatory())
			header.add(a instanceof ContinuousAttribute ? new weka.core.Attribute(a.getName())
					: new weka.core.Attribute(a.getName(), a.getValues()));
		// The collective column count is read from the first node by id, so every node must hold
		// an array of that length. Before any collective values are computed, every array is empty
		// and no columns are added; with collective set, an empty graph throws here.
		int collectiveCount = collective ? network.getGraph().nodes().first().getCollectiveValues().length : 0;
		for (int i = 0; i < collectiveCount; i++)
			header.add(new weka.core.Attribute("collective" + i));
		header.add(new weka.core.Attribute(network.getGraph().getSchema().getTarget().getName()));
		Instances set = new Instances(name, header, nodes.size());
		set.setClassIndex(header.size() - 1);
		for (Node n : nodes) {
			double[] row = new double[header.size()];
			int j = 0;
			if (withId)
				row[j++] = (Integer) n.getId().getValue();
			// j has already stepped past the id column, so header.get(j) is this value's
			// attribute. A Double is copied, and a nominal string becomes its label index, which
			// Weka returns as -1 for an unknown label.
			for (Value v : n.getValues()) {
				row[j] = v.getValue() instanceof Double ? (Double) v.getValue()
						: header.get(j).indexOfValue((String) v.getValue());
				j++;
			}
			for (int i = 0; i < collectiveCount; i++)
				row[j++] = n.getCollectiveValues()[i];
			// Labelled sets get the real target; sets that are to be predicted get Weka's missing
			// value.
			row[j] = labelled ? (Double) n.getTarget().getValue() : Utils.missingValue();
			set.add(new DenseInstance(1, row));
		}
		return set;
	}
}
