/*
 * Computes a scaled distance between nodes' attribute values and keeps it in a map keyed by
 * unordered node pairs. Only pairs with c<=r are computed, and Pair's order-free equality lets
 * lookups use either order. With a threshold, only pairs within it are stored, and absent pairs
 * read as just above it.
 */
package cyvera;

import data.dataInstance.Node;
import data.dataInstance.Value;
import data.schema.Attribute;
import data.schema.ContinuousAttribute;
import data.schema.Schema;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class DissimilarityMatrix {
	private HashMap<Pair, Double> matrix=new HashMap<Pair, Double>();
	/**
	 * Kept by the first constructor, so absent pairs there read as 1.1.
	 */
	private double delta=1.0;
	private Schema schema;
	public DissimilarityMatrix(List<Node> data, Schema schema){
		this.schema=schema;
		for(int r=0;r<data.size();r++){
			Node nR=data.get(r);
			for(int c=0;c<=r;c++){
				Node nC=data.get(c);
				double d=distance(data.get(r).getValues(), data.get(c).getValues());
				matrix.put(new Pair(nR,nC), d);
			}
		}
	}
	public DissimilarityMatrix(List<Node> data, Schema schema, double delta){
		this.schema=schema;		
		this.delta=delta;
		for(int r=0;r<data.size();r++){
			Node nR=data.get(r);
			System.out.print("R"+r);
			for(int c=0;c<=r;c++){
				Node nC=data.get(c);
				double d=distance(data.get(r).getValues(), data.get(c).getValues());
				if(d<=delta){
					matrix.put(new Pair(nR,nC), d);
				}
			}
		}
	}
	
	/**
	 * Sums squared scaled differences for continuous attributes and 1 per mismatch otherwise,
	 * divides by the value count and takes the root. E.g. a 0.3 difference and one mismatch over
	 * two values: sqrt((0.09+1)/2)≈0.738. Schema and value lists must share order.
	 */
	private double distance(List<Value> xr, List<Value> xc){
		double d=0;
		Iterator<Attribute> itSchema=schema.getIteratorExplanatory();
		Iterator<Value> itXr=xr.iterator();
		Iterator<Value> itXc=xc.iterator();
		while(itSchema.hasNext()){
			Attribute a=itSchema.next();
			Value vr=itXr.next();
			Value vc=itXc.next();
			if(a instanceof ContinuousAttribute){
				double scaledR=((ContinuousAttribute)a).getScaled((Double)vr.getValue());
				double scaledC=((ContinuousAttribute)a).getScaled((Double)vc.getValue());
				d=d+Math.pow((scaledR-scaledC),2);
			}
			else{//dealing with a non-continuous attribute
				if(!vr.equals(vc))
					d++;
			}
		}
		return Math.sqrt((d/xr.size()));
	}
	
	public double getDissimilarity(Node r, Node c){
		try{
			// An absent pair yields null, whose unboxing throws the NullPointerException caught
			// below; delta+0.1 then fails every <= delta test.
			return matrix.get(new Pair(r,c));
		}
		catch(NullPointerException e){
			return delta+.1;
		}
	}
}
