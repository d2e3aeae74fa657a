package data.schema;

/**
 * The weight of an edge of the given distance in a neighbourhood of the given bandwidth.
 */
public interface WeightI {

	double getWeight(double distance, double bandwidth);
}
