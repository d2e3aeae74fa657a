/*
 * Computes the root mean squared error over non-sample nodes or over testing nodes; the testing
 * variant also writes one report line for each testing node as it accumulates.
 */
package mining;

import data.dataInstance.Node;
import data.network.Network;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;

public class RMSE extends EvaluationMeasure {

	public RMSE(Network n) {
		super(n);
	}

	@Override
	public double compute() {

		double sum = 0;
		double real;
		double pred;
		int ct = 0;

		for (Node node : n.getGraph()) {
			if (!node.isSample()) {
				ct++;
				real = (double) node.getTarget().getValue();
				pred = (double) node.getPredictedTarget().getValue();
				sum += Math.pow(real - pred, 2);
			}
		}
		// Errors 1 and 3 give sqrt(10/2), about 2.236; with no qualifying node the result is NaN.
		return Math.sqrt(sum / ct);
	}

	@Override
	public double computeTesting() {

		double sum = 0;
		double real;
		double pred;
		int ct = 0;

		// The file name built here is "temp_csvReport.txt", overwritten on every call. A failed
		// write ends the call with the error, and the file is closed either way.
		try (BufferedWriter writer = new BufferedWriter(
					new OutputStreamWriter(new FileOutputStream("temp.csv".replace(".", "_") + "Report.txt"), "utf-8"))) {

			for (Node node : n.getGraph()) {
				if (node.isTesting()) {
					ct++;
					real = (double) node.getTarget().getValue();
					pred = (double) node.getPredictedTarget().getValue();
					sum += Math.pow(real - pred, 2);
					
					// Writes id;real;pred and then turns every dot into a comma, including any in
					// the id, so node 7 with 2.5 and 3.0 becomes 7;2,5;3,0.
					writer.write(  (node.getId() + ";" +real+ ";" +pred+"\n").replace(".", ",")  );
				
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}

		return Math.sqrt(sum / ct);
	}

}
