/*
 * Holds shared state for semisupervised collective learners: network, settings, report name, the
 * selector that moves nodes into training, optional distances and a clustering flag. Subclasses
 * implement compute for a collective schema and call computeCollectiveValues to refresh the
 * graph's collective values before building a collective view.
 */
package collective;

import data.network.Network;

import distance.DistanceMap;

import predicting.ClassificationView;

import setup.LearningSettings;

/**
 * It is the common class producing predictive semisupervised models.
 */
abstract class Conera {
	protected Network network;
	protected ClassificationView descriptorView, collectiveView;
	protected LearningSettings cs;
	protected String reportFileName;
	protected AbstractTopSelector activeSelector;
	protected DistanceMap distances;
	protected boolean isClustering = true;

	public Conera(Network n, LearningSettings cs, String reportFileName,
			AbstractTopSelector activeSelector, DistanceMap distances,
			boolean isClustering) {
		// Only this constructor sets distances; the other leaves them null.
		this(n, cs, reportFileName, activeSelector, isClustering);
		this.distances = distances;
	}

	public Conera(Network n, LearningSettings cs, String reportFileName,
			AbstractTopSelector activeSelector, boolean isClustering) {
		this.network = n;
		this.cs = cs;
		this.reportFileName = reportFileName;
		this.activeSelector = activeSelector;
		this.isClustering = isClustering;
	}

	protected abstract void compute(COLLECTIVESCHEMA schema)
			throws Exception;

	protected void computeCollectiveValues(COLLECTIVESCHEMA schema) {
		network.getGraph().computeCollectiveValuesOnline(schema);
	}
}
