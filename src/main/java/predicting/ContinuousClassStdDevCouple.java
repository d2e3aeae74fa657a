/*
 * Turns a node's continuous target into a discrete class for the inherited class-based scoring,
 * using the actual target for samples and working-to-sample nodes and the prediction otherwise,
 * then mapping it through the inherited bins.
 */
package predicting;

import data.dataInstance.Neighbourhood;
import data.dataInstance.Node;
import data.schema.ContinuousAttribute;
import data.schema.WeightI;

public class ContinuousClassStdDevCouple extends ClassStdDevCouple  {

	ContinuousClassStdDevCouple(int i, Node n, Neighbourhood nh, ContinuousAttribute target, WeightI weight){
		super(i,n,nh,  target,  weight);
	}
	
	@Override
	protected Object determineValue(Node to)
	{
		double continuousTarget = 0;
		if(to.isSample()||to.isWorkingToSample())
			continuousTarget= (Double)to.getTarget().getValue();
		else
			continuousTarget = (Double)to.getPredictedTarget().getValue();
		
		Object predictedClass = ContinuousAttribute.discreteValue(continuousTarget,bins);
		return predictedClass;
	}
}
