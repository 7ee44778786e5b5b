/*
 * Dialog that builds one new custom reminder for a phone number and shows it in a single-row list.
 * newInstance packs the number, name and phonebook flag into the arguments, onCreate reads them
 * back, and onCreateDialog creates the model, the list adapter and the title. The same model
 * object goes to ReminderConfirmListener for the Done button and to HoodleDialogKeyListener for
 * key presses. Done passes the model to the callback set through setCallback.
 */
package quabedor.callerid.ui.hoodle;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AlertDialog.Builder;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import quabedor.callerid.R;
import quabedor.callerid.model.RecommendationModel;
import quabedor.callerid.util.AppUtils;

/**
 * Shows reminder dialog for a phone number under add reminder flow.
 *
 */
public class ReminderDialogFragment extends DialogFragment {

	String number;
	private String name;
	private boolean isPhoneBookContact;
	/**
	 * Kept in a field so ReminderConfirmListener can reach it.
	 */
	ReminderListAdapter adapter = null;
	RecommendationCallback reminderCallback = null;
	
	public static ReminderDialogFragment newInstance(String number, String name, boolean isPhoneBookContact) {
		ReminderDialogFragment fragment = new ReminderDialogFragment();
		Bundle args = new Bundle();
		args.putString("number", number);
		
		// Empty names are left out, so onCreate then reads null for name, which the title code
		// treats as empty.
		if (AppUtils.isEmpty(name) == false) {
			args.putString("name", name);
		}
		
		args.putBoolean("isPhoneBookContact", isPhoneBookContact);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Expects the arguments that newInstance sets.
		number = getArguments().getString("number");	    
	    name = getArguments().getString("name");
	    isPhoneBookContact = getArguments().getBoolean("isPhoneBookContact");
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ContextThemeWrapper ctw = new ContextThemeWrapper(
				getActivity(), R.style.CustomAlertDialogStyle);
		Builder builder = new AlertDialog.Builder(ctw);
		String contactName;
		// Phonebook contacts show the name first, as "name (number)". Other numbers show the
		// number first, as "number (name)", or the number alone when there is no name.
		if (isPhoneBookContact) {
			contactName = name + " (" + number + ")";
		} else {
			contactName = AppUtils.isEmpty(name)?
					number:number + " (" + name + ")";
		}
		
		View view = getActivity().getLayoutInflater().inflate(R.layout.reminders_fragment, null);
		RecommendationModel reco = setupReminderView(view);
		builder.setView(view);
		
		builder.setTitle(getString(R.string.add_custom_reminder_title, contactName));
		builder.setPositiveButton(R.string.action_done, new ReminderConfirmListener(this, reco));
		
		AlertDialog dialog = builder.create();
		AppUtils.applyButtonColors(dialog);
		dialog.setCancelable(true);
		// Key presses go to HoodleDialogKeyListener with the same model. The dialog is cancelable,
		// so it can close without Done.
		dialog.setOnKeyListener(new HoodleDialogKeyListener(this, reco));
		return dialog;
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

	private RecommendationModel setupReminderView(View dialogView) {
		RecommendationModel reco = new RecommendationModel(number);

		// A new reminder starts at the current time and is marked custom and enabled.
		reco.setCallTime(System.currentTimeMillis());
		reco.setCustom(true);
		reco.setEnabled(true);
		
		TextView emptyView = (TextView) dialogView
				.findViewById(android.R.id.empty);
		// The list always holds exactly one item, so its empty view is hidden.
		emptyView.setVisibility(View.GONE);

		// list holding only the new reminder
		ListView list = (ListView) dialogView
				.findViewById(android.R.id.list);
		
		ArrayList<RecommendationModel> recoList = new ArrayList<RecommendationModel>();
		recoList.add(reco);
		
		adapter = new ReminderListAdapter(recoList,
				getActivity(), false, true);
		list.setAdapter(adapter);
		
		return reco;		
	}

	public void setCallback(RecommendationCallback callback) {
		this.reminderCallback = callback;
	}
}
