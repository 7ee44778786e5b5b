package quabedor.callerid.ui.registration;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the country list by the text typed in the search box.
 */
class CountrySearchWatcher implements TextWatcher
{
	final CountryListScreen screen;

	CountrySearchWatcher(CountryListScreen countryListScreen)
	{
		screen = countryListScreen;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		screen.countryAdapter.getFilter().filter(s);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void afterTextChanged(Editable editable)
	{
	}
}
