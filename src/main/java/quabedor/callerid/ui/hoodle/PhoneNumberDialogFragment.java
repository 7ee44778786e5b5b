/*
 * Dialog for typing a phone number beside a country prefix label. onCreateDialog builds the views,
 * seeds the country from the user's setting and wires three listeners: tapping the prefix opens
 * the country list, Next runs PhoneNumberConfirmListener, and Cancel runs
 * PhoneNumberCancelListener. The chosen country comes back in onActivityResult and is applied by
 * setCountryCode. The confirm listener reads phoneField, countryCode and callback directly from
 * this fragment.
 */
package quabedor.callerid.ui.hoodle;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AlertDialog.Builder;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import quabedor.callerid.R;
import quabedor.callerid.model.CountryModel;
import quabedor.callerid.model.User;
import quabedor.callerid.model.loader.CountryLoader;
import quabedor.callerid.util.AppUtils;

public class PhoneNumberDialogFragment extends DialogFragment {

	EditText phoneField;
	
	/**
	 * Holds the code behind the current prefix. It is written only by setCountryCode and read by
	 * the confirm and country-pick listeners.
	 */
	String countryCode;
	
	ContactCallback callback = null;
	private TextView countryCodeView;
	
	private OnClickListener countryPickListener = new CountryPickClickListener(this);
	

	@Override	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NORMAL, R.style.CustomAlertDialogStyle);		
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
	
		ContextThemeWrapper ctw = new ContextThemeWrapper(getActivity(), R.style.CustomAlertDialogStyle);
		Builder builder = new AlertDialog.Builder(ctw);
		
		builder.setTitle(R.string.settings_add_number_to_block_list);
		View view = getActivity().getLayoutInflater().inflate(R.layout.settings_block_list_add_number, null);
		
		// Both views must be found before setCountryCode runs, because it writes to them.
		countryCodeView = (TextView)view.findViewById(R.id.countryCode);
		phoneField = (EditText)view.findViewById(R.id.phoneNumber);
		phoneField.setHintTextColor(getResources().getColor(R.color.phone_number_hint_color));
		
		// This local shadows the field; setCountryCode stores the value in the field.
		String countryCode = User.getInstance().getCountryCode();
		setCountryCode(countryCode);
		
		countryCodeView.setOnClickListener(countryPickListener);
		builder.setView(view);		
		
		builder.setPositiveButton(R.string.settings_next, new PhoneNumberConfirmListener(this));
		builder.setNegativeButton(R.string.settings_cancel, new PhoneNumberCancelListener(this));
		
		AlertDialog dialog = builder.create();
		AppUtils.applyButtonColors(dialog);
		return dialog;
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	/**
	 * Must be called before the dialog is confirmed, because the confirm listener calls the
	 * callback directly.
	 */
	public void setCallback(ContactCallback callback) {
		this.callback = callback;
	}
	
	/**
	 * Set the given country code
	 * @param countryCode
	 */
	private void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
		CountryModel country = CountryLoader.getCountryNameAndPrefix(countryCode);
		// The label shows "+" followed by the loader's prefix, for example "+44" for a prefix of
		// 44. It stays blank when the loader finds no country.
		String countryPrefix = (country != null) ? "+" + country.getCountryPrefix() : "";				
		countryCodeView.setText(countryPrefix);

	    // Puts the cursor at the end of any text already typed, so changing the country keeps the
	    // entry in place.
	    int position = phoneField.getText().length();

		phoneField.requestFocus();
		phoneField.setSelection(position);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 matches the one CountryPickClickListener uses to start the country list.
		// A missing country_code extra leaves the current prefix unchanged.
		if(requestCode == 1 && resultCode == Activity.RESULT_OK) {
			String countryCode = data.getStringExtra("country_code");
			if(countryCode != null) {
				setCountryCode(countryCode);
			}
		}
	}
}
