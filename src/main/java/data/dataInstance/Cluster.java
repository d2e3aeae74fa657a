package data.dataInstance;

import java.util.HashSet;
import java.util.Iterator;

/**
 * Cluster is a set of Nodes
 */
public class Cluster extends HashSet<Node> implements Comparable<Cluster>{

	//Cluster ID
	private int id = -1;
	
	//Predicted target for the current cluster (calculated by Predicted targets of nodes)
	private double predictedTarget = 0.0;
	
	//Reliability of current cluster (calculated by summing, and normalizing reliability of its nodes)
	private double clusterReliability = 0.0;

	/**
	 * The id is fixed here; hashCode depends on it, so there is no public setter.
	 */
	public Cluster(int id){setId(id);}

	public int getId() {
		return id;
	}

	private void setId(int id) {
		this.id = id;
	}

	@Override
	public int hashCode() {
		// Hashes by id only, so clusters with different ids but the same nodes get different hash
		// codes.
		return Integer.hashCode(id);
	}

	@Override
	public String toString() {
		// Output looks like "C3r:0.5[1, 2]", with node ids in set iteration order.
		String s = "C"+id+"r:"+clusterReliability;
		s += "[";
		Iterator<Node> it = iterator();
		while(it.hasNext()){
			s += it.next().getId();
			if(it.hasNext())
				s += ", ";
		}
		s +="]";
		return s;
	}

	@Override
	public int compareTo(Cluster o) {
		// Larger clusters sort first; equal sizes go by id, so distinct clusters are never equal.
		int compare = this.size() - o.size();
		if (compare < 0) {
			return 1;
		} else if (compare > 0) {
			return -1;
		}
		return Integer.compare(id, o.id);
	}
	
	/**
	 * Calculates the predicted target for current cluster (average of predicted targets of samples
	 * in the cluster)<br>
	 * Predicted target must be calculated before using this function<br>
	 * all samples and workingToSamples (working to become sample) contribute equally
	 */
	public void predictedTarget() {
		predictedTarget = 0.0;
		int count = 0;// count is # samples & workint2samples
		for (Node n : this) {
			if (n.isSample() || n.isWorkingToSample()) {
				// The node's target value must be a Double, or this cast throws
				// ClassCastException.
				predictedTarget += ((Double) (n.getTarget()).getValue());
				count++;
			}
		}// for n
		// Targets 2.0 and 4.0 give 3.0. With no labeled nodes, the NaN from 0/0 is replaced by
		// infinity below.
		predictedTarget /= count;
		if (count == 0)
			predictedTarget = Double.POSITIVE_INFINITY;

	}
	
	/**
	 * Returns the predicted target for current cluster
	 * @return the predicted target for current cluster
	 */
	public double getPredictedTarget(){
		return predictedTarget;
	}
	
	/**
	 * Set the cluster reliability to zero
	 */
	public void clearReliability(){
		clusterReliability = 0.0;
	}
	
	/**
	 * Add d to the current cluster reliability
	 * @param d
	 */
	public void addReliability(double d){
		clusterReliability += d;
	}
	
	/**
	 * Normalize (average) the cluster reliability
	 */
	public void normalizeReliability() {
		int countLabeledNodes = 0;
		for (Node n : this)
			if (n.isSample() || n.isWorkingToSample()) {
				countLabeledNodes++;
			}
		// A sum of 1.5 over 3 labeled nodes gives 0.5.
		clusterReliability /= countLabeledNodes;
		// With no labeled nodes, a nonzero sum becomes infinity and a zero sum stays 0.0 instead
		// of NaN.
		if (countLabeledNodes == 0) {
			if (!Double.isNaN(clusterReliability))
				clusterReliability = Double.POSITIVE_INFINITY;
			else
				clusterReliability = 0.0;
		}
	}
	
	/**
	 * Assign value d to clusterReliability
	 * @param d
	 */
	public void setClusterReliability(double d){
		clusterReliability = d;
	}
	
	/**
	 * Returns the cluster reliability of current cluster
	 * @return the cluster reliability of current cluster
	 */
	public double getClusterReliability(){
		return clusterReliability;
	}

}
