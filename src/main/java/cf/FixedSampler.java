package cf;

/**
 * Writes n sample files of a data set; samplePerc is the number of ids in each.
 */
public abstract class FixedSampler {
	protected String baseArff;
	protected String config;
	protected float samplePerc;
	protected int n;

	FixedSampler(String baseArff, String config, float samplePerc, int n) {
		this.baseArff = baseArff;
		this.config = config;
		this.samplePerc = samplePerc;
		this.n = n;
	}

	abstract void sample();
}
