package quabedor.callerid.ui.calllog;

class DismissDialogTask implements Runnable {
	final LoadCallback callback;
	
	DismissDialogTask(LoadCallback loadCallback) {
		callback = loadCallback;
	}

	@Override
	public void run() {
		if (callback.owner.progressDialog != null && callback.owner.progressDialog.isShowing()) {
			callback.owner.progressDialog.dismiss();
			// Cleared so a later run skips the dismiss and only leaves delete mode.
			callback.owner.progressDialog = null;
		}
		callback.owner.showDeleteCount(0);
	}

}
