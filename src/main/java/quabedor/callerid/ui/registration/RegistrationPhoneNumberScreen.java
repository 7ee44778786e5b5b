/*
 * Collects the user's country and phone number during registration, reading and writing both
 * through the User singleton. onCreate binds the views, attaches the click and text listeners, and
 * fills the country label and number field from the stored user. A result carrying request code 1
 * and RESULT_OK stores the returned country code on User and refreshes the fields. On destroy,
 * when shouldSave is set, a valid and changed number replaces the stored one, clears the verified
 * flag, and the user is saved through UserController.
 */
package quabedor.callerid.ui.registration;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import quabedor.callerid.R;
import quabedor.callerid.controller.user.UserController;
import quabedor.callerid.model.CountryModel;
import quabedor.callerid.model.User;
import quabedor.callerid.model.loader.CountryLoader;
import quabedor.callerid.ui.BaseAppActivity;
import quabedor.callerid.util.AppUtils;
import quabedor.callerid.util.InputValidator;

public class RegistrationPhoneNumberScreen extends BaseAppActivity {
	/**
	 * Matched in onActivityResult to recognise the country selection result.
	 */
	protected final int countryRequestCode = 1;
	private boolean shouldSave = false;
	private TextWatcher phoneWatcher = new PhoneNumberTextWatcher(this);
	private TextView countryDropDown;
	EditText phoneNumberInput;
	Button doneButton;
	private View.OnClickListener doneClickListener = new PhoneNumberSubmitClickListener(this);
	private View.OnClickListener countryClickListener = new CountryCodeClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration_enter_phone_no);
		setupToolbar();
		bindViews();
		applyDefaultCountry();
	}

	private void setupToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
	}

	private void bindViews() {
		countryDropDown = (TextView) findViewById(R.id.country_code_drop_down);
		phoneNumberInput = (EditText) findViewById(R.id.phone_no_text);
		phoneNumberInput.setHintTextColor(getResources().getColor(R.color.phone_number_hint_color));
		doneButton = (Button) findViewById(R.id.done_button);
		doneButton.setOnClickListener(doneClickListener);
		phoneNumberInput.addTextChangedListener(phoneWatcher);
		countryDropDown.setOnClickListener(countryClickListener);
	}
	
	
	private void applyDefaultCountry(){
		String countryCode = User.getInstance().getCountryCode();
        applyCountry(countryCode);
	}
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == countryRequestCode && resultCode == Activity.RESULT_OK) {
			// The selected code comes back in the "country_code" extra and is stored on User
			// before the fields are redrawn.
			String countryCode = data.getStringExtra("country_code");
			User.getInstance().setCountryCode(countryCode);
            applyCountry(countryCode);
        } 
	}
	
	private void applyCountry(String countryCode){
		String phoneNumber = User.getInstance().getPhoneNumber(); 
        // The lookup can yield null, leaving the label empty; otherwise a model named "France"
        // with prefix "33" shows "France (+33)".
        CountryModel countryModel = CountryLoader.getCountryNameAndPrefix(countryCode);
        String selectedCountry = "";
        if(countryModel!=null)
        	selectedCountry = countryModel.getCountryName() + " (+" + countryModel.getCountryPrefix() + ")";
        countryDropDown.setText(selectedCountry);
        // The field is refilled from the stored User number, so choosing a country replaces any
        // unsaved text in it.
        phoneNumberInput.setText(phoneNumber);
        // Puts the cursor at the end of the filled-in number.
        phoneNumberInput.setSelection(phoneNumberInput.getText().length(), phoneNumberInput.getText().length());
        phoneNumberInput.requestFocus();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (shouldSave) {
			// Formatting is stripped and whitespace trimmed before validation, so "555 1234" is
			// checked and stored as digits only.
			String phoneNumber = AppUtils.stripFormatting(phoneNumberInput.getText().toString().trim());
			SpannableStringBuilder editable = new SpannableStringBuilder(phoneNumber);
			User user = User.getInstance();
			// A number that is invalid or equal to the stored one leaves the user unchanged; a new
			// valid number resets verification.
			if (InputValidator.isPhone(editable) && !phoneNumber.equals(user.getPhoneNumber())) {
                    user.setPhoneNumber(phoneNumber);
                    user.setVerified(false);
            }

            // The user is saved even when the number was not replaced.
            UserController.getInstance().saveUser(user);
            phoneNumberInput.removeTextChangedListener(phoneWatcher);
		}
	}
}
