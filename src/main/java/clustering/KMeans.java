/*
 * Clusters a loaded example set into k groups with Weka's SimpleKMeans, stores build time and
 * per-instance cluster indexes in inherited fields, and prints each assignment.
 */
package clustering;

import java.util.GregorianCalendar;

import weka.clusterers.SimpleKMeans;

public class KMeans extends Clustering {

	KMeans(ClusteringExampleSet data, int k) {
		super(data);
		this.k = k;
	}

	@Override
	void compute() throws Exception {
		GregorianCalendar start = new GregorianCalendar();
		SimpleKMeans kmeans = new SimpleKMeans();
		// A clock-based seed changes the initial centroids on each run, so assignments can differ
		// between runs.
		kmeans.setSeed((int) (new GregorianCalendar()).getTimeInMillis());
		// Weka's getAssignments needs preserved instance order; its result then has one cluster
		// index per input instance, in input order.
		kmeans.setPreserveInstancesOrder(true);
		kmeans.setNumClusters(k);
		kmeans.buildClusterer(data.getData());
		GregorianCalendar end = new GregorianCalendar();
		this.computationtime = end.getTimeInMillis() - start.getTimeInMillis();
		this.assignments = kmeans.getAssignments();
		int i = 0;
		for (int c : assignments) {
			System.out.printf("Instance %d -> Cluster %d\n", i, c);
			i++;
		}
	}

	/**
	 * Reads Aco2CInput/file.arff and prints the cluster of each instance for k clusters.
	 */
	public static void main(String[] args) throws Exception {
		new KMeans(new ClusteringExampleSet("Aco2CInput/" + args[0]), Integer.parseInt(args[1])).compute();
	}

}
