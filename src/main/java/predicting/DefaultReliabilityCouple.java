/*
 * Gives every node a reliability of zero, whatever its neighbourhood.
 */
package predicting;

import data.dataInstance.Neighbourhood;
import data.dataInstance.Node;

public class DefaultReliabilityCouple extends ReliabilityCouple {

	DefaultReliabilityCouple(int i, Node n, Neighbourhood nh){
						  super(i,n,nh);
						}
	
	@Override
	void computeReliability()
	{
		reliability = 0;
	}
	
}
