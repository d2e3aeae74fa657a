/*
 * Groups graph nodes into clusters whose largest pairwise dissimilarity stays within a threshold
 * delta, growing each cluster only through first-order neighbourhood edges. compute walks the
 * nodes in list order, seeds a cluster from each unclustered node and its close unclustered
 * neighbours, trims the seed if needed, then expands it breadth-first through members'
 * neighbourhoods. Membership is shared state: each node's cluster reference marks it as taken, so
 * later seeds and expansions skip it. Nodes left over become single-node clusters, and save writes
 * graphClustering, so it is meant to run after compute.
 */
package sydeno;

import data.dataInstance.Cluster;
import data.dataInstance.Edge;
import data.dataInstance.Graph;
import data.dataInstance.Neighbourhood;
import data.dataInstance.Node;
import data.dataInstance.Value;
import data.schema.Attribute;
import data.schema.ContinuousAttribute;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Class that implements the strategy to create neighbourhood-based clusters
 * respecting the neighborhood constraints
 *
 */
public class CyveRa {

	/**
	 * Nodes to cluster, visited in this order by compute, so the order decides which node seeds
	 * each cluster.
	 */
	private List<Node> data;
	private Graph neighbourhoodStructure;

	/**
	 * Every cluster produced by compute, including single-node noise clusters; save and
	 * computeSilhouette read it.
	 */
	private Set<Cluster> graphClustering = new HashSet<Cluster>();


	CyveRa(List<Node> data, Graph neighbourhoodStructure) {
		this.data = data;
		this.neighbourhoodStructure = neighbourhoodStructure;
	}
	
	/**
	 * Root mean square over the explanatory attributes: continuous ones add the squared difference
	 * of scaled values, others add 1 on mismatch. For example, scaled differences 0.3 and 0.4 over
	 * two values give sqrt((0.09+0.16)/2) ≈ 0.354.
	 */
	private double getDissimilarity(Node from, Node to){
		
		double d = 0;
		List<Value> xr = from.getValues();
		List<Value> xc = to.getValues();
		Iterator<Attribute> itSchema = neighbourhoodStructure.getSchema()
				.getIteratorExplanatory();
		Iterator<Value> itXr = xr.iterator();
		Iterator<Value> itXc = xc.iterator();
		while (itSchema.hasNext()) {
			Attribute a = itSchema.next();
			Value vr = itXr.next();
			Value vc = itXc.next();
			if (a instanceof ContinuousAttribute) {
				double scaledR = ((ContinuousAttribute) a)
						.getScaled((Double) vr.getValue());
				double scaledC = ((ContinuousAttribute) a)
						.getScaled((Double) vc.getValue());
				double partial = Math.pow(scaledR - scaledC, 2);
				d += partial;
			} else {
				if(vr.equals(vc))
					d+=0;
				else
					d+=1;
			}
		}
		// The sum is divided by the node's value count, not the attribute count.
		return Math.sqrt(d/xr.size());
	}

	/**
	 * Largest pairwise dissimilarity in the cluster, self-pairs included; an empty cluster yields
	 * negative infinity.
	 */
	private double homogeneity(Cluster c) {
		double o = Double.NEGATIVE_INFINITY;
		for (Node n1 : c) {
			for (Node n2 : c) {
				double currentO = getDissimilarity(n1, n2);
				if (currentO > o)
					o = currentO;
			}
		}
		return o;
	}

	/**
	 * Diameter of the union of cStart and cExpanded, given startingO as cStart's own diameter, so
	 * pairs inside cStart are not recomputed.
	 */
	private double homogeneity(Cluster cStart, Cluster cExpanded,
			double startingO) {
		double o = startingO;
		double oExpanded = homogeneity(cExpanded);
		if (oExpanded > o) {
			o = oExpanded;
		}

		for (Node n1 : cStart) {
			for (Node n2 : cExpanded) {
				double currentO = getDissimilarity(n1, n2);
				if (currentO > o)
					o = currentO;
			}
		}
		return o;
	}

