package data.schema;

/**
 * A numeric attribute, with the min and max of the data and, for the target, its bins.
 */
public class ContinuousAttribute extends Attribute {

	private double min;
	private double max;
	private boolean scaled;
	// upper bound of each equal-width bin
	private double[] bins = new double[0];

	public ContinuousAttribute(String name, double min, double max, boolean scaled) {
		super(name, null);
		this.min = min;
		this.max = max;
		this.scaled = scaled;
	}

	/**
	 * v in [0,1] by the data's min and max when the network was loaded scaled, else v.
	 */
	public double getScaled(double v) {
		if (!scaled)
			return v;
		return max > min ? (v - min) / (max - min) : 0;
	}

	/**
	 * Splits [min,max] into n equal-width bins.
	 */
	public void setBins(int n) {
		bins = new double[n];
		for (int i = 0; i < n; i++)
			bins[i] = min + (max - min) * (i + 1) / n;
	}

	public double[] getBins() {
		return bins;
	}

	/**
	 * The index of the first bin whose upper bound is not below v; the last bin takes what is
	 * above max.
	 */
	public static Object discreteValue(double v, double[] bins) {
		int i = 0;
		while (i < bins.length - 1 && v > bins[i])
			i++;
		return i;
	}
}
