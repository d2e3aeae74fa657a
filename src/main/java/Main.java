/*
 * Generates a shell script, biljicCC.sh, of experiment commands for a fixed list of datasets. For
 * every dataset, train split j from 1 to 5 and sample i from 1 to 10, it writes three lines in
 * order. The first is a ConeraBiljicEtAl training run, and the second and third are a descriptive
 * and a collective evaluation that both read the report that run names. With 11 datasets this
 * gives 550 runs and 1650 lines.
 */
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class Main {

	public static void main(String[] args) throws IOException {
		// Each name is a file prefix: set "sc" with j=2 and i=3 reads sc_arffTrain_2.arff and
		// sc_arffTrain_2_arffSample3.txt, and reports as scT2S3.
		String[] db=new String[]{"mf","ms","movies2","twitter",
				"irs","NCEP_3months_pr","youTubeScribers",
				"sc","Vegetation","SOILmoisture","PubmedMellitus"};
		BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(
				new FileOutputStream("biljicCC.sh"),"utf-8"));
		for(String set:db){
			for(int j=1;j<=5;j++)
				for(int i=1; i<=10; i++){
					String toWrite="java -Xmx1G -cp conera.jar collective.ConeraBiljicEtAl -data ";
					toWrite+=set+"_arffTrain_"+j+".arff -distance "+set+
							"_distances.csv -sample "+set+"_arffTrain_"+j+
							"_arffSample"+i+".txt -configData "+set+".ini -configLearning nh_settings.ini "+
							"-configLearner CLUSTERSTDEVM5P.ini "+"-clusterfile clustering/gc_"+set+
							"_arffTrain_"+j+".txt -clustering -reportname "+set+"T"+j+"S"+i;
					
					// The three checks below replace the default command with one that differs
					// only in heap size and learner config; they run in order, so a name matching
					// more than one would keep the last.
					if(set.equals("youTubeFavorites") || set.equals("youTubeFriends") ||
							set.equals("youTubeScribers") || set.equals("youTubeScripts")){
						toWrite="java -Xmx1G -cp conera.jar collective.ConeraBiljicEtAl -data ";
						toWrite+=set+"_arffTrain_"+j+".arff -distance "+set+
							"_distances.csv -sample "+set+"_arffTrain_"+j+
							"_arffSample"+i+".txt -configData "+set+".ini -configLearning nh_settings.ini "+
							"-configLearner CLUSTERSTDEVM5P200.ini "+"-clusterfile clustering/gc_"+set+
							"_arffTrain_"+j+".txt -clustering -reportname "+set+"T"+j+"S"+i;
					}
					
					if(set.equals("twitter") || set.equals("twitter2")){
						toWrite="java -Xmx19G -cp conera.jar collective.ConeraBiljicEtAl -data ";
						toWrite+=set+"_arffTrain_"+j+".arff -distance "+set+
							"_distances.csv -sample "+set+"_arffTrain_"+j+
							"_arffSample"+i+".txt -configData "+set+".ini -configLearning nh_settings.ini "+
							"-configLearner CLUSTERSTDEVM5P3.ini "+"-clusterfile clustering/gc_"+set+
							"_arffTrain_"+j+".txt -clustering -reportname "+set+"T"+j+"S"+i;
					}
					
					if(set.equals("sc") || set.equals("HYDROLOGY") || set.equals("flickr_8000")
							|| set.equals("PubmedMellitus")){
						toWrite="java -Xmx10G -cp conera.jar collective.ConeraBiljicEtAl -data ";
						toWrite+=set+"_arffTrain_"+j+".arff -distance "+set+
							"_distances.csv -sample "+set+"_arffTrain_"+j+
							"_arffSample"+i+".txt -configData "+set+".ini -configLearning nh_settings.ini "+
							"-configLearner CLUSTERSTDEVM5P50.ini "+"-clusterfile clustering/gc_"+set+
							"_arffTrain_"+j+".txt -clustering -reportname "+set+"T"+j+"S"+i;
					}
					
					writer.write(toWrite+"\n");
					// The report name passed here must match the -reportname of the training run
					// written just above.
					toWrite="java -Xmx10G -cp conera.jar evaluation.DescriptorPredictionTest ";
					toWrite+=set+"T"+j+"S"+i+" "+set+".ini "+set+"_arffTest_"+j+".arff MetricDescriptive.csv";
					writer.write(toWrite+"\n");
					toWrite="java -Xmx10G -cp conera.jar evaluation.CollectivePredictionTest ";
					toWrite+=set+"T"+j+"S"+i+" "+set+".ini nh_settings.ini ";
					toWrite+=set+"NOXY.arff";
					toWrite+=" "+set+"_distances.csv "+set+"_arffTest_"+j+".arff";
					// The collective test uses CLUSTERSTDEVM5P50.ini for every dataset, whatever
					// learner config the training run used.
					toWrite+=" CLUSTERSTDEVM5P50.ini MetricCollective.csv";
					// Only this third command is echoed to standard output.
					System.out.println(toWrite);
					writer.write(toWrite+"\n");
					
				}
		}
		writer.close();
	}

}
