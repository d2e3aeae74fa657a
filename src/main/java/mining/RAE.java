/*
 * Both loops apply the same node filter, so the mean and both sums are taken over the same nodes.
 */
package mining;

import data.dataInstance.Node;
import data.network.Network;

/**
 * Relative absolute error: sum|y-p| / sum|y-mean y|.
 */
public class RAE extends EvaluationMeasure {

	public RAE(Network n) {
		super(n);
	}

	@Override
	public double compute() {
		return compute(false);
	}

	@Override
	public double computeTesting() {
		return compute(true);
	}

	/**
	 * Over non-sample nodes, or over testing nodes only.
	 */
	private double compute(boolean testing) {
		double sumY = 0;
		int ct = 0;
		for (Node node : n.getGraph()) {
			if (testing ? node.isTesting() : !node.isSample()) {
				sumY += (double) node.getTarget().getValue();
				ct++;
			}
		}
		// If no node passes the filter, ct is 0 and the result is NaN.
		double mean = sumY / ct;
		double sumError = 0, sumDeviation = 0;
		for (Node node : n.getGraph()) {
			if (testing ? node.isTesting() : !node.isSample()) {
				double real = (double) node.getTarget().getValue();
				sumError += Math.abs(real - (double) node.getPredictedTarget().getValue());
				sumDeviation += Math.abs(real - mean);
			}
		}
		// Example: targets 1 and 3 predicted as 2 and 2 give mean 2, error 2 and deviation 2, so
		// 1.0, which is the score of always predicting the mean.
		return sumError / sumDeviation;
	}
}
