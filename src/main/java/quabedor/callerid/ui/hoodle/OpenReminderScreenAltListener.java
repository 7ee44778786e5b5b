/*
 * Opens ReminderScreen when this part of the reminders card is tapped.
 */
package quabedor.callerid.ui.hoodle;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class OpenReminderScreenAltListener implements OnClickListener {

	final RemindersCardView view;
	
	OpenReminderScreenAltListener(RemindersCardView view) {
		this.view = view;
	}
	
	@Override
	public void onClick(View clicked) {
		Intent intent = new Intent(view.getContext(),
				ReminderScreen.class);
		// Android requires this flag when the starting context is not an Activity, so the start
		// also works from such a context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		view.getContext().startActivity(intent);
	}
}
