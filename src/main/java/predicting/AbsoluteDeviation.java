/*
 * Scores how far a node's target strays from its neighbours, as the mean absolute difference
 * between the seed's value and each other node's value in a neighbourhood. When a weight is given,
 * each difference is weighted by a distance kernel. The public computeReliability scores the first
 * neighbourhood; in cluster-based mode it scores the others too, keeping the lowest score and its
 * index in the inherited fields.
 */
package predicting;

import data.dataInstance.Edge;
import data.dataInstance.Neighbourhood;
import data.dataInstance.Node;
import data.schema.WeightI;

public class AbsoluteDeviation extends ReliabilityCouple {
	
	/**
	 * When null, neighbours count equally; only the five-argument constructor sets it.
	 */
	private  WeightI weight = null;
	private boolean clusterBased=true;

	
 	AbsoluteDeviation(int i, Node n,Neighbourhood nh,boolean clusterBased){
		super(i,n,nh);
		this.clusterBased = clusterBased;
	}
	
	AbsoluteDeviation(int i, Node n,Neighbourhood nh,WeightI w,boolean clusterBased){
						 this(i,n,nh,clusterBased);
						 weight = w;
					}
	
	/**
	 * Samples and working-to-sample nodes give their actual target, all other nodes their
	 * prediction; seed 5 with neighbours 3 and 8 gives (2 + 3) / 2 = 2.5.
	 */
	private  double computeUnweigthedReliability(Neighbourhood nh)
	{
		double reliability = 0;
		Node seed = nh.getSeed();
		double ySeed = 0;
		if(seed.isSample()||seed.isWorkingToSample())
			ySeed =  (Double)seed.getTarget().getValue();
		else
			ySeed = (Double)seed.getPredictedTarget().getValue();
		
		double num=0,den =0;
		for(Edge e : nh)
		{
				Node to = e.getTo();
				if(to.equals(seed))
					continue;
				double y = 0;
				if(to.isSample()||to.isWorkingToSample())
					y =  (Double)to.getTarget().getValue();
				else
					y = (Double)to.getPredictedTarget().getValue();
				num += Math.abs ( ySeed - y );
				den +=1;				
		}
		reliability = (num / den);
		// With no neighbour but the seed, 0/0 is reported as 0, as in the weighted version.
		if(den==0)
			reliability=0;
		return reliability;
	}
	
	private  double computeWeigthedReliability(Neighbourhood nh)
	{
		double reliability = 0;
		Node seed = nh.getSeed();
		double ySeed = 0;
		if(seed.isSample()||seed.isWorkingToSample())
			ySeed =  (Double)seed.getTarget().getValue();
		else
			ySeed = (Double)seed.getPredictedTarget().getValue();
		
		double num=0,den =0;
		for(Edge e : nh)
		{
				Node to = e.getTo();
				if(to.equals(seed))
					continue;
				double y = 0;
				if(to.isSample()||to.isWorkingToSample())
					y =  (Double)to.getTarget().getValue();
				else
					y = (Double)to.getPredictedTarget().getValue();
				// Kernel weight of the edge distance at the neighbourhood bandwidth; weights 1 and
				// 0.5 on the same values give (2 + 1.5) / 1.5 ≈ 2.33.
				double lambda = weight.getWeight(e.getDistance(), (float) nh.getBandwidth());
				num += lambda * Math.abs ( ySeed - y );
				den +=lambda;				
		}
		reliability = (num / den);
		if(num==0 && den==0)
			reliability=0;
		return reliability;
	}
	
	private  double computeReliability(Neighbourhood nh)
	{
		double reliability = 0;
		if(weight == null)
		{
			reliability = this.computeUnweigthedReliability(nh);
		}
		else {
			reliability = computeWeigthedReliability(nh);
		}
		return reliability;
	}
	
	@Override
	public void computeReliability()
	{
		reliability = computeReliability(nh.get(0));
		// Outside cluster mode only the first neighbourhood counts, and the selected index is left
		// as it was.
		if(!clusterBased)
			return;
		if(nh.size()==1)
			return;
		// keep the neighbourhood with the lowest deviation
		for(int index = 1; index < nh.size(); index++){
			double localReliability= computeReliability(nh.get(index));
			// The strict comparison keeps the earlier neighbourhood on ties.
			if(localReliability < reliability)
				{
					reliability=localReliability;
					selectedNeigbourhood = index;
				}
		
		}
	}
}
