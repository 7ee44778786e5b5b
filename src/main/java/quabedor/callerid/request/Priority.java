package quabedor.callerid.request;

public enum Priority {
	/**
	 * Comparison uses ordinal, which follows this declared order from LOW to IMMEDIATE.
	 */
	LOW(0), NORMAL(1), HIGH(2), IMMEDIATE(3);

	private final int value;

	private Priority(int value) {
		this.value = value;
	}
}
