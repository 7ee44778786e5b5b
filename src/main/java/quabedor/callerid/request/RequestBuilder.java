package quabedor.callerid.request;

public class RequestBuilder {

	String key;
	int order;
	Callback<?> callback;
	long timestamp;
	Priority priority = Priority.NORMAL;

	/**
	 * Priority stays NORMAL unless withPriority is called. Each with method returns this builder
	 * for chaining.
	 */
	public RequestBuilder(String key, int order, Callback<?> callback) {
		this.key = key;
		this.callback = callback;
		this.order = order;
	}

	/**
	 * If this is never called, the timestamp stays 0.
	 */
	public RequestBuilder withTimestamp(long timestamp) {
		this.timestamp = timestamp;
		return this;
	}

	public RequestBuilder withPriority(Priority priority) {
		this.priority = priority;
		return this;
	}

}
