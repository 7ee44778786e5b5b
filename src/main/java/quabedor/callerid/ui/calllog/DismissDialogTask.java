package quabedor.callerid.ui.calllog;

class DismissDialogTask implements Runnable {
	final LoadCallback owner;
	
	DismissDialogTask(LoadCallback loadCallback) {
		owner = loadCallback;
	}

	@Override
	public void run() {
		if (owner.owner.progressDialog != null && owner.owner.progressDialog.isShowing()) {
			owner.owner.progressDialog.dismiss();
			// Cleared so a later run skips the dismiss and only leaves delete mode.
			owner.owner.progressDialog = null;
		}
		owner.owner.showDeleteCount(0);
	}

}
