package mining;

import data.dataInstance.Node;

import java.util.List;

import weka.classifiers.Classifier;
import weka.classifiers.bayes.NaiveBayes;
import weka.classifiers.functions.Logistic;
import weka.classifiers.functions.SMO;
import weka.classifiers.functions.SMOreg;
import weka.classifiers.trees.M5P;
import weka.core.Instances;

/**
 * The Regressor that builds the Weka learner a CLASSIFIER_TYPE names. Weka refuses a numeric
 * target for SVM, NB and LOGReg.
 */
public class WekaRegressor extends Regressor {

	public WekaRegressor(Instances trainingSet, Instances workingSet, List<Node> workingNodes,
			CLASSIFIER_TYPE type) throws Exception {
		super(trainingSet, workingSet, workingNodes);
		switch (type) {
		case M5P:
			myClassifier = new M5P();
			break;
		case SMOReg:
			myClassifier = new SMOreg();
			break;
		case SVM:
			myClassifier = new SMO();
			break;
		case NB:
			myClassifier = new NaiveBayes();
			break;
		default:
			myClassifier = new Logistic();
		}
		myClassifier.buildClassifier(trainingSet);
	}

	/**
	 * Sets the prediction of every working node.
	 */
	public void predict() throws Exception {
		classify();
	}

	public Classifier getClassifier() {
		return myClassifier;
	}
}
