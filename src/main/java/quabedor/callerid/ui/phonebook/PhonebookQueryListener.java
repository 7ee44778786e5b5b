package quabedor.callerid.ui.phonebook;

import android.widget.SearchView;

/**
 * Filters the phone book as the search text changes or is submitted.
 */
class PhonebookQueryListener implements SearchView.OnQueryTextListener {
	final PhonebookScreen screen;

	PhonebookQueryListener(PhonebookScreen screen) {
		this.screen = screen;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		screen.performSearch(query);
		return true;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		screen.performSearch(newText);
		return true;
	}
}
