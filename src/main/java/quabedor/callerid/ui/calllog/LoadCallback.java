package quabedor.callerid.ui.calllog;

import android.app.Activity;

import quabedor.callerid.request.Callback;

/**
 * Callback for a CallLogFragment load: success refreshes the list, and completion dismisses the
 * dialog and resets the footer.
 */
class LoadCallback implements Callback<Integer> {
	final CallLogFragment owner;
	
	LoadCallback(CallLogFragment fragment) {
		this.owner = fragment;
		
	}

	@Override
	public void onSuccess(Object result) {
		// Only refreshes the list; the dialog and footer are handled by onFailure.
		owner.refreshOnUiThread();
	}

	/**
	 * Dismisses the progress dialog and refreshes the footer on the UI thread,
	 * as long as the hosting activity is still alive.
	 */
	@Override
	public void onFailure(Object error) {
		Activity activity = owner.getActivity();
		if (activity != null && !activity.isFinishing()) {
			activity.runOnUiThread(new DismissDialogTask(this));
		}
	}
	
}
