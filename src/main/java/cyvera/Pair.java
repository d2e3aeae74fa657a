/*
 * Map key for an unordered node pair: equals matches ids in either order, and hashCode puts the
 * larger id value first, so (3,7) and (7,3) hash alike.
 */
package cyvera;

import data.dataInstance.Node;

class Pair {
	private Node r;
	private Node c;
	Pair(Node r, Node c){
		this.r=r;
		this.c=c;
	}
	/*
	 * Order does not matter
	 * would fail if mixing types
	 */
	@Override
	public boolean equals(Object o){
		Pair p=(Pair)o;
		if((r.getId()==p.r.getId() && c.getId()==p.c.getId())|| (r.getId()==p.c.getId() && c.getId()==p.r.getId())){
			return true;
		}
		else return false;
	}
	
	public int hashCode(){
		if((Integer)r.getId().getValue()>= (Integer)c.getId().getValue())
			return (r.getId()+"_"+c.getId()).hashCode();
		else
			return (c.getId()+"_"+r.getId()).hashCode();
			
	}
	public String toString(){
		return r.getId()+"_"+c.getId();
	}
}
