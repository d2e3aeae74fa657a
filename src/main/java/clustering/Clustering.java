package clustering;

/**
 * A clustering of an example set into k clusters: the cluster of each instance, in input order.
 */
public abstract class Clustering {
	protected ClusteringExampleSet data;
	protected int k;
	protected long computationtime;
	protected int[] assignments;

	Clustering(ClusteringExampleSet data) {
		this.data = data;
	}

	abstract void compute() throws Exception;
}
