/*
 * Runs active collective regression from the command line: main parses options, loads settings and
 * the network, writes a loading-time report and then calls compute. compute trains a descriptive
 * view on the labeled nodes. It then repeats a collective step and a descriptive step, which moves
 * the most reliable working nodes into training, while the labeled count is under the target and
 * working nodes remain. A final collective step follows. Every step appends error measures and
 * timing to the report file and saves its classifier.
 */
package collective;

import data.network.DataSetUtility;
import data.network.Network;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.GregorianCalendar;
import java.util.Set;

import mining.EvaluationMeasure;
import mining.MAE;
import mining.R2;
import mining.RAE;
import mining.RMSE;
import mining.RSE;

import predicting.ClassificationView;
import predicting.ClusterPredictionSelector;
import predicting.ReliabilityCouple;

import setup.LearningSettings;

/**
 * Active semisupervised collective regression: alternates a collective step
 * and a descriptive step, moving the most reliable working nodes into the
 * training set until the requested number of labeled examples is reached.
 */
public class ConeraAppiceEtAl extends Conera {

	public ConeraAppiceEtAl(Network n, LearningSettings cs,
			String reportFileName, AbstractTopSelector activeSelector,
			boolean isClustering) {
		super(n, cs, reportFileName, activeSelector, isClustering);
	}

	@Override
	protected void compute(COLLECTIVESCHEMA schema) throws Exception {
		// Dots become underscores in the output directory, e.g. report name run.1 gives
		// Aco2COutput/run_1/ and report file Aco2COutput/run_1/run_1Report.txt.
		String pathConfig = ("Aco2COutput/" + reportFileName + "/").replace(".", "_");
		String filename = reportFileName;
		(new File(pathConfig)).mkdirs();
		BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(
				new FileOutputStream((pathConfig + filename).replace(".", "_")
						+ "Report.txt"), "utf-8"));
		writer.write("Report:" + filename + "\n");

