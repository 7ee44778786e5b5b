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
			// Cleared so a later run skips the dismiss and only refreshes the footer.
			owner.owner.progressDialog = null;
		}
		owner.owner.refreshFooter(0);
	}

}
