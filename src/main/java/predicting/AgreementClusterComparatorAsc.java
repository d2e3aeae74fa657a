package predicting;

import data.dataInstance.Cluster;

import java.util.Comparator;

class AgreementClusterComparatorAsc implements Comparator<Cluster> {

@Override
public int compare(Cluster c1, Cluster c2) {
	// Higher reliability sorts first; ties go by id, so distinct clusters are never equal.
	int compare = Double.compare(c2.getClusterReliability(), c1.getClusterReliability());
	return compare != 0 ? compare : Integer.compare(c1.getId(), c2.getId());
}
}
