package data.dataInstance;

/**
* ContinuousValue is a feature 
*/
public class ContinuousValue extends Value{

	public ContinuousValue(Object value) {
		// Passes the value straight to Value, with no conversion here.
		super(value);
	}
	
}
