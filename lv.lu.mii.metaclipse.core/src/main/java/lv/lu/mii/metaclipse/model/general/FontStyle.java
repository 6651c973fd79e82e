/*
 * Font styles, each carrying a fixed int value from 0 to 3 that callers can use as an index.
 */
package lv.lu.mii.metaclipse.model.general;

public enum FontStyle {
	REGULAR(0), ITALIC(1), BOLD(2), BOLD_ITALIC(3);

	private final int value;

	FontStyle(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
