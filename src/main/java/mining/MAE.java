/*
 * Computes the mean absolute error between each node's target and its predicted target: compute
 * averages over nodes that are not samples, and computeTesting averages over nodes marked as
 * testing.
 */
package mining;

import data.dataInstance.Node;
import data.network.Network;

public class MAE extends EvaluationMeasure {

	public MAE(Network n) {
		super(n);
	}

	@Override
	public double compute() {

		double sum = 0;
		double real;
		double pred;
		int ct = 0;

		for (Node node : n.getGraph()) {
			if (!node.isSample()) {
				ct++;
				real = (double) node.getTarget().getValue();
				pred = (double) node.getPredictedTarget().getValue();
				sum += Math.abs(real - pred);
			}
		}
		// Reals 3 and 4 with predictions 5 and 4 give sum 2 over ct 2, so 1.0; with no qualifying
		// node this is 0.0/0, which is NaN.
		return sum / ct;
	}

	@Override
	public double computeTesting() {

		double sum = 0;
		double real;
		double pred;
		int ct = 0;

		for (Node node : n.getGraph()) {
			if (node.isTesting()) {
				ct++;
				real = (double) node.getTarget().getValue();
				pred = (double) node.getPredictedTarget().getValue();
				sum += Math.abs(real - pred);
			}
		}
		return sum / ct;
	}
}