	/**
	 * id grows only when a cluster is kept, so kept clusters get consecutive ids and noise
	 * clusters continue from the final value.
	 */
	void compute(double delta) {
		int id = 0;
		for (Node n : data) {
			if (n.getCluster() != null) {
			} else {
				// the node belongs to no cluster, it must be included
				Neighbourhood neigh = neighbourhoodStructure.getNeighbourhood(n,
						1);
				// cluster
				Cluster candidate = new Cluster(id);
				System.out.println("Starting cluster " + id);
				candidate.add(n);
				// verify delta rule
				for (Edge e : neigh) {
					Node to = e.getTo();
					if (to.getCluster() == null) {
						// not clustered
					} else {
						continue;
					}
					if (getDissimilarity(n, to) > delta)
						continue;
					candidate.add(to);
					}
				// No neighbour passed the delta rule; the node stays unclustered and later becomes
				// a noise cluster.
				if (candidate.size() == 1)
					continue;
				// cluster homogeneity
				double o = homogeneity(candidate);

				// Each neighbour is within delta of the seed, but two neighbours can still be
				// farther apart, so the candidate is rebuilt greedily.
				if (o > delta) {
//					con compares and remove the dissimilars
					Cluster filteredCandidate = new Cluster(id);
					filteredCandidate.add(n);
					// The seed alone has diameter 0, the starting value for incremental
					// homogeneity.
					double filteredO = 0;
					for (Node singleNode : candidate) {
						if (singleNode.equals(n))
							continue;
						Cluster singleNeighbourCluster = new Cluster(-1);
						singleNeighbourCluster.add(singleNode);
						double expandedO = homogeneity(filteredCandidate,
								singleNeighbourCluster, filteredO);
						// Neighbours are accepted in the candidate's iteration order, so an
						// earlier accepted node can exclude a later one.
						if (expandedO <= delta) {
							filteredO = expandedO;
							filteredCandidate.addAll(singleNeighbourCluster);
						}
					}
					// If no neighbour fits with the seed, nothing is kept and id is not advanced.
					if (filteredCandidate.size() == 1)
						continue;
					candidate = filteredCandidate;
					o = filteredO;
				}

				// Added to the Cluster main
				for (Node nCandidate : candidate) {
					nCandidate.setCluster(candidate);
				}
				graphClustering.add(candidate);

				// further expansion continue with single merge
				LinkedList<Node> expansionCandidates = new LinkedList<Node>();
				// The seed's neighbourhood was already scanned, so only the other members are
				// queued.
				for (Node nC : candidate) {
					if (nC.equals(n))
						continue;
					expansionCandidates.add(nC);
				}
				expand(candidate, expansionCandidates, o,
						delta);
				id++;

			} // else non cluster node

		} // all the nodes

		// nodes belonging to no cluster become single-node noise clusters
		createNoiseCluster(id);

		for (Cluster candidate : graphClustering) {
			System.out.println(
					"Cluster size:" + candidate.size()+"\n"+candidate);
		}
	}

	/**
	 * Breadth-first growth: each queued member contributes its unclustered neighbours within delta
	 * of it; accepted nodes join the queue, so growth stops when no new node fits. startingO
	 * tracks the cluster diameter as it grows.
	 */
	private void expand(Cluster candidate, LinkedList<Node> expansionCandidates,
			double startingO, double delta) {
		while (!expansionCandidates.isEmpty()) {
			Node n = expansionCandidates.getFirst();
			expansionCandidates.removeFirst();
			Neighbourhood neigh = neighbourhoodStructure.getNeighbourhood(n, 1);
			Cluster expandedCluster = new Cluster(-1);
			// verify delta rule
			for (Edge e : neigh) {
				Node to = e.getTo();
				if (to.getCluster() == null) {
					// not clustered
				} else {
					continue;
				}
				if (getDissimilarity(n, to) > delta)
					continue;
				// add
				expandedCluster.add(to);
			}
// 			Fine neighEdges
			if (expandedCluster.isEmpty())
				continue;

			// further refinement
			double o;
			
			// First try adding the whole batch; only if that breaks the diameter limit are its
			// nodes tested one at a time.
			o = homogeneity(candidate, expandedCluster, startingO);
			if (o <= delta) {
				// update Candidate (after adding the other interesting nodes
				startingO = o;
				for (Node nCandidate : expandedCluster) {
					nCandidate.setCluster(candidate);
					candidate.add(nCandidate);

					if (nCandidate.equals(n))
						continue;
					expansionCandidates.addLast(nCandidate);
				}

			} else {
				// expansion would not guarantee homogeneity
				// verify additions with single expansions

				// add
				for (Node singleNeigbhour : expandedCluster) {
					Cluster expandedClusterSingleNeighbour = new Cluster(-1);
					expandedClusterSingleNeighbour.add(singleNeigbhour);

					// startingO is updated after each accepted node, so later singles are checked
					// against the grown cluster.
					o = homogeneity(candidate, expandedClusterSingleNeighbour,
							startingO);
					if (o <= delta) {
						// Added
						startingO = o;
						for (Node nCandidate : expandedClusterSingleNeighbour) {
							nCandidate.setCluster(candidate);
							candidate.add(nCandidate);

							if (nCandidate.equals(n))
								continue;
							expansionCandidates.addLast(nCandidate);
						}

					}
				}

			}

		}

	}

	// distance
	private double dissimilarity(Node n, Cluster c) {
		// Complete-linkage distance: the farthest member of the cluster from n.
		double diss = Double.NEGATIVE_INFINITY;
		for (Node nn : c) {
			double currentDiss = getDissimilarity(n, nn);
			if (currentDiss > diss)
				diss = currentDiss;
		}
		return diss;
	}

	/**
	 * Expects a non-empty set, as the first element is taken unchecked; returns null when even the
	 * nearest cluster lies beyond delta.
	 */
	private Cluster closestCluster(Node n, Set<Cluster> neighCluster,
			double delta) {
		Cluster closest = null;
		double closestD = Double.MAX_VALUE;
		Iterator<Cluster> it = neighCluster.iterator();
		closest = it.next();
		closestD = dissimilarity(n, closest);

		while (it.hasNext()) {
			Cluster candidate = it.next();
			double diss = dissimilarity(n, candidate);
			if (diss < closestD) {
				closest = candidate;
				closestD = diss;
			}
		}
		if (closestD <= delta)
			return closest;
		else
			return null;
	}

