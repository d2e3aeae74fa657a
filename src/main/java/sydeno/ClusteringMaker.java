package sydeno;

import data.dataInstance.Node;
import data.network.Network;

import java.util.List;

//nh_scenario7 e98dreplica0_distances nh_e98dreplica0 nh_settings .2
public class ClusteringMaker {

	/**
	 * @param args inputs names of the input files+ dissimilarity threshold
	 * @throws Exception
	 */
	public static void main(String[] args) throws Exception {
		// Exactly five arguments are required: the data, distances, data-config and
		// network-settings file names, then the dissimilarity threshold.
		if(args.length!=5)
			throw new RuntimeException("for example name.arff name_distances.csv "
					+ " name.ini nh_settings.ini .2");
		String inputPath = "Aco2CInput/";
		//input files
		String arffData = inputPath + args[0];
		String distances = inputPath + args[1];
		String dataConfig = inputPath + args[2];
		String networkSettingsFilename = inputPath + args[3];
		// This threshold is the delta that caps the largest pairwise dissimilarity allowed inside
		// a cluster; a non-numeric value throws NumberFormatException.
		double maxD = new Double(args[4]);
		
//		 Network store
		boolean isScaled = true;
		Network n = new Network(arffData, distances, dataConfig,
				networkSettingsFilename, isScaled);
		System.out.println("Network stored...");

		List<Node> untrainedNodes = n.getGraph().getWorkingNodes();
		
//		Clustering
		CyveRa clustering = new CyveRa(untrainedNodes,
				n.getGraph());
		clustering.compute(maxD);

//		output
		// The output name is derived from the first argument, so "x.arff" becomes
		// "Aco2CInput/clustering/x_cclusters.txt".
		String fileName = inputPath+"clustering/" + args[0]
				.replace(".arff", "_cclusters.txt");
		
		clustering.save(fileName);

	}

}
