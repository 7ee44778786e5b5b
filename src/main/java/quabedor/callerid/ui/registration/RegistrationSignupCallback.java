/*
 * Handles the outcome of the sign-up request for the profile screen. Both paths first dismiss
 * progress. Success sends an analytics event, and with a RegistrationModel the screen records it,
 * may send a social post and finishes. Failure shows a message chosen by the error's cause,
 * tracked for the recognised cases, and then stores the user as not registered.
 */
package quabedor.callerid.ui.registration;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.google.android.gms.analytics.HitBuilders;

import java.util.concurrent.ExecutionException;

import quabedor.callerid.App;
import quabedor.callerid.R;
import quabedor.callerid.TrackerType;
import quabedor.callerid.controller.user.UserController;
import quabedor.callerid.log.Logger;
import quabedor.callerid.model.User;
import quabedor.callerid.request.Callback;
import quabedor.callerid.services.registration.RegistrationModel;
import quabedor.callerid.social.SocialPostMechanism;
import quabedor.callerid.util.AppUtils;

class RegistrationSignupCallback implements Callback<Object> {
	final RegistrationProfileScreen screen;

	RegistrationSignupCallback(RegistrationProfileScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onFailure(final Object error) {
		screen.dismissProgress();
		// Only an ExecutionException with a cause is inspected. An auth failure asks the user to
		// configure a Google account, and an HTTP 409 opens the email dialog. Any other cause
		// shows no message and sends no event, though the user is still marked unregistered below.
		if (error != null && error instanceof ExecutionException && ((ExecutionException) error).getCause() != null) {
			if (((ExecutionException) error).getCause() instanceof AuthFailureError) {
				Logger.logWithTag(RegistrationProfileScreen.TAG, error.toString());
				AppUtils.showAppToast(screen.getString(R.string.configure_google_account));
				trackFailure("Configure Google Account Error");
			} else if (((ExecutionException) error).getCause() instanceof VolleyError && ((VolleyError) ((ExecutionException) error).getCause()).networkResponse != null
				                && ((VolleyError) ((ExecutionException) error).getCause()).networkResponse.statusCode == 409) {

				// 409: the user is already registered, ask for another email
				Logger.logWithTag(RegistrationProfileScreen.TAG, error.toString());
				screen.showEmailDialog();
				trackFailure("User Already Registered Error");
			}
		} else {
			AppUtils.showAppToast(screen.getString(R.string.registration_failed));
			trackFailure("Failed, Try Again Error");
		}
		User user = User.getInstance();
		user.setRegistered(false);
		UserController.getInstance().updateUser(user);
	}

	@Override
	public void onSuccess(Object result) {
		screen.dismissProgress();
		trackSuccess();
		// A result of another type only dismisses progress and tracks success; the screen stays
		// open.
		if (result instanceof RegistrationModel) {
			screen.onRegistered((RegistrationModel) result);
			// The social post with byte code 2 is attempted only when AppUtils.isFlagDisabled()
			// returns true.
			if (AppUtils.isFlagDisabled()) {
				new SocialPostMechanism(screen).sendPostIfAllowed((byte) 2);
			}
			screen.finish();
		}
	}

	private void trackSuccess() {
		App.getInstance().getTracker(TrackerType.APP_TRACKER).send(new HitBuilders.EventBuilder()
             .setCategory("call_events").setAction("actions_register_success")
				                        .setLabel(AppUtils.getAdTrackingId()).build());
	}

	/**
	 * Failure events use the given reason text as their label, while success events use the ad
	 * tracking id.
	 */
	private void trackFailure(final String label) {
		App.getInstance().getTracker(TrackerType.APP_TRACKER).send(new HitBuilders.EventBuilder()
                 .setCategory("call_events").setAction("actions_register_failure")
				                        .setLabel(label).build());
	}
}
