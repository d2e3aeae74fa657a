/*
 * Reads a learner settings file into the regressor, the reliability measure, the neighbourhood
 * index and the other run parameters, which the getters hand on. Each line is trimmed and split on
 * whitespace, and its first token picks the field that its second token is parsed into, by enum
 * name or as an integer.
 */
package setup;

import collective.COLLECTIVESCHEMA;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import mining.CLASSIFIER_TYPE;
import predicting.RELIABILITY_TYPE;

/**
 * The learner settings: one "@key value" a line.
 */
public class LearningSettings {

	private CLASSIFIER_TYPE regressorType;
	private RELIABILITY_TYPE reliabilityType;
	// the neighbourhood of the collective values and of the reliability
	public int indexNh;
	private int A;
	private int finalNumberOfExamples;
	private COLLECTIVESCHEMA collectiveSchema;

	public LearningSettings(String fileName) throws IOException {
		BufferedReader reader = new BufferedReader(new FileReader(fileName));
		String line;
		while ((line = reader.readLine()) != null) {
			// A blank line becomes one empty token and matches no key. A key with no value throws
			// ArrayIndexOutOfBoundsException, and an unknown enum name throws
			// IllegalArgumentException. A key given twice keeps its last value, and a key never
			// given leaves its field null or 0.
			String[] sp = line.trim().split("\\s+");
			if (sp[0].equals("@regressor"))
				regressorType = CLASSIFIER_TYPE.valueOf(sp[1]);
			else if (sp[0].equals("@reliability"))
				reliabilityType = RELIABILITY_TYPE.valueOf(sp[1]);
			else if (sp[0].equals("@indexNh"))
				indexNh = Integer.parseInt(sp[1]);
			else if (sp[0].equals("@A"))
				A = Integer.parseInt(sp[1]);
			else if (sp[0].equals("@finalNumberOfExamples"))
				finalNumberOfExamples = Integer.parseInt(sp[1]);
			else if (sp[0].equals("@collectiveSchema"))
				collectiveSchema = COLLECTIVESCHEMA.valueOf(sp[1]);
		}
		reader.close();
	}

	public CLASSIFIER_TYPE getRegressorType() {
		return regressorType;
	}

	public RELIABILITY_TYPE getReliabilityType() {
		return reliabilityType;
	}

	public int getA() {
		return A;
	}

	public int getFinalNumberoOfExamples() {
		return finalNumberOfExamples;
	}

	public COLLECTIVESCHEMA getCollectiveSchema() {
		return collectiveSchema;
	}
}
