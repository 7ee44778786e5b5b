package quabedor.callerid.request;

public interface Callback<T>{
	/**
	 * Both methods take Object, so T does not type the results.
	 */
	void onSuccess(Object result);
	void onFailure(Object error);
}
