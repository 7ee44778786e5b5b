/*
 * Click handler of FacebookLoginButton. Without a network connection it only shows a toast.
 * Otherwise it branches on the current access token as the class comment describes. For a login it
 * first sets the audience and login behaviour on the manager. It then chooses the b(...) or a(...)
 * call from permissionConfig and passes the fragment host if one is set, otherwise the activity.
 * After either branch it logs the button's event, notifies the button and tracks an analytics
 * event.
 */
package quabedor.callerid.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.facebook.b.ah;

import quabedor.callerid.R;
import quabedor.callerid.util.AppUtils;

/**
 * With a token and confirmLogout set, asks for confirmation before calling the login manager's b().
 * With a token but not confirmLogout, calls b() directly. With no token, starts a login.
 */
class LoginButtonClickListener implements View.OnClickListener {

	final FacebookLoginButton	button;


	LoginButtonClickListener(final FacebookLoginButton button) {
		this.button = button;
	}


	@Override
	public void onClick(final View v) {
		if (AppUtils.isNetworkConnected()) {
			final Context context = button.getContext();
			// The token is read once here. The later logging_in parameter uses this snapshot, even
			// if the confirmation dialog is still open.
			final AccessToken accessToken = AccessToken.a();

			if (accessToken != null) {
				// Log out
				if (button.confirmLogout) {
					String message = null;
					final String logout = button.getResources().getString(
					        R.string.com_facebook_loginview_log_out_action);
					final String cancel = button.getResources().getString(
					        R.string.com_facebook_loginview_cancel_action);
					final Profile profile = Profile.a();
					// Falls back to the generic message when there is no profile or profile.c() is
					// null. Otherwise c() is formatted into the logged_in_as string.
					if (profile != null && profile.c() != null) {
						message = String.format(
						        button.getResources().getString(
						                R.string.com_facebook_loginview_logged_in_as),
						        profile.c());
					}
					else {
						message = button.getResources().getString(
						        R.string.com_facebook_loginview_logged_in_using_facebook);
					}
					final AlertDialog.Builder builder = new AlertDialog.Builder(context);
					// The cancel button has no listener, so it only closes the dialog. Only the
					// logout button reaches LogoutDialogClickListener.
					builder.setMessage(message).setCancelable(true)
					        .setPositiveButton(logout, new LogoutDialogClickListener(this))
					        .setNegativeButton(cancel, null);
					builder.create().show();
				}
				else {
					button.getLoginManager().b();
				}
			}
			// Log in
			else {
				final com.facebook.login.r loginManager = button.getLoginManager();
				loginManager.a(button.getDefaultAudience());
				loginManager.a(button.getLoginBehavior());
				// equals on the constant is null-safe, so a config whose permissionType was never
				// set takes the a(...) branch below.
				if (ah.PUBLISH.equals(button.permissionConfig.permissionType)) {
					if (button.getFragment() != null) {
						// Both branches pass readPermissions, the only list the config holds.
						loginManager.b(button.getFragment(), button.permissionConfig.readPermissions);
					}
					else {
						loginManager.b(button.getActivity(), button.permissionConfig.readPermissions);
					}
				}
				else {
					if (button.getFragment() != null) {
						loginManager.a(button.getFragment(), button.permissionConfig.readPermissions);
					}
					else {
						loginManager.a(button.getActivity(), button.permissionConfig.readPermissions);
					}
				}
			}

			// Runs for both the login and token branches, even when only the confirmation dialog
			// was shown.
			final com.facebook.a.a_2 logger = com.facebook.a.a_2.a(button.getContext());
			final Bundle parameters = new Bundle();
			// Example: with a token present the bundle holds logging_in=0; without one it holds 1.
			parameters.putInt("logging_in", (accessToken != null) ? 0 : 1);
			logger.a(button.loginEventName, null, parameters);
			button.onLoginClicked(v);
			AppUtils.trackEvent("fb_login_event", "action_fb_profile_import", "true");
		}
		else {
			// No login manager call, event log or analytics happens without a network connection.
			AppUtils.showAppToast(button.getContext().getString(R.string.no_network_available_text));
		}
	}

}
