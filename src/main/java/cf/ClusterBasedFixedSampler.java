/*
 * Writes n sample files of ids drawn evenly from a graph clustering. Each sample reloads the
 * network with the clustering file and shuffles each cluster's instances. It then takes one
 * instance per cluster per pass until sampleSize ids are written or every cluster runs out.
 */
package cf;

import data.dataInstance.Cluster;
import data.network.DataSetUtility;
import data.network.Network;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

import weka.core.Instances;

public class ClusterBasedFixedSampler extends FixedSampler {
	private String clusteringFile="";
	/**
	 * Package-private; clusteringFile is used as given, while the arff and config names are
	 * prefixed with Aco2CInput/ in sample().
	 */
	ClusterBasedFixedSampler(String fileTestArffName,String fileConfigFileName,
							 float sampleSize,int n,String clusteringFile){
		super(fileTestArffName,fileConfigFileName,sampleSize,n);
		this.clusteringFile=clusteringFile;
	}
	
	@Override
	void sample(){
		String arffPath="Aco2CInput/"+baseArff;
		String configPath="Aco2CInput/"+config;
		try {
			for(int k=0;k<n;k++){
				Network network=new Network(arffPath,configPath,clusteringFile);
				DataSetUtility dataSet=new DataSetUtility(network);
				Set<Cluster> clustering=new TreeSet<Cluster>(network.getGraph().getGraphClustering());
				List<Instances> clusteredData=new LinkedList<Instances>();
				for(Cluster c:clustering){
					// Each cluster is shuffled with a seed from the current time; the 10 ms sleep
					// below makes the next cluster's seed differ.
					long seed=System.currentTimeMillis();
					Random rand=new Random(seed);
					Instances clusterData=dataSet.createClusterSet(c);
					clusterData.randomize(rand);
					Thread.sleep(10);
					clusteredData.add(clusterData);
				}
				try {
					// Base name x.arff with k=0 gives Aco2CInput/x_arffSample1.txt, the sample
					// name the generated script passes to -sample.
					BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(
							new FileOutputStream("Aco2CInput/"+
							baseArff.replace(".", "_")+"Sample"+(k+1)+".txt")));
					// sampleSize is truncated to a whole count, e.g. 25.9 becomes 25.
					int totalExampleToLabel=(int)sampleSize;
					int labeledExmaples=0;
					int[] indexes=new int[clustering.size()];
					for(int i=0; i<indexes.length;i++){
						indexes[i]=0;
					}
					// round-robin over the clusters, one example per cluster per pass
					while(labeledExmaples<totalExampleToLabel){
						int labeledBeforePass=labeledExmaples;
						for(int i=0; i<indexes.length; i++){
							try{
								// Writes attribute 0 of the cluster's next unused instance as an
								// int, and a cluster past its end throws and is skipped. For
								// example, with cluster sizes 1, 4 and 4 and sampleSize 6, the
								// passes take 3, then 2, then 1.
								writer.write((int)clusteredData.get(i).instance(indexes[i]).value(0)+"\n");
								indexes[i]++;
								labeledExmaples++;
							}catch(IndexOutOfBoundsException | NullPointerException e){
								// cluster exhausted: skip it
							}
							if(labeledExmaples==totalExampleToLabel) break;
						}
						// all clusters exhausted
						if(labeledExmaples==labeledBeforePass) break;
					}
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void main(String[] args) {
		ClusterBasedFixedSampler s=new ClusterBasedFixedSampler(args[0],args[1],new Float(args[2]),
								   new Integer(args[3]),"Aco2CInput/"+args[4]);
		s.sample();
	}

}
