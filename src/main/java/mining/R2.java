/*
 * Computes the coefficient of determination over non-sample nodes or over testing nodes, gathering
 * four running sums in one pass and combining them afterwards.
 */
package mining;

import data.dataInstance.Node;
import data.network.Network;

public class R2 extends EvaluationMeasure {

	public R2(Network n) {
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

		// Expands the sum of (real - pred) squared as sumY2 + sumPredY2 - 2·sumYPredY, so no
		// second pass is needed.
		rss = sumY2 + sumPredY2 - 2 * sumYPredY;
		// Total sum of squares about the mean: reals 1 and 3 with predictions 2 and 2 give rss 2
		// and tss 10 - 16/2 = 2, so R2 is 0.
		tss = sumY2 - (Math.pow(sumY, 2) / ct);
		return 1 - rss / tss;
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
		// When every real is the same, tss is zero and the result is not finite.
		return 1 - rss / tss;
	}
}
