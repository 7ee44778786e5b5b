/*
 * Calls ax.a(requestUrl, false) on whichever thread runs this runnable. It then wraps the response
 * in FacebookLoginResultRunnable and posts it through runOnUiThread on the button's activity, so
 * the response is handled on the UI thread.
 */
package quabedor.callerid.ui;

import com.facebook.b.aB;
import com.facebook.b.ax;

class FacebookLoginRequestRunnable implements Runnable {
	final FacebookLoginButton	button;
	final String	          requestUrl;


	FacebookLoginRequestRunnable(final FacebookLoginButton button, final String requestUrl) {
		this.button = button;
		this.requestUrl = requestUrl;
	}


	@Override
	public void run() {
		final aB response = ax.a(requestUrl, false);
		button.getActivity().runOnUiThread(new FacebookLoginResultRunnable(this, response));
	}

}
