package mining;

import data.dataInstance.ContinuousValue;
import data.dataInstance.Node;

import java.util.Iterator;
import java.util.List;

import weka.core.Instance;
import weka.core.Instances;

public abstract class Regressor extends Predictor{

	
	Regressor(Instances trainingSet, Instances workingSet, List<Node> workingN){
		super(trainingSet, workingSet, workingN);
		
	}
	
	@Override
	protected void classify() throws Exception {
		
		// Instances and nodes are paired by position, so workingNodes needs at least numInstances
		// entries, in the same order.
		Iterator<Node> workingNodesIt = workingNodes.iterator();
		for (int i=0; i< workingSet.numInstances(); i++){
	      Instance curr = workingSet.instance(i);
	      Object pred=myClassifier.classifyInstance(curr);
	      //potresti fare un check per vedere se le istanze sono uguali e tenerla memorizzata solo una volta con i nodi associati a cui dare il preecdente
	      Node workingNode=workingNodesIt.next();
	      // The old prediction is saved before it is overwritten, so both values stay available.
	      workingNode.setPreviousPredictedTarget(workingNode.getPredictedTarget());
	      workingNode.setPredictedTarget(new ContinuousValue(pred));
	      new ClassifiedCouple(workingNodes.get(i),pred);
		}
		
	}
	
}
