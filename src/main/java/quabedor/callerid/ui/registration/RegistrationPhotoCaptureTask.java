/*
 * Prepares a file for the camera to write into, then starts the capture activity with request code
 * 0.
 */
package quabedor.callerid.ui.registration;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.File;

import quabedor.callerid.R;
import quabedor.callerid.util.AppUtils;
import quabedor.callerid.util.Intents;

/**
 * Creates the avatar file and launches the camera to capture a new avatar.
 */
class RegistrationPhotoCaptureTask extends AsyncTask<Void, Void, Void> {
	final RegistrationProfileScreen screen;

	RegistrationPhotoCaptureTask(RegistrationProfileScreen screen) {
		this.screen = screen;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// Clearing first means a failed file creation leaves cameraUri null, not pointing at an
		// earlier file; the capture intent is then built with that null. launchCamera runs on this
		// background thread.
		screen.cameraUri = null;
		File cameraFile = screen.createAvatarFile();
		if (cameraFile != null) {
			screen.cameraUri = Uri.fromFile(cameraFile);
		}
		return launchCamera();
	}

	protected Void launchCamera (Void... params) {
		Intent cameraIntent = Intents.captureImageIntent(screen.cameraUri);
		// A missing camera app shows a feature-not-available toast; any other failure shows a
		// generic content toast.
		try {
			screen.startActivityForResult(cameraIntent, 0);
		} catch (ActivityNotFoundException e) {
			AppUtils.showAppToast(screen.getString(R.string.feature_not_available));
		} catch (Exception e) {
			AppUtils.showAppToast(screen.getString(R.string.content_unknown));
		}
		return null;
	}
}
