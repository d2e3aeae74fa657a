package predicting;

import data.dataInstance.Cluster;

import java.util.Comparator;

class AgreementClusterComparatorAsc implements Comparator<Cluster> {

@Override
public int compare(Cluster c1, Cluster c2) {
	// Higher reliability sorts first. Ties return 1, never 0.
	if(c1.getClusterReliability()  <= c2.getClusterReliability())
		return 1;
	return -1;
}
}
