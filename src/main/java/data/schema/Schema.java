/*
 * Pairs the explanatory attributes, as listed, with one numeric target; the getters return the
 * stored objects themselves, so setBins on the target is seen by every user of the schema.
 */
package data.schema;

import java.util.Iterator;
import java.util.List;

/**
 * The explanatory attributes in column order, and the target.
 */
public class Schema {

	private List<Attribute> explanatory;
	private ContinuousAttribute target;

	public Schema(List<Attribute> explanatory, ContinuousAttribute target) {
		this.explanatory = explanatory;
		this.target = target;
	}

	public Iterator<Attribute> getIteratorExplanatory() {
		return explanatory.iterator();
	}

	public List<Attribute> getExplanatory() {
		return explanatory;
	}

	public ContinuousAttribute getTarget() {
		return target;
	}
}
