/*
 * Scores each neighbourhood in nh by the weighted standard deviation of the value determineValue
 * gives for each neighbour, with weights from the kernel on the edge distance and the bandwidth.
 * The lowest score becomes the reliability; selectedNeigbourhood is set when a later neighbourhood
 * beats the first.
 */
package predicting;

import data.dataInstance.Edge;
import data.dataInstance.Neighbourhood;
import data.dataInstance.Node;
import data.schema.ContinuousAttribute;
import data.schema.WeightI;

/**
 * The weighted standard deviation of the neighbours' classes, the lowest over the neighbourhoods.
 */
public abstract class ClassStdDevCouple extends ReliabilityCouple {

	// the bins of the target
	protected double[] bins;
	private WeightI weight;

	ClassStdDevCouple(int i, Node n, Neighbourhood nh, ContinuousAttribute target, WeightI weight) {
		super(i, n, nh);
		this.bins = target.getBins();
		this.weight = weight;
	}

	protected abstract Object determineValue(Node to);

	@Override
	void computeReliability() {
		// nh must hold at least one neighbourhood; index 0 is the baseline, and a tie keeps the
		// earlier neighbourhood.
		reliability = computeReliability(nh.get(0));
		for (int index = 1; index < nh.size(); index++) {
			double localReliability = computeReliability(nh.get(index));
			if (localReliability < reliability) {
				reliability = localReliability;
				selectedNeigbourhood = index;
			}
		}
	}

	private double computeReliability(Neighbourhood nh) {
		double sumW = 0, sumWV = 0, sumWV2 = 0;
		for (Edge e : nh) {
			Node to = e.getTo();
			// The seed is skipped by equality with the neighbourhood's seed, not by the self-edge
			// flag.
			if (to.equals(nh.getSeed()))
				continue;
			double w = weight.getWeight(e.getDistance(), nh.getBandwidth());
			double v = ((Number) determineValue(to)).doubleValue();
			sumW += w;
			sumWV += w * v;
			sumWV2 += w * v * v;
		}
		// no neighbour, or all-zero weights, is reported as 0
		if (sumW == 0)
			return 0;
		double mean = sumWV / sumW;
		// Variance is computed as E[v²] minus mean², clamped at 0 against rounding. Example: equal
		// weights on values 1 and 3 give 5 − 4 = 1, so the result is 1.
		return Math.sqrt(Math.max(0, sumWV2 / sumW - mean * mean));
	}
}
