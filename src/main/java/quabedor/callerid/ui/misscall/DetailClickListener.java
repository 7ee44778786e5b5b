/*
 * Opens the contact card for the missed caller when the detail area is tapped. It passes the name,
 * number and phonebook flag as extras, switches the app to full display mode, and closes the
 * popup.
 */
package quabedor.callerid.ui.misscall;

import android.content.Intent;
import android.support.v4.app.TaskStackBuilder;
import android.view.View;

import quabedor.callerid.App;
import quabedor.callerid.DisplayMode;
import quabedor.callerid.log.Logger;
import quabedor.callerid.ui.contactcard.ContactCardScreen;
import quabedor.callerid.util.Intents;

class DetailClickListener implements View.OnClickListener {
	
	final MissedCallPopupActivity activity;

	DetailClickListener(MissedCallPopupActivity act) {
		activity = act;
	}
	
	@Override
	public void onClick(View v) {
		Logger.debug("call detail layout clicked");
		
		Intent contactDetailIntent = Intents.contactCardIntent(activity);
		contactDetailIntent.putExtra("name", activity.displayName);
		contactDetailIntent.putExtra("isPhoneBookContact", activity.isPhoneBookContact);
		contactDetailIntent.putExtra("number", activity.phoneNumber);
		
		// Building the parent stack of ContactCardScreen first means Back from the card goes to
		// its parent screen instead of leaving the app.
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(activity);
		stackBuilder.addParentStack(ContactCardScreen.class);
		stackBuilder.addNextIntent(contactDetailIntent);
		stackBuilder.startActivities();
		
		// Switches the app to full display mode before the popup is dismissed and finished.
		App.getInstance().setMode(DisplayMode.MODE_FULL);
		activity.dismissCallLog();
		activity.finishView(true);		
	}
}
