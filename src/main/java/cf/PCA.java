/*
 * Projects a network's labeled data onto principal components with Weka and writes the result back
 * as an ARFF with node ids, plus a matching ini. The constructor runs the filter once. saveArff
 * then pairs output rows with graph nodes in iteration order, and saveIni records the target and
 * id columns of that layout.
 */
package cf;

import data.dataInstance.Node;
import data.network.DataSetUtility;
import data.network.Network;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Iterator;
import java.util.TreeSet;

import weka.core.Instances;
import weka.filters.Filter;
import weka.filters.unsupervised.attribute.PrincipalComponents;

public class PCA {
	private String baseArff;
	private String config;
	private TreeSet<Node> nodes;
	private Instances data;
	Instances outputSet;
	private PrincipalComponents pca = new PrincipalComponents();
	
	
	PCA(String fileTestArffName,String fileConfigFileName) throws Exception{
		baseArff=fileTestArffName;
		config=fileConfigFileName;
		Network network=new Network(fileTestArffName, fileConfigFileName);
		nodes=network.getGraph().nodes();
		DataSetUtility dataSet=new DataSetUtility(network);
		data= dataSet.createLabeleWorkingSetWithoutId();
		pca.setCenterData(true);
		pca.setVarianceCovered(1);
		pca.setInputFormat(data);
		pca.setOptions("-R 1 -A 5 -M 1 -C".split(" "));
		outputSet = Filter.useFilter(data,pca);
		// The last output attribute is taken as the target, which saveArff writes as the final
		// column.
		outputSet.setClassIndex(outputSet.numAttributes()-1);
	}
	
	void saveArff(String fileName) throws Exception{
		BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(
				new FileOutputStream(fileName),"utf-8"));
		writer.write("@relation pca\n\n");
		writer.write("@attribute id numeric\n");
		for(int i=0; i<outputSet.numAttributes()-1; i++)
			writer.write("@attribute pca"+i+" numeric\n");
		writer.write("@attribute target numeric\n\n@data\n");
		// Rows are matched to nodes by position, so the node set's order must be the order of the
		// working set's instances; only the first numInstances nodes are used.
		Iterator<Node> itNode=nodes.iterator();
		for(int i=0; i<outputSet.numInstances();i++){
			writer.write(itNode.next().getId()+",");
			writer.write(outputSet.instance(i)+"\n");			
		}
		writer.close();
	}
	
	
	void saveIni(String fileName) throws Exception{
		BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(
				new FileOutputStream(fileName),"utf-8"));
		// saveArff writes the id before the k output attributes, so the target is column k+1; id
		// is declared as column 1.
		writer.write("@target "+(outputSet.numAttributes()+1)+"\n");
		writer.write("@idNode 1\n");
		writer.close();
	}
	
	
	public static void main(String[] args)  throws Exception{
		String inputPath="Aco2CInput/";
		String fileNameInput=inputPath+args[0];
		String configNameInput=inputPath+args[1];
		// Input names x.arff and x.ini become Aco2CInput/xPCA.arff and Aco2CInput/xPCA.ini.
		String fileNameOutput=inputPath+args[0].replace(".arff", "PCA.arff");
		String configNameOutput=inputPath+args[1].replace(".ini", "PCA.ini"); 
		PCA pca=new PCA(fileNameInput,configNameInput);
		pca.saveArff(fileNameOutput);
		pca.saveIni(configNameOutput);
	}

}
