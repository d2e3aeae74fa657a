/*
 * Scores a node by how much three predictions disagree: its cluster's prediction, its earlier
 * predicted target and its current one, taken as their population variance.
 */
package predicting;

import data.dataInstance.Neighbourhood;
import data.dataInstance.Node;
import data.schema.ContinuousAttribute;
import data.schema.WeightI;

public class CollectiveDescriptiveClusterTriple extends CollectiveDescriptiveCouple {
	
	CollectiveDescriptiveClusterTriple(int i, Node n, Neighbourhood nh, ContinuousAttribute target, WeightI weight){
						  super(i,n,nh, target,  weight);
	}
		
	@Override
	void computeReliability()
	{
		Double clusterY = n.getCluster().getPredictedTarget();
		double descriptiveY = (Double)n.getPreviousPredictedTarget().getValue();
		double collectiveY = (Double)n.getPredictedTarget().getValue();
		
		// A positive-infinite cluster prediction is left out, so only the two node predictions
		// count; 2 and 4 give mean 3 and (1 + 1) / 2 = 1.
		if(clusterY.equals(Double.POSITIVE_INFINITY))
		{
			double mean =  (descriptiveY + collectiveY) / 2;
			double var = Math.pow(descriptiveY - mean, 2);
				   var += Math.pow(collectiveY - mean, 2);
				   reliability = var / 2;
		}
		else
		{
			double mean =  (clusterY + descriptiveY + collectiveY) / 3;
			double var = Math.pow(clusterY - mean, 2);
				   var += Math.pow(descriptiveY - mean, 2);
				   var += Math.pow(collectiveY - mean, 2);
					   reliability = var / 3;
		}	
	
	}
	
}
