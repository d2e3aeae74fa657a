package predicting;

import data.dataInstance.Graph;
import data.dataInstance.Neighbourhood;
import data.dataInstance.Node;
import data.network.Network;
import data.schema.ContinuousAttribute;
import data.schema.GaussianWeight;
import data.schema.WeightI;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import distance.DistanceMap;

import mining.CLASSIFIER_TYPE;
import mining.WekaRegressor;

import weka.core.Instances;
import weka.core.SerializationHelper;

/**
 * A learner's view of the network: its training set, and the working set it predicts, whose
 * instances are the working nodes in the same order.
 */
public class ClassificationView {

	private Network network;
	private Instances trainingSet;
	private Instances workingSet;
	private List<Node> workingNodes;
	private WekaRegressor regressor;

	public ClassificationView(Network network, Instances trainingSet, Instances workingSet,
			List<Node> workingNodes, DistanceMap distances) {
		this.network = network;
		this.trainingSet = trainingSet;
		this.workingSet = workingSet;
		this.workingNodes = workingNodes;
	}

	public int getTrainingSize() {
		return trainingSet.numInstances();
	}

	/**
	 * Trains the learner the type names and predicts every working node.
	 */
	public void classify(CLASSIFIER_TYPE type) throws Exception {
		regressor = new WekaRegressor(trainingSet, workingSet, workingNodes, type);
		regressor.predict();
	}

	@Override
	public String toString() {
		return regressor.getClassifier().toString();
	}

	/**
	 * Writes the Weka model to path.model.
	 */
	public void serializeClassifier(String path) throws Exception {
		SerializationHelper.write(path + ".model", regressor.getClassifier());
	}

	/**
	 * One couple a working node on its neighbourhood indexNh, and on its cluster-based one when
	 * isClustering. Only AbsoluteDeviation is unweighted when there are no distances.
	 */
	public Set<ReliabilityCouple> computeReliability(RELIABILITY_TYPE type, int indexNh,
			boolean weighted, boolean isClustering) {
		Graph graph = network.getGraph();
		ContinuousAttribute target = graph.getSchema().getTarget();
		WeightI weight = new GaussianWeight();
		double sumY = 0, sumY2 = 0;
		for (Node n : graph) {
			sumY += n.getY();
			sumY2 += n.getY() * n.getY();
		}
		Set<ReliabilityCouple> couples = new HashSet<ReliabilityCouple>();
		for (Node n : workingNodes) {
			int i = (Integer) n.getId().getValue();
			Neighbourhood nh = graph.getNeighbourhood(n, indexNh);
			ReliabilityCouple couple;
			switch (type) {
			case ABSOLUTEDEVIATION:
				couple = weighted ? new AbsoluteDeviation(i, n, nh, weight, isClustering)
						: new AbsoluteDeviation(i, n, nh, isClustering);
				break;
			case GOAUTO:
				couple = new GOAutoCouple(i, n, nh, weight, sumY, sumY2, graph.nodes().size());
				break;
			case STDEV:
				couple = new CollectiveDescriptiveCouple(i, n, nh, target, weight);
				break;
			case CLUSTERSTDEV:
				couple = new CollectiveDescriptiveClusterTriple(i, n, nh, target, weight);
				break;
			case CLASSSTDEV:
				couple = new ContinuousClassStdDevCouple(i, n, nh, target, weight);
				break;
			default:
				couple = new DefaultReliabilityCouple(i, n, nh);
			}
			if (isClustering)
				couple.nh.add(graph.getClusterBasedNeighbourhood(n));
			couple.computeReliability();
			couples.add(couple);
		}
		return couples;
	}

	/**
	 * The working nodes of these ids become working-to-sample and join the training set with
	 * their real target.
	 */
	public void modifyTrainingInstances(Set<Integer> ids) {
		for (int j = 0; j < workingNodes.size(); j++) {
			Node n = workingNodes.get(j);
			if (ids.contains(n.getId().getValue())) {
				n.setWorkingToSample();
				trainingSet.add(workingSet.instance(j));
				trainingSet.lastInstance().setClassValue((Double) n.getTarget().getValue());
			}
		}
	}

	/**
	 * The working nodes of these ids leave the working set and list.
	 */
	public void deleteWorkingInstances(Set<Integer> ids) {
		for (int j = workingNodes.size() - 1; j >= 0; j--) {
			if (ids.contains(workingNodes.get(j).getId().getValue())) {
				workingSet.delete(j);
				workingNodes.remove(j);
			}
		}
	}
}
