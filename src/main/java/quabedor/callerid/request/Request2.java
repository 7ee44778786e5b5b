package quabedor.callerid.request;

/**
 * Base for queued work: run calls execute, and compareTo orders by priority, then by order.
 */
public abstract class Request2 implements Comparable, Runnable {
	
	private Integer order;
	private String key;
	protected Priority priority = Priority.NORMAL;
	protected String requestTag;
	protected Callback<?> callback;
	
	@Override
	public int compareTo(Object anotherInstance) {
		Request2 request = (Request2) anotherInstance;
		return compareByPriority(request);
	}

	public Request2(Callback<?> callback) {
		this.callback = callback;
	}

	public Priority getPriority() {
		return priority;
	}

	public void setPriority(Priority priority) {
		this.priority = priority;
	}
	
	public final Request2 withOrder(int order) {
		this.order=Integer.valueOf(order);
		return this;
	}
	
	//higher priority sorts first; equal priorities are decided by order
	public int compareByPriority(Request2 other) {
		int otherPriority = other.getPriority().ordinal();
		int thisPriority = getPriority().ordinal();
		if(thisPriority == otherPriority){//we will use order to decide the winner
			// For equal priorities, a larger order sorts first: this order 5 against 2 gives 2-5 =
			// -3. Both must be set with withOrder.
			return other.order.intValue()-order.intValue();
		}else{//bigger value
		    return otherPriority-thisPriority;	
		}
	}
	
	@Override
	public void run() {
		execute();
	}

	protected abstract void execute();

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}	
}
