/*
 * Key listener on the phonebook upload dialog that consumes the back key. Together with the
 * non-cancelable flags, this leaves the dialog's buttons as the way to close it.
 */
package quabedor.callerid.ui.registration;

import android.content.DialogInterface;
import android.view.KeyEvent;

// Consume the back key so the dialog cannot be dismissed with it
class KeyDismissListener implements DialogInterface.OnKeyListener
{
	final PhonebookUploadDialog fragment;
	
	/**
	 * Instantiates a new key dismiss listener.
	 *
	 * @param phonebookUploadDialog the phonebook upload dialog
	 */
	KeyDismissListener(PhonebookUploadDialog phonebookUploadDialog)
	{
		fragment = phonebookUploadDialog;
	}
	
	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnKeyListener#onKey(android.content.DialogInterface, int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
	{
		// Returning true marks the back event as handled; every other key returns false and gets
		// default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK))
		{
			return true;
		}
		else
		{
			return false;
		}
	}
}
