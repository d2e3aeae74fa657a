/*
 * Scores a node by the absolute local spatial autocorrelation statistic of its neighbourhood's
 * target values, built from kernel weights on edge distances and global totals passed in.
 * computeReliability evaluates every neighbourhood and keeps the highest score, recording its
 * index.
 */
package predicting;

import data.dataInstance.Edge;
import data.dataInstance.Neighbourhood;
import data.dataInstance.Node;
import data.schema.WeightI;

public class GOAutoCouple extends ReliabilityCouple {

	private WeightI weight;
	/**
	 * Sum of targets, sum of their squares and their count over the whole set, giving the global
	 * mean and variance.
	 */
	private double sumY;
	private double sumY2;
	private int N;
	GOAutoCouple(int i, Node n, Neighbourhood nh,WeightI weight, double sumY, double sumY2, int N) {
		super(i, n, nh);
		this.weight =weight;
		this.sumY = sumY;
		this.sumY2 = sumY2;
		this.N = N;
	}

	@Override
	void computeReliability() {
		reliability = computeReliability(nh.get(0));
		if (nh.size() == 1)
			return;
		for (int index = 1; index < nh.size(); index++) {
			double localReliability = computeReliability(nh.get(index));
			if (localReliability > reliability) {
				reliability = localReliability;
				selectedNeigbourhood = index;
			}
		}
	}

	private double computeReliability(Neighbourhood nh){
		double reliability = 0;
		double sumLambdaij = 0;
		double sumLamdajYj = 0;
		double sumLambdaij2 = 0;
		
		Node seed = nh.getSeed();
		for (Edge e : nh) {
			Node neighbour = e.getTo();
			if (neighbour.equals(seed))
				continue;

			double Yj =0;
			if(neighbour.isSample() || neighbour.isWorkingToSample()) Yj = (Double) neighbour.getTarget().getValue();
			else Yj = (Double) neighbour.getPredictedTarget().getValue();	
			
			double lambdaij = weight.getWeight(e.getDistance(), (float) nh.getBandwidth());
			sumLambdaij += lambdaij;
			sumLamdajYj += Yj * lambdaij;
			
			sumLambdaij2 += Math.pow(lambdaij, 2) ;
			
		}
		// Weighted sum minus what the global mean predicts: mean 5 and neighbours 7 and 9 with
		// weight 1 each give 16 − 10 = 6.
		double num = sumLamdajYj - (sumY / N) * sumLambdaij  ;
		double S2 = (sumY2 - (Math.pow(sumY, 2)/N))/N ;
		double den = Math.sqrt( S2/(N-1) * (N * sumLambdaij2 - Math.pow(sumLambdaij, 2)));
		
		Double Gi = num / den;
		// Double.equals matches NaN, so a zero denominator, as with no neighbours or a constant
		// target, gives 0 rather than NaN or infinity.
		if(Gi.equals(Double.NaN) || Gi.equals(Double.NEGATIVE_INFINITY) || Gi.equals(Double.POSITIVE_INFINITY))
			Gi = 0.0d;
		
		reliability = Math.abs(Gi); // Non importa il segno della dpendenza spaziale
		return reliability;
	}
}
