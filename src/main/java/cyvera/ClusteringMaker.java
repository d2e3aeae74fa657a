/*
 * Loads a node network from four files and a maximum dissimilarity given on the command line,
 * builds the dissimilarity matrix over its working nodes, clusters them with CyveRa under that
 * threshold and saves the clusters to a text file.
 */
package cyvera;

import data.dataInstance.Node;
import data.network.Network;
import data.schema.Schema;

import java.util.List;

public class ClusteringMaker {
	public static void main(String args[]) throws Exception{
		if(args.length!=5){
			throw new RuntimeException("for example name.arff name_distances.csv  name.ini nh_settings.ini .2");
		}
		String inputPath="Aco2CInput/";
        String arffData=inputPath+args[0];
        String distances=inputPath+args[1];
        String dataConfig=inputPath+args[2];
        String networkSettingsFilename=inputPath+args[3];
        // The same value bounds both which pairs the matrix stores and the cluster diameter
        // allowed in compute.
        double maxD=new Double(args[4]);
        
		boolean isScaled=true;
		Network network=new Network(arffData, distances, dataConfig, networkSettingsFilename, isScaled);
		System.out.println("Network stored...");
		Schema schema=network.getGraph().getSchema();
		List<Node> nodes=network.getGraph().getWorkingNodes();
		DissimilarityMatrix d=new DissimilarityMatrix(nodes, schema, maxD);
		System.out.println("Dissimilarity computed...");
		CyveRa clustering=new CyveRa(nodes, network.getGraph(), d);
		clustering.compute(maxD);
		// For example data.arff is saved as Aco2CInput/clustering/data_cclusters.txt.
		String fileName=inputPath+"clustering/"+args[0].replace(".arff","_cclusters.txt");
		clustering.save(fileName);
	}
}
