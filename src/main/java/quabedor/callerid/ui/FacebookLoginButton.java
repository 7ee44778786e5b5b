package quabedor.callerid.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.b.aB;

import java.util.List;

import quabedor.callerid.R;

/**
 * Facebook log in / log out button. A click goes to LoginButtonClickListener, which logs in with
 * the read permissions set here, or logs out (after a confirmation when confirmLogout is set). The label
 * follows the current access token.
 */
public class FacebookLoginButton extends Button {

	/** Ask for confirmation before logging out. */
	boolean confirmLogout = true;
	final LoginPermissionConfig permissionConfig = new LoginPermissionConfig();
	String loginEventName = "fb_login_view_usage";
	private final CharSequence loginText;
	private View.OnClickListener externalClickListener;
	// Kept in a field: the listener is told of token changes as long as it exists.
	private final AccessTokenChangeListener tokenListener;

	public FacebookLoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The label given in the layout is the logged-out label.
		loginText = getText();
		super.setOnClickListener(new LoginButtonClickListener(this));
		tokenListener = new AccessTokenChangeListener(this);
		onTokenChanged();
	}

	public void setReadPermissions(List<String> permissions) {
		permissionConfig.setReadPermissions(permissions);
	}

	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		// The button's own listener stays; this one is called after it.
		externalClickListener = listener;
	}

	void onLoginClicked(View v) {
		if (externalClickListener != null) {
			externalClickListener.onClick(v);
		}
	}

	void onTokenChanged() {
		if (AccessToken.a() != null) {
			setText(R.string.com_facebook_loginview_log_out_action);
		} else {
			setText(loginText);
		}
	}

	com.facebook.login.r getLoginManager() {
		return com.facebook.login.r.a();
	}

	com.facebook.login.a_2 getDefaultAudience() {
		return permissionConfig.getAudience();
	}

	com.facebook.login.g getLoginBehavior() {
		return permissionConfig.getLoginBehavior();
	}

	/** The button is only placed in activities, never in a fragment's layout. */
	Fragment getFragment() {
		return null;
	}

	Activity getActivity() {
		Context context = getContext();
		while (!(context instanceof Activity) && context instanceof ContextWrapper) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		return (Activity) context;
	}

	/** Fetched app settings: the stand-in settings hold no tool tip or other text to show. */
	static void handleResponse(FacebookLoginButton button, aB response) {
	}
}
