package distance;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The pairs of a distances file (idFrom,idTo,distance rows), each an edge both ways.
 */
public class DistanceMap {

	private Map<Integer, Map<Integer, Float>> distances = new HashMap<Integer, Map<Integer, Float>>();

	public DistanceMap(String fileName) throws IOException {
		BufferedReader reader = new BufferedReader(new FileReader(fileName));
		String line;
		while ((line = reader.readLine()) != null) {
			String[] sp = line.trim().split(",");
			if (sp.length < 3)
				continue;
			int from = Integer.parseInt(sp[0].trim());
			int to = Integer.parseInt(sp[1].trim());
			float d = Float.parseFloat(sp[2].trim());
			put(from, to, d);
			put(to, from, d);
		}
		reader.close();
	}

	private void put(int from, int to, float d) {
		distances.computeIfAbsent(from, k -> new HashMap<Integer, Float>()).put(to, d);
	}

	/**
	 * The ids paired with id, each with its distance.
	 */
	public Map<Integer, Float> getDistances(int id) {
		return distances.getOrDefault(id, Collections.<Integer, Float>emptyMap());
	}
}
