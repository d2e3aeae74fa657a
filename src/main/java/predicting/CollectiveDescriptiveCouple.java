/*
 * Scores a working node by how far its previous prediction and its current one disagree, so two
 * matching predictions give zero, the most reliable score.
 */
package predicting;

import data.dataInstance.Neighbourhood;
import data.dataInstance.Node;
import data.schema.ContinuousAttribute;
import data.schema.WeightI;

public class CollectiveDescriptiveCouple extends ReliabilityCouple {

	CollectiveDescriptiveCouple(int i, Node n, Neighbourhood nh, ContinuousAttribute target, WeightI weight) {
		super(i, n, nh);
	}

	/**
	 * The population variance of the descriptive (previous) and collective (current) predictions.
	 */
	@Override
	void computeReliability() {
		double descriptiveY = (Double) n.getPreviousPredictedTarget().getValue();
		double collectiveY = (Double) n.getPredictedTarget().getValue();
		// For 4 and 5 the mean is 4.5 and the result is (0.25 + 0.25) / 2 = 0.25, a quarter of the
		// squared difference.
		double mean = (descriptiveY + collectiveY) / 2;
		reliability = (Math.pow(descriptiveY - mean, 2) + Math.pow(collectiveY - mean, 2)) / 2;
	}
}
