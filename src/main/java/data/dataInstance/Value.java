package data.dataInstance;

/**
 * Value holds one feature, id or target of a node.
 */
public class Value {

	private Object value;

	public Value(Object value) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Value && value.equals(((Value) o).value);
	}

	@Override
	public int hashCode() {
		return value.hashCode();
	}

	@Override
	public String toString() {
		return value.toString();
	}
}
