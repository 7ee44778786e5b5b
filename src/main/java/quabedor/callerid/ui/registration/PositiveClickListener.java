/*
 * Accept button handler for the phonebook upload dialog. It records a tracking event with the
 * fragment's eventAction, tells the sync callback the user accepted, and closes the dialog.
 */
package quabedor.callerid.ui.registration;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import quabedor.callerid.util.AppUtils;

// Listen to the positive button to dismiss and notify the fragment about the user choice
class PositiveClickListener implements DialogInterface.OnClickListener
{
	final PhonebookUploadDialog fragment;
	
	/**
	 * Instantiates a new positive click listener.
	 *
	 * @param phonebookUploadDialog the phonebook upload dialog
	 */
	PositiveClickListener(PhonebookUploadDialog phonebookUploadDialog)
	{
		fragment = phonebookUploadDialog;
	}
	
	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// With no callback set, nothing happens here, not even the tracking event.
		if (fragment.syncCallback != null)
		{
			AppUtils.trackEvent("phonebook_upload", fragment.eventAction, "Accept");
			fragment.syncCallback.onAccepted();
			
			// The cast assumes the AlertDialog built by PhonebookUploadDialog; the isShowing check
			// avoids dismissing it when it is already closed.
			AlertDialog alertDialog = (AlertDialog) dialog;
			if(alertDialog.isShowing())
				alertDialog.dismiss();	
		}
	}
}
