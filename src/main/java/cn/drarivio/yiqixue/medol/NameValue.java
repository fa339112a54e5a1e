/*
 * Immutable pair of a parameter name and its value, both set once in the constructor.
 */
package cn.drarivio.yiqixue.medol;

/**
 * One named request parameter.
 */
public class NameValue {

	private String name;
	private String value;

	public NameValue(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
