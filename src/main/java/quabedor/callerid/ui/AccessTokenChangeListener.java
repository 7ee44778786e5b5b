/*
 * Relays the token callback a() to the owning FacebookLoginButton by calling its onTokenChanged(),
 * ignoring both token arguments.
 */
package quabedor.callerid.ui;

import com.facebook.AccessToken;

class AccessTokenChangeListener extends com.facebook.k {
	final FacebookLoginButton button;


	AccessTokenChangeListener(final FacebookLoginButton button) {
		this.button = button;
	}


	@Override
	protected void a(final AccessToken oldAccessToken,
	        final AccessToken newAccessToken) {
		button.onTokenChanged();
	}

}
