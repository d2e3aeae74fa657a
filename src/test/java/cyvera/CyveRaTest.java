/*
 * Grows a clustering over a 5000-node chain in which every pair counts as alike and checks that
 * all nodes end in one shared cluster. The run happens on a thread with a 256 KiB stack, so growth
 * along the chain has to finish within that small stack.
 */
package cyvera;

import static org.junit.Assert.assertEquals;

import data.dataInstance.ContinuousValue;
import data.dataInstance.Graph;
import data.dataInstance.Node;
import data.dataInstance.Value;
import data.schema.Attribute;
import data.schema.ContinuousAttribute;
import data.schema.Schema;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class CyveRaTest {

	@Test
	public void aLongChainOfAlikeNodesGrowsOneCluster() throws Throwable {
		Schema schema = new Schema(new ArrayList<Attribute>(), new ContinuousAttribute("y", 0, 1, false));
		Graph g = new Graph(schema);
		g.getBandwidths().add(1.0);
		List<Node> chain = new ArrayList<Node>();
		for (int i = 0; i < 5000; i++) {
			Node n = new Node(new Value(i), new ArrayList<Value>(), new ContinuousValue(0.0));
			g.nodes().add(n);
			if (i > 0) {
				n.addEdge(chain.get(i - 1), 1);
				chain.get(i - 1).addEdge(n, 1);
			}
			chain.add(n);
		}
		// every pair alike, without storing 5000 squared pairs
		DissimilarityMatrix alike = new DissimilarityMatrix(new ArrayList<Node>(), schema) {
			@Override
			public double getDissimilarity(Node r, Node c) {
				return 0;
			}
		};
		// The thread's Throwable, such as a StackOverflowError, is kept here and rethrown after
		// join. This way it fails the test rather than ending only the other thread.
		Throwable[] failure = new Throwable[1];
		Thread run = new Thread(null, () -> {
			try {
				new CyveRa(chain, g, alike).compute(.2);
			} catch (Throwable t) {
				failure[0] = t;
			}
		}, "clustering", 256 * 1024);
		run.start();
		run.join();
		if (failure[0] != null)
			throw failure[0];
		assertEquals(5000, chain.get(0).getCluster().size());
		assertEquals(chain.get(0).getCluster(), chain.get(4999).getCluster());
	}
}
