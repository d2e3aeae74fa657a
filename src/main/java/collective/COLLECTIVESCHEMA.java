package collective;

// how to include in the descriptive matrix the collective information
public enum COLLECTIVESCHEMA {
	/**
	 * Passed to computeCollectiveValuesOnline before every collective step.
	 */
	Frequency, Mean, Auto;
}
