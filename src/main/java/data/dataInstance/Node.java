package data.dataInstance;

import java.util.ArrayList;
import java.util.List;

/**
 * Node is one row of the network data: its id, explanatory values, target and edges.
 */
public class Node implements Comparable<Node> {

	private Value id;
	private List<Value> values;
	private Value target;
	private Value predictedTarget;
	private Value previousPredictedTarget;
	private Cluster cluster;
	// labelled in the sample file
	private boolean sample = false;
	// moved to the training side during a run
	private boolean workingToSample = false;
	private double[] collectiveValues = new double[0];
	List<Edge> edges = new ArrayList<Edge>();

	public Node(Value id, List<Value> values, Value target) {
		this.id = id;
		this.values = values;
		this.target = target;
	}

	public Value getId() {
		return id;
	}

	public List<Value> getValues() {
		return values;
	}

	public Value getTarget() {
		return target;
	}

	public Value getPredictedTarget() {
		return predictedTarget;
	}

	public void setPredictedTarget(Value predictedTarget) {
		this.predictedTarget = predictedTarget;
	}

	public Value getPreviousPredictedTarget() {
		return previousPredictedTarget;
	}

	public void setPreviousPredictedTarget(Value previousPredictedTarget) {
		this.previousPredictedTarget = previousPredictedTarget;
	}

	public Cluster getCluster() {
		return cluster;
	}

	public void setCluster(Cluster cluster) {
		this.cluster = cluster;
	}

	public boolean isSample() {
		return sample;
	}

	public void setSample() {
		sample = true;
	}

	public boolean isWorkingToSample() {
		return workingToSample;
	}

	public void setWorkingToSample() {
		workingToSample = true;
	}

	/**
	 * A node whose label the learner has not been given.
	 */
	public boolean isTesting() {
		return !sample && !workingToSample;
	}

	/**
	 * The target of a labelled node, else its prediction.
	 */
	public double getY() {
		return (Double) (isTesting() ? predictedTarget : target).getValue();
	}

	public double[] getCollectiveValues() {
		return collectiveValues;
	}

	void setCollectiveValues(double[] collectiveValues) {
		this.collectiveValues = collectiveValues;
	}

	/**
	 * Adds the edge from this node to another; an edge to itself is its self edge.
	 */
	public void addEdge(Node to, float distance) {
		Edge e = new Edge(to, distance);
		e.setSelfEdge(to == this);
		edges.add(e);
	}

	@Override
	public int compareTo(Node o) {
		return ((Integer) id.getValue()).compareTo((Integer) o.id.getValue());
	}
}
