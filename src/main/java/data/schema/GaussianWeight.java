/*
 * The weight is 1 at distance 0 and about 0.61 at one bandwidth.
 */
package data.schema;

/**
 * Gaussian kernel: exp(-(d/b)^2/2).
 */
public class GaussianWeight implements WeightI {

	@Override
	public double getWeight(double distance, double bandwidth) {
		return Math.exp(-Math.pow(distance / bandwidth, 2) / 2);
	}
}
