/*
 * Runs the collective learner end to end on the example network. It checks the report written
 * under Aco2COutput/<report name>/, the model and label files beside the report, and the messages
 * for refused options. Runs keyed by the same -reportname value write into the same folder.
 */
package collective;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ConeraAppiceEtAlTest {

	/**
	 * Option names come before their values, except the bare -clustering flag. The -reportname
	 * value is last so that a test can replace it by index.
	 */
	private static final String[] ARGS = { "-data", "net.arff", "-distance", "net_distances.csv", "-sample",
			"net_sample.txt", "-configData", "net.ini", "-configLearning", "nh_settings.ini", "-configLearner",
			"Aco2CInput/CLUSTERSTDEVM5P.ini", "-clusterfile", "clustering/net_cclusters.txt", "-clustering",
			"-reportname", "R" };

	@Test
	public void runLabelsUpToTheFinalNumberAndReportsEachStep() throws Exception {
		ConeraAppiceEtAl.main(ARGS);
		String out = "Aco2COutput/R/R";
		List<String> steps = new ArrayList<String>(), labelled = new ArrayList<String>();
		for (String line : Files.readAllLines(Paths.get(out + "Report.txt"))) {
			// For "Labeled nodes:" lines, substring(14) drops that fourteen-character prefix and
			// keeps the count.
			if (line.startsWith("***"))
				steps.add(line);
			else if (line.startsWith("Labeled nodes:"))
				labelled.add(line.substring(14));
			else if (line.matches("(rmse|mae|r2V|rae|rse):.*"))
				assertTrue(line, Double.isFinite(Double.parseDouble(line.substring(line.indexOf(':') + 1))));
		}
		assertEquals(List.of("***Iteration 0", "***Iteration 1 COLLECTIVE STEP", "***Iteration 1 DESCRIPTIVE STEP",
				"***Iteration 2 COLLECTIVE STEP", "***Iteration 2 DESCRIPTIVE STEP", "***Iteration 3 COLLECTIVE STEP"), steps);
		// The counts pair with the headers above: 4 at the start, up by two after each descriptive
		// step, and 8 at the last collective step, where the run stops.
		assertEquals(List.of("4", "4", "6", "6", "8", "8"), labelled);
		for (String file : List.of("InitReport.txt", "D0.model", "D2.model", "C3.model", "D2_labels.txt", "Co3.txt"))
			assertTrue(file, new File(out + file).isFile());
		assertEquals(12, Files.readAllLines(Paths.get(out + "Co3.txt")).size());
	}

	@Test
	public void runWithoutClusterFileLoadsNoClusters() throws Exception {
		Files.write(Paths.get("AD.ini"), List.of("@regressor M5P", "@reliability ABSOLUTEDEVIATION", "@indexNh 1",
				"@A 2", "@finalNumberOfExamples 8", "@collectiveSchema Mean"));
		// The first eleven entries end at "-configLearner", so AD.ini becomes its value. The
		// cluster file and -clustering options give way to -noclusteringceihbourhood.
		List<String> args = new ArrayList<String>(List.of(ARGS).subList(0, 11));
		args.addAll(List.of("AD.ini", "-noclusteringceihbourhood", "-reportname", "N"));
		ConeraAppiceEtAl.main(args.toArray(new String[0]));
		List<String> report = Files.readAllLines(Paths.get("Aco2COutput/N/NReport.txt"));
		assertEquals("Labeled nodes:8", report.get(report.lastIndexOf("***Iteration 3 COLLECTIVE STEP") + 1));
		for (String file : List.of("InitReport.txt", "D2.model", "C3.model", "D2_labels.txt", "Co3.txt"))
			assertTrue(file, new File("Aco2COutput/N/N" + file).isFile());
	}

	@Test
	public void reportNameWithADotWritesIntoTheFolderItMakes() throws Exception {
		String[] args = ARGS.clone();
		// The folder and the report files turn the dot into "_", while the model and output files
		// keep "R.1" as their prefix.
		args[args.length - 1] = "R.1";
		ConeraAppiceEtAl.main(args);
		for (String file : List.of("R_1InitReport.txt", "R_1Report.txt", "R.1D0.model", "R.1C3.model", "R.1Co3.txt"))
			assertTrue(file, new File("Aco2COutput/R_1/" + file).isFile());
	}

	@Test
	public void missingOrUnknownOptionsAreRefused() {
		List<String> args = new ArrayList<String>(List.of(ARGS));
		args.add("-verbose");
		assertEquals("Unsopported input parameter: -verbose!", assertThrows(RuntimeException.class,
				() -> ConeraAppiceEtAl.main(args.toArray(new String[0]))).getMessage());
		assertEquals("Unknown network data!", assertThrows(RuntimeException.class,
				() -> ConeraAppiceEtAl.main(List.of(ARGS).subList(2, ARGS.length).toArray(new String[0]))).getMessage());
	}
}
