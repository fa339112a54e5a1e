/*
 * Search modes, each tied to an int code from 0 to 3, with BY_COURSETYPE as the fallback.
 */
package cn.drarivio.yiqixue.medol;

public enum SearchType {

	BY_BIGCOURSETYPE(0), BY_COURSETYPE(1), BY_SEARCH(2), BY_TEXT(3);

	private int code;

	private SearchType(int code) {
		this.code = code;
	}

	static SearchType getDefault() {
		return BY_COURSETYPE;
	}

	public int getCode() {
		return code;
	}

	// unknown codes fall back to the default type
	public static SearchType fromCode(int searchType) {
		// Linear scan over the four values: fromCode(2) gives BY_SEARCH and fromCode(9) gives
		// BY_COURSETYPE.
		for (SearchType type : values()) {
			if (searchType == type.getCode()) {
				return type;
			}
		}
		return getDefault();
	}

	@Override
	public String toString() {
		return String.valueOf(code);
	}
}
