package quabedor.callerid.calllog.backup;

import quabedor.callerid.request.Callback;

/**
 * A callback that carries the index of the request it answers, so a caller can drop answers to
 * requests it has since replaced.
 */
public abstract class AbstractIndexedRequest<T> implements Callback<T> {
	private int index;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	@Override
	public void onSuccess(Object result) {
		onRequestComplete(result);
	}

	@Override
	public void onFailure(Object error) {
		onResponseError(error);
	}

	public abstract void onRequestComplete(Object result);

	public abstract void onResponseError(Object error);
}
