package data.dataInstance;

/**
 * Edge holds the distance (or similarity) to another sample node.
 */
public class Edge implements Comparable<Edge>, Cloneable {

	/** Another sample node of the edge. */
	private Node to;
	private boolean selfEdge = false;
	private float distance;

	Edge(Node to, float w) {
		this.to = to;
		this.distance = w;
	}

	/**
	 * Returns the distance (or similarity).
	 * 
	 * @return the distance (or similarity).
	 */
	public float getDistance() {
		return distance;
	}

	/**
	 * Returns another sample node of the edge.
	 * 
	 * @return another sample node of the edge.
	 */
	public Node getTo() {
		return to;
	}

	/**
	 * Creates and returns a copy of this <code>Edge</code>.
	 * 
	 * @return a copy of this <code>Edge</code>.
	 */
	@Override
	public Object clone() {
		Object o = null;
		try {
			// This is a shallow copy, so the clone shares the same target node.
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			System.err.println("Edge can't clone");
		}

		return o;
	}

	@Override
	public int compareTo(Edge e) {
		// Shorter distances sort first.
		return Float.compare(distance, e.getDistance());
	}

	@Override
	public String toString() {
		return to.getId() + ":" + distance;
	}

	void addDistance(double w) {
		// The double result is narrowed back to float by the compound assignment.
		this.distance += w;
	}

	public void setSelfEdge(boolean isSelf) {
		selfEdge = isSelf;
	}

	public boolean isSelfEdge() {
		return selfEdge;
	}

}
