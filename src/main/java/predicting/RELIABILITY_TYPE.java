package predicting;

/**
 * How the reliability of a working node's prediction is measured.
 */
public enum RELIABILITY_TYPE {
	DEFAULT, ABSOLUTEDEVIATION, GOAUTO, STDEV, CLUSTERSTDEV, CLASSSTDEV;
}
