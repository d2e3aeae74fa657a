package mining;

/**
 * 
 * @description lista CONSTANT di classificatori
 *
 */
public enum CLASSIFIER_TYPE {
	/**
	 * Renaming a constant changes the string that name() returns and valueOf() accepts.
	 */
	M5P,
	SMOReg,
	SVM,
	NB,
	LOGReg;
}
