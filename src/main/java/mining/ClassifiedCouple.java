/*
 * Pairs a node with the value predicted for it, and prints the two as the node followed by the
 * value.
 */
package mining;

import data.dataInstance.Node;

public class ClassifiedCouple implements Comparable<ClassifiedCouple>{

	//istanza, valore predetto per l'istanza
	private Node n;
	private Object value;
	
	ClassifiedCouple(Node n, Object value){
		
		this.n=n;
		this.value=value;
	}
	
	Object getValue(){
		return this.value;
	}
	
	Node getNode(){
		return this.n;		
	}

	/**
	 * Ordering defers wholly to the node, so the predicted value plays no part in sorting.
	 */
	@Override
	public int compareTo(ClassifiedCouple o) {
		
		return this.n.compareTo(o.n);
	}
	
	@Override
	public String toString(){
		return this.n.toString() + " :"+this.value;
	}
	
}
