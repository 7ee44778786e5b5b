/*
 * UI-thread half of the request pair: it passes the request's button and the response to the
 * static FacebookLoginButton.handleResponse.
 */
package quabedor.callerid.ui;

import com.facebook.b.aB;

class FacebookLoginResultRunnable implements Runnable {
	final FacebookLoginRequestRunnable	request;
	final aB	                        response;


	FacebookLoginResultRunnable(final FacebookLoginRequestRunnable request,
	        final aB response) {
		this.request = request;
		this.response = response;
	}


	@Override
	public void run() {
		FacebookLoginButton.handleResponse(request.button, response);
	}

}
