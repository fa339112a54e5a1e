package cn.drarivio.yiqixue.medol;

/**
 * A row of IDListView: an id and the text shown for it.
 */
public class ValueItem {

	private String id;
	private String value;

	public String getId() {
		return id;
	}

	public String getValue() {
		return value;
	}
}
