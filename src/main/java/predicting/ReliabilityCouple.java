package predicting;

import data.dataInstance.Neighbourhood;
import data.dataInstance.Node;

import java.util.ArrayList;
import java.util.List;

/**
 * The reliability of the prediction of node n (of id i) on its neighbourhoods. Lower is more
 * reliable.
 */
public abstract class ReliabilityCouple {
	int i;
	Node n;
	// the given neighbourhood first, then the cluster-based one when clustering
	List<Neighbourhood> nh = new ArrayList<Neighbourhood>();
	double reliability;
	int selectedNeigbourhood = 0;

	ReliabilityCouple(int i, Node n, Neighbourhood nh) {
		this.i = i;
		this.n = n;
		this.nh.add(nh);
	}

	abstract void computeReliability();
}
