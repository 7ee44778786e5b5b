/*
 * Decline button handler for the phonebook upload dialog. It passes the choice to the fragment's
 * sync callback and closes the dialog.
 */
package quabedor.callerid.ui.registration;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

// Listen to the negative button to dismiss and notify the fragment about the user choice
class NegativeClickListener implements DialogInterface.OnClickListener
{
	final PhonebookUploadDialog fragment;
	
	/**
	 * Instantiates a new negative click listener.
	 *
	 * @param phonebookUploadDialog the phonebook upload dialog
	 */
	NegativeClickListener(PhonebookUploadDialog phonebookUploadDialog)
	{
		fragment = phonebookUploadDialog;
	}
	
	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 */
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// When no callback is set, this handler neither notifies anyone nor dismisses the dialog
		// itself.
		if (fragment.syncCallback != null)
		{
			fragment.syncCallback.onDeclined();
			// The cast assumes the AlertDialog built in onCreateDialog.
			AlertDialog alertDialog = (AlertDialog) dialog;
			if(alertDialog.isShowing())
				alertDialog.dismiss();	
		}
	}
}
