package quabedor.callerid.ui;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import quabedor.callerid.App;
import quabedor.callerid.R;
import quabedor.callerid.database.PrefsHelper;

/**
 * Chooses the server the app talks to: a preset host (ids 1 to 3) or custom URLs (id 4).
 */
public class DomainSelector extends BaseAppActivity {

	Spinner hostSpinner;
	EditText baseUrlField;
	EditText avatarUrlField;
	EditText callLogUrlField;
	EditText brandingUrlField;
	EditText nameSearchUrlField;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.domain_selector);
		hostSpinner = (Spinner) findViewById(R.id.host_spinner);
		baseUrlField = (EditText) findViewById(R.id.base_url_field);
		avatarUrlField = (EditText) findViewById(R.id.avatar_url_field);
		callLogUrlField = (EditText) findViewById(R.id.call_log_url_field);
		brandingUrlField = (EditText) findViewById(R.id.branding_url_field);
		nameSearchUrlField = (EditText) findViewById(R.id.name_search_url_field);
		hostSpinner.setAdapter(ArrayAdapter.createFromResource(this, R.array.host_options,
		        android.R.layout.simple_spinner_dropdown_item));
		hostSpinner.setOnItemSelectedListener(new DomainSpinnerListener(this));
		findViewById(R.id.apply_host_button).setOnClickListener(new ApplyDomainClickListener(this));
	}

	void saveHostSelection(final int hostId, final boolean custom) {
		if (custom) {
			PrefsHelper.putString("sp_host_custom_base", baseUrlField.getText().toString().trim());
			PrefsHelper.putString("sp_host_custom_avatar", avatarUrlField.getText().toString().trim());
			PrefsHelper.putString("sp_host_custom_call_log", callLogUrlField.getText().toString().trim());
			PrefsHelper.putString("sp_host_custom_branding", brandingUrlField.getText().toString().trim());
			PrefsHelper.putString("sp_host_custom_name_search",
			        nameSearchUrlField.getText().toString().trim());
		}
		App.getInstance().setEnvironment(hostId);
	}

}
