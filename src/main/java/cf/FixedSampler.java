package cf;

/**
 * Writes n sample files of a data set, each of sampleSize ids.
 */
public abstract class FixedSampler {
	protected String baseArff;
	protected String config;
	protected float sampleSize;
	protected int n;

	FixedSampler(String baseArff, String config, float sampleSize, int n) {
		this.baseArff = baseArff;
		this.config = config;
		this.sampleSize = sampleSize;
		this.n = n;
	}

	abstract void sample();
}
