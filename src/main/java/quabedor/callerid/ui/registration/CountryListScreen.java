/*
 * Activity listing the countries from CountryLoader in a searchable ListView. onCreate reads the
 * incoming country_code extra and builds the adapter. It then wires an item-click listener and a
 * search-box text watcher, which reach back into the screen's package-visible adapter.
 * buildResultIntent turns a chosen adapter position into an intent carrying that country's code,
 * name and prefix.
 */
package quabedor.callerid.ui.registration;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;

import quabedor.callerid.R;
import quabedor.callerid.model.CountryModel;
import quabedor.callerid.model.loader.CountryLoader;
import quabedor.callerid.ui.BaseAppActivity;

public class CountryListScreen extends BaseAppActivity {
	private ListView countryList = null;
	CountryListAdapter countryAdapter;
	String selectedCountryCode = null;
	private EditText searchBox;
	private TextWatcher searchWatcher = new CountrySearchWatcher(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.country_code_screen);
		setupToolbar();
		// Null when the launching intent carries no country_code extra.
		selectedCountryCode = this.getIntent().getStringExtra("country_code");

		// Set Country List data in adapter
		countryAdapter = new CountryListAdapter(this, this, R.layout.country_code_list_item, R.id.itemTitle, CountryLoader.getCountriesList());

		countryList = (ListView) findViewById(R.id.country_list);
		countryList.setAdapter(countryAdapter);

		countryList.setOnItemClickListener(new CountryListItemClickListener(this));

		searchBox = (EditText) findViewById(R.id.search_box);
		searchBox.setHintTextColor(getResources().getColor(R.color.phone_number_hint_color));
		searchBox.addTextChangedListener(searchWatcher);
	}

	private void setupToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);
		setSupportActionBar(toolbar);
		ActionBar appBar = getSupportActionBar();
		appBar.setDisplayHomeAsUpEnabled(true);
		appBar.setHomeButtonEnabled(true);
		appBar.setDisplayShowTitleEnabled(true);
	}

	/**
	 * The toolbar's up arrow finishes the screen; every other item goes to the default handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		int id = item.getItemId();
		if (id == android.R.id.home) {
			finish();
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	/**
	 * Looks up the country at the given adapter position and packs its code, name and prefix as
	 * extras. The country_code key matches the one onCreate reads.
	 */
	final Intent buildResultIntent(int position) {
		CountryModel country = countryAdapter.getCountryAt(position);
		Intent intent = new Intent();
		intent.putExtra("country_code", country.getCountryCode());
		intent.putExtra("country_name", country.getCountryName());
		intent.putExtra("country_prefix", country.getCountryPrefix());
		return intent;
	}

	/**
	 * The adapter is notified of a data change on every key press, before the default key handling
	 * runs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		countryAdapter.notifyDataSetChanged();
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Detaches the watcher added in onCreate, so search edits no longer reach this activity after
	 * destruction.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		searchBox.removeTextChangedListener(searchWatcher);
	}
}
