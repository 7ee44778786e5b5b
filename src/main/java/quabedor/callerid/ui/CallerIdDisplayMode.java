/*
 * Three caller-id display modes, each pairing a string label returned by toString() with an int
 * value. fromValue maps a stored int back to its mode.
 */
package quabedor.callerid.ui;

/**
 * Enum to define the caller id display mode
 */
public enum CallerIdDisplayMode {
	AUTOMATIC("automatic", 0),

	DISPLAY_ALWAYS("display_always", 1),

	NEVER_DISPLAY("never_display", 2);

	private String label;
	private int    value;

	/**
	 * Public and non-final, so it is AUTOMATIC unless some code reassigns it.
	 */
	public static CallerIdDisplayMode defaultMode = CallerIdDisplayMode.AUTOMATIC;


	/**
	 * Example: fromValue(1) scans the values in declaration order and returns DISPLAY_ALWAYS.
	 */
	public static CallerIdDisplayMode fromValue(final int value) {
		for (final CallerIdDisplayMode mode : CallerIdDisplayMode.values()) {
			if (mode.getValue() == value) {
				return mode;
			}
		}
		// Values outside 0..2 match no constant and yield null, which callers have to handle, for
		// instance by using defaultMode.
		return null;

	}


	private CallerIdDisplayMode(final String label, final int value) {
		this.label = label;
		this.value = value;
	}


	@Override
	public String toString() {
		return label;
	}


	public int getValue() {
		return value;
	}

}
