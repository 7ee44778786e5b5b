/*
 * Callback for a Facebook invite dialog. The a() taking com.facebook.v logs an error and toasts
 * fb_invite_error_msg. The a() taking the result logs success and toasts fb_invite_success_msg.
 * The no-argument a() does nothing.
 */
package quabedor.callerid.ui;

import quabedor.callerid.R;
import quabedor.callerid.log.Logger;
import quabedor.callerid.util.AppUtils;

class FacebookInviteCallback implements com.facebook.s<com.facebook.share.widget.f> {
	final AppMainActivity	activity;


	FacebookInviteCallback(final AppMainActivity activity) {
		this.activity = activity;
	}


	@Override
	public void a() {
	}


	@Override
	public void a(final com.facebook.v e) {
		Logger.logWithTag("Facebook Invitation", "Error Occurred");
		// The toast text comes from the activity's resources, so the activity must still be usable
		// when the callback arrives.
		AppUtils.showAppToast(activity.getResources().getString(R.string.fb_invite_error_msg));
	}


	@Override
	public void a(final com.facebook.share.widget.f result) {
		Logger.logWithTag("Facebook Invitation", "Invitation Sent Successfully");
		AppUtils.showAppToast(activity.getResources().getString(R.string.fb_invite_success_msg));
	}

}
