/*
 * Checks the relative absolute error over the example network. It is 0 when every prediction
 * equals its target, and 1 when every node predicts the mean target of the eight non-sample nodes.
 */
package mining;

import static org.junit.Assert.assertEquals;

import data.dataInstance.ContinuousValue;
import data.dataInstance.Node;
import data.network.Network;
import data.network.NetworkTest;

import org.junit.Test;

public class RAETest {

	@Test
	public void raeIsZeroForExactPredictionsAndOneForTheMean() throws Exception {
		Network network = NetworkTest.run();
		double sum = 0;
		for (Node n : network.getGraph()) {
			n.setPredictedTarget(n.getTarget());
			// Only non-sample targets enter the sum, eight of the twelve nodes, so sum / 8 below
			// is their mean.
			if (!n.isSample())
				sum += (Double) n.getTarget().getValue();
		}
		assertEquals(0, new RAE(network).compute(), 0);
		for (Node n : network.getGraph())
			n.setPredictedTarget(new ContinuousValue(sum / 8));
		assertEquals(1, new RAE(network).compute(), 1e-9);
		assertEquals(1, new RAE(network).computeTesting(), 1e-9);
	}
}
