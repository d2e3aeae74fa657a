/*
 * Reads an entire ARFF file into Weka Instances when constructed, so an unreadable or malformed
 * file fails at construction; getData returns that same object.
 */
package clustering;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import weka.core.Instances;

/**
 * The examples of an ARFF file.
 */
public class ClusteringExampleSet {
	private Instances data;

	ClusteringExampleSet(String fileName) throws IOException {
		BufferedReader reader = new BufferedReader(new FileReader(fileName));
		data = new Instances(reader);
		reader.close();
	}

	Instances getData() {
		return data;
	}
}
