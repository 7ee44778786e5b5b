package quabedor.callerid.request;

public class QueuedRequest {
	private Callback<?> callback;
	private String key;
	private int order;
	private long timestamp;
	private Priority priority = Priority.NORMAL;

	/**
	 * Copies every field from the builder once. The timestamp is 0 unless withTimestamp was
	 * called, and priority defaults to NORMAL.
	 */
	public QueuedRequest(RequestBuilder requestBuilder) {
		this.order = requestBuilder.order;
		this.timestamp = requestBuilder.timestamp;
		this.key = requestBuilder.key;
		this.callback = requestBuilder.callback;
		this.priority = requestBuilder.priority;
	}

	public Priority getPriority() {
		return priority;
	}

	public String getKey() {
		return key;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public void setCallback(Callback<?> callback) {
		this.callback = callback;
	}

	public Callback<?> getCallback() {
		return callback;
	}

	public long getTimestamp() {
		return timestamp;
	}

}
