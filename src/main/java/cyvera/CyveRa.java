/*
 * Grows clusters over a neighbourhood graph so that no two members of a cluster are more than
 * delta apart in the dissimilarity matrix. compute seeds a cluster at each still-unassigned node
 * from its direct unassigned neighbours, then expand grows it breadth-first through the members'
 * neighbours. The running diameter is carried along, so each step only checks the new pairs. A
 * node's setCluster mark is what keeps it from joining a second cluster. Leftover nodes become
 * singleton clusters, and save writes the result.
 */
package cyvera;

import data.dataInstance.Cluster;
import data.dataInstance.Edge;
import data.dataInstance.Graph;
import data.dataInstance.Neighbourhood;
import data.dataInstance.Node;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class CyveRa {
	private List<Node> data;
	private Graph neighbourhoodStructure;
	private DissimilarityMatrix d;
	/**
	 * Holds each cluster built, singletons included; HashSet order means clusters are printed and
	 * saved in no fixed order.
	 */
	private Set<Cluster> graphClustering=new HashSet<Cluster>();

	CyveRa(List<Node> data, Graph neighbourhoodStructure, DissimilarityMatrix d){
		this.data=data;
		this.neighbourhoodStructure=neighbourhoodStructure;
		this.d=d;
	}


	/**
	 * Diameter of the cluster: the largest dissimilarity between any two members; an empty cluster
	 * gives negative infinity.
	 */
	private double homogeneity(Cluster c){
		double o=Double.NEGATIVE_INFINITY;
		for(Node n1:c){
			for(Node n2:c){
				double currentO=d.getDissimilarity(n1, n2);
				if(currentO>o)
					o=currentO;
			}
		}
		return o;
	}
	/**
	 * Diameter of cStart joined with cExpanded without rescanning cStart's own pairs, whose
	 * diameter the caller passes as startingO. E.g. startingO 0.1, new-member diameter 0.05 and
	 * largest cross pair 0.15 give 0.15.
	 */
	private double homogeneity(Cluster cStart, Cluster cExpanded, double startingO){
		double o=startingO;
		
		double oExpanded=homogeneity(cExpanded);
		if(oExpanded>o)
			o=oExpanded;
		for(Node n1:cStart){
			for(Node n2:cExpanded){
				double currentO=d.getDissimilarity(n1, n2);
				if(currentO>o)
					o=currentO;
			}
		}
		return o;
	}
	
	void compute(double delta){
		int id=0;
		for(Node n:data){
			// Nodes already taken by an earlier seed or by expansion are skipped, so each node
			// seeds at most once.
			if(n.getCluster()==null){
				Neighbourhood neigh=neighbourhoodStructure.getNeighbourhood(n, 1);
				Cluster candidate=new Cluster(id);
				candidate.add(n);
				for(Edge e:neigh){
					Node to=e.getTo();
					// Only unassigned direct neighbours within delta of the seed may join; pairs
					// absent from the matrix read as delta+0.1 and fail this test.
					if (to.getCluster()==null && d.getDissimilarity(n, to)<=delta){
						candidate.add(to);
					}
				}
				// A seed with no usable neighbour gets no cluster and uses no id here;
				// createNoiseCluster gives it a singleton later.
				if(candidate.size()==1)
					continue;
				double o=homogeneity(candidate);
				// If every pair in the neighbourhood is within delta, the whole candidate is
				// accepted at once.
				if(o<=delta){
					for(Node nCandidate:candidate){
						nCandidate.setCluster(candidate);
					}
					graphClustering.add(candidate);
					// The seed is left out of the queue because its neighbours were just examined.
					LinkedList<Node> expansionCandidates=new LinkedList<Node>();
					for(Node nC: candidate){						
						if(!nC.equals(n)){
							expansionCandidates.add(nC);
						}
					}
					expand(candidate, expansionCandidates, o, delta);					
					// Ids grow only when a cluster is kept, so they run consecutively from 0.
					id++;
				}
				else{
					// the whole neighbourhood is too spread: keep only the neighbours that fit within delta
					Cluster filteredCandidate=new Cluster(id);
					filteredCandidate.add(n);
					// Zero is the diameter of the lone seed, since its self-dissimilarity is
					// computed as 0.
					double filteredO=0;
					// Neighbours are tried one at a time in iteration order and kept while the
					// diameter stays within delta, so the result depends on that order.
					for(Node singleNode:candidate){
						if(!singleNode.equals(n)){
							Cluster singleNeighbourCluster=new Cluster(-1);
							singleNeighbourCluster.add(singleNode);
							double expandedO=homogeneity(filteredCandidate,singleNeighbourCluster,filteredO);
							if(expandedO<=delta){
								filteredO=expandedO;
								filteredCandidate.addAll(singleNeighbourCluster);
							}
						}
					}
					if(filteredCandidate.size()==1)
						continue;
					for(Node nCandidate:filteredCandidate){
						nCandidate.setCluster(filteredCandidate);
					}
					graphClustering.add(filteredCandidate);
					LinkedList<Node> expansionCandidates=new LinkedList<Node>();
					for(Node nC: filteredCandidate){						
						if(!nC.equals(n)){
							expansionCandidates.add(nC);
						}
					}
					expand(filteredCandidate, expansionCandidates, filteredO, delta);					
					id++;
				}
			}
		}
		// Runs after seeding so the singleton ids follow the last real cluster id.
		createNoiseCluster(id);
		for(Cluster candidate:graphClustering){
			System.out.println("Cluster size:"+candidate.size()+"\n"+candidate);
		}
	}
	/**
	 * Each dequeued member offers its unassigned neighbours within delta; startingO is the current
	 * diameter of candidate and rises as nodes join.
	 */
	private void expand(Cluster candidate, LinkedList<Node> expansionCandidates, double startingO, double delta) {
		while(!expansionCandidates.isEmpty()){
			Node n=expansionCandidates.getFirst();
			expansionCandidates.removeFirst();
			Neighbourhood neigh=neighbourhoodStructure.getNeighbourhood(n, 1);
			Cluster expandedCluster=new Cluster(-1);
			for(Edge e:neigh){
				Node to=e.getTo();
				if (to.getCluster()==null && d.getDissimilarity(n, to)<=delta){
					expandedCluster.add(to);
				}
			}
			// All new neighbours are first tried together; if that breaks delta they are retried
			// one by one below.
			if(!expandedCluster.isEmpty()){
				double o=homogeneity(candidate,expandedCluster,startingO);
				if(o<=delta){
					startingO=o;
					for(Node nCandidate:expandedCluster){
						nCandidate.setCluster(candidate);
						candidate.add(nCandidate);
						if(!nCandidate.equals(n)){
							// New members are queued so their neighbours are explored too; the
							// loop ends when no queued member brings anyone new.
							expansionCandidates.addLast(nCandidate);
						}
					}
				}
				else{
					for(Node singleNeigbhour:expandedCluster){
						Cluster expandedClusterSingleNeighbour=new Cluster(-1);
						expandedClusterSingleNeighbour.add(singleNeigbhour);
						o=homogeneity(candidate,expandedClusterSingleNeighbour, startingO);
						if(o<=delta){
							startingO=o;
							for(Node nCandidate:expandedClusterSingleNeighbour){
								nCandidate.setCluster(candidate);
								candidate.add(nCandidate);
								if(!nCandidate.equals(n)){
									expansionCandidates.addLast(nCandidate);
								}
							}
						}
					}
					
				}
			}
		}	
	}
	/**
	 * Complete linkage: the largest dissimilarity from n to any member of c.
	 */
	private double dissimilarity(Node n, Cluster c){
		double diss=Double.NEGATIVE_INFINITY;
		for(Node nn:c){
			double currentDiss=d.getDissimilarity(n, nn);
			if(currentDiss>diss){
				diss=currentDiss;
			}
		}
		return diss;
	}
	/**
	 * Picks the cluster whose farthest member is nearest to n and returns it only if that is
	 * within delta, else null. The set must not be empty, as the first it.next() would throw;
	 * assignNoise checks this first.
	 */
	private Cluster closestCluster(Node n, Set<Cluster> neighCluster, double delta){
		Cluster closest=null;
		double closestD=Double.MAX_VALUE;
		Iterator<Cluster> it=neighCluster.iterator();
		closest=it.next();
		closestD=dissimilarity(n, closest);
		while(it.hasNext()){
			Cluster candidate=it.next();
			double diss=dissimilarity(n, candidate);
			if(diss<closestD){
				closest=candidate;
				closestD=diss;
			}
		}
		if(closestD<=delta)
			return closest;
		return null;
	}

	/**
	 * Repeats full passes while a pass places any node, because a node placed in one pass can give
	 * its still-unassigned neighbours a clustered neighbour in the next.
	 */
	private void assignNoise(double delta) {
		int countAssigned=0;
		int countUnAssigned=0;
		do{
			countAssigned=0;
			countUnAssigned=0;
			for(Node n:data){
				if(n.getCluster()==null){
					Neighbourhood neigh=neighbourhoodStructure.getNeighbourhood(n, 1);
					HashSet<Cluster> neighCluster=new HashSet<Cluster>();
					for(Edge neighEdge:neigh){
						Node neighNode=neighEdge.getTo();
						if(neighNode.getCluster()!=null){
							neighCluster.add(neighNode.getCluster());
						}
					}
					if(!neighCluster.isEmpty()){
						Cluster c=closestCluster(n,neighCluster, delta);
						if(c!=null){
							n.setCluster(c);
							c.add(n);
							countAssigned++;
						}
						else{
							countUnAssigned++;
						}
					}
					else{
						countUnAssigned++;
					}
				}
			}
			System.out.println("Assigned to a cluster:"+countAssigned);
			System.out.println("Noise:"+countUnAssigned);
		}while(countAssigned>0);
	}

	/**
	 * Gives each unassigned node its own cluster, with ids continuing from startId.
	 */
	private void createNoiseCluster(int startId) {
		int countNoise=0;
		for(Node n:data){
			if(n.getCluster()==null){
				countNoise++;
				Cluster c=new Cluster(startId);
				c.add(n);
				n.setCluster(c);
				graphClustering.add(c);
				startId++;
			}
		}
		System.out.println("Added "+countNoise+" noise-based clusters");
	}
	
	private void clusterQuality(){
		for(Cluster c:graphClustering){
			double intraDistance=0;
			double maxdistance=Double.NEGATIVE_INFINITY;
			for(Node n1:c){
				for(Node n2:c){
					double diss=d.getDissimilarity(n1, n2);
					intraDistance+=diss;
					if(diss>=maxdistance){
						maxdistance=diss;
					}
				}
			}
			// The sum covers all ordered pairs including self pairs, hence the division by size
			// squared.
			intraDistance=intraDistance/Math.pow(c.size(), 2);
			System.out.println("Cluster:"+c.getId()+" size:"+c.size()+" intra-distance:"+intraDistance+" max distance "+maxdistance);
		}
	}
	/**
	 * Mean silhouette over all nodes: a is the mean dissimilarity to the node's own cluster,
	 * itself included, and b the lowest mean to any other cluster; each score is (b-a)/max(a,b).
	 * E.g. a=0.1, b=0.4 give 0.75. compute must run first so every node has a cluster.
	 */
	double computeSilhouette(){
		double s=0;
		for(Node n:data){
			Cluster cN=n.getCluster();
			double a=0;
			for(Node nC:cN){
				double diss=d.getDissimilarity(n, nC);
				a+=diss;
			}
			a=a/cN.size();
			// b is the lowest mean dissimilarity to the nodes of any other cluster
			double b=Double.MAX_VALUE;
			for(Cluster oC:graphClustering){
				if(cN.equals(oC))
					continue;
				double candidateB=0;
				for(Node o:oC){
					double diss=d.getDissimilarity(n, o);
					candidateB+=diss;
				}
				candidateB=candidateB/oC.size();
				if(candidateB<b){
					b=candidateB;
				}
			}
			
			double si=b-a;
			if(b>a)
				si=si/b;
			else
				si=si/a;
			s+=si;
		}
		s=s/data.size();
		return s;
	}
	
	void save(String fileName) throws IOException{
		BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(
				new FileOutputStream(fileName), "utf-8"));
		for(Cluster c:graphClustering){
			// Ids are written 1-based: cluster id 0 holding nodes 3 and 7 becomes the line
			// Cluster1 =[3,7].
			int id=c.getId()+1;
			writer.write("Cluster"+id+" =[");
			Iterator<Node> clusterIt=c.iterator();
			if(clusterIt.hasNext()){
				writer.write(""+clusterIt.next().getId());
			}
				while(clusterIt.hasNext()){
					writer.write(","+clusterIt.next().getId());
				}
				writer.write("]\n");
		}
		writer.close();
	}
}
