/*
 * Reads the data section of flickr.arff and writes, for each data row, a self pair of its first
 * field with distance 0; for example, row "17,0.3" gives "17,17,0".
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStreamWriter;

public class SelfeNodes {

	public static void main(String[] args) throws Exception {
		String path="D:/hardisk/Documenti/Papers/Rossella/Articoli/Da accettare/ActiveSemisupervisedCollectiveRegrssion/NOVEMBER 2016/esperimento/data/";
		BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(
				new FileOutputStream(path+"distances/self.txt"),"utf-8"));
		BufferedReader netw=new BufferedReader(new FileReader(path+"arffXY/flickr.arff"));
		String line=netw.readLine();
		while(line.indexOf("@data")==-1)
			line=netw.readLine();
		// Skips the @data line itself so the first line read here is a data row.
		line=netw.readLine();
		while(line!=null){
			String[] sp=line.split(",");
			writer.write(sp[0]+","+sp[0]+",0\n");
			line=netw.readLine();
		}
		netw.close();
		writer.close();
	}

}