	/**
	 * Repeats full passes while any node was assigned, because a new assignment can give other
	 * nodes a clustered neighbour.
	 */
	private void assignNoise(double delta) {
		int countAssigned = 0;
		int countUnAssigned = 0;

		do {
			countAssigned = 0;
			countUnAssigned = 0;
			for (Node n : this.data) {
				if (n.getCluster() != null) {
					// clustered
					continue;
				}
				// find the neighb.
				Neighbourhood neigh = neighbourhoodStructure.getNeighbourhood(n,
						1);
				// find neigh clusters
				HashSet<Cluster> neighCluster = new HashSet<Cluster>();
				for (Edge neighEdge : neigh) {
					Node neighNode = neighEdge.getTo();
					if (neighNode.getCluster() != null) {
						// neighNode.cluster is the identifier of the cluster
						neighCluster.add(neighNode.getCluster());
					}
				}
				if (neighCluster.isEmpty()) {
					// not clustered
					countUnAssigned++;
					continue;
				}

				Cluster c = closestCluster(n, neighCluster, delta);
				if (c != null) {
					n.setCluster(c);
					c.add(n);
					countAssigned++;
					continue;
				} else {
					countUnAssigned++;
				}

			}

			System.out.println("Assigned to a cluster:" + countAssigned);
			System.out.println("Noise:" + countUnAssigned);

		} while (countAssigned > 0);

	}

	/**
	 * Each leftover node gets its own cluster, with ids counting up from startId.
	 */
	private void createNoiseCluster(int startId) {

		int countNoise = 0;
		for (Node n : data) {
			if (n.getCluster() != null) {
				// clustered
				continue;
			}
			countNoise++;
			Cluster c = new Cluster(startId);
			c.add(n);
			n.setCluster(c);
			graphClustering.add(c);
			startId++;
		}
		System.out.println("Added " + countNoise + " noise-based clusters");
	}

	/**
	 * Mean over size² ordered pairs, self-pairs included, so the mean is pulled toward 0 for small
	 * clusters.
	 */
	private void clusterQuality() {
		for (Cluster c : graphClustering) {
			double intraDistance = 0;
			double maxdistance = Double.NEGATIVE_INFINITY;

			for (Node n1 : c) {
				for (Node n2 : c) {
					double diss = getDissimilarity(n1, n2);
					intraDistance += diss;

					if (diss >= maxdistance) {
						maxdistance = diss;
					}
				}
			}
			intraDistance/=Math.pow(c.size(),2);
			System.out.println("Cluster:" + c.getId() + " size:" + c.size()
					+ " intra-distance:" + intraDistance + " max distance "
					+ maxdistance);
		}
	}

	/**
	 * Compute the Silhouette index of all the clusters
	 *
	 * @return the overall Silhouette of the clusters
	 */
	double computeSilhouette(){
		// Silhouette per node is (b − a) / max(a, b), with a the mean dissimilarity to its own
		// cluster and b the lowest mean to another cluster; a=0.2, b=0.5 gives 0.6. Every node
		// needs a cluster, so this follows compute.
		double s=0;
		for (Node n : data) {
			// Current node
			// Get node's cluster
			Cluster cN = n.getCluster();
			// a(i)
			double a = 0;
			// The node itself is counted, adding 0 to the sum while raising the divisor.
			for (Node nC : cN) {
				double diss = getDissimilarity(n, nC);
				a += diss;
			}
			a = a / cN.size();
			// b(i)
			double b = Double.MAX_VALUE;

			for (Cluster oC : graphClustering) {
				if (cN.equals(oC))
					continue;
				double candidateB = 0;
				for (Node o : oC) {
					double diss = getDissimilarity(n, o);
					candidateB += diss;
				}
				candidateB = candidateB / oC.size();
				if (candidateB < b) {
					b = candidateB;
				}
			}

			double si = b - a;
			if (b > a) {
				si /= b;
			} else {
				si /= a;
			}
			s += si;
		}
		s = s / data.size();
		return s;
	}

	// write the clustering in a file
	void save(String fileName) throws IOException {

		BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(
				new FileOutputStream(fileName), "utf-8"));
		// For each cluster
		for (Cluster c : graphClustering) {

			// Ids are written one higher, so cluster 0 appears as "Cluster1 =[...]" with member
			// node ids comma-separated; cluster order follows the hash set.
			int id = c.getId() + 1;
			// Write the cluster id
			writer.write("Cluster" + id + " =[");
			Iterator<Node> clusterIt = c.iterator();
			if (clusterIt.hasNext())
				writer.write(clusterIt.next().getId() + "");
			while (clusterIt.hasNext()) {
				writer.write("," + clusterIt.next().getId());
			}

			writer.write("]\n");

		}
		writer.close();

	}
}
