package mining;

import data.dataInstance.Node;

import java.util.List;

import weka.classifiers.Classifier;
import weka.core.Instances;

/**
 * A learner trained on trainingSet that predicts workingSet, whose instances are workingNodes in
 * the same order.
 */
public abstract class Predictor {
	protected Instances trainingSet;
	protected Instances workingSet;
	protected List<Node> workingNodes;
	protected Classifier myClassifier;

	Predictor(Instances trainingSet, Instances workingSet, List<Node> workingNodes) {
		this.trainingSet = trainingSet;
		this.workingSet = workingSet;
		this.workingNodes = workingNodes;
	}

	protected abstract void classify() throws Exception;
}
