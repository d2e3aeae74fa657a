package data.dataInstance;

/**
* DiscreteValue is a feature
*/
public class DiscreteValue extends Value {


	public DiscreteValue(Object value) {
		// Passes the value straight to Value, with no conversion here.
		super(value);
	}

}
