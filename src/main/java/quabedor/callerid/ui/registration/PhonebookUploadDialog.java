/*
 * Asks, in a modal alert dialog, for permission to upload the phonebook. Callers create it with
 * newInstance and call setListener and setEventAction before a button is clicked. The button
 * listeners read syncCallback and eventAction from this fragment at click time. Touch outside,
 * back and cancel are all blocked, so a choice arrives only through the accept or decline button.
 */
package quabedor.callerid.ui.registration;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.ContextThemeWrapper;

import quabedor.callerid.R;
import quabedor.callerid.util.AppUtils;

/**
 * The Class PhonebookUploadDialog.
 */
public class PhonebookUploadDialog extends DialogFragment
{
	
	/** The sync callback. */
	RegistrationSyncCallback syncCallback = null;
	
	/** The tracking event action. */
	String eventAction;

	/**
	 * New instance.
	 *
	 * @return the phonebook upload dialog
	 */
	public static PhonebookUploadDialog newInstance()
	{
		PhonebookUploadDialog dialog = new PhonebookUploadDialog();
		return dialog;
	}

	/**
	 * Set Registration Sync Callback Listener.
	 *
	 * @param callback the new listener
	 */
	public void setListener(RegistrationSyncCallback callback)
	{
		// Both button handlers skip all their work while this is null.
		syncCallback = callback;
	}

	/**
	 * Save the tracking event action locally.
	 *
	 * @param eventAction the tracking event action
	 */
	public void setEventAction(String eventAction)
	{
		// Used as the action of the accept tracking event; the decline handler sends no event.
		this.eventAction = eventAction;
	}
	
	/* (non-Javadoc)
	 * @see android.app.Fragment#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The same style is applied again through the ContextThemeWrapper in onCreateDialog.
		setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomAlertDialogStyle);
	}

	/* (non-Javadoc)
	 * @see android.app.DialogFragment#onCreateDialog(android.os.Bundle)
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
	    // The builder gets a themed context so the AlertDialog is built with
	    // CustomAlertDialogStyle.
	    ContextThemeWrapper themedContext = new ContextThemeWrapper(this.getActivity(), R.style.CustomAlertDialogStyle);
		AlertDialog.Builder builder = new AlertDialog.Builder(themedContext);
		builder.setTitle(R.string.phonebook_upload_permission);
		builder.setMessage(R.string.phonebook_upload_message);
		builder.setNegativeButton(R.string.phonebook_upload_decline, new NegativeClickListener(this));
		builder.setPositiveButton(R.string.phonebook_upload_accept, new PositiveClickListener(this));
		AlertDialog dialog = builder.create();
		// Button colors are applied right after create, before the dialog is shown.
		AppUtils.applyButtonColors(dialog);
		
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnKeyListener(new KeyDismissListener(this));
		return dialog;
	}	

	/* (non-Javadoc)
	 * @see android.app.DialogFragment#onStart()
	 */
	@Override
	public void onStart()
	{
		super.onStart();
	}
}