		GregorianCalendar gStart = new GregorianCalendar(), gEnd = new GregorianCalendar();
		DataSetUtility d = new DataSetUtility(network);
		gStart = new GregorianCalendar();
		// The first descriptive model is trained on the initial training set and predicts the
		// working set built for the current working nodes.
		descriptorView = new ClassificationView(network,
				d.createTrainingSet(), d.createNullLlabeledWorkingSet(),
				d.getWorkingNodes(), distances);
		// l counts labeled training examples and u counts working nodes; both drive the loop's
		// stopping test and are kept in step as nodes move.
		int p, l = descriptorView.getTrainingSize(), u = network.getGraph()
				.countWorkingNodes();
		descriptorView.classify(cs.getRegressorType());
		System.out.println(descriptorView.toString());
		// The serialization name is pathConfig plus the unmodified filename, so dots stay in this
		// last part.
		descriptorView.serializeClassifier(pathConfig + filename + "D0");
		gEnd = new GregorianCalendar();
		d.serializeLabes(pathConfig + filename + "D0");
		// The measures are built on the network and computed after the classifier has run.
		EvaluationMeasure rmse = new RMSE(network), mae = new MAE(network), r2 = new R2(
				network), rae = new RAE(network), rse = new RSE(network);
		double rmseV, maeV, r2V, raeV, rseV;
		rmseV = rmse.compute();
		maeV = mae.compute();
		r2V = r2.compute();
		raeV = rae.compute();
		rseV = rse.compute();
		// gEnd is taken before serializeLabes, so this time covers view construction,
		// classification and classifier serialization only.
		long elapsedTime = gEnd.getTimeInMillis() - gStart.getTimeInMillis();
		String message = new StringBuilder().append("***Iteration 0\n")
				.append("Labeled nodes:").append(l).append("\n")
				.append("Unlabeled nodes:").append(u).append("\n")
				.append("rmse:").append(rmseV).append("\n").append("mae:")
				.append(maeV).append("\n").append("r2V:").append(r2V)
				.append("\n").append("rae:").append(raeV).append("\n")
				.append("rse:").append(rseV).append("\n")
				.append("Elapsed time:").append(elapsedTime).append("\n")
				.toString();
		System.out.print(message);
		writer.write(message);
		p = 0;
		// If l already meets the target or no working nodes exist, the loop is skipped and only
		// the final collective step runs, with index 1.
		while (l < cs.getFinalNumberoOfExamples() && u > 0) {
			p = p + 1;
			gStart = new GregorianCalendar();
			// Collective values are recomputed before the collective training and working sets are
			// taken from the network.
			computeCollectiveValues(schema);
			collectiveView = new ClassificationView(network,
					d.createExtendedRegressionCollectiveTrainingSet(),
					d.createExtendedRegressionCollectiveWorkingSet(),
					d.getWorkingNodes(), distances);
			collectiveView.classify(cs.getRegressorType());
			System.out.println(collectiveView.toString());
			network.getGraph().serializeCollectiveSchema(
					pathConfig + filename + "Co" + p);
			collectiveView.serializeClassifier(pathConfig + filename + "C" + p);
			gEnd = new GregorianCalendar();
			// New measure objects are created for the collective step and reused for the
			// descriptive step below.
			rmse = new RMSE(network);
			mae = new MAE(network);
			r2 = new R2(network);
			rae = new RAE(network);
			rse = new RSE(network);
			rmseV = rmse.compute();
			maeV = mae.compute();
			r2V = r2.compute();
			raeV = rae.compute();
			rseV = rse.compute();
			elapsedTime = gEnd.getTimeInMillis() - gStart.getTimeInMillis();
			message = new StringBuilder().append("***Iteration ").append(p)
					.append(" COLLECTIVE STEP\n").append("Labeled nodes:")
					.append(l).append("\n").append("Unlabeled nodes:").append(u)
					.append("\n").append("rmse:").append(rmseV).append("\n")
					.append("mae:").append(maeV).append("\n").append("r2V:")
					.append(r2V).append("\n").append("rae:").append(raeV)
					.append("\n").append("rse:").append(rseV).append("\n")
					.append("Elapsed time:").append(elapsedTime).append("\n")
					.toString();
			System.out.print(message);
			writer.write(message);
			gStart = new GregorianCalendar();
			// Reliability is computed on the collective view; with this class's constructor
			// distances stay null, so the distance flag is false.
			Set<ReliabilityCouple> reliabilitySet = collectiveView
					.computeReliability(cs.getReliabilityType(), cs.indexNh,
							distances != null, isClustering);
			activeSelector.setReliabilitySet(reliabilitySet);
			int topA = cs.getA();
			// Caps the selection so l never passes the target, e.g. target 100, l 95 and A 10 give
			// topA 5.
			if ((cs.getFinalNumberoOfExamples() - l) < topA) {
				topA = cs.getFinalNumberoOfExamples() - l;
			}
			Set<Integer> topReliabilityDescriptorSet = activeSelector
					.compute(topA);
			System.out.println("Updating descriptive view ...");
			// Selected nodes are added to the descriptive training set before they are removed
			// from its working set.
			descriptorView.modifyTrainingInstances(topReliabilityDescriptorSet);
			descriptorView.deleteWorkingInstances(topReliabilityDescriptorSet);
			// Graph predictions and the collective schema are updated after the move and before
			// the descriptive model is retrained.
			network.getGraph().updateClusterBasedPredictedY();
			network.updateCollectiveSchema();
			descriptorView.classify(cs.getRegressorType());
			System.out.println(descriptorView.toString());
			// Counters follow the selector's actual result size, which may be below topA.
			u = u - topReliabilityDescriptorSet.size();
			l = l + topReliabilityDescriptorSet.size();
			descriptorView.serializeClassifier(pathConfig + filename + "D" + p);
			gEnd = new GregorianCalendar();
			d.serializeLabes(pathConfig + filename + "D" + p);
			rmseV = rmse.compute();
			maeV = mae.compute();
			r2V = r2.compute();
			raeV = rae.compute();
			rseV = rse.compute();
			// This time starts before the reliability computation, so it includes selection, view
			// updates, retraining and classifier serialization.
			elapsedTime = gEnd.getTimeInMillis() - gStart.getTimeInMillis();
			message = new StringBuilder().append("***Iteration ").append(p)
					.append(" DESCRIPTIVE STEP\n").append("Labeled nodes:")
					.append(l).append("\n").append("Unlabeled nodes:").append(u)
					.append("\n").append("rmse:").append(rmseV).append("\n")
					.append("mae:").append(maeV).append("\n").append("r2V:")
					.append(r2V).append("\n").append("rae:").append(raeV)
					.append("\n").append("rse:").append(rseV).append("\n")
					.append("Elapsed time:").append(elapsedTime).append("\n")
					.toString();
			System.out.print(message);

			writer.write(message);
		}
		// The closing collective step gives predictions that use the last descriptive update; p is
		// incremented so its files take the next index.
		gStart = new GregorianCalendar();
		computeCollectiveValues(schema);
		collectiveView = new ClassificationView(network,
				d.createExtendedRegressionCollectiveTrainingSet(),
				d.createExtendedRegressionCollectiveWorkingSet(),
				d.getWorkingNodes(), distances);
		collectiveView.classify(cs.getRegressorType());
		System.out.println(collectiveView.toString());
		p = p + 1;
		network.getGraph().serializeCollectiveSchema(
				pathConfig + filename + "Co" + p);
		collectiveView.serializeClassifier(pathConfig + filename + "C" + p);
		gEnd = new GregorianCalendar();
		rmse = new RMSE(network);
		mae = new MAE(network);
		r2 = new R2(network);
		rae = new RAE(network);
		rse = new RSE(network);
		rmseV = rmse.compute();
		maeV = mae.compute();
		r2V = r2.compute();
		raeV = rae.compute();
		rseV = rse.compute();
		elapsedTime = gEnd.getTimeInMillis() - gStart.getTimeInMillis();
		message = new StringBuilder().append("***Iteration ").append(p)
				.append(" COLLECTIVE STEP\n").append("Labeled nodes:")
				.append(l).append("\n").append("Unlabeled nodes:").append(u)
				.append("\n").append("rmse:").append(rmseV).append("\n")
				.append("mae:").append(maeV).append("\n").append("r2V:")
				.append(r2V).append("\n").append("rae:").append(raeV).append("\n")
				.append("rse:").append(rseV).append("\n")
				.append("Elapsed time:").append(elapsedTime).append("\n")
				.toString();
		System.out.print(message);
		writer.write(message);
		writer.close();
	}

	public static void main(String[] args) throws Exception {
		String data = null;
		String distance = null;
		String sample = null;
		String configData = null;
		String configLearning = null;
		String configLearner = null;
		Boolean clustering = false;
		Boolean clusterFile = false;
		String clusterFileName = "";
		String reportFile = "";
		boolean noClusterBasedNeighbourhood = false;
		// Option names are matched case-insensitively; value options consume two entries and flags
		// one, and any other entry throws.
		for (int i = 0; i < args.length;) {
			if (args[i].toLowerCase().equals("-data")) {
				data = args[i + 1];
				i = i + 2;
			} else if (args[i].toLowerCase().equals("-distance")) {
				distance = args[i + 1];
				i = i + 2;
			} else if (args[i].toLowerCase().equals("-sample")) {
				sample = args[i + 1];
				i = i + 2;

			} else if (args[i].toLowerCase().equals("-configdata")) {
				configData = args[i + 1];
				i = i + 2;
			} else if (args[i].toLowerCase().equals("-configlearning")) {
				configLearning = args[i + 1];
				i = i + 2;
			} else if (args[i].toLowerCase().equals("-configlearner")) {
				configLearner = args[i + 1];
				i = i + 2;
			} else if (args[i].toLowerCase().equals("-clustering")) {
				clustering = true;
				i = i + 1;
			} else if (args[i].toLowerCase().equals("-noclusteringceihbourhood")) {
				noClusterBasedNeighbourhood = true;
				i = i + 1;
			} else if (args[i].toLowerCase().equals("-clusterfile")) {
				clusterFile = true;
				clusterFileName = args[i + 1];
				i = i + 2;
			} else if (args[i].toLowerCase().equals("-reportname")) {
				reportFile = args[i + 1];
				i = i + 2;
			} else
				throw new RuntimeException("Unsopported input parameter: "
						+ args[i] + "!");
		}
		// Sample and cluster file have no check; they are concatenated as given, so an absent
		// sample yields Aco2CInput/null and an absent cluster file Aco2CInput/.
		if (data == null)
			throw new RuntimeException("Unknown network data!");
		if (distance == null)
			throw new RuntimeException("Unknown network distances!");
		if (configData == null)
			throw new RuntimeException("Unknown configuration of data!");
		if (configLearning == null)
			throw new RuntimeException(
					"Unknown configuration of collective information!");
		if (configLearner == null)
			throw new RuntimeException(
					"Unknown configuration of classification process!");
		// The same dot-to-underscore rule as compute applies, so InitReport.txt lands in the
		// directory compute writes to.
		String pathConfig = "Aco2COutput/" + reportFile + "/";
		String filename = reportFile;
		(new File(pathConfig.replace(".", "_"))).mkdirs();
		BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(
				new FileOutputStream((pathConfig + filename).replace(".", "_")
						+ "InitReport.txt"), "utf-8"));
		writer.write("Report:" + filename + "(Loading Data)\n");
		GregorianCalendar gstart = new GregorianCalendar();
		// Settings are loaded first because the Network constructor receives them.
		LearningSettings cs = new LearningSettings(configLearner);
		if (!noClusterBasedNeighbourhood) {
			System.out.println("Running with cluster-based neighbourhood selection");
		}
		Network network = new Network("Aco2CInput/" + data, "Aco2CInput/" + distance,
				"Aco2CInput/" + sample, "Aco2CInput/" + configData,
				"Aco2CInput/" + configLearning, cs, "Aco2CInput/"
						+ clusterFileName);
		// Cluster-based neighbourhood is set to 1 whatever the options; the option only changes
		// the learner's isClustering flag, while -clustering goes to the selector.
		network.getGraph().setClusterBasedNeighbourhood(1);
		ConeraAppiceEtAl aco2 = new ConeraAppiceEtAl(network, cs, reportFile,
				new ClusterPredictionSelector(clustering),
				!noClusterBasedNeighbourhood);
		GregorianCalendar gEnd = new GregorianCalendar();
		// Loading time spans settings, network and learner construction.
		writer.write("Loading data time:"
				+ (gEnd.getTimeInMillis() - gstart.getTimeInMillis()) + "\n");
		writer.close();
		// The init report is closed before learning, which uses the collective schema from the
		// learner settings.
		aco2.compute(cs.getCollectiveSchema());
	}

}
