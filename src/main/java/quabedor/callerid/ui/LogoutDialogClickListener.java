/*
 * Logout-button handler of the confirmation dialog built in LoginButtonClickListener. It calls b()
 * on the button's login manager, the same call made when no confirmation is needed.
 */
package quabedor.callerid.ui;

import android.content.DialogInterface;

class LogoutDialogClickListener implements DialogInterface.OnClickListener {
	final LoginButtonClickListener	outer;


	LogoutDialogClickListener(final LoginButtonClickListener outer) {
		this.outer = outer;
	}


	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		outer.button.getLoginManager().b();
	}

}
