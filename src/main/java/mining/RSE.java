/*
 * Computes the relative squared error, residual over total sum of squares, for non-sample nodes or
 * for testing nodes; it is the ratio that the R2 class subtracts from 1.
 */
package mining;

import data.dataInstance.Node;
import data.network.Network;

public class RSE extends EvaluationMeasure {

	public RSE(Network n) {
		super(n);
	}

	@Override
	public double compute() {

		double sumY = 0;
		double sumY2 = 0;
		double sumPredY2 = 0;
		double sumYPredY = 0;
		double rss, tss;
		double pred;
		double real;
		int ct = 0;

		for (Node node : n.getGraph()) {
			if (!node.isSample()) {
				real = (double) node.getTarget().getValue();
				pred = (double) node.getPredictedTarget().getValue();
				sumY += real;
				sumY2 += Math.pow(real, 2);
				sumPredY2 += Math.pow(pred, 2);
				sumYPredY += pred * real;
				ct++;

			}
		}

		// Uses the same single-pass expansion as the R2 class: the residual comes from the three
		// sums, the total from the reals alone.
		rss = sumY2 + sumPredY2 - 2 * sumYPredY;
		tss = sumY2 - (Math.pow(sumY, 2) / ct);
		// Reals 1 and 3 with predictions 2 and 2 give 2/2 = 1, no better than predicting the mean;
		// exact predictions give 0.
		return rss / tss;
	}

	@Override
	public double computeTesting() {

		double sumY = 0;
		double sumY2 = 0;
		double sumPredY2 = 0;
		double sumYPredY = 0;
		double rss, tss;
		double pred;
		double real;
		int ct = 0;

		for (Node node : n.getGraph()) {
			if (node.isTesting()) {
				real = (double) node.getTarget().getValue();
				pred = (double) node.getPredictedTarget().getValue();
				sumY += real;
				sumY2 += Math.pow(real, 2);
				sumPredY2 += Math.pow(pred, 2);
				sumYPredY += pred * real;
				ct++;

			}
		}

		rss = sumY2 + sumPredY2 - 2 * sumYPredY;
		tss = sumY2 - (Math.pow(sumY, 2) / ct);
		return rss / tss;
	}

}
