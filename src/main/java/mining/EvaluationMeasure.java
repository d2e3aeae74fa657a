/*
 * Holds the network whose nodes each concrete measure scores through its two compute variants.
 */
package mining;

import data.network.Network;

public abstract class EvaluationMeasure {
	protected Network n;

	EvaluationMeasure(Network n) {
		this.n = n;
	}

	public abstract double compute();

	public abstract double computeTesting();
}
