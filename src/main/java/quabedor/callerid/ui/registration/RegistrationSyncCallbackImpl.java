/*
 * Accepting marks an upload as required and starts the upload service; declining only clears the
 * upload-required flag.
 */
package quabedor.callerid.ui.registration;

final class RegistrationSyncCallbackImpl implements RegistrationSyncCallback {
	@Override
	public void onAccepted() {
		RegistrationSyncManager.resetSyncState();
	}

	@Override
	public void onDeclined() {
		RegistrationSyncManager.setUploadRequired(false);
	}
}
